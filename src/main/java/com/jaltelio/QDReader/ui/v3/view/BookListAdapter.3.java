package com.jaltelio.QDReader.ui.v3.view;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.core.SettingsStore;
import com.jaltelio.QDReader.core.network.HttpUtil;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

/**
 * Adapter over the JSON array held by the book list view; rows are rebuilt from the array on every
 * getView, so the array is the only source of truth.
 */
public final class BookListAdapter extends BaseAdapter
{
  private boolean noImage;
  final BookListView bookListView;

  public BookListAdapter(BookListView bookListView)
  {
    this.bookListView = bookListView;
  }

  /**
   * Any position other than -1 would open that row's menu; -1 matches no row, so all menus close
   * on the next redraw.
   */
  public final void resetPageState()
  {
    BookListView.setPageState(this.bookListView, -1);
  }

  @Override
  public final int getCount()
  {
    // A null array yields zero rows, so getView is never called before data arrives.
    if (this.bookListView.bookmarkArray != null)
      return this.bookListView.bookmarkArray.length();
    return 0;
  }

  @Override
  public final Object getItem(int position)
  {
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
    JSONObject json;
    BookItemViewHolder holder;
    try
    {
      // A position past the array end throws and drops into the catch, which returns the recycled
      // view unchanged.
      json = this.bookListView.bookmarkArray.getJSONObject(position);
      if (json == null)
        return null;
      // Recycled rows keep their holder in the tag, so the findViewById lookups run only once per
      // inflated row.
      if (convertView == null)
      {
        convertView = this.bookListView.inflater.inflate(R.layout.bookstore_search_booklibrary_listview_item, null);
        holder = new BookItemViewHolder();
        holder.coverView = ((ImageView)convertView.findViewById(R.id.bookstore_booklist_item_cover));
        holder.nameView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_name));
        holder.authorView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_author));
        holder.descView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_desc));
        holder.timeView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_time));
        holder.addView = ((ImageView)convertView.findViewById(R.id.bookstore_list_item_add));
        holder.addShelfView = ((TextView)convertView.findViewById(R.id.bookstore_list_item_add_shelf));
        holder.readView = ((TextView)convertView.findViewById(R.id.bookstore_list_item_menu_read));
        holder.menuLayout = ((LinearLayout)convertView.findViewById(R.id.bookstore_list_item_menu));
        holder.extraView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_extra));
        holder.wordCountView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_wordcount));
        holder.unitCountView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_unitCount));
        holder.unitSaleCountView = ((TextView)convertView.findViewById(R.id.bookstore_booklist_item_unitSaleCount));
        holder.lastLayout = ((LinearLayout)convertView.findViewById(R.id.last_layout));
        holder.huiView = ((ImageView)convertView.findViewById(R.id.hui));
        convertView.setTag(holder);
      }
      else
      {
        holder = (BookItemViewHolder)convertView.getTag();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return convertView;
    }

    try
    {
      // The position tag lets the shared menu click handler find the row it came from.
      holder.addView.setTag(Integer.valueOf(position));
      holder.addShelfView.setTag(Integer.valueOf(position));
      holder.readView.setTag(Integer.valueOf(position));
      holder.readView.setOnClickListener(this.bookListView.onMenuClick);
      holder.addShelfView.setOnClickListener(this.bookListView.onMenuClick);
      if (json.has("AuthorName"))
        holder.authorView.setText(BookListView.getResString(this.bookListView, R.string.zuozhe_maohao_kongge) +
            json.getString("AuthorName"));
      else
        holder.authorView.setVisibility(8);
      // A review count overwrites the author line and hides the description and time, even if they
      // are set again below.
      if (json.has("ReviewPostCnt"))
      {
        holder.authorView.setText(BookListView.getResString(this.bookListView, R.string.pinglunshu_maohao) +
            json.getString("ReviewPostCnt"));
        holder.descView.setVisibility(8);
        holder.timeView.setVisibility(8);
      }
      // With neither a category nor a book name the author line is hidden; the name keeps whatever
      // a recycled row showed.
      if ((!json.has("CategoryName")) && (!json.has("BookName")))
      {
        holder.authorView.setVisibility(8);
      }
      else if ((json.has("CategoryName")) && (json.has("BookName")) && (this.bookListView.isVisibleAd))
      {
        // Book names are cut to 8 characters whichever branch sets them.
        holder.nameView.setText(TimeFormatter.truncate(json.getString("BookName"), 8));
      }
      else if (json.has("BookName"))
      {
        holder.nameView.setText(TimeFormatter.truncate(json.getString("BookName"), 8));
      }
      if ((!json.has("LastUpdateChapterID")) && (!json.has("LastVipUpdateChapterId")))
      {
        holder.descView.setVisibility(8);
        holder.timeView.setVisibility(8);
      }
      else
      {
        // A missing chapter id counts as 0, so a row with only a VIP id always takes the VIP
        // branch; equal ids also take it.
        int chapterId = json.has("LastUpdateChapterID") ? json.getInt("LastUpdateChapterID") : 0;
        int vipChapterId = json.has("LastVipUpdateChapterId") ? json.getInt("LastVipUpdateChapterId") : 0;
        // The description wins; without one, the newer of the free and VIP latest chapters is shown
        if ((json.has("Description")) && (!json.optString("Description").equals("null")))
        {
          String description = json.getString("Description");
          // All whitespace is stripped, so a multi-line description shows as one run of text.
          holder.descView.setText(description.replaceAll("\\s*", ""));
        }
        else if (chapterId > vipChapterId)
        {
          holder.descView.setText(BookListView.getResString(this.bookListView, R.string.zuixing) +
              json.getString("LastUpdateChapterName"));
          long updateTime = json.getLong("LastChapterUpdateTime");
          if (TimeFormatter.formatTime(updateTime).length() > 0)
            holder.timeView.setText(BookListView.getResString(this.bookListView, R.string.lianzaizhong_kongge)
                + TimeFormatter.formatTime(updateTime)
                + BookListView.getResString(this.bookListView, R.string.pilianggengxin));
          else
            holder.timeView.setText("");
        }
        else
        {
          holder.descView.setText(BookListView.getResString(this.bookListView, R.string.zuixing) +
              json.getString("LastVipUpdateChapterName"));
          long updateTime = json.getLong("LastVipChapterUpdateTime");
          if (TimeFormatter.formatTime(updateTime).length() > 0)
            holder.timeView.setText(BookListView.getResString(this.bookListView, R.string.lianzaizhong_kongge)
                + TimeFormatter.formatTime(updateTime)
                + BookListView.getResString(this.bookListView, R.string.pilianggengxin));
          else
            holder.timeView.setText("");
        }
      }
      // The flag is true when the stored setting is "0"; covers are hidden only when the network
      // is down and the flag is false.
      this.noImage = SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("0");
      if ((!HttpUtil.isNetworkAvailable(this.bookListView.activity)) && (!this.noImage))
      {
        holder.coverView.setVisibility(8);
      }
      else
      {
        holder.coverView.setVisibility(0);
        BookListView.getDataLoader(this.bookListView).loadCover(json.getInt("BookId"), holder.coverView);
      }
      if ((!json.has("ExtraName")) && (!json.has("WordsCount")))
        holder.lastLayout.setVisibility(8);
      else
        holder.lastLayout.setVisibility(0);
      if (json.has("ExtraName"))
      {
        holder.extraView.setVisibility(0);
        holder.extraView.setText(json.getString("ExtraName") + json.getString("ExtraValue"));
      }
      else
      {
        holder.extraView.setVisibility(8);
      }
      int wordsCount;
      if ((json.has("WordsCount")) && ((wordsCount = json.getInt("WordsCount")) > 0))
      {
        holder.wordCountView.setVisibility(0);
        holder.wordCountView.setText(TimeFormatter.formatCount(wordsCount));
      }
      else
      {
        holder.wordCountView.setVisibility(8);
      }
      // Unit buy or lease replaces any description or chapter text set above with a fixed notice.
      if ((json.optInt("EnableBookUnitBuy") != 1) && (json.optInt("EnableBookUnitLease") != 1))
      {
        holder.huiView.setVisibility(8);
      }
      else
      {
        holder.descView.setText(Html.fromHtml("<font color='#b53322'>可分册租赁、分册购买</font>"));
        holder.huiView.setVisibility(0);
      }
      // A nonzero sale count takes priority over the subcategory name in the same view.
      if ((json.has("UnitBuyCount")) && (json.getInt("UnitBuyCount") != 0))
      {
        holder.unitSaleCountView.setVisibility(0);
        holder.unitSaleCountView.setText(BookListView.getResString(this.bookListView, R.string.yi_xiaoshou) +
            json.getString("UnitBuyCount") + BookListView.getResString(this.bookListView, R.string.ben_one));
      }
      else if (json.has("SubCategoryName"))
      {
        holder.unitSaleCountView.setVisibility(0);
        holder.unitSaleCountView.setText(json.getString("SubCategoryName"));
      }
      else
      {
        holder.unitSaleCountView.setVisibility(8);
      }
      // The check reads UnitBuyCount, not UnitCount; with UnitCount but no UnitBuyCount getInt
      // throws and the rest of the row is left unbound.
      if ((json.has("UnitCount")) && (json.getInt("UnitBuyCount") != 0))
      {
        holder.unitCountView.setVisibility(0);
        holder.unitCountView.setText(BookListView.getResString(this.bookListView, R.string.gong_one) +
            json.getString("UnitCount") + BookListView.getResString(this.bookListView, R.string.ce_one));
      }
      else
      {
        holder.unitCountView.setVisibility(8);
      }
      // Only the row whose position equals the page state shows its menu; -1 shows none.
      if (BookListView.getPageState(this.bookListView) == position)
        holder.menuLayout.setVisibility(0);
      else
        holder.menuLayout.setVisibility(8);
      BookListView.bindCoverClick(this.bookListView, holder, position);
      return convertView;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return convertView;
  }
}
