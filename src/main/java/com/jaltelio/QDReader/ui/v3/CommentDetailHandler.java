/*
 * Applies results of background work to a book-forum comment detail screen on this handler's
 * thread, choosing the action by msg.what. Codes 0 and 1 append a page of replies to the screen's
 * shared replies array, record lastPostId, and tell refreshList whether another page may follow;
 * code 0 reads the page from msg.obj, code 1 from the screen's pendingJson. Code 2 handles the
 * result of posting a reply, and on success clears the replies and reloads them. Code 3 handles a
 * vote result by bumping a count on the first reply. All state read and written lives on the
 * BookForumCommentDetail passed in.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommentDetailHandler extends Handler {

	final BookForumCommentDetail commentDetail;

	CommentDetailHandler(BookForumCommentDetail commentDetail) {
		this.commentDetail = commentDetail;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			try {
				JSONObject obj = (JSONObject) msg.obj;
				if (commentDetail.replies == null) {
					commentDetail.replies = new JSONArray();
				}
				// A null object or any non-zero Result shows the load-failure toast; a missing
				// "Result" or "Data" key throws JSONException, which is caught and only logged.
				if (obj != null && obj.getInt("Result") == 0) {
					for (int i = 0; i < obj.getJSONArray("Data").length(); i++) {
						JSONObject itemobj = obj.getJSONArray("Data").getJSONObject(i);
						// After the loop, lastPostId holds the PostId of the page's last item, or
						// 0 if that item has none, since optInt defaults to 0.
						commentDetail.lastPostId = itemobj.optInt("PostId");
						commentDetail.replies.put(itemobj);
					}
					// A page shorter than 30 items is treated as the last, so 12 items pass false
					// to refreshList while 30 pass true.
					if (obj.getJSONArray("Data").length() < 30) {
						commentDetail.refreshList(false);
					} else {
						commentDetail.refreshList(true);
					}
				} else {
					Toast.makeText(commentDetail.activity,
							BookForumCommentDetail.getLocalString(commentDetail, R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_LONG)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			commentDetail.footerName.setText(BookForumCommentDetail.getLocalString(commentDetail, R.string.dianji_jiazai_more));
			// The list is scrolled to the adapter's last row before the new page is appended.
			commentDetail.commentList.setSelectionFromTop(commentDetail.adapter.getCount() - 1, 0);
			if (commentDetail.replies == null) {
				commentDetail.replies = new JSONArray();
			}
			try {
				if (commentDetail.pendingJson != null && commentDetail.pendingJson.getInt("Result") == 0) {
					JSONArray array = commentDetail.pendingJson.getJSONArray("Data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						commentDetail.lastPostId = obj.optInt("PostId");
						// Items whose PostId is missing or 0 are skipped, but lastPostId is still
						// overwritten, so a trailing such item leaves it at 0.
						if (commentDetail.lastPostId != 0) {
							commentDetail.replies.put(obj);
						}
					}
					if (commentDetail.pendingJson.getJSONArray("Data").length() < 30) {
						commentDetail.refreshList(false);
					} else {
						commentDetail.refreshList(true);
					}
				} else {
					Toast.makeText(commentDetail.activity,
							BookForumCommentDetail.getLocalString(commentDetail, R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_LONG)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			JSONObject obj = null;
			if (BookForumCommentDetail.getProgressHelper(commentDetail) != null && BookForumCommentDetail.getProgressHelper(commentDetail).isShowing()) {
				BookForumCommentDetail.getProgressHelper(commentDetail).dismiss();
			}
			try {
				obj = (JSONObject) msg.obj;
				// Catching Exception also covers a null or non-JSONObject msg.obj, which would
				// otherwise throw here.
				if (obj.getInt("Result") == 0) {
					commentDetail.toaster.show(commentDetail.activity,
							BookForumCommentDetail.getLocalString(commentDetail, R.string.huifu_success_shaohouxianshi),
							Toast.LENGTH_SHORT);

					// Resetting replies and lastPostId before loadComments makes the next load
					// rebuild the list instead of appending to the old one.
					commentDetail.replies = null;
					commentDetail.lastPostId = 0;
					commentDetail.loadComments();
				} else if (obj.getInt("Result") == -2) {
					commentDetail.login();
				} else {
					commentDetail.toaster.show(commentDetail.activity, obj.getString("Message"),
							Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			JSONObject obj1 = null;

			// msg.obj is read as "result_type", so "0_1" gives result 0 and type 1 and increments
			// VoteAgainst. A non-numeric part throws NumberFormatException, which is not caught
			// here.
			String id = msg.obj.toString();
			int result = Integer.parseInt(id.split("_")[0]);
			if (result == 0) {
				Toast.makeText(commentDetail.activity,
						BookForumCommentDetail.getLocalString(commentDetail, R.string.toupiao_chenggong), Toast.LENGTH_LONG).show();
				int type = Integer.parseInt(msg.obj.toString().split("_")[1]);
				if (type == 0) {
					try {
						// Vote counts are kept on element 0 of replies, and only a type-0 vote
						// sets the comment's isVote to true.
						obj1 = commentDetail.replies.getJSONObject(0);
						obj1.put("VoteYes", obj1.optInt("VoteYes") + 1);
						commentDetail.comment.put("isVote", true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					commentDetail.adapter.notifyDataSetChanged();
				} else {
					try {
						obj1 = commentDetail.replies.getJSONObject(0);
						obj1.put("VoteAgainst", obj1.optInt("VoteAgainst") + 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					commentDetail.adapter.notifyDataSetChanged();
				}
			} else {
				try {
					// Any non-zero result clears isVote; -2 sends the user to log in instead of
					// showing the failure toast.
					commentDetail.comment.put("isVote", false);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (result == -2) {
					commentDetail.login();
				} else {
					Toast.makeText(commentDetail.activity,
							BookForumCommentDetail.getLocalString(commentDetail, R.string.toupiao_shibai), Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

}
