/*
 * download asks for the list with IsAutoCheck=0, writes it as QDReaderAndroidUpdateNew.xml in the
 * data helper's download folder, and returns HttpHelper.downloadFile's result.
 */
package com.jaltelio.QDReader.analytics;

import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * Fetches the update list (the plugins and their versions) into the download folder, where
 * PluginUpdateHelper reads it, so a plugin fetched meanwhile is checked against the fresh list.
 */
public final class UpdateListDownloader {
	private static final String UPDATE_URL = "http://3g.reader.example/ReaderAndroidUpdate.aspx";

	private final BaseApplication app;

	public UpdateListDownloader(BaseApplication app) {
		this.app = app;
	}

	public final boolean download() {
		String path = app.getDataHelper().getDownloadDir() + "/QDReaderAndroidUpdateNew.xml";
		return HttpHelper.downloadFile(app, UPDATE_URL + "?IsAutoCheck=0", path);
	}
}
