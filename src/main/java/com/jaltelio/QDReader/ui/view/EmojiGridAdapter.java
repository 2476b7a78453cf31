/*
 * Adapter for a fixed grid of 60 emoji images. getView reuses item views through a holder and asks
 * loadEmojiBitmap for each picture. loadEmojiBitmap checks the shared BitmapCache by key first and
 * decodes the asset only when the cache has no entry. Grid position p shows emoji number p + 1, so
 * positions 0 to 59 map to assets 1 to 60.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltelio.QDReader.dao.BitmapCache;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader_C90.R;

public final class EmojiGridAdapter extends BaseAdapter{
	LayoutInflater inflater;
	Context context;
	public EmojiGridAdapter(Context paramContext)
	{
		inflater = LayoutInflater.from(paramContext);
		context = paramContext;
	}
	@Override
	public int getCount()
	{
		// The count is fixed, so every asset numbered 1 to 60 is read when its position is shown.
		return 60;
	}
	@Override
	public Object getItem(int paramInt)
	{
		return Integer.valueOf(paramInt);
	}
	@Override
	public long getItemId(int paramInt)
	{
		return paramInt;
	}
	@Override
	public View getView(int paramInt, View convertView, ViewGroup parent)
	{
		ImageHolder localDealingHolder;
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.fans_emoji_gridview_item, null);
			localDealingHolder = new ImageHolder(this);
			localDealingHolder.image = ((ImageView)convertView.findViewById(R.id.emoji_image));
			convertView.setTag(localDealingHolder);
		}
		else
		{
			localDealingHolder = (ImageHolder)convertView.getTag();
		}
		// Positions start at 0 while asset names start at 1. Position 0 loads emoji/newface_1.PNG
		// under the cache key emoji1.
		localDealingHolder.image.setImageBitmap(loadEmojiBitmap(this.context, paramInt + 1));
		return convertView;
	}
	/**
	 * The cache key is "emoji" plus the index. When the cache has no entry, this reads the asset
	 * bytes, decodes them and stores the bitmap before returning it.
	 */
	public static Bitmap loadEmojiBitmap(Context context, int index)
	{
		String localStr = "emoji" + index;
		Bitmap localBitmap = BitmapCache.getBitmap(localStr);
		if (localBitmap == null)
		{
			String str = "emoji/newface_" + index + ".PNG";
			byte[] stribyte = AssetReader.read(context, str);
			localBitmap = BitmapFactory.decodeByteArray(stribyte, 0,
					stribyte.length);
			BitmapCache.addBitmap(localStr, localBitmap);
		}
		return localBitmap;
	}
}
