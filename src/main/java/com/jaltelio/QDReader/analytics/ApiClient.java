/*
 * Wraps the app's HTTP calls to the book service and turns replies into JSONObject values. Most
 * methods build a URL or form from their arguments and go through postJson or HttpHelper.post,
 * returning null when there is no network or when the reply is empty or not valid JSON. Only
 * shareBookshelf returns a boolean, and only postForm returns the raw reply string. The stored
 * activity is passed to every HttpHelper call.
 */
package com.jaltelio.QDReader.analytics;


import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.Logger;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class ApiClient {
	BaseActivity activity;

	public ApiClient(BaseActivity activity) {
		this.activity = activity;
	}


	/**
	 * Checks the network first, then parses whatever postText returns. No network, an empty reply
	 * or a parse failure all give null, and the exception is only printed.
	 */
	public final JSONObject postJson(String url, String json) {

		JSONObject o = null;
		if (!HttpHelper.isNetworkAvailable(activity))
			return o;
		try {
			String resultStr = HttpHelper.postText(activity, url, json);
			// An empty or null body returns null before JSON parsing is tried.
			if ((resultStr==null)||(resultStr.length()==0)) {
				return o;
			} else {
				o = new JSONObject(resultStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	public final JSONObject getBaseJson() {
		JSONObject o = postJson(ApiUrls.baseUrl, "UTF-8");
		return o;
	}

	public final JSONObject getPageJson(int paramInt1, int paramInt2) {
		
		// The t parameter carries the current time in milliseconds, so two calls never build the
		// same URL. The built URL then goes through AssetReader.fetch, and postJson uses its
		// result as the address.
		String url  = new StringBuilder(String.valueOf(ApiUrls.pageUrl)).append("?BookId=").append(paramInt1).append("&PageIndex=").append(paramInt2).append("&t=").append(System.currentTimeMillis()).toString();
		String url1 = AssetReader.fetch(url);
		JSONObject o = postJson(url1, "UTF-8");
		return o;
	}
	
	public final JSONObject deleteReview(long reviewId, int reviewType, long bookId) {
		
		// With reviewId 7, reviewType 1 and bookId 42, the query is
		// ?a=d&ReviewId=7&type=1&BookId=42.
		String url  = new StringBuilder(String.valueOf(ApiUrls.deleteReviewUrl))
				.append("?a=d&ReviewId=").append(reviewId)
				.append("&type=").append(reviewType)
				.append("&BookId=").append(bookId).toString();
		JSONObject o = postJson(url, "UTF-8");
		return o;
	}

	/**
	 * Unlike the JSON methods, this does no network check and returns HttpHelper's reply string
	 * unparsed.
	 */
	public final String postForm( String url, ArrayList<NameValuePair> test ) {
		String uploadFile = null;
		uploadFile = HttpHelper.postForm( this.activity, url, test );
		return uploadFile;
	}

	/** The book's interaction page data (votes, tickets, gifts). */
	public final JSONObject fetchInteraction(int bookId) {
		return postJson(new StringBuilder(String.valueOf(ApiUrls.INTERACTION_GET_URL)).append("?BookId=").append(bookId).toString(), "UTF-8");
	}

	public final JSONObject getBookInfo(int bookId) {
		JSONObject o = postJson(new StringBuilder(String.valueOf(ApiUrls.bookInfoUrl)).append("?BookId=").append(bookId).toString(), "UTF-8");
		
		return o;
	}
		
	/**
	 * Form keys don't follow the parameter names: areaId is sent as count, isHidden as star,
	 * fetShare2QZone as isSendSina and fetShare2TencentWB as isSendTx, while the areaId key is
	 * always sent as 30.
	 */
	public final JSONObject postBookComment(int bookId, String bookReview, int areaId,  String comment, 
			 int moneyType,  int isHidden, int voteType, String tag, int fetShare2QZone, int fetShare2TencentWB) {
		JSONObject o = null;
		if (!HttpHelper.isNetworkAvailable(this.activity)) {
			return o;
		}

		String url = ApiUrls.commentUrl;
		 try
		 {
		       ArrayList<NameValuePair> test = new ArrayList<NameValuePair>();

		       test.add(new BasicNameValuePair("BookId", String.valueOf(bookId)));
		       test.add(new BasicNameValuePair("action", String.valueOf(bookReview)));
		       test.add(new BasicNameValuePair("areaId", "30"));
		       test.add(new BasicNameValuePair("count", String.valueOf(areaId)));
		       test.add(new BasicNameValuePair("description", String.valueOf(comment)));
		       test.add(new BasicNameValuePair("moneyType", String.valueOf(moneyType)));
		       test.add(new BasicNameValuePair("star", String.valueOf(isHidden)));
		       test.add(new BasicNameValuePair("type", String.valueOf(voteType)));
		       test.add(new BasicNameValuePair("label", String.valueOf(tag)));
		       test.add(new BasicNameValuePair("isSendSina", String.valueOf(fetShare2QZone)));
		       test.add(new BasicNameValuePair("isSendTx", String.valueOf(fetShare2TencentWB)));

		      String resultStr =HttpHelper.post(this.activity, url, test);
		      // A reply that can't be parsed as JSON throws here, is caught below, and leaves o
		      // null.
		      o = new JSONObject(resultStr);
		    } 
		 catch (Exception paramString)
		 {
			 paramString.printStackTrace();
		 }
		return o;
	}
	
    
	public final JSONObject postBookNotice(int bookId, String noticeTitle, String noticeContent, int isSendSina, int isSendTx, int chapterId) {
		JSONObject o = null;
		if ( !HttpHelper.isNetworkAvailable(this.activity) ) {
			return o;
		}

		String url = ApiUrls.bookNoticeUrl;
		try {
			
			ArrayList<NameValuePair> test = new ArrayList<NameValuePair>();
			test.add(new BasicNameValuePair("BookId", String.valueOf(bookId)));
			test.add(new BasicNameValuePair("title", String.valueOf(noticeTitle)));
			test.add(new BasicNameValuePair("content", String.valueOf(noticeContent)));
			test.add(new BasicNameValuePair("IsSendSina", String.valueOf(isSendSina)));
			test.add(new BasicNameValuePair("IsSendTx", String.valueOf(isSendTx)));
			// A chapterId of 0 leaves the chapterId field out of the form entirely.
			if (chapterId!=0) {
				test.add(new BasicNameValuePair("chapterId", String.valueOf(chapterId)));
			}

			String resultStr = HttpHelper.post(this.activity, url, test);
			o = new JSONObject(resultStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	public final JSONObject submitSignIn()
	{
	    String url = ApiUrls.ADD_CHECKIN_URL;
	    Logger.log("提交签到URL-->>" + url);
	    JSONObject localObject = postJson(url, "UTF-8");
	    return localObject;
	  }

	public final boolean shareBookshelf(String bookIds)
	{
	    // bookIds is appended as given, so the caller supplies it already joined and URL-safe.
	    String url = new StringBuilder(String.valueOf(ApiUrls.shareBookshelfUrl)).append("?bookIds=").append(bookIds).toString();
		Logger.log("分享书架url--->>" + url);
	    // The storage path is joined to the file name with no separator, so getStoragePath must
	    // already end in one.
	    String path = new StringBuilder(String.valueOf(this.activity.app.getDataHelper().getStoragePath())).append("sharebookstore.png").toString();
	    File shareBookstore = new File(path);
		// Removing the old image first means a failed download can't leave an earlier image at
		// this path.
		if (shareBookstore.exists())
			{
				shareBookstore.delete();
			}

	    
	    // Returns HttpHelper's success flag for writing the image to path.
	    boolean downloadCover = HttpHelper.downloadFile(this.activity, url, path);

	    return downloadCover;
	}
	
	public final JSONObject activate( String code, String phone) {
		JSONObject o = null;
		if ( !HttpHelper.isNetworkAvailable(this.activity) ) {
			return o;
		}

		String url = ApiUrls.activateCodeUrl;
		try {
			
			ArrayList<NameValuePair> test = new ArrayList<NameValuePair>();
			// The phone argument is sent under the actionid key.
			test.add(new BasicNameValuePair("activecode", code));
			test.add(new BasicNameValuePair("actionid", phone));
	
			String resultStr = HttpHelper.post(this.activity, url, test);
			o = new JSONObject(resultStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}	


	/**
	 * Likes a reply: its id, the floor it stands on and the forum page holding it.
	 */
	public final JSONObject likeComment(int commentId, int floor, int page) {
		// ADD_PRAISE_URL gets CommentId= appended directly, so it must already end in ? or &.
		String url = new StringBuilder(String.valueOf(ApiUrls.ADD_PRAISE_URL)).append("CommentId=").append(commentId)
				.append("&Floor=").append(floor).append("&PageIndex=").append(page).toString();
		return postJson(url, "UTF-8");
	}


	/**
	 * Posts to a feedback forum: a new entry, or a reply quoting another when replyId/quoteId are
	 * set. Null when offline or the reply is unreadable.
	 */
	public final JSONObject submitPost(int forumId, int postType, String content, int replyId, int quoteId, int sendFlag) {
		if (!HttpHelper.isNetworkAvailable(this.activity)) {
			return null;
		}
		try {
			ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
			form.add(new BasicNameValuePair("ForumId", String.valueOf(forumId)));
			form.add(new BasicNameValuePair("PostType", String.valueOf(postType)));
			form.add(new BasicNameValuePair("Content", String.valueOf(content)));
			form.add(new BasicNameValuePair("ReplyId", String.valueOf(replyId)));
			form.add(new BasicNameValuePair("QuoteId", String.valueOf(quoteId)));
			form.add(new BasicNameValuePair("SendFlag", String.valueOf(sendFlag)));
			// Any failure, including a reply that isn't JSON, lands in the catch and returns null.
			return new JSONObject(HttpHelper.post(this.activity, ApiUrls.ADD_POST_URL, form));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
