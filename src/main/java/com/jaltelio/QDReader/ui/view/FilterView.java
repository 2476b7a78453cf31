/*
 * Shows a book filter screen: the filter_view layout with a label for the current choice, a
 * FilterView2 popup of filter groups, and a container for the result list. activity.isYuncheng
 * decides the behavior. When it is 0, the view uses sort, area, status, word-count and update
 * slots and channel query fields; otherwise it uses type, size and range slots and category query
 * fields. The constructor seeds query fields from intent extras. dismissPopup closes the popup and
 * calls search when the popup reports a change. collectOptions must run before
 * refreshSelectedLabel for the label to show changed slots.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookDetail;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FilterView
  extends LinearLayout
{
  public BookDetail areaOption;
  public LinearLayout categoryTop;
  /**
   * The string query fields start at "-1", or "6" for the order, and search sends them unchanged
   * until the intent or other code sets them.
   */
  public String channelId = "-1";
  TextView paixuSelectedText;
  public String channelName = "";
  public String categoryType = "0";
  public String categoryName = "";
  /**
   * collectOptions rebuilds both option lists from the non-null slots; only the list of the active
   * mode is used.
   */
  public List categoryOptions = new ArrayList();
  LinearLayout containerLayout;
  public FilterView2 filterPopup;
  public List filterOptions = new ArrayList();
  public BookDetail rangeOption;
  public String searchValue = "6";
  /**
   * orderNames and orderValues are parallel arrays, reloaded by each buildOrderOptions call; index
   * i of one pairs with index i of the other.
   */
  String[] orderValues;
  public boolean filterApplied = false;
  ImageView extendIcon;
  public String actionValue = "-1";
  public String statusValue = "-1";
  int intentChannelId;
  String[] orderNames;
  public String statusName = "";
  int selectedIndex = 0;
  TextView selectedText;
  public String signStatusName = "";
  public BookDetail sizeOption;
  public String actionName = "";
  public String fileTypeValue = "-1";
  public String areaName = "";
  RelativeLayout selectedLayout;
  String intentChannelName;
  public String sizeValue = "-1";
  Rect visibleRect = new Rect();
  ImageView splitLine;
  public BookDetail typeOption;
  public BookDetail updateOption;
  public String selectedChannelName = "";
  public BookDetail wordCountOption;
  /**
   * Sent as the vipBoutiqueSignstatus parameter; intent type 5 replaces it.
   */
  public String vipSignStatus = "-1a-1a-1";
  FilterActivity activity;
  LayoutInflater inflater;
  public String fileTypeName = "";
  public BookDetail sortOption;
  AdView adView = null;
  /**
   * One listener serves both the selected-option layout and the order label.
   */
  private View.OnClickListener clickListener = new FilterClickListener(this);
  public String rangeValue = "-1";
  public String updateValue = "-1";
  public PopupWindow popupWindow;
  public String sizeName = "";
  public String orderName = "";
  boolean firstLoad = true;
  public BookDetail statusOption;
  public String updateName = "";
  RelativeLayout rootView;
  public String searchName = "";

  public FilterView(Context context)
  {
    super(context);
    // The context must be a FilterActivity, or this cast throws; it is also cast to Activity below
    // to read the intent.
    this.activity = ((FilterActivity)context);
    this.inflater = LayoutInflater.from(this.activity);
    this.rootView = ((RelativeLayout)this.inflater.inflate(R.layout.filter_view, null));
    // LayoutParams of -1 by -1 is MATCH_PARENT in both directions.
    addView(this.rootView, new LinearLayout.LayoutParams(-1, -1));
    this.adView = ((AdView)this.rootView.findViewById(R.id.bookstore_category_ad));
    this.adView.setPositionMark("category");
    this.containerLayout = ((LinearLayout)this.rootView.findViewById(R.id.bookstore_container));
    this.selectedLayout = ((RelativeLayout)this.rootView.findViewById(R.id.filter_view_selected_layout));
    this.extendIcon = ((ImageView)this.rootView.findViewById(R.id.extend_icon));
    this.selectedText = ((TextView)this.rootView.findViewById(R.id.filter_view_selected_txt));
    this.categoryTop = ((LinearLayout)this.rootView.findViewById(R.id.bookstore_category_top));
    this.splitLine = ((ImageView)this.rootView.findViewById(R.id.split_line));
    this.categoryTop.setVisibility(0);
    this.paixuSelectedText = ((TextView)this.rootView.findViewById(R.id.filter_view__paixu_selected_txt));
    if (this.activity.isYuncheng == 0)
    {
      this.splitLine.setVisibility(0);
      // The order label starts as the shaixuan_paixu_selected_text string followed by
      // orderNames[0], the first entry of the order array.
      this.paixuSelectedText.setText(this.activity.getString(R.string.shaixuan_paixu_selected_text) + ((BookDetail)buildOrderOptions().get(0)).language);
    }
    else
    {
      // Category mode hides the split line and the order label; 8 is View.GONE.
      this.splitLine.setVisibility(8);
      this.paixuSelectedText.setVisibility(8);
    }
    // Both option lists are still empty here, so the label shows the quanbu string and the extend
    // icon is hidden.
    refreshSelectedLabel();
    this.selectedLayout.setOnClickListener(this.clickListener);
    this.paixuSelectedText.setOnClickListener(this.clickListener);
    Intent intent = ((Activity)context).getIntent();
    // Intent extras apply only when a "value" extra is present; the channel extras are read only
    // if both channelName and channelId exist.
    if ((intent != null) && (intent.hasExtra("value")))
    {
      if ((intent.hasExtra("channelName")) && (intent.hasExtra("channelId")))
      {
        this.intentChannelName = intent.getStringExtra("channelName");
        this.selectedChannelName = this.intentChannelName;
        this.intentChannelId = intent.getIntExtra("channelId", 0);
        this.channelId = String.valueOf(this.intentChannelId);
        this.channelName = this.intentChannelName;
      }
      FilterInfo filterInfo = new FilterInfo(this, (byte)0);
      filterInfo.value = intent.getStringExtra("value");
      filterInfo.label = intent.getStringExtra("name");
      filterInfo.sortType = intent.getIntExtra("type", 0);
      // The "type" extra, default 0, picks which field pair receives value and name. Type 0
      // overwrites the channelId and channelName just taken from the channel extras, while
      // intentChannelName and selectedChannelName keep the extra. Type 4 stores into updateValue
      // and orderName, and type 5 into vipSignStatus and updateName; any other type changes
      // nothing.
      if (filterInfo.sortType == 0)
      {
        this.channelId = filterInfo.value;
        this.channelName = filterInfo.label;
      }
      else if (filterInfo.sortType == 1)
      {
        this.sizeValue = filterInfo.value;
        this.sizeName = filterInfo.label;
      }
      else if (filterInfo.sortType == 2)
      {
        this.actionValue = filterInfo.value;
        this.actionName = filterInfo.label;
      }
      else if (filterInfo.sortType == 3)
      {
        this.searchValue = filterInfo.value;
        this.searchName = filterInfo.label;
      }
      else if (filterInfo.sortType == 4)
      {
        this.updateValue = filterInfo.value;
        this.orderName = filterInfo.label;
      }
      else if (filterInfo.sortType == 5)
      {
        this.vipSignStatus = filterInfo.value;
        this.updateName = filterInfo.label;
      }
    }
  }

  /**
   * These static accessors give package classes the order options and a way to set the order
   * label, in the same prefix-plus-name form the constructor uses.
   */
  static List<BookDetail> fetchOrderOptions(FilterView filterView)
  {
    return filterView.buildOrderOptions();
  }

  static void updateOrderText(FilterView filterView, String orderText)
  {
    filterView.paixuSelectedText.setText(filterView.activity.getString(R.string.shaixuan_paixu_selected_text) + orderText);
  }

  private List buildOrderOptions()
  {
    // Each call reads both resource arrays again and returns new BookDetail objects. language
    // holds the shown name, status the query value, and publisher the pai_xu group title that
    // showSelectedOption puts before the name. orderValues must be at least as long as orderNames,
    // or the loop throws.
    this.orderNames = getResources().getStringArray(R.array.bookstore_search_order);
    this.orderValues = getResources().getStringArray(R.array.bookstore_search_order_value);
    List options = new ArrayList();
    int i = 0;
    while (i < this.orderNames.length)
    {
      BookDetail option = new BookDetail();
      option.language = this.orderNames[i];
      option.status = this.orderValues[i];
      option.publisher = this.activity.getString(R.string.pai_xu);
      options.add(option);
      i += 1;
    }
    return options;
  }

  public final void collectOptions()
  {
    // Only the active mode's list is cleared and refilled, in a fixed slot order.
    // showSelectedOption takes the first usable entry, so with sortOption null and areaOption set,
    // the area choice is shown.
    if (this.activity.isYuncheng == 0)
    {
      this.filterOptions.clear();
      if (this.sortOption != null) {
        this.filterOptions.add(this.sortOption);
      }
      if (this.areaOption != null) {
        this.filterOptions.add(this.areaOption);
      }
      if (this.statusOption != null) {
        this.filterOptions.add(this.statusOption);
      }
      if (this.wordCountOption != null) {
        this.filterOptions.add(this.wordCountOption);
      }
      if (this.updateOption != null) {
        this.filterOptions.add(this.updateOption);
      }
      return;
    }
    this.categoryOptions.clear();
    if (this.typeOption != null) {
      this.categoryOptions.add(this.typeOption);
    }
    if (this.sizeOption != null) {
      this.categoryOptions.add(this.sizeOption);
    }
    if (this.rangeOption != null) {
      this.categoryOptions.add(this.rangeOption);
    }
  }

  /** Drops the chosen option of one filter slot (its introduction), as the popup's remove does. */
  public final void removeTag(String slot)
  {
    // Slot strings "0" to "4" apply in channel mode and "0" to "2" otherwise; any other string
    // changes nothing. Only the BookDetail slot is cleared: the option lists are not rebuilt here,
    // and the query strings that search sends are not touched.
    if (this.activity.isYuncheng == 0)
    {
      if ("0".equals(slot)) this.sortOption = null;
      else if ("1".equals(slot)) this.areaOption = null;
      else if ("2".equals(slot)) this.statusOption = null;
      else if ("3".equals(slot)) this.wordCountOption = null;
      else if ("4".equals(slot)) this.updateOption = null;
      return;
    }
    if ("0".equals(slot)) this.typeOption = null;
    else if ("1".equals(slot)) this.sizeOption = null;
    else if ("2".equals(slot)) this.rangeOption = null;
  }

  public final void dismissPopup()
  {
    // Nothing happens unless the popup is showing. showPopup creates filterPopup before
    // popupWindow, so filterPopup exists here, and search runs only when the popup has set
    // filterChanged.
    if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
    {
      DialogHelper.dismissPopup(this.popupWindow);
      if (this.filterPopup.filterChanged) {
        search();
      }
    }
  }

  public final void refreshSelectedLabel()
  {
    if (this.activity.isYuncheng == 0) {
      showSelectedOption(this.filterOptions);
    } else {
      showSelectedOption(this.categoryOptions);
    }
  }

  // Builds the query for the channel or the category filter and loads the result list
  public final void search()
  {
    this.filterApplied = true;
    StringBuffer channelParams = new StringBuffer();
    StringBuffer categoryParams = new StringBuffer();
    StringBuffer filterLabel = new StringBuffer();
    // Only the buffer of the active mode is filled. With every channel field at its default, the
    // query is
    // channel=-1&size=-1&action=-1&order=6&update=-1&vipBoutiqueSignstatus=-1a-1a-1&p=all, added
    // after CATEGORY_BOOKS_URL and a question mark.
    if (this.activity.isYuncheng == 0)
    {
      channelParams.append("channel=" + this.channelId);
      channelParams.append("&size=" + this.sizeValue);
      channelParams.append("&action=" + this.actionValue);
      channelParams.append("&order=" + this.searchValue);
      channelParams.append("&update=" + this.updateValue);
      channelParams.append("&vipBoutiqueSignstatus=" + this.vipSignStatus);
      channelParams.append("&p=" + "all");
      // The event label joins the mode's names with single spaces; empty names still leave their
      // spaces.
      filterLabel.append(this.channelName);
      filterLabel.append(" ");
      filterLabel.append(this.sizeName);
      filterLabel.append(" ");
      filterLabel.append(this.actionName);
      filterLabel.append(" ");
      filterLabel.append(this.orderName);
      filterLabel.append(" ");
      filterLabel.append(this.updateName);
    }
    else
    {
      // Category mode takes the category id from the activity's channelId, not from this view's
      // channelId.
      categoryParams.append("cateId=" + this.activity.channelId);
      categoryParams.append("&status=" + this.statusValue);
      categoryParams.append("&ftype=" + this.fileTypeValue);
      categoryParams.append("&range=" + this.rangeValue);
      categoryParams.append("&p=" + "all");
      filterLabel.append(this.categoryName);
      filterLabel.append(" ");
      filterLabel.append(this.fileTypeName);
      filterLabel.append(" ");
      filterLabel.append(this.areaName);
    }
    String url;
    if (this.activity.isYuncheng == 0) {
      url = ApiUrls.CATEGORY_BOOKS_URL + "?" + channelParams.toString();
    } else {
      url = ApiUrls.CATEGORY_BOOKS_URL + "?" + categoryParams.toString();
    }
    Logger.log("筛选的Url--->>" + url);
    // Each search discards the previous result list and builds a new BookStore_BookList for the
    // new URL.
    this.containerLayout.removeAllViews();
    BookStore_BookList bookList = new BookStore_BookList(this.activity);
    this.containerLayout.addView(bookList);
    bookList.addFooter(url, "PageIndex");
    bookList.setUrlAndTitle("searchfilterresult", "searchfilterresult");
    bookList.scrollEnabled = false;
    bookList.loadData();
    this.adView.loadAds();
    bookList.setCallback(new ShowViewCallback(this));
    // The joined names are logged as the FilterResult event, together with the app's imei.
    this.activity.logCmfuEvent("FilterResult", "", "", filterLabel.toString(), "", this.activity.app.imei);
  }

  public final void setFilterText(String text)
  {
    // Does nothing until showPopup has created the popup once.
    if (this.filterPopup != null) {
      this.filterPopup.clearGroupSelection(text);
    }
  }

  public final void showPopup()
  {
    if (!this.activity.isFinishing())
    {
      // The FilterView2 is created once and reused, so its state carries across openings, while a
      // new PopupWindow wraps it each time.
      if (this.filterPopup == null) {
        this.filterPopup = new FilterView2(this.activity, this);
      }
      this.popupWindow = new PopupWindow(this.filterPopup);
      // A width of -1 is MATCH_PARENT and a height of -2 is WRAP_CONTENT.
      this.popupWindow.setWidth(-1);
      this.popupWindow.setHeight(-2);
      this.popupWindow.setFocusable(true);
      this.popupWindow.setTouchable(true);
      this.popupWindow.setOutsideTouchable(true);
      this.popupWindow.setAnimationStyle(R.style.moreAnimation);
      // A background drawable is set because on older Android versions a PopupWindow only
      // dismisses on an outside touch or the back key when it has one.
      this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
      try
      {
        // The popup is shown below the activity's titleLayout, shifted by dpToPx(-2); an exception
        // while showing is logged.
        this.popupWindow.showAsDropDown(this.activity.titleLayout, 0, this.activity.dpToPx(-2.0F));
        this.popupWindow.update();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  // Shows the first option that is not "all" or "no limit"
  private void showSelectedOption(List options)
  {
    // An empty list shows the quanbu string and hides the extend icon.
    if (options.size() != 0)
    {
      Iterator iterator = options.iterator();
      BookDetail option;
      // Entries whose language equals the quanbu or bu_xian string are skipped; if every entry is
      // skipped, the method returns and the label and icon keep their previous state. For a list
      // of a sort entry showing quanbu followed by an area entry X, the label becomes the area's
      // publisher, a colon and X, and the icon becomes visible.
      do
      {
        if (!iterator.hasNext()) {
          return;
        }
        option = (BookDetail)iterator.next();
      } while (option.language.equals(this.activity.getString(R.string.quanbu))
          || option.language.equals(this.activity.getString(R.string.bu_xian)));
      this.selectedText.setText(option.publisher + " \uff1a" + option.language);
      this.extendIcon.setVisibility(0);
      return;
    }
    this.selectedText.setText(this.activity.getString(R.string.quanbu));
    this.extendIcon.setVisibility(8);
  }
}
