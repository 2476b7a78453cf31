/*
 * Per-cell holder for the grid's cover image and title views, filled once when a cell is inflated
 * and read back through static accessors by GridAdapter, which keeps it as the view tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class GridViewHolder
{
	final GridAdapter adapter;
	private ImageView imageView;
	private TextView title;

	GridViewHolder(GridAdapter gridadapter)
	{
		adapter = gridadapter;
	}

	static ImageView getImageView(GridViewHolder g)
	{
		return g.imageView;
	}

	static void setImageView(GridViewHolder g, ImageView imageview)
	{
		g.imageView = imageview;
	}

	static TextView getTitle(GridViewHolder g)
	{
		return g.title;
	}

	static void setTitle(GridViewHolder g, TextView textview)
	{
		g.title = textview;
	}
}
