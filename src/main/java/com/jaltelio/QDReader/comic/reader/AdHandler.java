package com.jaltelio.QDReader.comic.reader;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.comic.ui.view.photoview.PhotoView;

/**
 * Holder for a list row's views, reached only through static accessors.
 */
final class AdHandler
{

	private LinearLayout layoutRoot;
	private PhotoView photoView;
	private TextView idText;

	static LinearLayout getLayoutRoot(AdHandler handler)
	{
		return handler.layoutRoot;
	}

	static void setLayoutRoot(AdHandler handler, LinearLayout linearlayout)
	{
		handler.layoutRoot = linearlayout;
	}

	static PhotoView getPhotoView(AdHandler handler)
	{
		return handler.photoView;
	}

	static void setPhotoView(AdHandler handler, PhotoView photoview)
	{
		handler.photoView = photoview;
	}

	static TextView getIdText(AdHandler handler)
	{
		return handler.idText;
	}

	static void setIdText(AdHandler handler, TextView textview)
	{
		handler.idText = textview;
	}
}
