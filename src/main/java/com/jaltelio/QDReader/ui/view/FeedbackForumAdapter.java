/*
 * Renders the feedback forum thread held by FeedbackForumView as list rows. getCount and getView
 * read the owner's posts JSON array, selectedIds, userName and activity on each call, so the list
 * follows whatever the owner holds at its next redraw. A row is inflated once and its child views
 * are cached in a FeedbackForumViewHolder stored as the view tag. A recycled row is bound again
 * through that holder.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedbackForumAdapter
  extends BaseAdapter
{
  /**
   * Source of every value the adapter shows; the adapter keeps no copy of its own, so changes to
   * the owner's fields appear on the next redraw.
   */
  final FeedbackForumView owner;

  private FeedbackForumAdapter(FeedbackForumView owner)
  {
    this.owner = owner;
  }

  FeedbackForumAdapter(FeedbackForumView owner, byte marker)
  {
    this(owner);
  }

  @Override
  public final int getCount()
  {
    // A null posts array counts as zero rows.
    if (this.owner.posts != null) {
      return this.owner.posts.length();
    }
    return 0;
  }

  @Override
  public final Object getItem(int position)
  {
    // getView reads rows by position, so getItem returns no item object and getItemId returns no
    // stable id.
    return null;
  }

  @Override
  public final long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView = null;
    JSONObject item;
    try
    {
      // An index past the end, or an entry that is not a JSON object, throws here; the exception
      // is logged and item stays null, so no row is bound.
      item = this.owner.posts.getJSONObject(position);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      item = null;
    }
    if (item != null)
    {
      FeedbackForumViewHolder holder;
      if (convertView == null)
      {
        itemView = (LinearLayout)LayoutInflater.from(this.owner.activity).inflate(R.layout.feedback_forum_item, null);
        holder = new FeedbackForumViewHolder((byte)0);
        holder.bodyText = ((TextView)itemView.findViewById(R.id.feedback_forum_body));
        holder.timeText = ((TextView)itemView.findViewById(R.id.feedback_forum_time));
        holder.nicknameText = ((TextView)itemView.findViewById(R.id.feedback_forum_nickname));
        holder.bodyBackground = ((RelativeLayout)itemView.findViewById(R.id.feedback_forum_body_bg));
        holder.leftView = itemView.findViewById(R.id.feedback_forum_body_left);
        holder.rightView = itemView.findViewById(R.id.feedback_forum_body_right);
        // The recycled branch below casts this tag back to a holder, so every convertView passed
        // in must have come from this branch.
        itemView.setTag(holder);
      }
      else
      {
        holder = (FeedbackForumViewHolder)convertView.getTag();
        itemView = convertView;
      }
      try
      {
        int id = item.getInt("id");
        // Line breaks are converted before the length check, so the 50-character cut counts the
        // converted text.
        String content = FeedbackForumView.convertLineBreaks(item.getString("content"));
        // Collapsed entries show at most 50 characters
        if (this.owner.selectedIds.contains(id)) {
          holder.bodyText.setText(content);
        } else if (content.length() > 50) {
          holder.bodyText.setText(content.substring(0, 50) + "...");
        } else {
          holder.bodyText.setText(content);
        }
        String time = TimeFormatter.formatTime(item.getLong("createtime"));
        String creatorName = item.getString("creatorname");
        // Entries written by the current user sit on the left, replies on the right
        if ((creatorName != null) && (this.owner.userName.equals(creatorName)))
        {
          holder.timeText.setText(time);
          holder.timeText.setTextColor(this.owner.getResources().getColor(R.color.gray));
          holder.nicknameText.setTextColor(this.owner.getResources().getColor(R.color.new_blue));
          holder.nicknameText.setText(item.getString("creatorname"));
          holder.bodyBackground.setBackgroundResource(R.drawable.v3_showbook_forum_item_bg);
          // The zero and 50 spacer widths on the two sides decide which edge the bubble keeps to;
          // gravity 3 is Gravity.LEFT.
          holder.leftView.getLayoutParams().width = this.owner.activity.pxToDp(0.0F);
          holder.rightView.getLayoutParams().width = this.owner.activity.pxToDp(50.0F);
          holder.bodyText.setGravity(3);
        }
        else
        {
          // Here the two text views swap roles: timeText shows the guanliyuan_maohao string
          // followed by the entry id, and nicknameText shows the formatted time.
          holder.timeText.setText(FeedbackForumView.getString(this.owner, R.string.guanliyuan_maohao) + item.getInt("id"));
          holder.timeText.setTextColor(this.owner.getResources().getColor(R.color.new_blue));
          holder.nicknameText.setTextColor(this.owner.getResources().getColor(R.color.gray));
          holder.nicknameText.setText(time);
          holder.bodyBackground.setBackgroundResource(R.drawable.v3_showbook_forum_item_bg_right);
          // The spacer widths are mirrored, and gravity 5 is Gravity.RIGHT.
          holder.leftView.getLayoutParams().width = this.owner.activity.pxToDp(50.0F);
          holder.rightView.getLayoutParams().width = this.owner.activity.pxToDp(0.0F);
          holder.bodyText.setGravity(5);
        }
      }
      catch (JSONException e)
      {
        // A missing id, content, createtime or creatorname key stops binding at that point:
        // properties set before it keep their new values, and the rest keep what the holder showed
        // before.
        e.printStackTrace();
      }
    }
    return itemView;
  }
}
