/*
 * Routes taps on the MoreActivity menu by view id. Most rows open another activity, while the
 * reset, update-version, feedback, voice and back rows add extra steps. Reset goes through a
 * confirmation dialog whose ResetConfirmListener reaches the activity through getActivity. The
 * update row either starts a background download behind a loading dialog or tries to install an
 * already downloaded APK, depending on the layout's tag.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.analytics.AppUpdater;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.tts.TtsManager;
import com.jaltelio.QDReader.ui.AboutActivity;
import com.jaltelio.QDReader.ui.AutoBuyActivity;
import com.jaltelio.QDReader.ui.IntroActivity;
import com.jaltelio.QDReader.ui.SubmitFeedBackActivity;
import com.jaltelio.QDReader.ui.UpdateNotifyActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

final class MoreMenuClickListener implements View.OnClickListener {
    final MoreActivity activity;

    MoreMenuClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    /**
     * A static accessor so that ResetConfirmListener can reach the owning activity through the
     * listener it stores.
     */
    static MoreActivity getActivity(MoreMenuClickListener listener) {
        return listener.activity;
    }

    @Override
    public final void onClick(View view) {
    	
    	if (view.getId() == R.id.normal_autobuy) {// 自动购买
            Intent intent = new Intent();
            intent.setClass(activity, AutoBuyActivity.class);
            activity.startActivity(intent);
        	
        } else if (view.getId() == R.id.normal_updatenotify) {// 更新通知
            Intent intent = new Intent();
            intent.setClass(activity, UpdateNotifyActivity.class);
            activity.startActivity(intent);
        	
        } else if (view.getId() == R.id.other_reset) {// 重置应用			
			DialogInterface.OnClickListener l = new ResetConfirmListener(this);
			// Showing a dialog on a finishing activity can fail because its window is going away,
			// so the prompt is skipped in that case.
			if (!activity.isFinishing()) {
				new CustomAlertDialog(activity)
					.setTitle(activity.getResources().getString(R.string.tishi))
					.setDesc(MoreActivity.resolveString(activity, R.string.chongzhi_chongqiruanjian))
					.setPositiveButton(MoreActivity.resolveString(activity, R.string.queren), l)
					.setNegativeButton(MoreActivity.resolveString(activity, R.string.quxiao), null).show();
			}
        	
        } else if (view.getId() == R.id.other_intro) {// 新手指引
            Intent intent = new Intent();
            intent.setClass(activity, IntroActivity.class);
            activity.startActivity(intent);
            // Unlike the other navigation rows, the intro and about rows also finish MoreActivity,
            // so pressing back does not return here.
            activity.finish();
            
        } else if (view.getId() == R.id.other_updateversion) {// 更新版本
        	// The tag is unboxed as an Integer. A value of 1 selects the download path, and any
        	// other value selects the install path.
        	if ((Integer) MoreActivity.getUpdateVersionLayout(activity).getTag() == 1) {
            	// The loading dialog is handed to DownloadResultListener, and that callback is set
            	// before the thread starts so that it is in place when ReloadTask runs.
            	final LoadingDialog helper = new LoadingDialog(activity, (byte) 0);
            	helper.showMessage("");
            	
                final AppUpdater asr = AppUpdater.getInstance(activity, true);
                
        		asr.setCallback(new DownloadResultListener(this, helper));
        		
                final Runnable launchUpdate = new ReloadTask(this, asr);
                // ReloadTask runs on a plain new thread, off the UI thread.
                new Thread(launchUpdate).start();
                
            } else if (!AppUpdater.getInstance(activity, true).installDownloadedApk()) {
				// Reached only when installDownloadedApk returns false.
				MoreActivity.refreshVersionView(activity);
			}
			
        } else if (view.getId() == R.id.other_feedback) {// 反馈建议
            // The red point icon is hidden as soon as feedback is opened.
            activity.redPointIcon.setVisibility(View.GONE);

            Intent intent = new Intent();
            intent.setClass(activity, SubmitFeedBackActivity.class);
            activity.startActivity(intent);
        	
        } else if (view.getId() == R.id.other_about) {// 关于
            Intent intent = new Intent();
            intent.setClass(activity, AboutActivity.class);
            activity.startActivity(intent);
            activity.finish();
        	
        } else if (view.getId() == R.id.read_style) {// 阅读样式
            Intent intent = new Intent();
            intent.setClass(activity, ReadStyleActivity.class);
            activity.startActivity(intent);
        } else if (view.getId() == R.id.screen_show) {// 屏幕显示
            Intent intent = new Intent();
            intent.setClass(activity, ScreenDisplayActivity.class);
            activity.startActivity(intent);
        } else if (view.getId() == R.id.read_tts) {// 语音设置
        	TtsManager ttsManager = new TtsManager(activity, null);
        	boolean hasTts = ttsManager.checkNeedUpdate();
        	// The external settings screen, named by explicit package and class, opens only when
        	// checkNeedUpdate returns true; otherwise the tap does nothing.
        	if (hasTts) {
        		Intent intent = new Intent();  
        		intent.setClassName("com.quararex.tts.service", "com.quararex.tts.config.TtsConfig");  
        		activity.startActivity(intent);
        	}
		} else if (view.getId() == R.id.btnBack) {/*返回监听*/
    		activity.finish();
        } else {
        	view.getId();
		}
    	
    }
}
