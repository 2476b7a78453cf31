/*
 * getView binds one row per message from a list held by reference, so changes made by the activity
 * or MsgHandler show after notifyDataSetChanged. Row views are inflated once, and their children
 * are cached in a MessageRowHolder tag. Each bind sets every view and listener again, because a
 * recycled row still carries the previous message's settings. The static accessors let the
 * listener classes reach the activity and the link listener.
 */
package com.jaltelio.QDReader.message;

import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

/**
 * The conversation with one sender: each message with its time, the sender's avatar on received
 * ones and the user's own picture on sent ones; a sent message that did not go out (state 0) is
 * flagged and sent again when tapped; links in the text open through the link listener.
 */
final class MessageAdapter extends BaseAdapter {
	private final MsgActivity activity;
	private final ArrayList messages;
	private final MsgCallback linkListener;
	private final ImageLoader imageLoader;
	private String avatarUrl;
	private Bitmap ownBitmap;

	MessageAdapter(MsgActivity activity, ArrayList messages) {
		this.activity = activity;
		this.messages = messages;
		// One link listener is shared by every row's text view.
		this.linkListener = new LinkListener(this);
		this.imageLoader = new ImageLoader(activity);
	}

	static MsgActivity getActivity(MessageAdapter adapter) {
		return adapter.activity;
	}

	static MsgCallback getLinkListener(MessageAdapter adapter) {
		return adapter.linkListener;
	}

	final void setAvatarUrl(String url) {
		this.avatarUrl = url;
	}

	/** The user's own picture, shown beside the messages they sent. */
	final void setBitmap(Bitmap bitmap) {
		this.ownBitmap = bitmap;
		notifyDataSetChanged();
	}

	/** Forgets the selection marks before the list is rebuilt. */
	final void reset() {
		// Only the selected flag is cleared; state, and with it the resend flag, is kept.
		for (Object each : messages) {
			((MessageItem) each).selected = false;
		}
	}

	final void refresh() {
		notifyDataSetChanged();
	}

	final void onFirstDataLoaded() {
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MessageRowHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.message_item, null);
			holder = new MessageRowHolder(this);
			holder.itemView = convertView;
			holder.avatarView = (android.widget.ImageView) convertView.findViewById(R.id.message_item_avatar);
			holder.contentView = (TextViewForMessage) convertView.findViewById(R.id.message_item_content);
			holder.flagIcon = (android.widget.ImageView) convertView.findViewById(R.id.message_item_flag);
			holder.titleText = (android.widget.TextView) convertView.findViewById(R.id.message_item_time);
			convertView.setTag(holder);
		} else {
			holder = (MessageRowHolder) convertView.getTag();
		}
		MessageItem item = (MessageItem) messages.get(position);
		holder.titleText.setText(DateFormat.format("yyyy-MM-dd kk:mm", item.time));
		holder.contentView.setListener(linkListener);
		// A null body is shown as empty text rather than passed on.
		holder.contentView.setMessageTextWithLinks(item.msgBody == null ? "" : item.msgBody, true);
		// senderFrom 1 marks the user's own message, shown with their bitmap, or with the default
		// cover until setBitmap supplies one. All other rows load the shared avatarUrl.
		if (item.senderFrom == 1) {
			if (ownBitmap != null) holder.avatarView.setImageBitmap(ownBitmap);
			else holder.avatarView.setImageResource(R.drawable.defaultcover);
		} else {
			imageLoader.loadImage(avatarUrl, holder.avatarView);
		}
		// Example: senderFrom 1 with state 0 shows the flag; state 1, or a received message, hides
		// it.
		holder.flagIcon.setVisibility(item.senderFrom == 1 && item.state == 0 ? View.VISIBLE : View.GONE);
		holder.flagIcon.setOnClickListener(new FlagIconClickListener(this, item));
		// The literal text "null" is treated like a missing URL.
		if (item.actionUrl != null && item.actionUrl.length() > 0 && !"null".equals(item.actionUrl)) {
			convertView.setOnClickListener(new ActionUrlClickListener(this, item));
		} else {
			// Cleared explicitly so a recycled row does not keep the previous message's link.
			convertView.setOnClickListener(null);
		}
		return convertView;
	}
}
