package com.jaltelio.QDReader.ui.widget.RefreshListView;

/**
 * 刷新事件接口
 * 
 */
public interface RefreshEvents
{
	/**
	 * 当开始下拉刷新时被调用
	 */
	public void onRefresh();

	/**
	 * 当开始刷新完成时调用
	 */
	public void onRefreshFinished();

	/**
	 * 当请求加载更多时调用
	 */
	public void onLoadMore();
}
