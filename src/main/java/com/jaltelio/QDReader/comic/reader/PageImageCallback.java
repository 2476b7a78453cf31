/*
 * Puts a loaded bitmap into a list row's image only while that view still belongs to this
 * callback's URL. It then hides the row's page label and asks the adapter to lay out the item the
 * label points to.
 */
package com.jaltelio.QDReader.comic.reader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.comic.image.ImageCallback;
import com.jaltelio.QDReader.comic.image.ImageUtils;
import com.jaltelio.QDReader.comic.model.ComicItem;

final class PageImageCallback
	implements ImageCallback
{

	private final TextView pageNumber;
	private final String url;
	final ComicPageAdapter adapter;

	PageImageCallback(ComicPageAdapter comiclistadapter, String s, TextView textview)
	{
		adapter = comiclistadapter;
		url = s;
		pageNumber = textview;
	}

	@Override
	public final void onImageLoaded(ImageView imageview, Bitmap bitmap)
	{
		// The view's tag is compared with the URL captured at construction, and a view that now
		// carries another tag gets no bitmap.
		if (ImageUtils.isEqual((String)imageview.getTag(), url)) {
			imageview.setImageBitmap(bitmap);
            pageNumber.setVisibility(View.INVISIBLE);
            // The label shows the 1-based page number, so it indexes the following item.
            int index = Integer.parseInt(pageNumber.getText().toString());
            // parseInt throws if the label is not an integer, and the size check skips layout when
            // the label names the last item, for example label 5 with 5 items.
            if (ComicPageAdapter.getItems(adapter).size() > index) {
                ComicItem item = (ComicItem)ComicPageAdapter.getItems(adapter).get(index);
                ComicPageAdapter.layoutItem(adapter, item);
            }
		}

	}
}
