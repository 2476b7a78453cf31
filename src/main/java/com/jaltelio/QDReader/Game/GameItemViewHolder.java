package com.jaltelio.QDReader.Game;

import android.view.View;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Keeps the views of one game list item so their lookups can be reused. The public fields are
 * filled by whoever inflates the item, and the constructor only records the owning manager.
 */
public final class GameItemViewHolder {

	public ImageView iconView;
	public TextView titleView;
	public ImageView coverImage;
	public ImageView tagImage;
	public TextView deleteFileView;
	public TextView updateView;
	public TextView statusView;
	public Button actionButton;
	public TextView descView;
	public TextView uninstallView;
	public TextView sizeView;

	public TextView gameNameView;
	public TextView detailView;
	public LinearLayout moreLayout;
	public RelativeLayout triangleLayout;
	public View itemView;
	public ImageView gameImageView;
	final MyGameViewManage manage;

	public GameItemViewHolder(MyGameViewManage MyGameViewManage) {
		manage = MyGameViewManage;
	}

}
