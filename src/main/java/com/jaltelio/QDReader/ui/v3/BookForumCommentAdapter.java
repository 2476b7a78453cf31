/*
 * Binds the reply array of a forum comment detail screen to list rows and handles taps on them.
 * getCount and getView both read the detail's replies JSON array. Each row reuses a tagged holder
 * and stores its reply object as the tag of every clickable view, and only the first row shows the
 * vote and reply header. onClick then reads those tags, or the detail's main comment, to open the
 * reply composer, cast a vote or show the more popup, so the detail's replies, comment, inflater
 * and image loader must be set before the list is shown.
 */
package com.jaltelio.QDReader.ui.v3;
import com.jaltelio.QDReader.util.TimeFormatter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader.message.TextViewForMessage;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class BookForumCommentAdapter extends BaseAdapter implements View.OnClickListener {
	final BookForumCommentDetail commentDetail;

	private BookForumCommentAdapter(BookForumCommentDetail commentDetail2) {
		this.commentDetail = commentDetail2;
	}

	BookForumCommentAdapter(BookForumCommentDetail commentDetail2, byte b) {
		this(commentDetail2);
	}

	@Override
	public final int getCount() {
		// A null replies array means no rows; otherwise the count is the array length.
		if (this.commentDetail.replies != null) {
			return this.commentDetail.replies.length();
		}
		return 0;
	}

	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder;
		JSONObject postObject = null;
		// A failed lookup is only logged and leaves postObject null, so the row returns null
		// instead of a view.
		try {
			if (this.commentDetail.replies != null) {
				postObject = this.commentDetail.replies.getJSONObject(position);
			} else {
				postObject = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (postObject == null) {
			return null;
		}
		// The child views are inflated and looked up only once per new row; a recycled row gets
		// its holder back from the view tag.
		if (convertView == null) {
			convertView = this.commentDetail.inflater.inflate(R.layout.v5_pinglun_comment_item, (ViewGroup) null);
			holder = new ListItemHolder((byte) 0);
			holder.messageView = (TextViewForMessage) convertView.findViewById(R.id.showbook_forum_body);
			holder.dateView = (TextView) convertView.findViewById(R.id.showbook_forum_time);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.showbook_forum_nickname);
			holder.titleView = (TextView) convertView.findViewById(R.id.showbook_forum_comment);
			holder.countView = (TextView) convertView.findViewById(R.id.showbook_forum_from);
			holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.commentLayout);
			holder.actionButton = (Button) convertView.findViewById(R.id.comment_head_up);
			holder.thirdButton = (Button) convertView.findViewById(R.id.comment_head_down);
			holder.secondButton = (Button) convertView.findViewById(R.id.comment_head_comment);
			holder.moreButton = (Button) convertView.findViewById(R.id.comment_head_more);
			holder.upLayout = (LinearLayout) convertView.findViewById(R.id.comment_head_up_layout);
			holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.comment_head_down_layout);
			holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.comment_head_comment_layout);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.comment_head_more_layout);
			holder.badgeView = (ImageView) convertView.findViewById(R.id.showbook_user_icon);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.kongge_layout);
			holder.iconView = (ImageView) convertView.findViewById(R.id.kongge_layout_top);
			holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.pinglun_comment_top_layout);
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.pinglun_comment_center_layout);
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}
		// Listeners and tags are set on every bind because a recycled view still carries the
		// previous row's reply object, and onClick reads this tag back.
		holder.actionButton.setOnClickListener(this);
		holder.thirdButton.setOnClickListener(this);
		holder.secondButton.setOnClickListener(this);
		holder.moreButton.setOnClickListener(this);
		holder.titleView.setOnClickListener(this);
		holder.upLayout.setOnClickListener(this);
		holder.infoLayout.setOnClickListener(this);
		holder.footerLayout.setOnClickListener(this);
		holder.contentLayout.setOnClickListener(this);
		holder.actionButton.setTag(postObject);
		holder.thirdButton.setTag(postObject);
		holder.secondButton.setTag(postObject);
		holder.moreButton.setTag(postObject);
		holder.titleView.setTag(postObject);
		holder.upLayout.setTag(postObject);
		holder.infoLayout.setTag(postObject);
		holder.footerLayout.setTag(postObject);
		holder.contentLayout.setTag(postObject);
		try {
			// A reply without an integer ReviewId throws here and jumps to the catch, so none of
			// the binding below runs for that row.
			postObject.getInt("ReviewId");
			// Only the first row shows the message block with vote and reply counts, the source
			// and the two spacer images. Later rows hide these (8 is GONE, 0 is VISIBLE) and show
			// the reply title instead.
			if (position == 0) {
				holder.messageLayout.setVisibility(0);
				holder.titleView.setVisibility(8);
				holder.actionButton.setText(postObject.optString("VoteYes"));
				holder.thirdButton.setText(postObject.optString("VoteAgainst"));
				holder.secondButton.setText(postObject.optString("PostCount"));
				holder.countView.setVisibility(0);
				holder.countView.setText(new StringBuilder().append(postObject.optString("From")).toString());
				holder.arrowView.setVisibility(0);
				holder.iconView.setVisibility(0);
			} else {
				holder.messageLayout.setVisibility(8);
				holder.titleView.setVisibility(0);
				holder.countView.setVisibility(8);
				holder.arrowView.setVisibility(8);
				holder.iconView.setVisibility(8);
			}
			// Backgrounds depend on row count and position. With two rows, only row 1 gets
			// bottom2. With four rows, row 0 gets top3, row 1 top3 over center, row 2 center3 over
			// center, and row 3 center3 over bottom2.
			if (2 == getCount() && 1 == position) {
				holder.bottomLayout.setBackgroundDrawable(this.commentDetail.getResources().getDrawable(R.drawable.v5_model_bottom2));
			}
			if (getCount() > 2) {
				if (position == 0) {
					holder.topLayout.setBackgroundDrawable(this.commentDetail.getResources().getDrawable(R.drawable.v5_model_top3));
				} else if (position == 1) {
					holder.topLayout.setBackgroundDrawable(this.commentDetail.getResources().getDrawable(R.drawable.v5_model_top3));
					holder.bottomLayout.setBackgroundDrawable(this.commentDetail.getResources().getDrawable(R.drawable.v5_model_center));
				} else if (position == getCount() - 1) {
					holder.topLayout.setBackgroundDrawable(this.commentDetail.getResources().getDrawable(R.drawable.v5_model_center3));
					holder.bottomLayout.setBackgroundDrawable(this.commentDetail.getResources().getDrawable(R.drawable.v5_model_bottom2));
				} else {
					holder.topLayout.setBackgroundDrawable(this.commentDetail.getResources().getDrawable(R.drawable.v5_model_center3));
					holder.bottomLayout.setBackgroundDrawable(this.commentDetail.getResources().getDrawable(R.drawable.v5_model_center));
				}
			}
			// An empty Color value falls back to grey #666666. Any other value goes to
			// Color.parseColor, which throws on an unparsable string and so skips the rest of the
			// binding.
			if (postObject.has("Color")) {
				String color = postObject.optString("Color");
				if (color == null || "".equals(color)) {
					holder.messageView.setTextColor(Color.parseColor("#666666"));
				} else {
					holder.messageView.setTextColor(Color.parseColor(color));
				}
			}
			String uhi;
			// The avatar is loaded only when images are enabled and the reply has a UserHeadIcon;
			// otherwise the app icon is shown.
			if (!this.commentDetail.noImage && (uhi = postObject.optString("UserHeadIcon", null)) != null) {
				BookForumCommentDetail.getImageLoader(this.commentDetail).loadImage(uhi, holder.badgeView);
			} else {
				holder.badgeView.setImageResource(R.drawable.icon);
			}
			// getString and getLong throw when a key is absent, which leaves the body, nickname
			// and time unset for that row.
			String detail = postObject.getString("PostContent");
			holder.messageView.setMessageText(detail);
			holder.subtitleView.setText(String.valueOf(postObject.getString("NickName")) + ":");
			holder.dateView.setText(TimeFormatter.formatTime(postObject.getLong("CreateTime")));
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return convertView;
	}

	@Override
	public final void onClick(View view) {
		// Every clickable view was tagged with its row's reply in getView, so this cast matches
		// the views this adapter listens to.
		JSONObject postObject = (JSONObject) view.getTag();
		switch (view.getId()) {
			// Replying from a row uses that row's ReviewId and NickName and starts the composer
			// without waiting for a result.
			case R.id.showbook_forum_comment:
				Intent intent = new Intent(this.commentDetail.activity, BookForumCommentPublish.class);
				intent.putExtra("ReviewId", postObject.optInt("ReviewId"));
				intent.putExtra("NickName", postObject.optString("NickName"));
				this.commentDetail.startActivity(intent);
				return;
		// Votes ignore the tapped row's tag and use the main comment's Id, with type 0 for up and
		// 1 for down, plus the detail's book id.
		case R.id.comment_head_up_layout:
		case R.id.comment_head_up:
			this.commentDetail.voteComment(this.commentDetail.comment.optInt("Id"), 0, BookForumCommentDetail.getBookId(this.commentDetail));
			return;
		case R.id.comment_head_down_layout:
		case R.id.comment_head_down:
			this.commentDetail.voteComment(this.commentDetail.comment.optInt("Id"), 1, BookForumCommentDetail.getBookId(this.commentDetail));
			return;
		// Replying to the main comment uses its Id and UserName and waits for a result with
		// request code 100.
		case R.id.comment_head_comment_layout:
		case R.id.comment_head_comment:
			Intent intent2 = new Intent(this.commentDetail.activity, BookForumCommentPublish.class);
			intent2.putExtra("ReviewId", this.commentDetail.comment.optInt("Id"));
			intent2.putExtra("NickName", this.commentDetail.comment.optString("UserName"));
			this.commentDetail.startActivityForResult(intent2, 100);
			return;
		case R.id.comment_head_more_layout:
		case R.id.comment_head_more:
			this.commentDetail.showMorePopup(view);
			return;
		default:
			return;
		}
	}
}
