/*
 * Pane listener that loads or resets the activity's works. Opening builds a request from
 * requestUrl, reads the reply through HttpHelper and parses it; on Result 0 it stores
 * UserTwitterList as newWorks, otherwise it toasts a load failure. Closing clears loadedWorks,
 * then calls appendWorks.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.Toast;

import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.ui.widget.PaneStateListener;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class FansTwitterLoader implements PaneStateListener
{
	final FansHomeActivity activity;

	FansTwitterLoader(final FansHomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onPaneClosed()
	{
		this.activity.loadedWorks = null;
		this.activity.appendWorks();
	}

	@Override
	public final void onPaneOpened()
	{
		try
		{
			final JSONObject objResultJSON = new JSONObject(HttpHelper.getString(this.activity, AssetReader.read(this.activity.requestUrl)));
			if (objResultJSON.getInt("Result") == 0)
			{
				// With Result 0 but no UserTwitterList, newWorks keeps its old value.
				if (objResultJSON.has("UserTwitterList"))
					this.activity.newWorks = objResultJSON.optJSONArray("UserTwitterList");
				return;
			}
			Toast.makeText(this.activity, this.activity.getResources().getString(R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		catch (final Exception e)
		{
			return;
		}
	}
}
