/*
 * Fills a grid of books, each item a Map with an Integer under BookId and a String under BookName.
 * Each cell reuses a GridViewHolder, fixes its image to 83 by 104 dp, sets the title and asks an
 * ImageLoader to load the cover by book id. getItem returns only the position, not the map.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.util.DensityUtil;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.Map;

public final class GridAdapter extends BaseAdapter
{
	final ShowComicDetailView host;
	ArrayList items;
	Context context;
	int itemWidth;
	int itemHeight;

	public GridAdapter(ShowComicDetailView showcomicdetailview, ArrayList arraylist, Context context1)
	{
		host = showcomicdetailview;
		context = context1;
		if (arraylist != null)
			items = arraylist;
		else
			items = new ArrayList();
		itemWidth = DensityUtil.dpToPx(host.activity, 83F);
		itemHeight = DensityUtil.dpToPx(host.activity, 104F);
	}

	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int i)
	{
		return Integer.valueOf(i);
	}

	public final long getItemId(int i)
	{
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		GridViewHolder gridviewholder;
		if (view == null)
		{
			view = host.inflater.inflate(R.layout.gridview_item, null);
			gridviewholder = new GridViewHolder(this);
			GridViewHolder.setImageView(gridviewholder, (ImageView)view.findViewById(R.id.gridview_item_image));
			GridViewHolder.setTitle(gridviewholder, (TextView)view.findViewById(R.id.gridview_item_bookname));
			view.setTag(gridviewholder);
		} else
		{
			gridviewholder = (GridViewHolder)view.getTag();
		}
		// Layout params are rebuilt for every cell, so recycled views keep the same size.
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
		GridViewHolder.getImageView(gridviewholder).setLayoutParams(layoutparams);
		GridViewHolder.getImageView(gridviewholder).setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
		// Each map must hold an Integer under BookId, or the cast or unboxing fails.
		int j = ((Integer)((Map)items.get(i)).get("BookId")).intValue();
		String s = (String)((Map)items.get(i)).get("BookName");
		GridViewHolder.getTitle(gridviewholder).setText(s);
		// A new ImageLoader replaces the host's cover helper on every getView call, so later uses
		// through the host get the latest one.
		ShowComicDetailView.setCoverHelper(host, new ImageLoader(host.activity));
		try
		{
			ShowComicDetailView.getCoverHelper(host).loadCover(j, GridViewHolder.getImageView(gridviewholder));
		}
		catch (Exception exception)
		{
			// A failed cover load is only logged; the cell still shows its title.
			exception.printStackTrace();
		}
		return view;
	}

}
