/*
 * Waits for a WaterFallView to stop scrolling by re-posting itself every 5 ms until scrollY
 * matches the last stored value, then loads more if needed and loads visible images.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.util.Logger;

final class ScrollHandler extends Handler
{
	ScrollHandler()
	{
	}

	public final void handleMessage(Message message)
	{
		WaterFallView waterfallview = (WaterFallView)message.obj;
		int i = waterfallview.getScrollY();
		if (i == WaterFallView.getLastTouchIndex())
		{
			// More is loaded only at the bottom of the first child, with no loading tasks pending.
			if (i + WaterFallView.getViewportHeight() >= WaterFallView.getFirstChild().getHeight() && WaterFallView.getLoadingTasks().isEmpty())
			{
				waterfallview.loadMore();
				Logger.logEvent("start_loadmore");
			}
			waterfallview.loadVisibleImages();
		} else
		{
			WaterFallView.setLastTouchIndex(i);
			Message message1 = new Message();
			message1.obj = waterfallview;
			WaterFallView.getLoadMoreHandler().sendMessageDelayed(message1, 5L);
			return;
		}
	}
}
