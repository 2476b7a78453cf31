/*
 * Keeps a reference to the directory activity and declares no methods of its own.
 */
package com.jaltelio.QDReader.ui;

final class DirectoryBinder implements UiMarkerInterface {
	final DirectoryActivity activity;

	DirectoryBinder(DirectoryActivity activity) {
		this.activity = activity;
	}
}
