/*
 * Loads bookmarks on a background thread through BookDao.getBookmarks, keyed by the view's
 * position, then on the UI thread replaces the contents of the view's list in place, resets
 * totalCount to the new size and has the adapter redraw.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.AsyncTask;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.ReaderSettings;

import java.util.ArrayList;

//书签列表异步加载器
final class DirectoryLoadTask extends AsyncTask<Integer, Integer, ArrayList<ReaderSettings>> {
    private DirectoryLoadTask(DirectoryBookmarkView dv) {
        this.outer = dv;
    }

    /**
     * The byte parameter is ignored; it only forwards to the private constructor.
     */
    DirectoryLoadTask(DirectoryBookmarkView dv, byte marker) {
        this(dv);
    }

    final DirectoryBookmarkView outer;

    @Override
    protected final ArrayList<ReaderSettings> doInBackground(Integer... params) {
        // The Integer params are ignored.
        return BookDao.getBookmarks(DirectoryBookmarkView.getPosition(outer));
    }

    @Override
    protected final void onPostExecute(ArrayList<ReaderSettings> result) {
        super.onPostExecute(result);
        outer.bookmarks.clear();
        outer.bookmarks.addAll(result);
        //书签编辑模式计算全部选中需要的数目信息
        DirectoryBookmarkView.setTotalCount(outer, outer.bookmarks.size());
        //重新通知UI层数据好了，执行绘制工作
        DirectoryBookmarkView.getAdapter(outer).notifyDataSetChanged();
    }
}
