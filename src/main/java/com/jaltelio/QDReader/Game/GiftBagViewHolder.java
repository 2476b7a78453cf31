package com.jaltelio.QDReader.Game;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps the icon, text, code and button views of one gift-bag item. The fields are filled by the
 * caller.
 */
public final class GiftBagViewHolder {

	public ImageView iconView;
	public TextView titleView;
	public TextView descriptionView;
	public TextView codeView;
	public Button actionButton;

	final GameGiftBagViewManage manage;

	public GiftBagViewHolder(GameGiftBagViewManage GameGiftBagViewManage) {
		manage = GameGiftBagViewManage;
	}

}
