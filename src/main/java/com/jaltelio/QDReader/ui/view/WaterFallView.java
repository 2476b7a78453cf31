/*
 * A two-column scrolling image wall fed by a list of Map rows given to setData. The first changed
 * layout records the viewport height, first child, both columns and the column width that
 * loadVisibleImages and the tasks read. loadMore starts one CoverLoadTask per row for the next
 * page of 15 rows, and a touch release posts this view to the shared static handler.
 * loadVisibleImages sets cached or newly loaded covers on items inside the viewport and clears the
 * rest. Several fields are static, so all instances share them.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.dao.BitmapCache;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WaterFallView extends ScrollView implements View.OnTouchListener {
	private static final int PAGE_SIZE = 15;
	/**
	 * One handler for every instance; each message carries its target view in obj.
	 */
	private static Handler loadMoreHandler = new ScrollHandler();
	List dataList = new ArrayList();
	private ImageLoader imageLoader;
	private LinearLayout firstColumn;
	private LinearLayout secondColumn;
	private boolean initialized;
	private int firstColumnHeight;
	private int secondColumnHeight;
	private static int viewportHeight;
	private int columnWidth;
	private int pageIndex;
	/**
	 * Static but replaced by every constructor, so it holds only tasks started since the most
	 * recent WaterFallView was created.
	 */
	private static Set loadingTasks;

	private static View firstChild;
	private static int lastTouchIndex = -1;
	private List<View> itemViews = new ArrayList<View>();

	// Static accessors for the task and handler classes of this view.
	static ImageLoader getImageLoader(WaterFallView view) {
		return view.imageLoader;
	}

	static int getColumnWidth(WaterFallView view) {
		return view.columnWidth;
	}

	static int getFirstColumnHeight(WaterFallView view) {
		return view.firstColumnHeight;
	}

	static void setFirstColumnHeight(WaterFallView view, int height) {
		view.firstColumnHeight = height;
	}

	static int getSecondColumnHeight(WaterFallView view) {
		return view.secondColumnHeight;
	}

	static void setSecondColumnHeight(WaterFallView view, int height) {
		view.secondColumnHeight = height;
	}

	static LinearLayout getFirstColumn(WaterFallView view) {
		return view.firstColumn;
	}

	static LinearLayout getSecondColumn(WaterFallView view) {
		return view.secondColumn;
	}

	static List<View> getItemViews(WaterFallView view) {
		return view.itemViews;
	}

	static Set getLoadingTasks() {
		return loadingTasks;
	}

	static int getViewportHeight() {
		return viewportHeight;
	}

	static View getFirstChild() {
		return firstChild;
	}

	static int getLastTouchIndex() {
		return lastTouchIndex;
	}

	static void setLastTouchIndex(int index) {
		lastTouchIndex = index;
	}

	static Handler getLoadMoreHandler() {
		return loadMoreHandler;
	}

	public WaterFallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageLoader = new ImageLoader(context);
		loadingTasks = new HashSet();
		setOnTouchListener(this);
	}

	/**
	 * Each element must be a Map, since loadMore and loadVisibleImages cast rows to it.
	 */
	public final void setData(ArrayList data) {
		dataList = data;
		Logger.log(dataList.size() + "setdata");
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && !initialized) {
			viewportHeight = getHeight();
			firstChild = getChildAt(0);

			firstColumn = (LinearLayout) findViewById(R.id.first_column);
			secondColumn = (LinearLayout) findViewById(R.id.second_column);
			columnWidth = firstColumn.getWidth();
			initialized = true;

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {

			// The message carries this view for the shared handler and is sent 5 ms later; onTouch
			// returns false, so ScrollView still handles the touch.
			Message msg = new Message();
			msg.obj = WaterFallView.this;

			Logger.log("ontouch_will_loadmore");
			loadMoreHandler.sendMessageDelayed(msg, 5);
		}
		return false;
	}

	// 加载更多的方法
	public final void loadMore() {
		Logger.log("loadmore_in");
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			// With 40 rows and pageIndex 2, rows 30 to 44 are asked for, endIndex is clamped to
			// 40, ten tasks start and pageIndex becomes 3; the next call finds 45 not below 40 and
			// only shows the no-more toast.
			int startIndex = pageIndex * PAGE_SIZE;
			int endIndex = pageIndex * PAGE_SIZE + PAGE_SIZE;
			Logger.log("loadmore" + dataList.size());
			if (startIndex < dataList.size()) {
				// The loading toast skips the first page, and the no-more toast appears only once
				// a page has loaded.
				if (pageIndex != 0) {
					Toast.makeText(getContext(), "正在加载...", Toast.LENGTH_SHORT)
							.show();

				}
				if (endIndex > dataList.size()) {
					endIndex = dataList.size();
				}
				Logger.log(endIndex + "endIndex");
				while (startIndex < endIndex) {
					CoverLoadTask task = new CoverLoadTask(this,
							(Map) dataList.get(startIndex), startIndex);
					loadingTasks.add(task);
					task.execute();
					startIndex++;
				}
				pageIndex++;
			} else {
				if (pageIndex > 0) {
					Toast.makeText(getContext(), "已没有更多图片",
							Toast.LENGTH_SHORT).show();

				}
			}
		} else {
			Toast.makeText(getContext(), "未发现SD卡", Toast.LENGTH_SHORT).show();

		}

	}

	public final void loadVisibleImages() {
		Logger.log("check");

		for (int i = 0; i < itemViews.size(); i++) {
			int startItemTop;
			// Every entry of itemViews must be a ComicFrontPageItem with Integer tags for
			// border_top, border_bottom and image_url.
			ComicFrontPageItem item = (ComicFrontPageItem) itemViews.get(i);
			startItemTop = (Integer) item.getTag(R.string.border_top);

			int endItemBottom = (Integer) item
					.getTag(R.string.border_bottom);

			// An item counts as visible when it overlaps scrollY to scrollY plus viewportHeight;
			// with scrollY 1000 and height 800, an item spanning 1700 to 2100 qualifies.
			if (endItemBottom > getScrollY()
					&& startItemTop < getScrollY() + viewportHeight) {
				// This tag holds the row index into dataList, whose "CoverPath" value is the cache
				// key.
				int imageIndex = (Integer) item.getTag(R.string.image_url);

				Map dataRow = (Map) dataList.get(imageIndex);

				String coverPath = (String) dataRow.get("CoverPath");

				ImageLoader loader = imageLoader;
				Bitmap bitmap = BitmapCache.getBitmap(coverPath);
				if (bitmap != null) {
					item.setCover(bitmap);
				} else {
					// On a cache miss a task starts for this item; unlike in loadMore, it is not
					// added to loadingTasks.
					CoverLoadTask task = new CoverLoadTask(this, item,
							imageIndex);
					task.execute();

				}
			} else {
				item.clearCover();
			}
		}
	}

}
