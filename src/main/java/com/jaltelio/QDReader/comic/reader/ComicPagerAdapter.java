/*
 * Pager adapter that gives each position a freshly inflated page, resets its image and progress
 * bar, and asks ComicImageLoader for that item's bitmap through a ProgressImageCallback holding
 * the page's views. Pages are added to the container on creation and removed on destroy. The page
 * view itself serves as the key object, which isViewFromObject checks by identity.
 */
package com.jaltelio.QDReader.comic.reader;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jaltelio.QDReader.comic.image.ComicImageLoader;
import com.jaltelio.QDReader.comic.model.ComicItem;
import com.jaltelio.QDReader.comic.ui.ComicReaderViewPageActivity;
import com.jaltelio.QDReader.comic.ui.view.photoview.PhotoView;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

public final class ComicPagerAdapter extends PagerAdapter {

    private ArrayList items;
    private ComicReaderViewPageActivity activity;
    private LayoutInflater inflater;
    private int chapterId;
    private int loadMode;

    public ComicPagerAdapter(Context context, int chapterId, int loadMode, ArrayList items) {
        // The context must be a ComicReaderViewPageActivity; its isTemp flag is read each time a
        // page is created.
        this.activity = (ComicReaderViewPageActivity) context;
        inflater = LayoutInflater.from(activity);
        this.items = items;
        this.chapterId = chapterId;
        this.loadMode = loadMode;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View pageView = inflater.inflate(R.layout.comic_reader_viewpager_portrait_listitem_layout, null);
        PhotoView photoView = (PhotoView) pageView.findViewById(R.id.pvImg);
        ProgressBar progressBar = (ProgressBar) pageView.findViewById(R.id.pbLoad);
        // The progress bar starts visible and the image empty before the load request; the
        // callback is handed both views.
        progressBar.setVisibility(View.VISIBLE);
        photoView.setImageBitmap(null);
        photoView.$OOOOOOOOOOOOOOOO();
        photoView.$OOOOOOOOOOOOO();
        ComicItem item = (ComicItem) items.get(position);
        if (item != null) {
            ComicImageLoader.getInstance().loadBitmap(chapterId, item, loadMode, activity.isTemp, new ProgressImageCallback(this, photoView, progressBar));
        }
        // The page is added after the load request and returned as the key that destroyItem later
        // removes.
        container.addView(pageView);
        return pageView;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final boolean isViewFromObject(View convertView, Object object) {
        return convertView == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
