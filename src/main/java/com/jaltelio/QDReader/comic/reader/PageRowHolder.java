/*
 * Plain container for one row's root layout, PhotoView and label. Each static getter and setter
 * reads or writes one field of the holder passed in, which must not be null.
 */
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

	static LinearLayout getLayoutRoot(PageRowHolder holder)
	{
		return holder.layoutRoot;
	}

	static void setLayoutRoot(PageRowHolder holder, LinearLayout linearlayout)
	{
		holder.layoutRoot = linearlayout;
	}

	static PhotoView getPhotoView(PageRowHolder holder)
	{
		return holder.photoView;
	}

	static void setPhotoView(PageRowHolder holder, PhotoView photoview)
	{
		holder.photoView = photoview;
	}

	static TextView getIdText(PageRowHolder holder)
	{
		return holder.idText;
	}

	static void setIdText(PageRowHolder holder, TextView textview)
	{
		holder.idText = textview;
	}
}
