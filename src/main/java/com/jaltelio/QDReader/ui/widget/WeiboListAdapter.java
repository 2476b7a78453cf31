/*
 * Feeds a list from a JSONArray of feed items, choosing one of seven view types from each item's
 * "Type" field and binding it with one of four row builders. setDataList supplies the array,
 * getItemViewType reads the item and stores it in lastItem, and getView dispatches on the
 * resulting type. Each builder reuses a holder kept in the row's tag and fills the user, time,
 * reply count and text fields. For book-bearing types it also rebuilds child views from the item's
 * ReferBookList array. Clicks go through bindClick, and images load through one shared
 * ImageLoader.
 */
package com.jaltelio.QDReader.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.UserCenterProfileView;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboListAdapter extends BaseAdapter {
	/**
	 * Values of an item's "Type" field. getView sends 0, 2, 3 and 4 to the comment layout, and
	 * gives 1, 5 and 6 their own layouts.
	 */
	private static final int BIND_COMMENT_LAYOUT = 0;
	private static final int BIND_BOOK_LIST_LAYOUT = 1;
	private static final int BIND_FORUM_VOTE_LAYOUT = 2;
	private static final int BIND_FOLLOWED_AUTHOR_LAYOUT = 3;
	private static final int BIND_RECOMMEND_BOOK_LAYOUT = 4;
	private static final int BIND_BOOK_RANK_LAYOUT = 5;
	private static final int BIND_BOOK_CAROUSEL_LAYOUT = 6;
	/**
	 * Both getViewTypeCount and the range clamp in getItemViewType use this value, so a new type
	 * needs a code below it or a larger count.
	 */
	private static final int WEIBO_TYPE_COUNT = 7;

	/**
	 * Keys read from each feed item and from the book entries inside its ReferBookList array.
	 */
	private static final String KEY_ITEM_TYPE = "Type";
	private static final String KEY_GROUP_ID = "Id";
	private static final String KEY_USER_ID = "UserId";
	private static final String KEY_USER_NICKNAME = "NickName";
	private static final String KEY_USER_ICON_URL = "RealImageUrl";
	private static final String KEY_COMMENT_CONTENT = "Content";
	private static final String KEY_COMMENT_CREATE_DATE = "CreateDate";
	private static final String KEY_REPLY_COMMENT_COUNT = "ReviewCount";
	private static final String KEY_SHARED_BOOK_LIST = "ReferBookList";
	private static final String KEY_BOOK_ID = "BookId";
	private static final String KEY_BOOK_NAME = "BookName";
	private static final String KEY_BOOK_ICON_URL = "ImageUrl";
	private static final String KEY_BOOK_RANK = "BookRank";

	private BaseActivity activity;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Shared by the builders and replaced at the start of each book loop, so the width it carries
	 * depends on the builder that ran last.
	 */
	LinearLayout.LayoutParams itemLayoutParams;
	/**
	 * Stays null when there is no app, no avatar path, or decodeFile cannot read the file; only
	 * bindCommentView shows it, and only when an item lacks the icon key.
	 */
	public Bitmap placeholderBitmap;// 默认头像
	/**
	 * viewType holds the type getView computed most recently; lastItem is overwritten on every
	 * getItemViewType call.
	 */
	public int viewType;
	public JSONObject lastItem;
	public JSONArray dataList;

	static BaseActivity getActivity(WeiboListAdapter adapter) {
		return adapter.activity;
	}

	/**
	 * With a null activity, every field keeps its default of null.
	 */
	public WeiboListAdapter(BaseActivity baseActivity) {
		if (baseActivity != null) {
			activity = baseActivity;
			inflater = LayoutInflater.from(baseActivity);
			imageLoader = new ImageLoader(baseActivity);
			itemLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			if (baseActivity.app != null) {
				// The path is decoded only when it is non-empty; otherwise placeholderBitmap stays
				// null.
				String cachePath = UserCenterProfileView.getAvatarPath(baseActivity.app);
				if (cachePath != null && cachePath.length() > 0)
					placeholderBitmap = BitmapFactory.decodeFile(cachePath);
			}
		}
	}

	public void setDataList(JSONArray jsonArray) {
		dataList = jsonArray;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before setDataList is
		// called.
		if (dataList == null)
			return 0;
		else {
			Log.e("jsonList", dataList.length() + "...list.length() ");
			return dataList.length();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as a boxed Integer rather than the JSON item; the builders
		// read dataList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Falls back to BaseAdapter's type 0 when the item has no "Type" key. Out-of-range values
		// are clamped, so Type 9 or -1 becomes 0 while Type 5 stays 5. This keeps every result
		// below getViewTypeCount, so recycled views are only handed back to the builder for their
		// own type.
		int type = super.getItemViewType(position);
		lastItem = dataList.optJSONObject(position);
		if (lastItem.has(KEY_ITEM_TYPE)) {
			type = lastItem.optInt(KEY_ITEM_TYPE);
			if (type < 0 || type >= WEIBO_TYPE_COUNT)
				type = BIND_COMMENT_LAYOUT;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return WEIBO_TYPE_COUNT;
	}

	/**
	 * Each call installs a fresh listener on the view, replacing any left from an earlier bind.
	 * Callers pass one of the group, user or book ids and zeros for the other two.
	 */
	private void bindClick(View view, final int groupId, final int userId,
			final int bookId) {
		view.setOnClickListener(new ActivityNavigationClickListener(
				WeiboListAdapter.this, groupId, userId, bookId));
	}

	/**
	 * Inflates the row once and caches its children in a CommentViewHolder tag; later binds only
	 * refill text, image and listeners.
	 */
	private View bindCommentView(View convertView, JSONObject jsonObj) {
		CommentViewHolder holder;
		int replyCount, groupId, userId;
		View view = convertView;

		if (view == null) {
			holder = new CommentViewHolder();
			view = inflater.inflate(R.layout.weibo_list_item_type0, null);
			holder.avatar = (ImageView) view
					.findViewById(R.id.fans_touxiang);
			holder.nickname = (TextView) view.findViewById(R.id.fans_name);
			holder.sendTime = (TextView) view.findViewById(R.id.send_time);
			holder.replyCount = (TextView) view.findViewById(R.id.reply_count);
			holder.aboutBook = (TextView) view.findViewById(R.id.about_book);
			holder.content = (TextView) view.findViewById(R.id.content);
			view.setTag(holder);
		} else {
			holder = (CommentViewHolder) view.getTag();
		}

		// optString on org.json never returns null, so the branch depends only on whether the key
		// is present; a present but empty URL still goes to the loader.
		if (jsonObj.has(KEY_USER_ICON_URL)
				&& jsonObj.optString(KEY_USER_ICON_URL) != null)
			imageLoader.loadImage(jsonObj.optString(KEY_USER_ICON_URL),
					holder.avatar);
		else
			holder.avatar.setImageBitmap(placeholderBitmap);

		holder.nickname.setText(jsonObj.optString(KEY_USER_NICKNAME));
		// A missing or non-numeric CreateDate makes Long.valueOf throw NumberFormatException, so
		// each item needs this field as a digit string such as "12345".
		holder.sendTime.setText(TimeFormatter.formatTime(Long
				.valueOf(jsonObj.optString(KEY_COMMENT_CREATE_DATE))
				.longValue()));
		holder.content.setText(jsonObj.optString(KEY_COMMENT_CONTENT));

		replyCount = jsonObj.optInt(KEY_REPLY_COMMENT_COUNT);
		holder.replyCount.setText(String.valueOf(replyCount));

		userId = jsonObj.optInt(KEY_USER_ID);
		groupId = jsonObj.optInt(KEY_GROUP_ID);

		// The reply count, content and whole row carry the group id, while the avatar carries the
		// user id.
		bindClick(holder.replyCount, groupId, 0, 0);
		bindClick(holder.avatar, 0, userId, 0);
		bindClick(holder.content, groupId, 0, 0);
		bindClick(view, groupId, 0, 0);

		return view;
	}

	/**
	 * Shows a shared book list: each book becomes a horizontal wrapper holding an inflated
	 * cover-and-name layout inside the row's container.
	 */
	private View bindBookListView(View convertView, JSONObject jsonObj) {
		JSONArray jArray = null;
		ViewHolder holder;
		int replyCount, groupId, userId;

		// When ReferBookList holds an array, optString returns its JSON text and it is parsed
		// again here. A parse failure leaves jArray null, which skips the book loop and shows a
		// count of 0.
		String shareBookJSONObjArray = jsonObj.optString(KEY_SHARED_BOOK_LIST)
				.toString();
		try {
			jArray = new JSONArray(shareBookJSONObjArray);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.weibo_list_item_type1, null);
			holder.iconView = (ImageView) view
					.findViewById(R.id.fans_touxiang);
			// The holder's names differ from what they show: statusText gets the nickname,
			// contentText the send time, nameText the reply count, summaryText the content and
			// timeText the book count.
			holder.statusText = (TextView) view.findViewById(R.id.fans_name);
			holder.contentText = (TextView) view.findViewById(R.id.send_time);
			holder.nameText = (TextView) view.findViewById(R.id.reply_count);
			holder.countText = (TextView) view.findViewById(R.id.about_book);
			holder.summaryText = (TextView) view.findViewById(R.id.content);
			holder.timeText = (TextView) view.findViewById(R.id.books_num);
			holder.container = (LinearLayout) view.findViewById(R.id.container_layout1);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (jArray != null && jArray.length() > 0) {
			if (holder.container != null) {
				holder.container.removeAllViews();
			}
			itemLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject firstObj = jArray.optJSONObject(i);
				LinearLayout sv = new LinearLayout(activity);
				holder.container.addView(sv, itemLayoutParams);
				sv.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout bookLayout = (LinearLayout) activity
						.getLayoutInflater().inflate(
								R.layout.weibo_item_type1_layout, null);
				sv.addView(bookLayout, itemLayoutParams);
				ImageView mBookCover = null;
				TextView mBookName = null;
				mBookCover = (ImageView) bookLayout
						.findViewById(R.id.book_cover_type1);
				mBookName = (TextView) bookLayout
						.findViewById(R.id.book_name_type1);
				int bookId;
				if (firstObj != null && firstObj.has(KEY_BOOK_NAME)) {
					mBookName.setText(firstObj.optString(KEY_BOOK_NAME));
				}
				if (firstObj != null && firstObj.has(KEY_BOOK_ICON_URL)) {
					imageLoader.loadImage(firstObj.optString(KEY_BOOK_ICON_URL),
							mBookCover);
				}
				// Cover, wrapper and name become clickable only when the entry has a BookId, so
				// entries without one do not respond to clicks.
				if (firstObj != null && firstObj.has(KEY_BOOK_ID)) {
					bookId = firstObj.optInt(KEY_BOOK_ID);
					bindClick(mBookCover, 0, 0, bookId);
					bindClick(sv, 0, 0, bookId);
					bindClick(mBookName, 0, 0, bookId);
				}
			}
		}

		imageLoader.loadImage(jsonObj.optString(KEY_USER_ICON_URL),
				holder.iconView);

		holder.statusText.setText(jsonObj.optString(KEY_USER_NICKNAME));

		holder.contentText.setText(TimeFormatter.formatTime(Long.valueOf(
				jsonObj.optString(KEY_COMMENT_CREATE_DATE)).longValue()));

		holder.summaryText.setText(jsonObj.optString(KEY_COMMENT_CONTENT));

		// For three parsed books the text reads "共3本".
		holder.timeText.setText("共" + (jArray != null ? jArray.length() : 0) + "本");

		replyCount = jsonObj.optInt(KEY_REPLY_COMMENT_COUNT);

		holder.nameText.setText(String.valueOf(replyCount));

		groupId = jsonObj.optInt(KEY_GROUP_ID);

		bindClick(holder.nameText, groupId, 0, 0);

		userId = jsonObj.optInt(KEY_USER_ID);
		bindClick(holder.iconView, 0, userId, 0);

		bindClick(holder.summaryText, groupId, 0, 0);

		bindClick(view, groupId, 0, 0);
		return view;
	}

	/**
	 * Shows a ranking: the first ReferBookList entry fills the header cover, name and rank views,
	 * and each later entry becomes a name-and-rank row in the container.
	 */
	private View bindBookRankView(View convertView, JSONObject jsonObj) {
		JSONArray jArray = null;
		BookRankViewHolder holder;
		int replyCount, groupId, userId;

		String shareBookJSONObjArray = jsonObj.optString(KEY_SHARED_BOOK_LIST)
				.toString();
		try {
			jArray = new JSONArray(shareBookJSONObjArray);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		View view = convertView;
		if (view == null) {
			holder = new BookRankViewHolder();
			view = inflater.inflate(R.layout.weibo_list_item_type5, null);
			holder.avatar = (ImageView) view
					.findViewById(R.id.fans_touxiang);
			holder.nickname = (TextView) view.findViewById(R.id.fans_name);
			holder.sendTime = (TextView) view.findViewById(R.id.send_time);
			holder.replyCount = (TextView) view.findViewById(R.id.reply_count);
			holder.aboutBook = (TextView) view.findViewById(R.id.about_book);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.bookCover = (ImageView) view.findViewById(R.id.book_cover5);
			holder.bookName = (TextView) view.findViewById(R.id.book_name5);
			holder.top = (TextView) view.findViewById(R.id.top5);
			holder.bookLayout = (RelativeLayout) view
					.findViewById(R.id.book_layout);
			holder.containerLayout = (LinearLayout) view
					.findViewById(R.id.container_layout5);
			view.setTag(holder);
		} else {
			holder = (BookRankViewHolder) view.getTag();
		}

		if (jArray != null && jArray.length() > 0) {
			try {
				String topCountBookJSONObjArray = jsonObj
						.optString(KEY_SHARED_BOOK_LIST).toString();
				// The same string is parsed again, so this jArray matches the one checked above.
				jArray = new JSONArray(topCountBookJSONObjArray);

				if (jArray.length() > 0) {
					if (holder.containerLayout != null) {
						holder.containerLayout.removeAllViews();
					}
					itemLayoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					// the first book is shown in the header, the rest are listed
					for (int i = 1; i < jArray.length(); i++) {
						JSONObject firstObj = jArray.optJSONObject(i);
						LinearLayout sv = new LinearLayout(activity);
						if (holder.containerLayout != null) {
							holder.containerLayout.addView(sv,
									itemLayoutParams);
						}
						sv.setOrientation(LinearLayout.VERTICAL);

						LinearLayout bookLayout = (LinearLayout) activity
								.getLayoutInflater().inflate(
										R.layout.weibo_item_type5_layout, null);
						sv.addView(bookLayout, itemLayoutParams);

						TextView mBookName = null;
						TextView mTopCount = null;
						mBookName = (TextView) bookLayout
								.findViewById(R.id.book_name_type5);
						mTopCount = (TextView) bookLayout
								.findViewById(R.id.top_type5);
						int bookId;
						if (firstObj.has(KEY_BOOK_NAME)) {
							mBookName.setText(firstObj.optString(KEY_BOOK_NAME));
							String textTop = firstObj.optString(KEY_BOOK_RANK);
							// The rank text is trimmed before display; the name and rank are set
							// only when BookName is present.
							mTopCount.setText(textTop.trim());
						}
						if (firstObj != null && firstObj.has(KEY_BOOK_ID)) {
							bookId = firstObj.optInt(KEY_BOOK_ID);
							bindClick(mBookName, 0, 0, bookId);
							bindClick(mTopCount, 0, 0, bookId);
							bindClick(sv, 0, 0, bookId);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		imageLoader.loadImage(jsonObj.optString(KEY_USER_ICON_URL),
				holder.avatar);

		holder.nickname.setText(jsonObj.optString(KEY_USER_NICKNAME));

		holder.sendTime.setText(TimeFormatter.formatTime(Long.valueOf(
				jsonObj.optString(KEY_COMMENT_CREATE_DATE)).longValue()));

		holder.content.setText(jsonObj.optString(KEY_COMMENT_CONTENT));

		replyCount = jsonObj.optInt(KEY_REPLY_COMMENT_COUNT);
		holder.replyCount.setText(String.valueOf(replyCount));

		groupId = jsonObj.optInt(KEY_GROUP_ID);
		bindClick(holder.replyCount, groupId, 0, 0);

		userId = jsonObj.optInt(KEY_USER_ID);
		bindClick(holder.avatar, 0, userId, 0);

		// An empty object stands in for the top book when parsing failed or the list is empty.
		JSONObject topBook = jArray != null ? jArray.optJSONObject(0) : null;
		if (topBook == null)
			topBook = new JSONObject();
		// With no usable top book, bookId becomes 0 and the header name and rank show empty text.
		int bookId = topBook.optInt(KEY_BOOK_ID);

		bindClick(holder.bookCover, 0, 0, bookId);

		bindClick(holder.content, groupId, 0, 0);

		bindClick(holder.bookLayout, 0, 0, bookId);

		// Unlike the other builders, a tap on this row goes to the top book's id rather than the
		// group id.
		bindClick(view, 0, 0, bookId);

		if (holder.bookCover != null) {
			imageLoader.loadImage(topBook.optString(KEY_BOOK_ICON_URL),
					holder.bookCover);
		}

		if (holder.bookName != null) {
			holder.bookName.setText(topBook
					.optString(KEY_BOOK_NAME));
		}

		if (holder.top != null) {
			holder.top.setText(topBook.optString(KEY_BOOK_RANK));
		}

		return view;
	}

	/**
	 * Shows a vertical stack of books; each entry gets a full-width wrapper holding a cover, name
	 * and rank layout.
	 */
	private View bindBookCarouselView(View convertView, JSONObject jsonObj) {
		JSONArray jArray = null;
		ShareItemHolder holder;
		int replyCount, groupId, userId;

		View view = convertView;
		if (view == null) {
			holder = new ShareItemHolder();
			view = inflater.inflate(R.layout.weibo_list_item_type6, null);
			holder.iconImage = (ImageView) view
					.findViewById(R.id.fans_touxiang);
			// The holder's names differ from what they show: timeText gets the nickname,
			// subtitleText the send time, titleText the reply count and actionText the content.
			holder.timeText = (TextView) view.findViewById(R.id.fans_name);
			holder.subtitleText = (TextView) view.findViewById(R.id.send_time);
			holder.titleText = (TextView) view.findViewById(R.id.reply_count);
			holder.countText = (TextView) view.findViewById(R.id.about_book);
			holder.actionText = (TextView) view.findViewById(R.id.content);
			holder.container = (LinearLayout) view.findViewById(R.id.container_layout6);
			view.setTag(holder);
		} else {
			holder = (ShareItemHolder) view.getTag();
		}

			// Books are rebuilt on every bind, so a recycled row shows the current item's books.
			if (holder.container != null) {
				holder.container.removeAllViews();
			}
			try {
				// If parsing throws, the container has already been emptied, so the row shows no
				// books while the header fields are still filled below.
				String shareBookJSONObjArray = jsonObj.optString(KEY_SHARED_BOOK_LIST).toString();
				jArray = new JSONArray(shareBookJSONObjArray);

				if (jArray.length() > 0) {
					if (holder.container != null) {
						holder.container.removeAllViews();
					}
					// MATCH_PARENT width here lets each book stretch across the container, whereas
					// the other builders use WRAP_CONTENT.
					itemLayoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					for (int i = 0; i < jArray.length(); i++) {
						JSONObject firstObj = jArray.optJSONObject(i);
						LinearLayout sv = new LinearLayout(activity);
						if (holder.container != null) {
							holder.container.addView(sv, itemLayoutParams);
						}
						sv.setOrientation(LinearLayout.VERTICAL);

						LinearLayout bookLayout = (LinearLayout) activity.getLayoutInflater()
								.inflate(R.layout.weibo_item_type6_layout, null);
						sv.addView(bookLayout, itemLayoutParams);

						ImageView mBookCover = null;
						TextView mBookName = null;
						TextView mTopCount = null;
						mBookCover = (ImageView) bookLayout
								.findViewById(R.id.book_cover_type6);
						mBookName = (TextView) bookLayout
								.findViewById(R.id.book_name_type6);
						mTopCount = (TextView) bookLayout
								.findViewById(R.id.top_type6);
						int bookId;
						// Each book layout is freshly inflated, so a field whose key is absent
						// keeps the layout's default text or image.
						if (firstObj.has(KEY_BOOK_NAME))
							mBookName.setText(firstObj.optString(KEY_BOOK_NAME));
						if (firstObj.has(KEY_BOOK_RANK))
							mTopCount.setText(firstObj.optString(KEY_BOOK_RANK));
						if (firstObj.has(KEY_BOOK_ICON_URL))
							imageLoader.loadImage(firstObj.optString(KEY_BOOK_ICON_URL), mBookCover);
						if (firstObj != null && firstObj.has(KEY_BOOK_ID)) {
							bookId = firstObj.optInt(KEY_BOOK_ID);
							bindClick(mBookCover, 0, 0, bookId);
							bindClick(mBookName, 0, 0, bookId);
							bindClick(mTopCount, 0, 0, bookId);
							bindClick(sv, 0, 0, bookId);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		imageLoader.loadImage(jsonObj.optString(KEY_USER_ICON_URL),
				holder.iconImage);

		holder.timeText.setText(jsonObj.optString(KEY_USER_NICKNAME));

		holder.subtitleText.setText(TimeFormatter.formatTime(Long.valueOf(
				jsonObj.optString(KEY_COMMENT_CREATE_DATE)).longValue()));

		holder.actionText.setText(jsonObj.optString(KEY_COMMENT_CONTENT));

		replyCount = jsonObj.optInt(KEY_REPLY_COMMENT_COUNT);
		holder.titleText.setText(String.valueOf(replyCount));

		groupId = jsonObj.optInt(KEY_GROUP_ID);
		bindClick(holder.titleText, groupId, 0, 0);

		userId = jsonObj.optInt(KEY_USER_ID);
		bindClick(holder.iconImage, 0, userId, 0);

		bindClick(holder.actionText, groupId, 0, 0);

		bindClick(view, groupId, 0, 0);

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject jsonObj;
		if (lastItem == null)
			return null;
		// Recomputing the type also refreshes lastItem for this position before the switch.
		viewType = getItemViewType(position);
		switch (viewType) {
		case BIND_COMMENT_LAYOUT:
			jsonObj = dataList.optJSONObject(position);
			convertView = bindCommentView(convertView, jsonObj);
			break;
		case BIND_BOOK_LIST_LAYOUT:
			jsonObj = dataList.optJSONObject(position);
			convertView = bindBookListView(convertView, jsonObj);
			break;
		case BIND_FORUM_VOTE_LAYOUT:
			jsonObj = dataList.optJSONObject(position);
			convertView = bindCommentView(convertView, jsonObj);
			break;
		case BIND_FOLLOWED_AUTHOR_LAYOUT:
			jsonObj = dataList.optJSONObject(position);
			convertView = bindCommentView(convertView, jsonObj);
			break;
		case BIND_RECOMMEND_BOOK_LAYOUT:
			jsonObj = dataList.optJSONObject(position);
			convertView = bindCommentView(convertView, jsonObj);
			break;
		case BIND_BOOK_RANK_LAYOUT:
			jsonObj = dataList.optJSONObject(position);
			convertView = bindBookRankView(convertView, jsonObj);
			break;
		case BIND_BOOK_CAROUSEL_LAYOUT:
			jsonObj = dataList.optJSONObject(position);
			convertView = bindBookCarouselView(convertView, jsonObj);
			break;
		default:
			break;
		}

		return convertView;
	}

}
