/*
 * Feeds a wrap-around gallery of cover images from a list of URL strings, with a null list
 * replaced by an empty one. Each row reuses a GalleryViewHolder, sizes its image to fixed dp
 * dimensions, rewrites the item's URL and asks an ImageCache for a bitmap. On a cache miss, the
 * URL is kept as the image view's tag and a default cover is shown.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.analytics.ImageCache;
import com.jaltelio.QDReader.util.DensityUtil;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

public final class GalleryAdapter extends BaseAdapter {
	final ShowComicDetailView host;
	ArrayList items;
	int itemWidth;
	int itemHeight;
	private ImageCache imageCache;

	public GalleryAdapter(ShowComicDetailView showcomicdetailview,
			ArrayList arraylist, ImageCache.Callback httprequesttask) {

		host = showcomicdetailview;
		if (arraylist != null) {
			items = arraylist;
		} else {
			items = new ArrayList();
		}
		// 83 by 104 dp, converted to pixels once and shared by every cell and by the cache.
		itemWidth = DensityUtil.dpToPx(host.activity, 83F);
		itemHeight = DensityUtil.dpToPx(host.activity, 104F);
		imageCache = new ImageCache(host.activity, httprequesttask, itemWidth,
				itemHeight);
	}

	// endless gallery: positions wrap around the item list
	public final int getCount() {
		return 0x7fffffff;
	}

	public final Object getItem(int i) {
		// The raw position is reduced modulo the list size, as in getView.
		return items.get(i % items.size());
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		GalleryViewHolder galleryviewholder;
		if (view == null) {
			view = host.inflater.inflate(R.layout.gallery_item, null);
			galleryviewholder = new GalleryViewHolder(this);
			GalleryViewHolder.setImageView(galleryviewholder,
					(ImageView) view.findViewById(R.id.image_view_gallery));
			view.setTag(galleryviewholder);
		} else {
			galleryviewholder = (GalleryViewHolder) view.getTag();
		}
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				itemWidth, itemHeight);
		GalleryViewHolder.getImageView(galleryviewholder).setLayoutParams(layoutparams);
		GalleryViewHolder.getImageView(galleryviewholder).setScaleType(
				android.widget.ImageView.ScaleType.CENTER_CROP);
		// With an empty list, the view is returned without touching its image.
		if (items != null && items.size() != 0) {
			i %= items.size();
			String s = (String) items.get(i);
			// Strings of 7 characters or fewer skip the lookup and get the default cover.
			if (s.length() > 7) {
				// drop the first '/' after the scheme and host, then turn backslashes into slashes
				i = s.indexOf("/", 8);
				String s1 = s.substring(0, i);
				String s2 = s.substring(i + 1, s.length());
				s = (new StringBuilder(String.valueOf(s1))).append(s2)
						.toString();
				s = s.replaceAll("\\\\", "/");
				Bitmap bitmap = imageCache.getBitmap(s);
				if (bitmap != null) {
					GalleryViewHolder.getImageView(galleryviewholder).setImageBitmap(bitmap);
					return view;
				}
				// The tag is set only on a miss; a hit returns right away with the bitmap.
				GalleryViewHolder.getImageView(galleryviewholder).setTag(s);
			}
			GalleryViewHolder.getImageView(galleryviewholder).setImageResource(
					R.drawable.defaultcover);
		}
		return view;
	}
}
