/*
 * Loads a bitmap on a background thread through ImageLoader.loadBitmap, using the URL passed to
 * execute plus the directory and file name. Back on the UI thread, it caches the result and shows
 * it in the target view if that view still exists. The view is held through a weak reference, so a
 * pending task does not keep it alive. A listener, when one is given, handles both loaded and
 * failed results; otherwise ImageViews and TextViews are updated directly.
 */
package com.jaltelio.QDReader.analytics;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

import java.lang.ref.WeakReference;

final class BitmapLoadTask extends AsyncTask<String, Void, Object> {
	private ImageLoadListener listener;
	private String url;
	private String directory;
	private String fileName;
	final ImageLoader imageLoader;
	private final WeakReference<View> viewRef;

	public BitmapLoadTask(ImageLoader imageLoader, ImageView imageView,
			String directory, String fileName,  ImageLoadListener listener) {
		this.imageLoader = imageLoader;
		viewRef = new WeakReference<View>(imageView);
		this.directory = directory;
		this.fileName = fileName;
		this.listener = listener;
	}

	static String getUrl(BitmapLoadTask task) {
		return task.url;
	}
	
	@Override
	protected final Object doInBackground(String... params) {
		// The URL is kept so onPostExecute can cache under it and getUrl can report it; only the
		// first parameter is read.
		url = params[0];
		return imageLoader.loadBitmap(url,directory,fileName);
	}

	@Override
	protected final void onPostExecute(Object value) {
		Bitmap bitmap = (Bitmap) value;
		// A cancelled task's result is discarded, so it is cached as null and handled by the
		// failure branch below.
		if (isCancelled()) {
			bitmap = null;
		}
		ImageLoader.cacheBitmap(url,bitmap);
		if (viewRef != null) {
			View view = viewRef.get();
			// The bitmap is shown only if the view's current task is this one, or if the loader's
			// state is not CORRECT.
			BitmapLoadTask task = ImageLoader.getBitmapTask(view);
			// 如果此任务是与加载的View关联的任务 
			if ((this == task || ImageLoader
					.getLoadState(imageLoader) != ImageLoadState.CORRECT)
					&& bitmap != null &&view!=null) {
				if(listener!=null){//如果不为空则交给对应的处理方法
					listener.onImageLoaded(view, bitmap);
				}else{
					if (view instanceof ImageView) {
						ImageView iv = (ImageView) view;
						if (iv.getTag() != null && iv.getTag() instanceof Integer) {
							// An Integer tag makes ImageLoader.processBitmap transform the bitmap
							// with that value before it is shown.
							iv.setImageBitmap(ImageLoader.processBitmap(url, bitmap, (Integer)iv.getTag()));
						} else {
							iv.setImageBitmap(bitmap);
						}
					}
					else if (view instanceof TextView) {
						TextView tv = (TextView) view;
						BitmapDrawable bd = new BitmapDrawable(bitmap);
						// setCompoundDrawables does not size drawables, so the bounds are set to
						// the bitmap's size; the image goes in the top slot.
						bd.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
						tv.setCompoundDrawables(null, bd, null, null);
					}
				}
			}//如果图片为空而且View不为空
			// This failure branch runs even if another task now owns the view.
			if (bitmap == null&&view!=null) {
				if(listener!=null){//如果不为空则交给对应的处理方法
					listener.onImageLoaded(view, null);
				}else{
					if (view instanceof ImageView) {
						ImageView iv = (ImageView) view;
						// An id of -1 leaves the image unchanged, 0 or other negatives show the
						// default cover, and positive values are used as the resource.
						if(imageLoader.emptyImageResId!=-1){
							if(imageLoader.emptyImageResId<=0)
							  iv.setImageResource(R.drawable.defaultcover);
							else
								iv.setImageResource(imageLoader.emptyImageResId);
						}
					}
					else if (view instanceof TextView) {
						TextView tv = (TextView) view;
						tv.setCompoundDrawables(null, null, null, null);
					}	
				}
			}
		}
	}
}
