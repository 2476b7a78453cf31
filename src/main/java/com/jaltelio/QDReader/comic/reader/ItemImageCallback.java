/*
 * Built per adapter row with the row's item and its page-number label. When the bitmap arrives,
 * this sets it only if the view still belongs to that item, hides the label and asks the adapter
 * to lay out the next item, so loading runs one page ahead.
 */
package com.jaltelio.QDReader.comic.reader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.comic.image.ImageCallback;
import com.jaltelio.QDReader.comic.image.ImageUtils;
import com.jaltelio.QDReader.comic.model.ComicItem;

/**
 * Image callback for ComicPageAdapter rows. It checks the tag against the item's picture name,
 * then prefetches the following item.
 */
final class ItemImageCallback
	implements ImageCallback
{

	private final TextView pageNumber;
	private final ComicItem item;
	final ComicPageAdapter adapter;

	ItemImageCallback(ComicPageAdapter comicpageadapter, ComicItem comicitem, TextView textview)
	{
		adapter = comicpageadapter;
		item = comicitem;
		pageNumber = textview;
	}

	@Override
	public final void onImageLoaded(ImageView imageview, Bitmap bitmap)
	{
		// The tag holds the picture name the view was last bound to; a recycled view now bound to
		// another item fails the check, and the bitmap is dropped.
		String s = (String)imageview.getTag();
		if (ImageUtils.isEqual(s, item.getPicName())) {
            imageview.setImageBitmap(bitmap);
            pageNumber.setVisibility(View.INVISIBLE);
            // The label shows the 1-based page number, so it indexes the following item.
            int index = Integer.parseInt(pageNumber.getText().toString());
            // The bounds check stops the prefetch after the last page.
            if (ComicPageAdapter.getItems(adapter).size() > index) {
                // For a label "3", this reads index 3, the fourth item.
                ComicItem item = (ComicItem)ComicPageAdapter.getItems(adapter).get(index);
                ComicPageAdapter.layoutItem(adapter, item);
            }
            return;
        } else {
            return;
        }
	}
}
