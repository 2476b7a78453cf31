/*
 * Opens a game news item in BrowserActivity when a news row is tapped, building the page URL from
 * the news id. It then sends the click to the stats request and the page event log with
 * "BrowserActivity" as the target.
 */
package com.jaltelio.QDReader.Game;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.Game.download.GameMsgInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.util.ApiUrls;

final class NewsItemClickListener implements View.OnClickListener {

	final NewsListAdapter outer;
	private final int position;
	private final GameMsgInfo item;
	
	NewsItemClickListener(NewsListAdapter adapter, int position, GameMsgInfo item){
		
		outer = adapter;
		this.position = position;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		
		// The URL id is read from the manage's news list at the stored position when the row is
		// clicked, while the stats below use the item captured at bind time; for example, position
		// 2 yields "?nid=" followed by the third entry's id.
		String url = ApiUrls.GAME_NEWS_INFO_URL + "?nid=" + ((GameMsgInfo) GameNewsViewManage.getNewsList(NewsListAdapter.getManage(outer)).get (position)).getId ();
		// The intent is built on the manage's context, which the later casts also treat as a
		// GameBaseActivity and a BaseActivity.
		Intent intent = new Intent (GameNewsViewManage.getContext(NewsListAdapter.getManage(outer)), BrowserActivity.class);
		intent.putExtra ("Url", url);
		intent.putExtra ("isShowBottom", false);
		GameNewsViewManage.getContext(NewsListAdapter.getManage(outer)).startActivity (intent);
		
		((GameBaseActivity)GameNewsViewManage.getContext(NewsListAdapter.getManage(outer))).requestGameStats(
				item.getId(), "", "", "GameNewsViewManage", "GameNewsViewManage", "BrowserActivity",
				"", "");
		((BaseActivity)GameNewsViewManage.getContext(NewsListAdapter.getManage(outer))).logPageEvent("GameNewsViewManage", item.getId(), "", "BrowserActivity", "", ((BaseActivity)GameNewsViewManage.getContext(NewsListAdapter.getManage(outer))).app.imei);
	
	}

}
