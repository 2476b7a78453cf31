/*
 * Action that ChapterDownloadTask stores when loading returns -1; when invoked, it starts a
 * download on that task's activity.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.ActionCallback2;

final class DownloadDialogCallback
    implements ActionCallback2
{
    final ChapterDownloadTask owner;

    DownloadDialogCallback(ChapterDownloadTask chapterdownloadtask)
    {
        owner = chapterdownloadtask;
    }

    @Override
    public final void onAction()
    {
        QDDirectoryActivity.startDownload(ChapterDownloadTask.getActivity(owner));
    }
}
