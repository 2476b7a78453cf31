/*
 * Handler that applies scan events to the file browser screen. Message code 0 appends a
 * CommentItem to al and refreshes adapter2, 1 puts a found-count summary in title and relabels
 * btn, and 2 shows the current scan text in title; other codes are ignored. The no-argument
 * Handler constructor binds to the creating thread's Looper, so messages sent from other threads
 * are handled on that thread.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.model.CommentItem;
import com.jaltelio.QDReader_C90.R;

final class FileBrowserHandler
        extends Handler {
    final FileBrowserActivity activity;

    FileBrowserHandler(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                // a newly found entry
                CommentItem item = (CommentItem) message.obj;
                this.activity.al.add(item);
                this.activity.adapter2.notifyDataSetChanged();
                break;
            }
            case 1:
                // scan finished
                this.activity.title.setText(FileBrowserActivity.getResString(this.activity, R.string.saomiao_wanbi_gongzhaodao) + this.activity.al.size() + FileBrowserActivity.getResString(this.activity, R.string.ben_dianzishu));
                this.activity.btn.setText(FileBrowserActivity.getResString(this.activity, R.string.fanhui_wenjianjia));
                break;
            case 2:
                // scan progress
                this.activity.title.setText(FileBrowserActivity.getResString(this.activity, R.string.zhengzai_saomiao_maohao) + message.obj.toString());
                break;
            default:
                break;
        }
    }
}
