/*
 * Binds the activity's sender list to list rows showing the sender name, an unread badge, an
 * avatar, a preview of the latest message and its time. Rows are recycled through a view holder
 * stored in the view's tag. getItem and getItemId both return just the position, so the sender is
 * always read by index from the activity's list.
 */
package com.jaltelio.QDReader.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

final class MsgListAdapter extends BaseAdapter
{
  final MsgListActivity activity;
  private LayoutInflater inflater;

  public MsgListAdapter(MsgListActivity paramMsgListActivity)
  {
    this.activity = paramMsgListActivity;
    this.inflater = paramMsgListActivity.getLayoutInflater();
  }

  public final int getCount()
  {
    return MsgListActivity.getSenders(this.activity).size();
  }

  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    MessageViewHolder localMessageViewHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.message_list_item, null);
      localMessageViewHolder = new MessageViewHolder(this, (byte)0);
      localMessageViewHolder.avatarView = ((ImageView)paramView.findViewById(R.id.message_list_item_head));
      // countView is bound to the title view and titleView to the unread view; the binding code
      // below relies on this pairing.
      localMessageViewHolder.countView = ((TextView)paramView.findViewById(R.id.message_list_item_title));
      localMessageViewHolder.messageView = ((TextViewForMessage)paramView.findViewById(R.id.message_list_item_content));
      localMessageViewHolder.titleView = ((TextView)paramView.findViewById(R.id.message_list_item_unread));
      localMessageViewHolder.timeView = ((TextView)paramView.findViewById(R.id.message_list_item_time));
      paramView.setTag(localMessageViewHolder);
    }
    else
    {
      localMessageViewHolder = (MessageViewHolder)paramView.getTag();
    }
    MsgSender localMsgSender = (MsgSender)MsgListActivity.getSenders(this.activity).get(paramInt);
    localMessageViewHolder.countView.setText(localMsgSender.name);
    // Counts of 100 and above show as "99+" (150 gives "99+", 42 gives "42"). A count of zero or
    // less hides the badge, using visibility 8 (GONE) against 0 (VISIBLE).
    if (localMsgSender.unReadCount > 0)
    {
      if (localMsgSender.unReadCount >= 100)
        localMessageViewHolder.titleView.setText("99+");
      else
        localMessageViewHolder.titleView.setText(String.valueOf(localMsgSender.unReadCount));
      localMessageViewHolder.titleView.setVisibility(0);
    }
    else
    {
      localMessageViewHolder.titleView.setVisibility(8);
    }
    String str1 = localMsgSender.imageUrl;
    // loadImage is called only for a non-empty URL, with 3 dp converted to pixels by the activity
    // as its last argument.
    if ((str1 != null) && (str1.length() > 0))
      MsgListActivity.getController(this.activity).loadImage(str1, localMessageViewHolder.avatarView, this.activity.dpToPx(3.0F));
    if (localMsgSender.message != null)
    {
      // An image message starts with an [img=...] tag, which is left out of the preview text
      String str2 = "";
      // substring(5, …) drops the five-character "[img=" prefix and stops at the first "]". For a
      // body of the form [img=URL]text, str2 is the URL and the preview shows only text.
      if ((localMsgSender.message.formatType == 1) && (localMsgSender.message.msgBody != null) && (localMsgSender.message.msgBody.startsWith("[img=http://")))
        str2 = localMsgSender.message.msgBody.substring(5, localMsgSender.message.msgBody.indexOf("]"));
      if (str2.length() > 0)
        localMessageViewHolder.messageView.setMessageTextWithLinks(localMsgSender.message.msgBody.replace("[img=" + str2 + "]", ""), false);
      else
        localMessageViewHolder.messageView.setMessageTextWithLinks(localMsgSender.message.msgBody, false);
      localMessageViewHolder.timeView.setText(TimeFormatter.formatTime(localMsgSender.message.time));
    }
    else
    {
      // With no latest message, the time and preview are blanked so a recycled row shows no
      // leftover text.
      localMessageViewHolder.timeView.setText("");
      localMessageViewHolder.messageView.setMessageTextWithLinks("", false);
    }
    return paramView;
  }
}
