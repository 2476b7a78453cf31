/*
 * For a message whose what is 1 and whose obj is a JSONObject, appends each element of the
 * response's Data array to the owning BookListView's bookArray and redraws. When arg1 is 1 and
 * isLoading is false, a fresh array is started instead, so the load replaces rather than appends.
 * A null response or a non-zero Result shows a network-failure toast and redraws only if firstLoad
 * is false; a JSON error shows the same toast without a redraw.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoadResultHandler extends Handler {
    LoadResultHandler(BookListView bv) {
        this.outer = bv;
    }

    final BookListView outer;

    @Override
    public final void handleMessage(Message v5) {
        switch (v5.what) {
            case 1: {
                // The footer is reset to the tap-to-load-more text before parsing, whatever the
                // outcome.
                if (outer.footerNameView != null) {
                    outer.footerNameView.setText(BookListView.getString(outer, R.string.dianji_jiazai_more));
                }

                // Stored for every what 1 message, even a null or failed one.
                outer.jsonData = ((JSONObject) v5.obj);
                try {
                    if (outer.bookArray == null) {
                        outer.bookArray = new JSONArray();
                    }
                    //首先判断是否需要重新置空bookmarkArray
                    if (v5.arg1 == 1 && !outer.isLoading) {
                        outer.bookArray = new JSONArray();
                    }
                    //然后将信息放入
                    if (outer.jsonData != null && outer.jsonData.getInt("Result") == 0) {
                        if (outer.jsonData.has("Data")) {
                            // New elements go after any existing ones, so each further page grows
                            // the list.
                            for (int v1 = 0; v1 < outer.jsonData.getJSONArray("Data").length(); v1++) {
                                outer.bookArray.put(outer.jsonData.getJSONArray("Data").getJSONObject(v1));
                            }
                        }

                        this.outer.refreshView();
                        return;
                    }
                    //获取数据失败
                    Toast.makeText(outer.activity, BookListView.getString(outer, R.string.jiazai_shibai_jianchawangluo), 1).show();
                    if (!outer.firstLoad) {
                        outer.refreshView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(outer.activity, BookListView.getString(outer, R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_LONG).show();
                }

                break;
            }
            default: {
                break;
            }
        }
    }

}
