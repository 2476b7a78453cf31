/*
 * Builds the comic chapter-purchase screen inside ComicBuyActivity: it fetches chapter lists page
 * by page, keeps them in one growing JSONArray shown by a ListView, and totals the price of the
 * checked chapters. Button and checkbox taps go to helper listener classes, which reach back
 * through the static accessor methods and open the confirmation dialogs here, and confirmed
 * purchases end in submitBuy. Network responses come back through onChaptersLoaded and postResult,
 * and UI work is posted through the shared Handler. chapterArray, pageIndex, wholeSale and
 * totalPrice are shared by the loading, pricing and dialog paths, so pricing and batch purchase
 * only work after at least one page has loaded.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.comic.ui.ComicBuyActivity;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.ui.ActionCallback;
import com.jaltelio.QDReader.ui.UpdateNotifyHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BuyChapterView extends LinearLayout
{
  /**
   * Collects chapter objects across every loaded page, each with ChapterId, Price and an IsChecked
   * flag (1 means selected) that the pricing and batch-purchase code read; it stays null until the
   * first response arrives.
   */
  JSONArray chapterArray;
  ChapterListAdapter adapter;
  public JSONObject responseObject;
  /**
   * Sent as BackSize in every chapter-list request; nothing in this class changes it from 0.
   */
  int backSize = 0;
  ComicBuyActivity activity;
  TextView autoBuyText;
  Button buyForwardButton;
  Button buyAllButton;
  TextView balanceValueText;
  Button buyChapterButton;
  TextView chargeText;
  View backButton;
  /**
   * Sent as PageIndex; reloadChapters resets it to 1 before the first fetch.
   */
  int pageIndex = 0;
  int totalPrice = 0; // 总价格
  /**
   * Read only by showBuyAllDialog here; this class never assigns it.
   */
  int balance = 0; // 余额
  private LoadingStateController pendingRequest;
  boolean isLoading = false;
  /**
   * Set from the optional WholeSale response field, so a missing field reads as 0; 1 switches the
   * screen to whole-book pricing.
   */
  private int wholeSale = 0;
  /**
   * Posts dialog tasks from the response paths (onChaptersLoaded, postResult) onto this handler's
   * thread.
   */
  private Handler handler = new ComicMessageHandler(this);
  TextView priceValueText;
  TextView priceTypeView;
  ImageView qinImage;
  CheckBox autoBuyCheckBox;
  CheckBox updateNotifyCheckBox;
  TextView updateNotifyText;
  DownLoadAppView downloadView;
  View.OnClickListener clickListener = new ChargeAndBuyClickListener(this);
  ListView chapterListView;
  CompoundButton.OnCheckedChangeListener checkedListener = new AutoBuyCheckedListener(this);
  private ActionCallback callback = new CheckSyncCallback(this);
  LayoutInflater inflater;
  private LoadingDialog helper;
  LinearLayout chapterView;
  private LinearLayout progressBar;
  LinearLayout footerView;
  TextView footerNameText;
  LinearLayout headerView;

  /**
   * The context is cast to ComicBuyActivity, so this view can only be created by that activity;
   * other contexts throw ClassCastException.
   */
  public BuyChapterView(Context context)
  {
    super(context);
    this.activity = (ComicBuyActivity)context;
    this.inflater = LayoutInflater.from(this.activity);
    this.helper = new LoadingDialog(this.activity, (byte)0);
    this.chapterView = (LinearLayout)this.inflater.inflate(R.layout.buy_chapter_view, null);
    // -1 for both width and height means MATCH_PARENT, so the inflated layout fills this view.
    addView(this.chapterView, -1, -1);
    this.buyChapterButton = (Button)this.chapterView.findViewById(R.id.btnBuyChapter);
    this.buyAllButton = (Button)this.chapterView.findViewById(R.id.btnBuyAllChapter);
    this.buyForwardButton = (Button)this.chapterView.findViewById(R.id.btnBuyChapterForward);
    this.backButton = this.chapterView.findViewById(R.id.btnBack);
    this.priceTypeView = (TextView)this.chapterView.findViewById(R.id.price_type);
    this.priceValueText = (TextView)this.chapterView.findViewById(R.id.txtPrice_value);
    this.balanceValueText = (TextView)this.chapterView.findViewById(R.id.txtBalance_value);
    this.chargeText = (TextView)this.chapterView.findViewById(R.id.txtCharge);
    this.downloadView = (DownLoadAppView)this.chapterView.findViewById(R.id.down_load_view);
    this.qinImage = (ImageView)this.chapterView.findViewById(R.id.qin);
    this.autoBuyCheckBox = (CheckBox)this.chapterView.findViewById(R.id.buychapter_main_autobuy);
    this.updateNotifyCheckBox = (CheckBox)this.chapterView.findViewById(R.id.buychapter_main_updatenotify);
    this.updateNotifyText = (TextView)this.chapterView.findViewById(R.id.buychapter_main_updatenotify_txt);
    this.autoBuyText = (TextView)this.chapterView.findViewById(R.id.buychapter_main_autobuy_txt);
    this.chapterListView = (ListView)this.chapterView.findViewById(R.id.lstBooklist);
    this.progressBar = (LinearLayout)this.chapterView.findViewById(R.id.buychapter_chapterlist_progressbar);
    this.footerView = (LinearLayout)this.inflater.inflate(R.layout.bookstore_booklist_footer, null);
    // Header and footer are added here, before onChaptersLoaded calls setAdapter, which older
    // ListView versions require.
    this.chapterListView.addFooterView(this.footerView);
    this.footerView.setOnClickListener(new RefreshClickListener(this));
    this.qinImage.setOnClickListener(new OpenBrowserClickListener(this));
    this.footerNameText = (TextView)this.footerView.findViewById(R.id.bookstore_booklist_footer_name);
    this.headerView = (LinearLayout)this.inflater.inflate(R.layout.buychapter_list_header, null);
    this.chapterListView.addHeaderView(this.headerView);
    this.headerView.setOnClickListener(new LoadMoreClickListener(this));
    this.buyAllButton.setOnClickListener(this.clickListener);
    this.buyChapterButton.setOnClickListener(this.clickListener);
    this.buyForwardButton.setOnClickListener(this.clickListener);
    this.chargeText.setOnClickListener(this.clickListener);
    this.autoBuyText.setOnClickListener(this.clickListener);
    this.updateNotifyText.setOnClickListener(this.clickListener);
    // Checkbox states are set before the listeners are attached further down, so this initial
    // setChecked does not fire checkedListener.
    if (this.activity.book != null)
    {
      // 已经完本的书不显示更新提示
      if ((this.activity.book.bookStatus != null)
          && (this.activity.book.bookStatus.equals(getString(R.string.yijing_wanben))))
      {
        // 4 is INVISIBLE, which keeps the row's space in the layout, while 8 (GONE) below removes
        // it.
        this.updateNotifyText.setVisibility(4);
        this.updateNotifyCheckBox.setVisibility(4);
      }
      if ((this.activity.book != null) && (this.activity.book.categoryId != -100))
      {
        if (this.activity.book.updateNotify != 0)
          this.updateNotifyCheckBox.setChecked(true);
        else
          this.updateNotifyCheckBox.setChecked(false);
        // Auto-buy is stored per book in BookDao, and only the value 1 counts as enabled.
        if (BookDao.getAutoBuy(this.activity.bookId) == 1)
          this.autoBuyCheckBox.setChecked(true);
        else
          this.autoBuyCheckBox.setChecked(false);
      }
      else
      {
        this.updateNotifyText.setVisibility(4);
        this.updateNotifyCheckBox.setVisibility(4);
        this.autoBuyCheckBox.setVisibility(8);
      }
    }
    this.updateNotifyCheckBox.setOnCheckedChangeListener(this.checkedListener);
    this.autoBuyCheckBox.setOnCheckedChangeListener(this.checkedListener);
    this.chapterListView.setOnItemClickListener(new ChapterItemClickListener(this));
  }

  static int getWholeSale(BuyChapterView view)
  {
    return view.wholeSale;
  }

  static LoadingDialog getHelper(BuyChapterView view)
  {
    return view.helper;
  }

  static LoadingStateController getPendingRequest(BuyChapterView view)
  {
    return view.pendingRequest;
  }

  static Handler getHandler(BuyChapterView view)
  {
    return view.handler;
  }

  /**
   * Fetches only when nothing is loaded yet, so repeated calls do not duplicate rows; the list
   * stays hidden until onChaptersLoaded makes it visible.
   */
  public final void reloadChapters()
  {
    if ((this.chapterArray == null) || (this.chapterArray.length() == 0))
    {
      this.chapterListView.setVisibility(8);
      this.pageIndex = 1;
      requestChapterPage();
    }
  }

  static void requestPage(BuyChapterView view)
  {
    view.requestChapterPage();
  }

  private void requestChapterPage()
  {
    ChapterRequestCallback requestCallback = new ChapterRequestCallback(this);
    // Values are concatenated without encoding; for example bookId 123, pageIndex 1, chapterId 456
    // gives "?BookId=123&PageIndex=1&ChapterId=456&BackSize=0".
    String url = ApiUrls.chapterListUrl + "?BookId=" + this.activity.bookId + "&PageIndex=" + this.pageIndex + "&ChapterId=" + this.activity.chapterId + "&BackSize=" + this.backSize;
    // The same callback object goes to both the loading controller and HttpHelper.load.
    this.pendingRequest = new LoadingStateController(url, requestCallback, this.progressBar);
    HttpHelper.load(url, requestCallback);
  }

  /**
   * Appends the response's chapters to chapterArray rather than replacing them, so successive
   * pages accumulate; pageIndex is not advanced here.
   */
  static void onChaptersLoaded(BuyChapterView view, JSONObject object)
  {
    int i = 0;
    view.chapterListView.setVisibility(0);
    if (view.footerNameText != null)
      view.footerNameText.setText(view.getString(R.string.dianji_jiazai_more));
    try
    {
      if (view.chapterArray == null)
        view.chapterArray = new JSONArray();
      view.wholeSale = object.optInt("WholeSale");
      // getInt throws if TotalPrice is missing, which jumps to the catch and skips this page's
      // chapters, but the existing list is still refreshed below.
      view.totalPrice = object.getInt("TotalPrice");
      // 整本销售时只保留全部订阅按钮
      if (view.wholeSale == 1)
      {
        view.chapterView.findViewById(R.id.buy_update_layout).setVisibility(8);
        view.buyChapterButton.setVisibility(8);
        view.buyForwardButton.setVisibility(8);
        view.buyAllButton.setText(view.getString(R.string.dingyue_xiegang) + view.totalPrice + view.getString(R.string.dian_kongge));
      }
      JSONArray chapters = object.getJSONArray("Chapter");
      // An empty page posts the fixed message and returns from inside the try, so the adapter and
      // price refresh at the end are skipped.
      if (chapters.length() == 0)
      {
        if (!view.activity.isFinishing())
          view.handler.post(new ShowConfirmTask(view, "\u8be5\u7ae0\u8282\u5df2\u7ecf\u8ba2\u9605"));
        return;
      }
      for (; i < chapters.length(); i++)
      {
        // In whole-book sales every incoming chapter is marked selected, so the batch total and
        // chapter IDs cover them all.
        if (view.wholeSale == 1)
          chapters.getJSONObject(i).put("IsChecked", 1);
        view.chapterArray.put(chapters.getJSONObject(i));
      }
      // 不足一页时隐藏加载更多
      if (chapters.length() < 20)
        view.footerView.setVisibility(8);
      else
        view.footerView.setVisibility(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (view.chapterArray != null)
    {
      // The adapter is created on the first successful load only; later pages just notify it.
      if (view.adapter == null)
      {
        ComicBuyActivity activity = view.activity;
        view.adapter = new ChapterListAdapter(view);
        view.chapterListView.setAdapter(view.adapter);
      }
      // Prices are refreshed first because refreshPriceText forces the current chapter's IsChecked
      // flag, which the redrawn rows then show.
      view.refreshPriceText();
      view.adapter.notifyDataSetChanged();
    }
  }

  static void showBuyAllDialog(BuyChapterView view)
  {
    if (!view.activity.isFinishing())
    {
      CustomAlertDialog dialog = new CustomAlertDialog(view.activity);
      // view.balance is shown only when logged in and both amounts are positive, otherwise
      // activity.balance is shown; for example totalPrice 300 and balance 500 give the
      // cost-and-balance text, while totalPrice 0 drops the cost and shows only the balance.
      if (BaseActivity.isLoggedIn() && (view.balance > 0) && (view.totalPrice > 0))
      {
        dialog.setDesc(view.getString(R.string.gongji_xiaofei) + view.totalPrice + view.getString(R.string.dian_muqian_yuer) + view.balance + view.getString(R.string.dian_one));
      }
      else if (view.totalPrice > 0)
      {
        dialog.setDesc(view.getString(R.string.gongji_xiaofei) + view.totalPrice + view.getString(R.string.dian_muqian_yuer) + view.activity.balance + view.getString(R.string.dian_one));
      }
      else
      {
        dialog.setDesc(view.getString(R.string.niqueding_dingyue_quanbu) + view.activity.balance + view.getString(R.string.dian_one));
      }
      dialog.setTitle(view.getString(R.string.dingyuequanbu));
      dialog.setPositiveButton(view.getString(R.string.dingyue), new ConfirmDialogListener(view));
      dialog.setNegativeButton(view.getString(R.string.quxiao), null);
      dialog.show();
    }
  }

  static void showBuyForwardDialog(BuyChapterView view, int count)
  {
    if (!view.activity.isFinishing())
    {
      CustomAlertDialog dialog = new CustomAlertDialog(view.activity);
      dialog.setDesc(view.getString(R.string.xianghoudingyue) + count + view.getString(R.string.zhang_one));
      dialog.setTitle(view.getString(R.string.xianghoudingyue));
      // The chosen chapter count is handed to BuyTypeClickListener, which receives the
      // confirmation.
      dialog.setPositiveButton(view.getString(R.string.dingyue), new BuyTypeClickListener(view, count));
      dialog.setNegativeButton(view.getString(R.string.quxiao), null);
      dialog.show();
    }
  }

  static void showSubsequentChoiceDialog(BuyChapterView view)
  {
    if (!view.activity.isFinishing())
    {
      // The four fixed items are passed to PageCountDialogListener, which receives the tapped
      // choice.
      new CustomAlertDialog(view.activity)
          .setTitle(view.getString(R.string.xianghoudingyue))
          .setItems(new String[] {
              view.getResources().getString(R.string.xianghoudingyue10zhang),
              view.getResources().getString(R.string.xianghoudingyue20zhang),
              view.getResources().getString(R.string.xianghoudingyue50zhang),
              view.getResources().getString(R.string.xianghoudingyue100zhang) },
              new PageCountDialogListener(view))
          .setNegativeButton(view.getString(R.string.quxiao), null).show();
    }
  }

  static void updatePrice(BuyChapterView view)
  {
    view.refreshPriceText();
  }

  /**
   * Requires chapterArray to be non-null. It sums Price over checked entries and, as a side
   * effect, forces the current chapter to checked, so it is always included; prices 10, 15 and 20
   * with the first and third checked show 30.
   */
  private void refreshPriceText()
  {
    int price = 0;
    for (int index = 0; index < this.chapterArray.length(); index++)
    {
      try
      {
        JSONObject chapter = this.chapterArray.getJSONObject(index);
        // 当前章节总是选中
        if (chapter.optInt("ChapterId", 0) == this.activity.chapterId)
          chapter.put("IsChecked", 1);
        if (chapter.optInt("IsChecked", 0) == 1)
          price += chapter.getInt("Price");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // The balance shown comes from the activity, not from this view's balance field.
    this.balanceValueText.setText(Html.fromHtml("<font color='#cb0b3e'>" + this.activity.balance
        + "</font><font color='#8c8c8c'>\u70b9</font>"));
    // Whole-book sales show the server's TotalPrice instead of the summed selection.
    if (this.wholeSale == 1)
    {
      this.priceValueText.setText(Html.fromHtml("<font color='#cb0b3e'>" + this.totalPrice
          + "</font><font color='#8c8c8c'>\u70b9</font>"));
    }
    else
    {
      this.priceValueText.setText(Html.fromHtml("<font color='#cb0b3e'>" + price
          + "</font><font color='#8c8c8c'>\u70b9</font>"));
    }
  }

  static void showBatchBuyDialog(BuyChapterView view)
  {
    // Repeats the refreshPriceText selection rule, forcing the current chapter to checked before
    // collecting the IDs.
    if (!view.activity.isFinishing() && (view.chapterArray != null))
    {
      StringBuffer buffer = new StringBuffer();
      int count = 0;
      int price = 0;
      for (int index = 0; index < view.chapterArray.length(); index++)
      {
        try
        {
          JSONObject chapter = view.chapterArray.getJSONObject(index);
          if (chapter.optInt("ChapterId", 0) == view.activity.chapterId)
            chapter.put("IsChecked", 1);
          if (chapter.optInt("IsChecked", 0) == 1)
          {
            // IDs are joined with a trailing comma, so 101 and 102 build "101,102,", and the trim
            // below turns it into "101,102" with count 2.
            buffer.append(chapter.getString("ChapterId") + ",");
            price += chapter.getInt("Price");
            count++;
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      // With nothing selected a short toast appears and no dialog opens; this also keeps the
      // trailing-comma substring away from an empty buffer.
      if (count == 0)
      {
        Toast.makeText(view.activity, view.getString(R.string.qing_xuanzhe_zhangjie), 0).show();
        return;
      }
      // 去掉末尾的逗号
      String chapterIds = buffer.toString().substring(0, buffer.length() - 1);
      CustomAlertDialog dialog = new CustomAlertDialog(view.activity);
      dialog.setDesc(view.getString(R.string.dingyue) + count + view.getString(R.string.gezhangjie_gongjixiaofei) + price + view.getString(R.string.dian_one));
      dialog.setTitle(view.getString(R.string.piliang_dingyue));
      dialog.setPositiveButton(view.getString(R.string.dingyue), new BuyConfirmClickListener(view, chapterIds));
      dialog.setNegativeButton(view.getString(R.string.quxiao), null);
      dialog.show();
    }
  }

  static void purchaseChapters(BuyChapterView view)
  {
    // Acts only for books whose categoryId is -100, turning update notification on when it is 0
    // and off otherwise, with CheckSyncCallback reporting the result.
    if ((view.activity.book != null) && (view.activity.book.categoryId == -100))
    {
      if (view.activity.book.updateNotify == 0)
        UpdateNotifyHelper.setUpdateNotify(view.activity, view.activity.book, "BuyChapterView", view.callback);
      else
        UpdateNotifyHelper.cancelUpdateNotify(view.activity, view.activity.book, "BuyChapterView", view.callback);
    }
  }

  static void submitBuy(BuyChapterView view, int buyType, int chapterCount, String chapterIds)
  {
    // The loading dialog opens before the purchase task runs in the background through the
    // activity, and ChapterLoadTask receives all three purchase parameters.
    view.helper.showMessage("");
    view.activity.runInBackground(new ChapterLoadTask(view, chapterIds, buyType, chapterCount));
  }

  public final void postResult(JSONObject object)
  {
    // Handing the result to the Handler lets callers invoke this from any thread, and the dialog
    // is skipped once the activity is finishing.
    if (!this.activity.isFinishing())
      this.handler.post(new MessageDialogTask(this, object));
  }

  static String loadString(BuyChapterView view, int resId)
  {
    return view.getString(resId);
  }

  /**
   * Resolves strings through the activity, which is the same object as the constructor's context.
   */
  private String getString(int resId)
  {
    return this.activity.getString(resId);
  }
}
