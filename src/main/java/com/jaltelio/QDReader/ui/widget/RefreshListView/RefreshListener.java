package com.jaltelio.QDReader.ui.widget.RefreshListView;

/**
 * 刷新事件接口
 *
 */
public interface RefreshListener extends RefreshEvents
{
}
