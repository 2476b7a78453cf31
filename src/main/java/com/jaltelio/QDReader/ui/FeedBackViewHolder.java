/*
 * Caches the four text views of one feedback row so reused rows skip the view lookups.
 */
package com.jaltelio.QDReader.ui;

import android.widget.TextView;

final class FeedBackViewHolder {
	TextView createTime;
	TextView creatorName;
	TextView finalPost;
	TextView title;

	FeedBackViewHolder() {
	}
}
