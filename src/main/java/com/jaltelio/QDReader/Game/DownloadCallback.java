/*
 * Reports download results for the my-games view. Each outcome shows a toast through the manage's
 * context, and when an adapter exists it clears the selected row and redraws the list. A
 * successful download of a game not yet installed is also sent to the stats request and the page
 * event log.
 */
package com.jaltelio.QDReader.Game;

import android.widget.Toast;

import com.jaltelio.QDReader.Game.DownloadTask;
import com.jaltelio.QDReader.Game.service.DownloadListener;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

// 下载回调
final class DownloadCallback implements DownloadListener {

	final MyGameViewManage manage;
	
	DownloadCallback(MyGameViewManage manage){
		
		this.manage = manage;
	}
	
    // 下载成功
    @Override
    public final void onDownloadSuccess(final DownloadTask item) {
    	
    	Toast.makeText(MyGameViewManage.getGameContext(manage), MyGameViewManage.getGameContext(manage).getString(
				R.string.xiazai_wancheng), 5000).show ();
		
		// With no adapter yet, only the toast appears, and the selection reset and stats are
		// skipped as well.
		if (manage.adapter != null){
			
			// -1 marks no row as selected before the list is redrawn.
			manage.selectedPosition = -1;
			manage.adapter.refresh();
			// Games already installed skip the "downLoadGame" stats and log entries.
			if (!item.isInstalled()){
				
				((GameBaseActivity)MyGameViewManage.getGameContext(manage)).requestGameStats(
						item.getGameId(), "", "", "MyGameViewManage", "MyGameViewManage", "downLoadGame",
						"", "");
				((BaseActivity)MyGameViewManage.getGameContext(manage)).logPageEvent("MyGameViewManage", item.getGameId(), item.getPackageName(), "downLoadGame", "", ((BaseActivity)MyGameViewManage.getGameContext(manage)).app.imei);
			}
		}
    }
    
    // 下载失败
    @Override
    public final void onDownloadFailed() {
    	Toast.makeText(MyGameViewManage.getGameContext(manage), MyGameViewManage.getGameContext(manage).getString(
				R.string.xiazai_shibai_qingchongshi), 5000).show ();
    	if (manage.adapter != null){
    		
    		manage.selectedPosition = -1;
    		manage.adapter.refresh();
    	}
    }
}
