/*
 * Keeps references to the widgets of one list row in public fields, with no logic or accessors.
 * Code that builds a row can look the widgets up once, store them here and reuse them on later
 * binds. Every field starts as null until it is assigned, so a reader must not assume any given
 * field was filled.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ForumViewHolder {
    public ImageView actionIcon;
    public TextView bodyText;
    public TextView countText;
    public TextView dateText;
    public TextView floorText;
    public TextView groupTitleText;
    public ImageView levelImage;
    public TextView likeText;
    public LinearLayout menuLayout;
    public TextView nameText;
    public TextView quoteText;
    public TextView replyCountText;
    public TextView shareText;
    public ImageView vipIcon;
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
	public RelativeLayout footerLayout;
	public TextView authorText;
	public TextView contentText;
	public TextView replyText;
	public TextView statusText;
	public ImageView iconImage;
	public ImageView badgeImage;
	public ImageView arrowImage;
}
