/*
 * Turns a JSON array of books held by the owning screen into list rows, one row for each entry.
 * getCount reads the array length. getView inflates a row only once and stores its views in a
 * BookItemHolder tag, then on every call fills it from the entry: author, latest chapter with its
 * time, cover, name, and an optional extra value with a rank. Whether covers are loaded by book id
 * or replaced by a default image depends on a setting read from SettingsStore on each call.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class BookListAdapter extends BaseAdapter
{
  final BookStore_UserCenter_BookList owner;
  /**
   * Read once, when the adapter is built, and true only when the stored value is "1" in any letter
   * case.
   */
  boolean highDefinition = SettingsStore.getString("SettingHD", "0").equalsIgnoreCase("1");

  public BookListAdapter(BookStore_UserCenter_BookList paramBookStore_UserCenter_BookList)
  {
    this.owner = paramBookStore_UserCenter_BookList;
  }

  @Override
  public final int getCount()
  {
    // A null array counts as an empty list, so the list shows no rows instead of failing.
    return this.owner.items != null ? this.owner.items.length() : 0;
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return null;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    JSONObject localJSONObject;
    try
    {
      // An index past the end of the array, or an entry that is not an object, throws; the
      // exception is logged and the entry is treated as missing.
      localJSONObject = this.owner.items.getJSONObject(paramInt);
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      localJSONObject = null;
    }
    if (localJSONObject == null)
    {
      // With no entry, this position gets null instead of a row.
      paramView = null;
    }
    else
    {
      if (paramView == null)
      {
        // Only a new row is inflated and searched for its views; a recycled row already carries
        // its holder as its tag from an earlier call.
        paramView = this.owner.inflater.inflate(R.layout.bookstore_booklist_item, null);
        BookItemHolder localBookItemHolder = new BookItemHolder((byte)0);
        localBookItemHolder.coverView = ((ImageView)paramView.findViewById(R.id.bookstore_booklist_item_cover));
        localBookItemHolder.nameView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_name));
        localBookItemHolder.authorView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_author));
        localBookItemHolder.chapterView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_chapter));
        localBookItemHolder.timeView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_time));
        localBookItemHolder.extraView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_extra));
        localBookItemHolder.indexView = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_index));
        paramView.setTag(localBookItemHolder);
      }
      BookItemHolder holder = (BookItemHolder)paramView.getTag();
      try
      {
        holder.authorView.setText(new StringBuilder(String.valueOf(BookStore_UserCenter_BookList.getString(this.owner, R.string.zuozhe_maohao))).append(localJSONObject.getString("AuthorName")).toString());
        // Show whichever of the free or VIP chapters was updated last
        if (localJSONObject.getInt("LastUpdateChapterID") > localJSONObject.getInt("LastVipUpdateChapterId"))
        {
          holder.chapterView.setText(new StringBuilder(String.valueOf(BookStore_UserCenter_BookList.getString(this.owner, R.string.zuixing))).append(localJSONObject.getString("LastUpdateChapterName")).toString());
          long l = localJSONObject.getLong("LastChapterUpdateTime");
          holder.timeView.setText(TimeFormatter.formatTime(l));
        }
        else
        {
          // Equal IDs also take this branch; for example, if both are 50, the VIP chapter name and
          // time are shown.
          holder.chapterView.setText(new StringBuilder(String.valueOf(BookStore_UserCenter_BookList.getString(this.owner, R.string.zuixing))).append(localJSONObject.getString("LastVipUpdateChapterName")).toString());
          long l = localJSONObject.getLong("LastVipChapterUpdateTime");
          holder.timeView.setText(TimeFormatter.formatTime(l));
        }
        // When the no-image setting is "1", every row shows the bundled default cover and no cover
        // load starts for the book id.
        if (SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("1"))
          holder.coverView.setImageResource(R.drawable.defaultcover);
        else
          BookStore_UserCenter_BookList.getImageLoader(this.owner).loadCover(localJSONObject.getInt("BookId"), holder.coverView);
        holder.nameView.setText(localJSONObject.getString("BookName"));
        // Both branches set visibility because rows are recycled, and a reused row would otherwise
        // keep the state of its last entry; 0 is VISIBLE and 8 is GONE.
        if (localJSONObject.has("ExtraName"))
        {
          holder.extraView.setVisibility(0);
          holder.indexView.setVisibility(0);
          holder.extraView.setText(new StringBuilder(String.valueOf(localJSONObject.getString("ExtraName"))).append(localJSONObject.getString("ExtraValue")).toString());
          // The rank starts at 1, so position 0 shows "1" and position 4 shows "5".
          holder.indexView.setText(String.valueOf(paramInt + 1));
        }
        else
        {
          holder.extraView.setVisibility(8);
          holder.indexView.setVisibility(8);
        }
        paramView.setBackgroundResource(R.drawable.list_bg_day_selector);
        // The dp values are turned into pixels by the activity: 10 on the left, 5 on the top and
        // bottom, none on the right.
        paramView.setPadding(this.owner.activity.dpToPx(10.0F), this.owner.activity.dpToPx(5.0F), 0, this.owner.activity.dpToPx(5.0F));
      }
      catch (Exception localException2)
      {
        // A key missing from the entry makes getString or getInt throw; the fields after the
        // failing one keep the text the row already held, and the row is still returned.
        localException2.printStackTrace();
      }
    }
    return paramView;
  }
}
