/*
 * Binds a JSONArray of book records to list rows. Callers supply data through setBooks and
 * setSearchKey, and getCount and getItem read that array. getView inflates or reuses a row, keeps
 * its child views in a RecommendItemViewHolder stored as the row's tag, and fills each field
 * according to which JSON keys the record has. Row positions reach click handlers through Integer
 * tags, and selectedPosition decides which single row shows its action menu. Package-level static
 * accessors expose the private selection, menu, books, activity and search key to other classes in
 * the package.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookListAdapter
  extends BaseAdapter
{
  /**
   * Backing data, which may be null; getCount then returns 0 and getItem returns null. Elements
   * are read with optJSONObject, so they are expected to be JSON objects.
   */
  private JSONArray books;
  private boolean noImageMode;
  /**
   * Position of the row whose menu is shown. resetSelectedPosition stores -1, which matches no row
   * because positions start at 0.
   */
  private int selectedPosition;
  private String searchKey;
  /**
   * Recomputed from settings on every getView call, so a settings change shows up on the next bind
   * without building a new adapter.
   */
  private boolean showImages;
  private LinearLayout menuLayout;
  private BaseActivity activity;
  private ImageLoader imageLoader;
  private boolean showBookName = false;
  /**
   * One shared listener serves the read and add-to-shelf buttons of every row; the row is
   * identified by the Integer tag getView puts on each button.
   */
  private View.OnClickListener itemClickListener = new BookStoreItemClickListener(this);
  
  /**
   * The context must be a BaseActivity or the cast throws ClassCastException. noImageMode is true
   * only when the stored setting equals "1" ignoring case, so the default "0" or any other value
   * gives false. The boolean controls whether titles get a bracketed category prefix.
   */
  public BookListAdapter(Context paramContext, boolean paramBoolean)
  {
    this.activity = ((BaseActivity)paramContext);
    if (SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("1")) {
      this.noImageMode = true;
    } else {
      this.noImageMode = false;
    }
    this.showBookName = paramBoolean;
    this.imageLoader = new ImageLoader(this.activity);
  }
  
  /**
   * These static accessors take the adapter as an argument so other classes in this package can
   * read and change its private state.
   */
  static int getSelectedPosition(BookListAdapter paramBookListAdapter)
  {
    return paramBookListAdapter.selectedPosition;
  }
  
  static void setSelectedPosition(BookListAdapter paramBookListAdapter, int paramInt)
  {
    paramBookListAdapter.selectedPosition = paramInt;
  }
  
  static LinearLayout getMenuLayout(BookListAdapter paramBookListAdapter)
  {
    return paramBookListAdapter.menuLayout;
  }
  
  static void setMenuLayout(BookListAdapter paramBookListAdapter, LinearLayout paramLinearLayout)
  {
    paramBookListAdapter.menuLayout = paramLinearLayout;
  }
  
  static JSONArray getBooks(BookListAdapter paramBookListAdapter)
  {
    return paramBookListAdapter.books;
  }
  
  static BaseActivity getActivity(BookListAdapter paramBookListAdapter)
  {
    return paramBookListAdapter.activity;
  }
  
  static String getSearchKey(BookListAdapter paramBookListAdapter)
  {
    return paramBookListAdapter.searchKey;
  }
  
  public final void setSearchKey(String paramString)
  {
    this.searchKey = paramString;
  }
  
  public final void setBooks(JSONArray paramJSONArray)
  {
    this.books = paramJSONArray;
  }
  
  public final void resetSelectedPosition()
  {
    this.selectedPosition = -1;
  }
  
  @Override
  public final int getCount()
  {
    return this.books == null ? 0 : this.books.length();
  }
  
  private JSONObject getBookObject(int paramInt)
  {
    // optJSONObject yields null for an out-of-range index or a non-object element, and getView
    // then returns null for that row.
    return this.books == null ? null : this.books.optJSONObject(paramInt);
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return getBookObject(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    // Positions double as IDs, so an item's ID changes when the array is replaced or reordered.
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    JSONObject localJSONObject = getBookObject(paramInt);
    if (localJSONObject == null) {
      return null;
    }
    RecommendItemViewHolder localViewHolder;
    // A null convertView means there is no row to reuse. The layout is then inflated and each
    // child is looked up once and stored in a holder tagged on the view. Recycled rows get that
    // holder back from the tag instead.
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.activity).inflate(R.layout.bookstore_search_booklibrary_listview_item, null);
      localViewHolder = new RecommendItemViewHolder();
      localViewHolder.cover = ((ImageView)paramView.findViewById(R.id.bookstore_booklist_item_cover));
      localViewHolder.category = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_category));
      localViewHolder.name = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_name));
      localViewHolder.author = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_author));
      localViewHolder.desc = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_desc));
      localViewHolder.time = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_time));
      localViewHolder.addIcon = ((ImageView)paramView.findViewById(R.id.bookstore_list_item_add));
      localViewHolder.addShelf = ((TextView)paramView.findViewById(R.id.bookstore_list_item_add_shelf));
      localViewHolder.menuRead = ((TextView)paramView.findViewById(R.id.bookstore_list_item_menu_read));
      localViewHolder.menu = ((LinearLayout)paramView.findViewById(R.id.bookstore_list_item_menu));
      localViewHolder.extra = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_extra));
      localViewHolder.wordCount = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_wordcount));
      localViewHolder.unitCount = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_unitCount));
      localViewHolder.unitSaleCount = ((TextView)paramView.findViewById(R.id.bookstore_booklist_item_unitSaleCount));
      localViewHolder.lastLayout = ((LinearLayout)paramView.findViewById(R.id.last_layout));
      localViewHolder.hui = ((ImageView)paramView.findViewById(R.id.hui));
      
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (RecommendItemViewHolder)paramView.getTag();
    }
    // Listeners and position tags are set again on every bind because a recycled row may last have
    // shown another position.
    localViewHolder.menuRead.setOnClickListener(this.itemClickListener);
    localViewHolder.addShelf.setOnClickListener(this.itemClickListener);
    
    localViewHolder.addIcon.setTag(Integer.valueOf(paramInt));
    localViewHolder.addShelf.setTag(Integer.valueOf(paramInt));
    localViewHolder.menuRead.setTag(Integer.valueOf(paramInt));
    // The author text gets the zhu_one string appended. Without the key the author view is hidden
    // (8 is View.GONE).
    if (localJSONObject.has("AuthorName")) {
      localViewHolder.author.setText(localJSONObject.optString("AuthorName") + " " + this.activity.getString(R.string.zhu_one));
    } else {
      localViewHolder.author.setVisibility(8);
    }
    // This runs after the author step, so a review count replaces any author text in the same view
    // and hides description and time.
    if (localJSONObject.has("ReviewPostCnt"))
    {
      localViewHolder.author.setText(this.activity.getString(R.string.pinglunshu_maohao) + localJSONObject.optString("ReviewPostCnt"));
      localViewHolder.desc.setVisibility(8);
      localViewHolder.time.setVisibility(8);
    }
    // Only one branch runs. With neither key, author and category are hidden. With both keys and
    // showBookName set, the name becomes "[category]" plus the book name truncated with a limit of
    // 8. With both keys but showBookName false, or with BookName alone, only the truncated name is
    // set. With CategoryName alone, the category view is shown.
    if ((!localJSONObject.has("CategoryName")) && (!localJSONObject.has("BookName"))) {
      localViewHolder.author.setVisibility(8);
      localViewHolder.category.setVisibility(8);
    } else if ((localJSONObject.has("CategoryName")) && (localJSONObject.has("BookName")) && (this.showBookName)) {
      localViewHolder.name.setText("[" + localJSONObject.optString("CategoryName") + "]" + TimeFormatter.truncate(localJSONObject.optString("BookName"), 8));
    } else if (localJSONObject.has("BookName")) {
      localViewHolder.name.setText(TimeFormatter.truncate(localJSONObject.optString("BookName"), 8));
    } else if (localJSONObject.has("CategoryName"))
    {
      localViewHolder.category.setVisibility(0);
      localViewHolder.category.setText(localJSONObject.optString("CategoryName"));
    }
    // The chapter-update section needs at least one chapter-ID key; otherwise description and time
    // are hidden.
    if ((!localJSONObject.has("LastUpdateChapterID")) && (!localJSONObject.has("LastVipUpdateChapterId")))
    {
      localViewHolder.desc.setVisibility(8);
      localViewHolder.time.setVisibility(8);
    }
    else
    {
      // A missing ID counts as 0 (i by initialization, j by optInt's default), so a record with
      // only LastVipUpdateChapterId compares 0 against that value.
      int i = 0;
      if (localJSONObject.has("LastUpdateChapterID")) {
        i = localJSONObject.optInt("LastUpdateChapterID");
      }
      int j = localJSONObject.optInt("LastVipUpdateChapterId");
      // A Description wins over chapter info unless it is the literal text "null". replaceAll with
      // \s* strips every whitespace character, so "New  book\n" becomes "Newbook".
      if ((localJSONObject.has("Description")) && (!localJSONObject.optString("Description").equals("null")))
      {
        String str2 = localJSONObject.optString("Description").replaceAll("\\s*", "");
        localViewHolder.desc.setText(str2);
      }
      else if (i > j)
      {
        // Reached when i > j. For example, LastUpdateChapterID 120 against LastVipUpdateChapterId
        // 95 shows the free chapter name and LastChapterUpdateTime. At 95 against 95 the VIP
        // branch below runs instead.
        localViewHolder.desc.setText(this.activity.getString(R.string.zuixing) + localJSONObject.optString("LastUpdateChapterName"));
        long l = localJSONObject.optLong("LastChapterUpdateTime");
        // The time line is built only when formatTime returns a non-empty string; otherwise the
        // view is cleared so a recycled row shows no leftover time.
        if (TimeFormatter.formatTime(l).length() > 0) {
          localViewHolder.time.setText(this.activity.getString(R.string.lianzaizhong_kongge) + TimeFormatter.formatTime(l) + this.activity.getString(R.string.pilianggengxin));
        } else {
          localViewHolder.time.setText("");
        }
      }
      else
      {
        localViewHolder.desc.setText(this.activity.getString(R.string.zuixing) + localJSONObject.optString("LastVipUpdateChapterName"));
        long l = localJSONObject.optLong("LastVipChapterUpdateTime");
        if (TimeFormatter.formatTime(l).length() > 0) {
          localViewHolder.time.setText(this.activity.getString(R.string.lianzaizhong_kongge) + TimeFormatter.formatTime(l) + this.activity.getString(R.string.pilianggengxin));
        } else {
          localViewHolder.time.setText("");
        }
      }
    }
    this.showImages = SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("0");
    // The cover is hidden off Wi-Fi when the no-image setting is on.
    if (!com.jaltelio.QDReader.analytics.HttpHelper.isWifi(this.activity) && !this.showImages) {
      localViewHolder.cover.setVisibility(8);
    } else {
      localViewHolder.cover.setVisibility(0);
      this.imageLoader.loadCover(localJSONObject.optInt("BookId"), localViewHolder.cover);
    }
    // The bottom layout is shown when either ExtraName or WordsCount is present, and each child is
    // then toggled on its own.
    if ((localJSONObject.has("ExtraName")) || (localJSONObject.has("WordsCount"))) {
      localViewHolder.lastLayout.setVisibility(0);
    } else {
      localViewHolder.lastLayout.setVisibility(8);
    }
    if (localJSONObject.has("ExtraName"))
    {
      localViewHolder.extra.setVisibility(0);
      // ExtraName and ExtraValue are joined with no separator; a missing ExtraValue adds an empty
      // string from optString.
      localViewHolder.extra.setText(localJSONObject.optString("ExtraName") + localJSONObject.optString("ExtraValue"));
    }
    else
    {
      localViewHolder.extra.setVisibility(8);
    }
    if (localJSONObject.has("WordsCount"))
    {
      int j = localJSONObject.optInt("WordsCount");
      // A count of zero or less hides the view even when the key is present.
      if (j > 0)
      {
        localViewHolder.wordCount.setVisibility(0);
        localViewHolder.wordCount.setText(TimeFormatter.formatCount(j));
      }
      else
      {
        localViewHolder.wordCount.setVisibility(8);
      }
    }
    else
    {
      localViewHolder.wordCount.setVisibility(8);
    }
    // Either unit flag equal to 1 overwrites whatever description was set above with a fixed
    // colored HTML notice and shows the hui icon.
    if ((localJSONObject.optInt("EnableBookUnitBuy") == 1) || (localJSONObject.optInt("EnableBookUnitLease") == 1))
    {
      localViewHolder.desc.setText(Html.fromHtml("<font color='#b53322'>可分册租赁、分册购买</font>"));
      localViewHolder.hui.setVisibility(0);
    }
    else
    {
      localViewHolder.hui.setVisibility(8);
    }
    // For this view UnitBuyCount takes precedence over SubCategoryName; a count of 0 falls through
    // to the subcategory.
    if ((localJSONObject.has("UnitBuyCount")) && (localJSONObject.optInt("UnitBuyCount") != 0))
    {
      localViewHolder.unitSaleCount.setVisibility(0);
      localViewHolder.unitSaleCount.setText(this.activity.getString(R.string.yi_xiaoshou) + localJSONObject.optString("UnitBuyCount") + this.activity.getString(R.string.ben_one));
    }
    else if (localJSONObject.has("SubCategoryName"))
    {
      localViewHolder.unitSaleCount.setVisibility(0);
      localViewHolder.unitSaleCount.setText(localJSONObject.optString("SubCategoryName"));
    }
    else
    {
      localViewHolder.unitSaleCount.setVisibility(8);
    }
    if ((localJSONObject.has("UnitCount")) && (localJSONObject.optInt("UnitBuyCount") != 0))
    {
      localViewHolder.unitCount.setVisibility(0);
      localViewHolder.unitCount.setText(this.activity.getString(R.string.gong_one) + localJSONObject.optString("UnitCount") + this.activity.getString(R.string.ce_one));
    }
    else
    {
      localViewHolder.unitCount.setVisibility(8);
    }
    // Only the row matching selectedPosition shows its menu. Every other row hides it, which also
    // clears a menu left visible on a recycled row.
    if (this.selectedPosition == paramInt) {
      localViewHolder.menu.setVisibility(0);
    } else {
      localViewHolder.menu.setVisibility(8);
    }
    // A new listener is created on each bind so it captures this row's holder and position.
    localViewHolder.addIcon.setOnClickListener(new AddToShelfClickListener(this, localViewHolder, paramInt));
    return paramView;
  }
}
