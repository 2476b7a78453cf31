/*
 * Binds each JSON post in the owning BookForumView's forumPosts array to a recycled list row, and
 * routes taps on the row back to that view or to new activities. getView reads the post at the
 * given position and builds or reuses a ForumViewHolder2 kept in the row's tag. It also stores the
 * post object in the tag of every clickable child, so onClick can recover the post from whichever
 * view was tapped. The owner's expandedPostIds set decides whether body and subject are shown
 * whole, and its noImageMode flag decides whether avatars are loaded.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.message.TextViewForMessage;
import com.jaltelio.QDReader.ui.v3.BookForumCommentDetail;
import com.jaltelio.QDReader.ui.v3.BookForumCommentPublish;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class ForumCommentAdapter extends BaseAdapter implements View.OnClickListener {
  final BookForumView owner;

  private ForumCommentAdapter(BookForumView paramOwner) {
    owner = paramOwner;
  }

  /**
   * The byte parameter is ignored; this constructor only forwards to the private one.
   */
  ForumCommentAdapter(BookForumView paramOwner, byte paramByte) {
    this(paramOwner);
  }
  
  @Override
  public final int getCount() {
    // The count follows the length of forumPosts and is zero while that array is null, so the list
    // stays empty until the owner assigns it.
    return (owner.forumPosts != null) ? owner.forumPosts.length() : 0;
  }
  
  @Override
  public final Object getItem(int paramInt) {
    // Rows never look up items through the adapter; getView reads each post straight from
    // forumPosts, so getItem and getItemId return fixed values.
    return null;
  }
  
  @Override
  public final long getItemId(int paramInt) {
    return 0L;
  }

  // Shortens text longer than 50 characters and appends an ellipsis
  private static String truncate(String paramString) {
    // Only text longer than 50 characters is cut: a 60-character body becomes its first 50
    // characters plus "...", 53 in all, while a body of exactly 50 comes back unchanged.
    return paramString.length() > 50
        ? new StringBuilder(String.valueOf(paramString.substring(0, 50))).append("...").toString()
        : paramString;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    JSONObject localJSONObject;
    try {
      // The post is null when the array is absent or when reading that index throws.
      if (owner.forumPosts != null) {
        localJSONObject = owner.forumPosts.getJSONObject(paramInt);
      } else {
        localJSONObject = null;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
      localJSONObject = null;
    }
    if (localJSONObject == null) {
      // When no post can be read, null is returned in place of a row.
      paramView = null;
    } else {
      ForumViewHolder2 holder;
      // A new row is inflated only when there is nothing to recycle, and its child views are
      // looked up once and cached in the holder.
      if (paramView == null) {
        paramView = owner.inflater.inflate(R.layout.v5_showbook_forum_listview_item, null);
        holder = new ForumViewHolder2((byte) 0);
        holder.bodyView = (TextViewForMessage) paramView.findViewById(R.id.showbook_forum_body);
        holder.subjectView = (TextView) paramView.findViewById(R.id.showbook_forum_subject);
        holder.timeView = (TextView) paramView.findViewById(R.id.showbook_forum_time);
        holder.nicknameView = (TextView) paramView.findViewById(R.id.showbook_forum_nickname);
        holder.commentButton = (Button) paramView.findViewById(R.id.showbook_forum_comment);
        holder.upButton = (Button) paramView.findViewById(R.id.showbook_forum_up);
        holder.downButton = (Button) paramView.findViewById(R.id.showbook_forum_down);
        holder.fromView = (TextView) paramView.findViewById(R.id.showbook_forum_from);
        holder.itemLayout = (LinearLayout) paramView.findViewById(R.id.showbook_forum_item);
        holder.userIconView = (ImageView) paramView.findViewById(R.id.showbook_user_icon);
        paramView.setTag(holder);
      } else {
        holder = (ForumViewHolder2) paramView.getTag();
      }
      // Listeners and tags are set on every bind because a recycled row may last have shown a
      // different post, and onClick reads the post back from the tapped view's tag.
      holder.upButton.setOnClickListener(this);
      holder.downButton.setOnClickListener(this);
      holder.commentButton.setOnClickListener(this);
      holder.itemLayout.setOnClickListener(this);
      holder.upButton.setTag(localJSONObject);
      holder.downButton.setTag(localJSONObject);
      holder.commentButton.setTag(localJSONObject);
      holder.itemLayout.setTag(localJSONObject);
      try {
        // A missing or non-numeric Id throws into the catch at the end, so none of the fields
        // below are set for this row.
        int i = localJSONObject.getInt("Id");
        // The text color changes only when a Color key is present, and an empty value falls back
        // to #666666. Color.parseColor throws on a string it cannot parse, which is caught below.
        if (localJSONObject.has("Color")) {
          String str = localJSONObject.optString("Color");
          if (str != null && !"".equals(str)) {
            holder.bodyView.setTextColor(Color.parseColor(str));
          } else {
            holder.bodyView.setTextColor(Color.parseColor("#666666"));
          }
        }
        // Posts whose Id is in expandedPostIds show the full body and subject; every other post
        // shows both cut to 50 characters.
        if (owner.expandedPostIds.contains(i)) {
          holder.bodyView.setMessageText(localJSONObject.getString("Body"));
          holder.subjectView.setText(localJSONObject.getString("Subject"));
        } else {
          holder.bodyView.setMessageText(truncate(localJSONObject.getString("Body")));
          String str = truncate(localJSONObject.getString("Subject"));
          holder.subjectView.setText(str);
        }
        String str2;
        // org.json's optString returns an empty string rather than null for a missing key, so this
        // branch runs whenever noImageMode is off. The default icon is used only in no-image mode.
        if (!owner.noImageMode && (str2 = localJSONObject.optString("UserHeadIcon")) != null) {
          BookForumView.getImageLoader(owner).loadImage(str2, holder.userIconView);
        } else {
          holder.userIconView.setImageResource(R.drawable.icon);
        }
        holder.nicknameView.setText(new StringBuilder(String.valueOf(localJSONObject.getString("UserName"))).append(":")
            .toString());
        holder.timeView.setText(TimeFormatter.formatTime(localJSONObject.getLong("PostDate")));
        int j = localJSONObject.getInt("PostCount");
        // 0 is View.VISIBLE.
        holder.commentButton.setVisibility(0);
        holder.commentButton.setText("" + j);
        holder.upButton.setText("" + localJSONObject.getInt("VoteYes"));
        holder.downButton.setText("" + localJSONObject.getInt("VoteAgainst"));
        // The From value is shown after the lai_zi string resource.
        holder.fromView.setText(new StringBuilder(String.valueOf(BookForumView.getViewString(owner,
            R.string.lai_zi))).append(localJSONObject.getString("From")).toString());
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
    return paramView;
  }
  
  @Override
  public final void onClick(View paramView) {
    // getView set the tag of every clickable child to its post.
    JSONObject jSONObject = (JSONObject) paramView.getTag();
    switch (paramView.getId()) {
      case R.id.showbook_forum_comment:
        {
          Intent intent = new Intent(owner.activity, BookForumCommentPublish.class);
          // The comment button opens the publish screen with the post's Id and author name.
          intent.putExtra("ReviewId", jSONObject.optInt("Id"));
          intent.putExtra("NickName", jSONObject.optString("UserName"));
          owner.activity.startActivity(intent);
          break;
        }
      case R.id.showbook_forum_item:
        {
          Intent intent = new Intent(owner.activity, BookForumCommentDetail.class);
          // Tapping the row passes the whole post, serialized as a JSON string, together with the
          // book id.
          intent.putExtra("comment", jSONObject.toString());
          intent.putExtra("QDBookId", owner.bookId);
          owner.activity.startActivity(intent);
          break;
        }
      case R.id.showbook_forum_down:
        // Down votes pass 1 and up votes pass 0 to owner.vote.
        owner.vote(jSONObject, 1, owner.bookId);
        break;
      case R.id.showbook_forum_up:
        System.out.println("11111111");
        owner.vote(jSONObject, 0, owner.bookId);
        break;
      default:
        break;
    }
  }
}
