package com.jaltelio.QDReader.comic.reader;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.comic.ui.view.photoview.PhotoView;

/**
 * Holder for a list row's views, reached only through static accessors.
 */
final class PageRowHolder
{

	private LinearLayout layoutRoot;
	private PhotoView photoView;
	private TextView idText;

	static LinearLayout getLayoutRoot(PageRowHolder handler)
	{
		return handler.layoutRoot;
	}

	static void setLayoutRoot(PageRowHolder handler, LinearLayout linearlayout)
	{
		handler.layoutRoot = linearlayout;
	}

	static PhotoView getPhotoView(PageRowHolder handler)
	{
		return handler.photoView;
	}

	static void setPhotoView(PageRowHolder handler, PhotoView photoview)
	{
		handler.photoView = photoview;
	}

	static TextView getIdText(PageRowHolder handler)
	{
		return handler.idText;
	}

	static void setIdText(PageRowHolder handler, TextView textview)
	{
		handler.idText = textview;
	}
}
