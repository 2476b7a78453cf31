/*
 * Wraps a single ShowBookActivity reference and offers only release(), after which the field is
 * null and any later use has to expect that.
 */
package com.jaltelio.QDReader.ui.controller;

import com.jaltelio.QDReader.ui.v3.ShowBookActivity;

/**
 * Holds the book page (ShowBookActivity) it serves from its creation until the page is destroyed,
 * when release() lets it go.
 */
public final class ShowBookController {
	private ShowBookActivity activity;

	public ShowBookController(ShowBookActivity activity) {
		this.activity = activity;
	}

	public final void release() {
		activity = null;
	}
}
