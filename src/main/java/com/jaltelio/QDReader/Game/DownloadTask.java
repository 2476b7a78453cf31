/*
 * Serializable description of one game package download: where it comes from, where it is written
 * and saved, its package details, and its progress flags. The two-argument constructor derives the
 * save path, temporary path and file name from the URL once, and the setters store values without
 * recomputing the others. DownloadServiceHandler renames the temporary file to the save path when
 * an item completes. DownloadManager matches tasks by URL, keying its map on it and marking queue
 * items done in finishTask.
 */
package com.jaltelio.QDReader.Game;

public final class DownloadTask implements java.io.Serializable {
	private String appId;
	private boolean done;
	private boolean running;
	private String gameId;
	private boolean paused;
	private String fileName;
	private String apkName;
	private String iconPath;
	private String label;
	private String md5;
	private String name;
	private String packageName;
	private String savePath;
	private String statusText;
	private String tempPath;
	private boolean stopped;
	private String url;
	private String version;

	/**
	 * Only sets the four progress flags to false, which Java already does for fields; paths, URL
	 * and name stay null until set.
	 */
	public DownloadTask() {
		this.running = false;
		this.done = false;
		this.paused = false;
		this.stopped = false;
	}

	/**
	 * A download of the named package file from the URL, saved under the file name of the URL in
	 * the game folder where the game centre looks for it (GameBaseActivity.hasApkFile), and written
	 * meanwhile to that name plus ".qdtmp" (the partial file GameDetailViewManage looks for).
	 */
	public DownloadTask(String name, String url) {
		this();
		this.name = name;
		this.url = url;
		this.savePath = android.os.Environment.getExternalStorageDirectory() + "/QDReader/Game/"
				+ url.substring(url.lastIndexOf('/') + 1);
		this.tempPath = savePath + ".qdtmp";
		// fileName is the name of the temporary file, "a.apk.qdtmp" in that example, not of the
		// saved file.
		this.fileName = new java.io.File(tempPath).getName();
	}

	/** The folder the package file is saved in. */
	public final String getDirPath() {
		// Throws NullPointerException when savePath was never set, as after the no-argument
		// constructor.
		return new java.io.File(savePath).getParent();
	}

	public final boolean isRunning() {
		return running;
	}

	public final void markRunning() {
		this.running = true;
	}

	public final boolean isDone() {
		return done;
	}

	/**
	 * One-way: nothing here clears done, and DownloadServiceHandler skips queue items for which it
	 * is true.
	 */
	public final void markDone() {
		this.done = true;
	}

	public final void markStopped() {
		this.stopped = true;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String paramString) {
		this.url = paramString;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final void setPaused(boolean paramBoolean) {
		this.paused = paramBoolean;
	}

	public final String getTempPath() {
		return this.tempPath;
	}

	public final void setTempPath(String paramString) {
		// Changing tempPath, savePath or url later leaves fileName and the other derived path as
		// they were.
		this.tempPath = paramString;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String paramString) {
		this.name = paramString;
	}

	public final String getFileName() {
		return this.fileName;
	}

	public final void setFileName(String paramString) {
		this.fileName = paramString;
	}

	public final String getSavePath() {
		return this.savePath;
	}

	public final void setSavePath(String paramString) {
		this.savePath = paramString;
	}

	public final String getPackageName() {
		return this.packageName;
	}

	public final void setPackageName(String paramString) {
		this.packageName = paramString;
	}

	public final String getAppId() {
		return this.appId;
	}

	public final void setAppId(String paramString) {
		this.appId = paramString;
	}

	public final String getGameId() {
		return this.gameId;
	}

	public final void setGameId(String paramString) {
		this.gameId = paramString;
	}

	public final String getVersion() {
		return this.version;
	}

	public final void setVersion(String paramString) {
		this.version = paramString;
	}

	public final String getMd5() {
		return this.md5;
	}

	public final void setMd5(String paramString) {
		this.md5 = paramString;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setLabel(String paramString) {
		this.label = paramString;
	}

	public final String getStatusText() {
		return this.statusText;
	}

	public final void setStatusText(String paramString) {
		this.statusText = paramString;
	}

	public final void setIconPath(String paramString) {
		this.iconPath = paramString;
	}

	public final String getApkName() {
		return this.apkName;
	}

	public final void setApkName(String paramString) {
		this.apkName = paramString;
	}
	/** The downloader's last status (its handler's message codes), kept so a resumed task goes on from it. */
	private int status;
	private boolean failed;
	private boolean installed;

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final boolean isFailed() {
		return failed;
	}

	public final void setFailed(boolean failed) {
		this.failed = failed;
	}

	public final boolean isInstalled() {
		return installed;
	}

	public final void setInstalled(boolean installed) {
		this.installed = installed;
	}
}
