/*
 * Feeds the details activity's replyItems to a list: a row is inflated only when no recycled row
 * is given, its views are cached in a ReplyViewHolder, and recycled rows are filled again. Each
 * row gets a background chosen by its position, an avatar, a formatted time, and a click listener
 * that prefills the reply box.
 */
package com.jaltelio.QDReader.ui.v3;
import com.jaltelio.QDReader.util.TimeFormatter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class WeiboReplyAdapter extends BaseAdapter
{

    final WeiboDetailsActivity activity;

    /**
     * Static accessor that lets ReplyItemClickListener reach the activity's reply box and keyboard
     * manager.
     */
    static WeiboDetailsActivity getActivity(WeiboReplyAdapter weiboReplyAdapter)
    {
        return weiboReplyAdapter.activity;
    }

    private WeiboReplyAdapter(WeiboDetailsActivity activity)
    {
        super();
		this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    WeiboReplyAdapter(WeiboDetailsActivity activity, byte byte0)
    {
        this(activity);
    }

    @Override
    public final int getCount()
    {
        return activity.replyItems.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // Returns the boxed position, not the WeiboReply, so code that needs the reply must read
        // replyItems.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent)
    {
		View v;
        // With a null list no row is built and null is returned.
        if(activity.replyItems == null){
			v = null;
		}else{
			WeiboReply weiboReply = (WeiboReply)activity.replyItems.get(position);
			ReplyViewHolder replyViewHolder;
			if(convertView == null)
			{
				v = activity.inflater.inflate(R.layout.weibo_reply_item, null);
				replyViewHolder = new ReplyViewHolder();
				replyViewHolder.avatarView = (ImageView)v.findViewById(R.id.fans_touxiang);
				replyViewHolder.nameView = (TextView)v.findViewById(R.id.fans_name);
				replyViewHolder.timeView = (TextView)v.findViewById(R.id.send_time);
				replyViewHolder.contentView = (TextView)v.findViewById(R.id.content);
				replyViewHolder.replyLayout = (LinearLayout)v.findViewById(R.id.reply_layout);
				replyViewHolder.dividerLine = (LinearLayout)v.findViewById(R.id.line);
				v.setTag(replyViewHolder);
			}else{
				v = convertView;
				replyViewHolder = (ReplyViewHolder)v.getTag();
			}

			// First, last and middle items get different backgrounds; the last one has no divider
			if(activity.replyItems.size() >= 2)
			{
				// Every branch sets both the background and the divider, because a recycled row
				// keeps the previous row's state; with 3 items, position 0 gets the top style with
				// a divider, 1 the center style with a divider, and 2 the bottom style without
				// one.
				if(position == 0)
				{
					replyViewHolder.replyLayout.setBackgroundResource(R.drawable.v5_weibo_reply_item_top);
					replyViewHolder.dividerLine.setVisibility(0);
				}else
				if(position == activity.replyItems.size() - 1)
				{
					replyViewHolder.replyLayout.setBackgroundResource(R.drawable.v5_weibo_reply_item_bottom);
					replyViewHolder.dividerLine.setVisibility(8);
				} else{
					replyViewHolder.replyLayout.setBackgroundResource(R.drawable.v5_weibo_reply_item_center);
					replyViewHolder.dividerLine.setVisibility(0);
				}
			}else{
				replyViewHolder.replyLayout.setBackgroundResource(R.drawable.v5_weibo_reply_item_center);
				replyViewHolder.dividerLine.setVisibility(8);
			}
			
			// Replies added locally by WeiboReplySubmitTask have no avatarUrl and use the
			// activity's avatarBitmap; when both are missing the image view is left as it was.
			if(weiboReply.avatarUrl != null){
				WeiboDetailsActivity.getImageLoader(activity).loadImage(weiboReply.avatarUrl, replyViewHolder.avatarView);
			}else if(activity.avatarBitmap != null){
				replyViewHolder.avatarView.setImageBitmap(activity.avatarBitmap);
			}
			
			replyViewHolder.nameView.setText(weiboReply.name);
			// A time that is not numeric makes Long.valueOf throw NumberFormatException.
			replyViewHolder.timeView.setText(com.jaltelio.QDReader.util.TimeFormatter.format(Long.valueOf(weiboReply.time).longValue()));
			replyViewHolder.contentView.setText(weiboReply.content);
			// A new listener is bound on each call, so a recycled row prefills the reply box for
			// the reply it now shows.
			v.setOnClickListener(new ReplyItemClickListener(this,weiboReply ));
		}
        return v;
    }
}
