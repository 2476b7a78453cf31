/*
 * Holds mutable state for one book's download task: type, stage, status, progress counts and lists
 * of completed and pending chapters, with no behavior of its own.
 */
package com.jaltelio.QDReader.service.download;

import java.util.ArrayList;

public final class DownloadTaskInfo {
    public int stage;
    public ArrayList completedChapters = new ArrayList();
    public ArrayList pendingChapters = new ArrayList();
    public String name;
    public int progress;
    public int downloadType;
    public int status;
    public int total;
    public int bookId;

}
