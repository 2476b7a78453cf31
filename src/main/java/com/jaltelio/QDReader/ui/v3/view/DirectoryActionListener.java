package com.jaltelio.QDReader.ui.v3.view;

//目录相关操作的回调接口
public interface DirectoryActionListener {
    /**
     * Called when the bookmark sync ends, whether it succeeded or not.
     */
    void onSyncFinished();

    /**
     * Called when a bookmark sync starts.
     */
    void onSyncStarted();
}
