/*
 * Shows a single ComicChapterView that fills the root layout, sized from the default display's
 * pixel metrics read at creation. The requested orientation follows the landscape flag.
 * onConfigurationChanged only updates that flag, so the view built in onCreate is kept after a
 * rotation.
 */
package com.jaltelio.QDReader.comic.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.comic.ui.view.ComicChapterView;
import com.jaltelio.QDReader_C90.R;

public class ComicReaderActivity extends Activity
{
	protected int width;
	protected int height;
	private boolean landscape = false;

	private com.jaltelio.QDReader.comic.ui.view.FixedSizeLayout comicView;
	private static final String TAG = ComicReaderActivity.class.getSimpleName();
	private LinearLayout rootLayout;

	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.comic_reader_activity);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		this.width = localDisplayMetrics.widthPixels;
		this.height = localDisplayMetrics.heightPixels;
		// The field starts false and is set only in onConfigurationChanged, so a new instance
		// requests 1 (portrait) here.
		if (!this.landscape)
			setRequestedOrientation(1);
		else
			setRequestedOrientation(0);
		this.rootLayout = ((LinearLayout)findViewById(R.id.layoutRoot));
		this.comicView = new ComicChapterView(this, this.width, this.height, this.landscape);
		// Each -1 is MATCH_PARENT, so the view fills the root layout in both directions.
		this.rootLayout.addView(this.comicView, -1, -1);
	}

	protected void onDestroy()
	{
		this.comicView.initLayout();
		super.onDestroy();
	}

	public void onConfigurationChanged(Configuration paramConfiguration)
	{
		// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE.
		if (paramConfiguration.orientation == 2)
		{
			Log.d(TAG, "onConfigurationChanged");
			this.landscape = true;
		}else
		{
			this.landscape = false;
		}
		super.onConfigurationChanged(paramConfiguration);
	}
}
