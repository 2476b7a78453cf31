/*
 * Applies results posted for a BookForumView, chosen by message.what: -1 dismisses the progress
 * dialog and shows a toast, 1 appends a page of posts, 2 handles a posted comment and 3 a vote.
 * Each case writes straight into the view's fields, such as forumPosts, pageIndex and the footer
 * and reply layouts. It reaches the view's other parts through BookForumView's static accessors.
 * After a successful comment, case 2 clears the loaded posts and schedules PostDelayedRefresh to
 * load them again.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommentVoteHandler extends android.os.Handler
{
    CommentVoteHandler(BookForumView parent) {
        super();
        owner = parent;
    }

    /**
     * Lets PostDelayedRefresh reach the owning view.
     */
    static BookForumView getOwner(CommentVoteHandler handler) {
        return handler.owner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case -1:
                // The dialog is dismissed only if it exists and is showing; Toast duration 1 below
                // is LENGTH_LONG.
                if (BookForumView.getProgressDialog(owner) != null && BookForumView.getProgressDialog(owner).isShowing()) {
                    BookForumView.getProgressDialog(owner).dismiss();
                }
                Toast.makeText(owner.activity, BookForumView.getViewString(owner, R.string.gaishu_buzhici_pinglun), 1).show();
                break;
            case 1: {
                // The footer is shown with its load-more text before parsing and hidden again
                // below only for a short page.
                owner.footerLayout.setVisibility(0);
                if (owner.footerNameView != null) {
                    owner.footerNameView.setText(BookForumView.getViewString(owner, R.string.dianji_jiazai_more));
                }
                JSONObject jsonobject = (JSONObject) message.obj;
                try {
                    // arg1 3 or no list yet starts a new JSONArray, otherwise the page is
                    // appended; this reset comes before the Result check.
                    if (owner.forumPosts == null || message.arg1 == 3) {
                        owner.forumPosts = new JSONArray();
                    }
                    // A null object or any Result other than 0 shows a toast and returns without
                    // redrawing.
                    if (jsonobject == null || jsonobject.getInt("Result") != 0) {
                        Toast.makeText(owner.activity, BookForumView.getViewString(owner, R.string.jiazai_shibai_jianchawangluo), 1).show();
                        return;
                    }
                    // A missing Data array throws JSONException, which the catch below only
                    // prints.
                    for (int i = 0; i < jsonobject.getJSONArray("Data").length(); i++) {
                        owner.forumPosts.put(jsonobject.getJSONArray("Data").getJSONObject(i));
                    }

                    // A short page means there is nothing more to load
                    if (jsonobject.getJSONArray("Data").length() < 30) {
                        owner.footerLayout.setVisibility(8);
                    }
                    owner.updateForumView();
                    return;
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
                break;
            }
            case 2:
                if (BookForumView.getProgressDialog(owner) != null && BookForumView.getProgressDialog(owner).isShowing()) {
                    BookForumView.getProgressDialog(owner).dismiss();
                }
                try {
                    JSONObject jsonobject1 = (JSONObject) message.obj;
                    // Result 0 means posted, -2 asks for login, and any other code shows the
                    // response's Message and switches back to the first layout.
                    if (jsonobject1.getInt("Result") == 0) {
                        owner.activity.toaster.show(owner.activity, BookForumView.getViewString(owner, R.string.fabiao_pinglun_chenggong), 0);

                        owner.replyEdit.setText("");
                        // Resets paging to page 1 and drops the loaded posts before the reload
                        // below.
                        owner.pageIndex = 1;
                        owner.forumPosts = null;
                        owner.footerLayout.setVisibility(8);
                        owner.findViewById(R.id.showbook_forum_layout1).setVisibility(0);
                        owner.findViewById(R.id.showbook_forum_layout2).setVisibility(8);
                        if (BookForumView.getEmojiGrid(owner).getVisibility() == 0)
                            BookForumView.getEmojiGrid(owner).setVisibility(8);

                        // The reload runs 2000 ms later through owner.handler.
                        owner.handler.postDelayed(new PostDelayedRefresh(this), 2000L);
                    } else
                    if (jsonobject1.getInt("Result") == -2) {
                        owner.activity.login();
                    } else {
                        owner.activity.toaster.show(owner.activity, jsonobject1.getString("Message"), 0);
                        owner.findViewById(R.id.showbook_forum_layout1).setVisibility(0);
                        owner.findViewById(R.id.showbook_forum_layout2).setVisibility(8);
                    }
                } catch(Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 3: {
                JSONObject jsonobject2 = (JSONObject)message.obj;
                // arg1 is the vote result code and arg2 its direction; the post object is changed
                // in place, then the adapter is told to redraw.
                int i = message.arg1;
                int j = message.arg2;
                if(i == 0) {
                    Toast.makeText(owner.activity, BookForumView.getViewString(owner, R.string.toupiao_chenggong), 1).show();

                    // arg2 0 raises VoteYes and sets isVote, e.g. 4 becomes 5; any other arg2
                    // raises only VoteAgainst, with optInt treating a missing count as 0.
                    if(j == 0){
                        try{
                            jsonobject2.put("VoteYes", 1 + jsonobject2.optInt("VoteYes"));
                            jsonobject2.put("isVote", true);
                        } catch(JSONException jsonexception2) {
                            jsonexception2.printStackTrace();
                        }
                        owner.forumAdapter.notifyDataSetChanged();
                    }else{
                        try{
                            jsonobject2.put("VoteAgainst", 1 + jsonobject2.optInt("VoteAgainst"));
                        } catch(JSONException jsonexception1) {
                            jsonexception1.printStackTrace();
                        }
                        owner.forumAdapter.notifyDataSetChanged();
                    }
                }else{
                    try {
                        // Any failed vote clears isVote; -2 asks for login instead of showing the
                        // failure toast.
                        jsonobject2.put("isVote", false);
                    } catch (JSONException jsonexception) {
                        jsonexception.printStackTrace();
                    }

                    if(i == -2) {
                        owner.activity.login();
                    } else {
                        Toast.makeText(owner.activity, BookForumView.getViewString(owner, R.string.toupiao_shibai), 1).show();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    final BookForumView owner;
}
