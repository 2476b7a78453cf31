/*
 * Sets an item's hint text, then fetches its image URL on a new thread through
 * HttpUtil.fetchEntity, decodes the bytes into a Bitmap and posts the bitmap back to the view.
 * Every call starts its own thread. A missing entity, an undecodable image or any exception leaves
 * the view unchanged.
 */
package com.jaltelio.QDReader.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaltelio.QDReader.util.HttpUtil;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Loads a header part's picture off the main thread: the part's JSON names it under "ImageUrl";
 * an ImageView shows it as its image, any other view (a button) as its background. A "Text" the
 * part carries is shown as the edit box's hint.
 */
public final class AsyncImageLoader {
	private final Context context;

	public AsyncImageLoader(Context context) {
		this.context = context;
	}

	public final void loadImage(final View view, JSONObject item, EditText editText) {
		// A null item does nothing, not even the hint.
		if (item == null) {
			return;
		}
		if (editText != null && item.has("Text")) {
			editText.setHint(item.optString("Text"));
		}
		// The empty default makes a missing ImageUrl and an empty one behave alike; in both cases
		// no thread is started.
		final String url = item.optString("ImageUrl", "");
		if (url.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpEntity entity = HttpUtil.fetchEntity(url);
					if (entity == null) {
						return;
					}
					byte[] data = EntityUtils.toByteArray(entity);
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap == null) {
						return;
					}
					// view.post runs the update on the view's UI thread, since views may only be
					// changed there.
					view.post(new Runnable() {
						@Override
						public void run() {
							// An ImageView gets the bitmap as its content; any other view gets it
							// as a BitmapDrawable background built with the context's resources.
							if (view instanceof ImageView) {
								((ImageView) view).setImageBitmap(bitmap);
							} else {
								view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
							}
						}
					});
				} catch (Exception e) {
					// Failures are only printed, and the view keeps what it showed before.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
