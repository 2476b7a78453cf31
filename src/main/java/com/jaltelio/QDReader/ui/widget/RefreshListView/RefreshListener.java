package com.jaltelio.QDReader.ui.widget.RefreshListView;

/**
 * 刷新事件接口
 *
 */
public interface RefreshListener extends RefreshEvents
{
	/**
	 * 上拉到底松开、开始加载更多时调用
	 */
	public void onRelease();

	/**
	 * 加载更多开始滚动时调用
	 */
	public void startScroll();
}
