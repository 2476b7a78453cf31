/*
 * Applies load results to BookStoreFindView. Message 1 carries the parsed response and message 2
 * reports a failure. Both hide the loading view (visibility 8 is GONE), and any other message code
 * is ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FindViewHandler extends Handler {
    final BookStoreFindView findView;

    FindViewHandler(BookStoreFindView bookstorefindview) {
        findView = bookstorefindview;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                findView.loadingView.setVisibility(8);
                try {

                    findView.responseJson = (JSONObject) message.obj;
                    findView.imageData = new JSONArray();
                    findView.dataItems = new JSONArray();
                    findView.publicData = new JSONArray();
                    // A missing object or any Result other than 0 counts as failure. A long toast
                    // (duration 1) is shown and nothing is rebound, though the arrays above have
                    // already been emptied.
                    if (findView.responseJson == null || findView.responseJson.optInt("Result") != 0) {
                        Toast.makeText(findView.activity, BookStoreFindView.getActivityString(findView, R.string.jiazai_shibai_jianchawangluo), 1).show();
                        return;
                    }
                    // getJSONArray throws when ImageData is absent, sending control to the catch
                    // block, which shows the failure toast and still calls bindData.
                    for (int i = 0; i < findView.responseJson.getJSONArray("ImageData").length(); i++) {
                        findView.imageData.put(findView.responseJson.optJSONArray("ImageData").optJSONObject(i));
                    }

                    Log.e("jsonHotArray", findView.imageData + "....");
                    // The gallery is refreshed from the newly filled imageData before bindData
                    // rebuilds the list.
                    findView.updateGallery();
                    findView.bindData();

                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                    Toast.makeText(findView.activity, BookStoreFindView.getActivityString(findView, R.string.jiazai_shibai_jianchawangluo), 1).show();
                    findView.bindData();
                }
                break;
            case 2:
                findView.loadingView.setVisibility(8);
                Toast.makeText(findView.activity, BookStoreFindView.getActivityString(findView, R.string.jiazai_shibai_jianchawangluo), 1).show();
                break;
            default:
                break;
        }
    }
}
