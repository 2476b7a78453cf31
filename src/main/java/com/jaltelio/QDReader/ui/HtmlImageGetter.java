/*
 * Supplies images for Html text: getDrawable returns an empty DelegateDrawable at once and starts
 * an ImageLoadTask that fills it from the cache directory read at construction.
 */
package com.jaltelio.QDReader.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.jaltelio.QDReader.ui.BaseActivity;

public final class HtmlImageGetter implements Html.ImageGetter
{
	BaseActivity activity;
	private String baseDir;
	View view;

	static String getBaseDir(HtmlImageGetter getter)
	{
		return getter.baseDir;
	}
	
	public HtmlImageGetter(View paramView, BaseActivity paramBaseActivity)
	{
		this.activity = paramBaseActivity;
		this.view = paramView;
		this.baseDir = paramBaseActivity.app.getDataHelper().getCacheDir();
	}
	
	@Override
	public final Drawable getDrawable(String url)
	{
		// The returned object stays empty until the task finishes and invalidates the view.
		DelegateDrawable localDelegateDrawable = new DelegateDrawable();
		new ImageLoadTask(this,localDelegateDrawable).execute(new String[] { url });
		return localDelegateDrawable;
	}
}
