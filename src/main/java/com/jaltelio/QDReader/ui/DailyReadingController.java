/*
 * Adapter for the daily reading list. Each row is a map of string fields such as BookId, BookName
 * and AuthorName. getView binds these fields into a recycled view holder and attaches click
 * listeners for the row's position. The action methods (openBook, addBookToShelf, openCommentary)
 * look up the BookId in the activity's readings list, while the row text comes from items. The two
 * lists must therefore stay aligned index for index.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader_C90.R;

import java.util.List;
import java.util.Map;

public final class DailyReadingController extends BaseAdapter {
  /**
   * Row maps read by string key. getCount, getItem and getView all index into this list.
   */
  private List items;

  public DailyReadingController(DailyReadingActivity activity, List list) {
    this.activity = activity;
    this.items = list;
  }

  public final void openBook(int position) {
    // The BookId string is parsed to an int, so a non-numeric value throws NumberFormatException.
    Integer bookId = Integer.parseInt((String) ((Map) this.activity.readings.get(position)).get("BookId"));
    AppLogger.log(String.valueOf(bookId));
    Intent intent = new Intent();
    intent.putExtra("QDBookId", bookId);
    intent.setClass(this.activity, ShowBookActivity.class);
    this.activity.startActivity(intent);
  }

  /**
   * Looks the book up locally for the current user id. A stored book with status -1 is not added
   * again; a download is started for it instead. Otherwise, for a positive id, an OpenBookCallback
   * is stored on the activity and then the activity is asked to add the book.
   */
  public final void addBookToShelf(int position) {
    Log.i("pos", new StringBuilder(String.valueOf(position)).toString());
    Integer bookId = Integer.parseInt((String) ((Map) activity.readings.get(position)).get("BookId"));
    Log.i("bookid", new StringBuilder(String.valueOf(bookId)).toString());
    Log.i("App.GetQDUserId()", new StringBuilder(String.valueOf(this.activity.app.getQdUserId())).toString());
    BookEntity model = BookDao.getBook(bookId.intValue(), this.activity.app.getQdUserId());
    if (model != null && model.status == -1) {
      int positionThree = model.positionThree;
      Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.zhengzai_xiazai_shaohou), 0).show();
      Intent intent = new Intent();
      intent.setAction("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
      intent.setClass(this.activity.context, DownloadService.class);
      // The id sent to the download service is the model's positionThree field, not the BookId
      // from the row.
      intent.putExtra("QDBookId", positionThree);
      intent.putExtra("BookName", "");
      intent.putExtra("DownloadType", 0);
      this.activity.context.startService(intent);
      return;
    }
    // Ids of 0 or below do nothing.
    if (bookId.intValue() > 0) {
      Integer bookIdNum = Integer.valueOf(Integer.parseInt((String) ((Map) this.activity.readings.get(position)).get("BookId")));
      // The callback is assigned to the activity's bookshelfListener before the add call below.
      this.activity.bookshelfListener = new OpenBookCallback(this, bookIdNum.intValue(), position);
      // The name and author come from items, while the id above came from readings at the same
      // position.
      String bookName = (String) ((Map) this.items.get(position)).get("BookName");
      String authorName = (String) ((Map) this.items.get(position)).get("AuthorName");
      DailyReadingActivity activity = this.activity;
            activity.addBookToShelf(bookIdNum.intValue(), bookName, authorName, true, "ShowBook", "From");
      this.activity.logEvent("GetDailyReading", "", String.valueOf(position), "AddToShelf", String.valueOf(bookId), this.activity.app.imei);
    }
  }

  protected final void openCommentary(int position) {
    // A user who is not logged in is sent to login, and nothing else happens.
    if (!DailyReadingActivity.isLoggedIn()) {
      this.activity.login();
      return;
    }
    Integer qdbookid = Integer.parseInt((String) ((Map) this.activity.readings.get(position)).get("BookId"));
    // Ids above 50000000 get a toast instead of the interaction screen. For example, 50000001 is
    // refused and 50000000 passes.
    if (qdbookid.intValue() > 50000000) {
      this.activity.toaster.showToast(this.activity, this.activity.getResources().getString(R.string.benshu_zanbu_hici_cigongneng), 0);
      return;
    }
    Intent intent = new Intent(this.activity.context, InteractionActivity.class);
    intent.putExtra("qdbookid", qdbookid.intValue());
    intent.putExtra("requestPage", "pj");
    this.activity.startActivity(intent);
    this.activity.logEvent("GetDailyReading", "", String.valueOf(position), "GetCommentary", String.valueOf(qdbookid), this.activity.app.imei);
  }

  @Override
  public final int getCount() {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position) {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // The row id is simply the position.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    DailyReadingViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new DailyReadingViewHolder(this.activity);
      convertView = LayoutInflater.from(this.activity).inflate(R.layout.dailyreading, null);
      viewHolder.footerLayout = (LinearLayout) convertView.findViewById(R.id.textview_layout);
      viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.bookname);
      viewHolder.statusView = (TextView) convertView.findViewById(R.id.author_name);
      viewHolder.descView = (TextView) convertView.findViewById(R.id.kind_name);
      viewHolder.titleView = (TextView) convertView.findViewById(R.id.progress_name);
      viewHolder.dateView = (TextView) convertView.findViewById(R.id.bookIntro);
      viewHolder.authorView = (TextView) convertView.findViewById(R.id.description);

      LinearLayout footerLayout = viewHolder.footerLayout;
      // ratingView is searched for inside the footer layout rather than the whole row.
      viewHolder.ratingView = (TextView) footerLayout.findViewById(R.id.text_date);

      viewHolder.coverView = (ImageView) convertView.findViewById(R.id.book_cover);
      viewHolder.addToShelfView = (TextView) convertView.findViewById(R.id.addbooktoshelf);
      viewHolder.timeView = (TextView) convertView.findViewById(R.id.update_time);
      viewHolder.discussView = (TextView) convertView.findViewById(R.id.bookdis);
      viewHolder.categoryView = (TextView) convertView.findViewById(R.id.dailyreading_btn);
      viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.dailyreading_item);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (DailyReadingViewHolder) convertView.getTag();
    }

    viewHolder.subtitleView.setText((String) ((Map) this.items.get(position)).get("BookName"));
    viewHolder.statusView.setText((String) ((Map) this.items.get(position)).get("AuthorName"));
    viewHolder.descView.setText((String) ((Map) this.items.get(position)).get("SubCategoryName"));
    viewHolder.titleView.setText((String) ((Map) this.items.get(position)).get("BookStatus"));
    viewHolder.dateView.setText((String) ((Map) this.items.get(position)).get("BookIntro"));
    viewHolder.authorView.setText((String) ((Map) this.items.get(position)).get("Description"));
    String day = (String) ((Map) this.items.get(position)).get("day");
    String month = (String) ((Map) this.items.get(position)).get("month");

    // The year is the fixed number 2014, followed by the month, day and resource suffixes. For
    // example, month "3" and day "15" give "2014" + nian_one + "3" + yue_one + "15" + ri_one +
    // daodu.
    String dateText = new StringBuilder(String.valueOf(2014))
            .append(this.activity.getResources().getString(R.string.nian_one))
            .append(month).append(this.activity.getResources().getString(R.string.yue_one))
            .append(day).append(this.activity.getResources().getString(R.string.ri_one))
            .append(this.activity.getResources().getString(R.string.daodu)).toString();
    viewHolder.ratingView.setText(dateText);

    viewHolder.timeView.setText((String) ((Map) this.items.get(position)).get("LastUpdateTime"));
    viewHolder.categoryView.setOnClickListener(new DailyReadingClickListener(this, position));

    String bookIdText = (String) ((Map) this.items.get(position)).get("BookId");
    // This runs a database lookup per bound row to choose the shelf button's label and mode.
    BookEntity bookModel = BookDao.getBook(Integer.parseInt(bookIdText), this.activity.app.getQdUserId());

    // The shelf button's tag holds the raw BookId string.
    viewHolder.addToShelfView.setTag(bookIdText);


    BookOpenClickListener bookOpenClickListener = new BookOpenClickListener(this);
    bookOpenClickListener.setPosition(position);

    // With no local record, or a categoryId of -100, the button shows jiaru_shujia and the
    // listener is marked not selected. Otherwise it shows dakai_yuedu and the listener is marked
    // selected.
    if (bookModel == null || bookModel.categoryId == -100) {
      viewHolder.addToShelfView.setText(this.activity.getResources().getString(R.string.jiaru_shujia));
      bookOpenClickListener.setSelected(false);
    } else {
      viewHolder.addToShelfView.setText(this.activity.getResources().getString(R.string.dakai_yuedu));
      bookOpenClickListener.setSelected(true);
    }

    viewHolder.addToShelfView.setOnClickListener(bookOpenClickListener);

    viewHolder.discussView.setOnClickListener(new UnitClickListener(this, position));
    viewHolder.contentLayout.setOnClickListener(new DailyReadingItemClickListener(this, position));

    // While the activity's isLoading flag is set, the default cover is shown and the loader is not
    // called.
    if (this.activity.isLoading) {
      viewHolder.coverView.setImageResource(R.drawable.defaultcover);
      return convertView;
    }

    DailyReadingActivity.getLoader(this.activity)
            .loadCover(Integer.valueOf((String) ((Map) this.items.get(position)).get("BookId")).intValue(), viewHolder.coverView);
    return convertView;
  }

  /**
   * Static accessors give other classes the adapter's activity, its private items list and the
   * open-failure message string.
   */
  static DailyReadingActivity getActivity(DailyReadingController dailyReadingController) {
    return dailyReadingController.activity;
  }

  static List getItems(DailyReadingController dailyReadingController) {
    // This returns the adapter's own list object, so changes to it affect what the adapter shows.
    return dailyReadingController.items;
  }

  static String getOpenFailedMessage(DailyReadingController dailyReadingController) {
    return dailyReadingController.activity.getResources().getString(R.string.dakai_yuedu_shibai_jiancha);
  }

  /**
   * The owning activity. It supplies readings, app, context, toaster, the cover loader and the
   * loading flag used above.
   */
  final DailyReadingActivity activity;
}
