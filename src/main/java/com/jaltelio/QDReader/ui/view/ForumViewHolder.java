package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder of row views for a forum list item; every field is public and left null until a
 * caller assigns it.
 */
final class ForumViewHolder {
	public ImageView avatarImage;
	public TextView forumLabel;
	public TextView numberText;
	public TextView nickNameText;
	public TextView timeText;
	public RelativeLayout topLayout;
	public TextView quoteName;
	public TextView forumText;
	public RelativeLayout contentLayout;
	public TextView titleText;
	public LinearLayout bottomLayout;
	
	public TextView participateNumberText;
	public TextView commentNumberText;
	public TextView recommendNumberText;
	public LinearLayout footerLayout;
	public TextView authorText;
	public TextView contentText;
	public TextView replyText;
	public TextView statusText;
	public ImageView iconImage;
	public ImageView badgeImage;
	public ImageView arrowImage;
}
