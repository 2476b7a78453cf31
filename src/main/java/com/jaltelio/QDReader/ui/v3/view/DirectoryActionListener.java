package com.jaltelio.QDReader.ui.v3.view;

//目录相关操作的回调接口
public interface DirectoryActionListener {
    /**
     * Called when the user confirms the directory action.
     */
    void onConfirm();

    /**
     * Called when the user backs out without acting.
     */
    void onCancel();
}
