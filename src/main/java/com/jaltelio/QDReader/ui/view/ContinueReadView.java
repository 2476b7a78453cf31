/*
 * Builds a "continue reading" bar for the activity's last-read book. The constructor only makes
 * the view white (-1) and GONE (8), so it stays hidden until a caller shows it. `buildLayout` adds
 * an icon, a text with the book name and an arrow; the text, the arrow and the bar itself share
 * one click listener built on this view. Each call of `buildLayout` adds three more children, so
 * it is meant to run once.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

public class ContinueReadView extends RelativeLayout {
	
	BaseActivity activity;
	TextView continueText;
	ImageView icon;
	ImageView arrowView;
	BookEntity bookInfo;
	/**
	 * One listener instance built with this view serves every clickable part.
	 */
	private OnClickListener clickListener = new ContinueReadClickListener(this);
	
	public ContinueReadView(Context context, AttributeSet attr) {
		super(context, attr);
		this.activity = (BaseActivity) context;
		setBackgroundColor(-1);
		setVisibility(8);
	}

	public final void buildLayout() {
		// The last-read book must be non-null, since its bookName is read below.
		bookInfo = this.activity.getLastReadBook();
		LayoutParams params = new LayoutParams(-2, -2);
		icon = new ImageView(activity);
		icon.setImageResource(R.drawable.continue_read_icon);
		// Rule 15 is CENTER_VERTICAL and rule 9 is ALIGN_PARENT_LEFT; -1 means the rule is on.
		params.addRule(15, -1);
		params.addRule(9, -1);
		icon.setPadding(10, 10, 10, 10);
		icon.setBackgroundColor(300345062);
		// Id 999 lets the text be placed to its right through rule 1 (RIGHT_OF).
		icon.setId(999);
		addView(icon, params);
		continueText = new TextView(activity);
		params = new LayoutParams(-2, -2);
		params.addRule(1, 999);
		params.addRule(15, -1);
		continueText.setBackgroundColor(300345062);
		// The text is the `jixuyuedu_kongge` string followed directly by the book's `bookName`.
		continueText.setText(new StringBuilder(String.valueOf(activity.getString(R.string.jixuyuedu_kongge))).append(this.bookInfo.bookName).toString());
		continueText.setOnClickListener(this.clickListener);
		addView(continueText, params);
		arrowView = new ImageView(activity);
		arrowView.setId(1000);
		arrowView.setImageResource(R.drawable.v4_right_arrow);
		params = new LayoutParams(-2, -2);
		params.addRule(15, -1);
		// Rule 11 is ALIGN_PARENT_RIGHT, which pins the arrow to the right edge.
		params.addRule(11, -1);
		this.arrowView.setPadding(10, 10, 10, 10);
		this.arrowView.setBackgroundColor(300345062);
		addView(arrowView, params);
		arrowView.setOnClickListener(this.clickListener);
		setOnClickListener(this.clickListener);
	}
}
