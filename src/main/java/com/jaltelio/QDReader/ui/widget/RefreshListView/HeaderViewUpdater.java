/*
 * Updates a pull-to-refresh header's text, arrow icon and loading spinner as the header state
 * changes. Each callback looks up refresh_text, refresh_icon and refresh_loading inside the header
 * view it is given, so that view must contain all three ids. onRefreshing hides the arrow and
 * starts the spinner; onReset stops and hides the spinner and shows the arrow and text again,
 * undoing it.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

/**
 * 刷新视图管理类
 * 
 */
final class HeaderViewUpdater implements HeaderStateListener {
	private final Context context;
	final PullToRefreshListView listView;

	HeaderViewUpdater( PullToRefreshListView view, Context ctx) {
		listView = view;
		context = ctx;
	}

	/**
	 * 下拉状态改变时调用
	 */
	@Override
	public final void onPullStateChanged(View headerView, boolean pulling) {

		TextView headerTextView = (TextView) headerView
				.findViewById(R.id.refresh_text);
		ImageView headerImageView = (ImageView) headerView
				.findViewById(R.id.refresh_icon);

		Animation animatoin;
		// pulling true shows the release-to-refresh prompt and plays rotate_up; false shows the
		// pull-to-refresh prompt and plays rotate_down.
		if (pulling) {
			animatoin = AnimationUtils
					.loadAnimation(context, R.anim.rotate_up);
			headerTextView.setText( "松开可以刷新" );
		} else {
			headerTextView.setText( "下拉可以刷新" );
			animatoin = AnimationUtils.loadAnimation(context,
					R.anim.rotate_down);
		}

		headerImageView
		.startAnimation( animatoin  );
	}

	/**
	 * 当开始刷新时调用
	 */
	@Override
	public final void onRefreshing(View headerView) {
		TextView headerTextView = (TextView) headerView
				.findViewById(R.id.refresh_text);
		ImageView headerImageView = (ImageView) headerView
				.findViewById(R.id.refresh_icon);

		ImageView headerLoading = (ImageView) headerView
				.findViewById(R.id.refresh_loading);
		
		// The resource is set before the cast, so list_loading_animation must yield an
		// AnimationDrawable or the cast below fails.
		headerLoading.setImageResource(R.anim.list_loading_animation);
		AnimationDrawable loadingAnimation = (AnimationDrawable) headerLoading.getDrawable();				
		loadingAnimation.start();
		headerLoading.setVisibility(View.VISIBLE);
		
		headerTextView.setText( "正在更新..." );
		headerImageView.clearAnimation();
		headerImageView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 刷新完成时调用
	 */
	@Override
	public final void onReset(View headerView) {
		TextView headerTextView = (TextView) headerView
				.findViewById(R.id.refresh_text);
		ImageView headerImageView = (ImageView) headerView
				.findViewById(R.id.refresh_icon);
		
		ImageView headerLoading = (ImageView) headerView
				.findViewById(R.id.refresh_loading);
		headerTextView.setText( "下拉可以刷新");
		headerLoading.setVisibility(View.INVISIBLE);
		AnimationDrawable loadingAnimation = (AnimationDrawable) headerLoading.getDrawable();		
		// Covers a loading view with no drawable set and avoids stopping an animation that is not
		// running.
		if( loadingAnimation != null && loadingAnimation.isRunning()  ){
			loadingAnimation.stop();
		}
		headerTextView.setVisibility(View.VISIBLE);
		headerImageView.setVisibility(View.VISIBLE);
		Logger.log("下拉刷新完成");

	}
}
