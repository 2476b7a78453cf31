package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.view.View;

/**
 * 刷新头部改变事件接口
 *
 */
public interface HeaderStateListener
{
	/**
	 * 状态为下拉或松开刷新
	 */
    public void onPullStateChanged(View headerView, boolean pulling);

    /**
	 * 状态为正在刷新
	 */
    public void onRefreshing(View headerView);

    /**
	 * 重置刷新状态
	 */
    public void onReset(View headerView);
}
