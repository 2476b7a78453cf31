/*
 * Runs the chapter purchase screen inside a BuyActivity. It pages a book's chapter list from the
 * server, keeps every fetched chapter object in one growing JSONArray, and shows the price of the
 * checked chapters against the account balance. The constructor inflates the layout and wires the
 * buttons, checkboxes, list header, footer and items to small listener objects that call back into
 * the package-private methods here. refresh starts paging only while nothing is loaded.
 * JsonResponseCallback parses each reply and passes it to the view's handler. The purchase dialogs
 * read the IsChecked flags in the shared array and pass the chosen chapters to buyChapters, which
 * runs the purchase on a background runnable.
 */
package com.jaltelio.QDReader.ui.v3.view;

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

import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.ActionCallback;
import com.jaltelio.QDReader.ui.UpdateNotifyHelper;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Message;
import com.jaltelio.QDReader.dao.RequestCallback;
import org.json.JSONException;
public final class BuyChapterView extends LinearLayout {
    BuyActivity activity;
    LayoutInflater inflater;
    private LoadingDialog loadingView;
    public JSONObject buyInfo;

    LinearLayout contentView;

    Button buyChapterButton;
    Button buyAllButton;
    Button buyForwardButton;
    View backButton;
    TextView priceTypeView;
    TextView priceValueView;
    TextView balanceView;
    TextView chargeView;
    DownLoadAppView downloadView;
    ImageView qinImage;
    CheckBox autoBuyCheck;
    CheckBox updateNotifyCheck;
    TextView autoBuyText;
    TextView updateNotifyText;
    ListView listView;
    BuyChapterAdapter adapter;

    private LoadingStateController chapterRequest;
    LinearLayout footerView;
    TextView footerNameText;

    LinearLayout headerView;

    JSONArray chapters;
    int backSize = 0;
    int pageIndex = 0;
    private int wholeSale = 0;
    int totalPrice = 0;
    int balance = 0;
    boolean hasLoaded = false;

    private Handler handler = new VipChapterHandler(this);

    private LinearLayout progressBar;

    public BuyChapterView(Context context) {
        super(context);

        // The context must be a BuyActivity; any other Context makes this cast throw
        // ClassCastException, so the view can only be built by that activity.
        this.activity = (BuyActivity) context;

        inflater = LayoutInflater.from(activity);
        loadingView = new LoadingDialog(activity, (byte) 0);

        // Inflating with a null parent drops the root's XML layout params, so addView on the next
        // line sets the fill-parent size explicitly.
        contentView = (LinearLayout) inflater.inflate(R.layout.buy_chapter_view, null);
        addView(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        buyChapterButton = (Button) contentView.findViewById(R.id.btnBuyChapter);
        buyAllButton = (Button) contentView.findViewById(R.id.btnBuyAllChapter);
        buyForwardButton = (Button) contentView.findViewById(R.id.btnBuyChapterForward);
        backButton = (View) contentView.findViewById(R.id.btnBack);

        priceTypeView = (TextView) contentView.findViewById(R.id.price_type);
        priceValueView = (TextView) contentView.findViewById(R.id.txtPrice_value);
        balanceView = (TextView) contentView.findViewById(R.id.txtBalance_value);
        chargeView = (TextView) contentView.findViewById(R.id.txtCharge);// 充值
        downloadView = (DownLoadAppView) contentView.findViewById(R.id.down_load_view);

        qinImage = (ImageView) contentView.findViewById(R.id.qin);

        autoBuyCheck = (CheckBox) contentView.findViewById(R.id.buychapter_main_autobuy);
        updateNotifyCheck = (CheckBox) contentView.findViewById(R.id.buychapter_main_updatenotify);
        updateNotifyText = (TextView) contentView.findViewById(R.id.buychapter_main_updatenotify_txt);
        autoBuyText = (TextView) contentView.findViewById(R.id.buychapter_main_autobuy_txt);

        listView = (ListView) contentView.findViewById(R.id.lstBooklist);
        progressBar = (LinearLayout) contentView.findViewById(R.id.buychapter_chapterlist_progressbar);

        // Header and footer are added here, before any adapter exists; the adapter is only set
        // later in onChaptersLoaded, which keeps the order that ListView requires on older Android
        // versions.
        footerView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null);
        listView.addFooterView(footerView);
        footerView.setOnClickListener(new RefreshClickListener(this));

        qinImage.setOnClickListener(new OpenBrowserClickListener(this));

        footerNameText = (TextView) footerView.findViewById(R.id.bookstore_booklist_footer_name);

        headerView = (LinearLayout) inflater.inflate(R.layout.buychapter_list_header, null);
        // With a header at position 0, item positions passed to the item click listener are offset
        // by one from indexes in chapters.
        listView.addHeaderView(headerView);

        headerView.setOnClickListener(new EarlierChaptersClickListener(this));

        buyAllButton.setOnClickListener(clickListener);
        buyChapterButton.setOnClickListener(clickListener);
        buyForwardButton.setOnClickListener(clickListener);
        chargeView.setOnClickListener(clickListener);
        autoBuyText.setOnClickListener(clickListener);
        updateNotifyText.setOnClickListener(clickListener);

        /** 已经完本时隐藏更新提醒 **/
        if ((null != activity.book) && (null != activity.book.bookStatus)) {
            if (activity.book.bookStatus.equals(getString4(R.string.yijing_wanben))) {
                updateNotifyText.setVisibility(View.INVISIBLE);
                updateNotifyCheck.setVisibility(View.INVISIBLE);
            }
        }

        // When there is no book or its categoryId is -100, both options are hidden. Otherwise any
        // non-zero updateNotify checks the notify box, and only a stored auto-buy value of 1
        // checks the auto-buy box.
        if (activity.book != null && activity.book.categoryId != -100) {
            if (activity.book.updateNotify != 0)
                updateNotifyCheck.setChecked(true);
            else
                updateNotifyCheck.setChecked(false);
            if (BookDao.getAutoBuy(activity.bookId) == 1)
                autoBuyCheck.setChecked(true);
            else
                autoBuyCheck.setChecked(false);
        } else {
            updateNotifyText.setVisibility(View.INVISIBLE);
            updateNotifyCheck.setVisibility(View.INVISIBLE);
            autoBuyCheck.setVisibility(View.GONE);
        }
        // Listeners are attached only after the initial setChecked calls, so restoring the saved
        // state does not fire checkedChangeListener.
        updateNotifyCheck.setOnCheckedChangeListener(checkedChangeListener);
        autoBuyCheck.setOnCheckedChangeListener(checkedChangeListener);
        listView.setOnItemClickListener(new ChapterItemClickListener(this));
    }

    /**
     * These static accessors let the nested listener and callback classes reach private fields and
     * methods of a given view instance.
     */
    static int getWholeSale(BuyChapterView view) {
        return view.wholeSale;
    }

    static LoadingDialog getLoadingView(BuyChapterView view) {
        return view.loadingView;
    }

    static LoadingStateController getChapterRequest(BuyChapterView view) {
        return view.chapterRequest;
    }

    static Handler getUiHandler(BuyChapterView view) {
        return view.handler;
    }

    /**
     * 刷新列表
     */
    public final void refresh() {
        // Loads only while nothing is held; once chapters has data, refresh does nothing and
        // further pages come only from the footer click.
        if (chapters == null || chapters.length() == 0) {
            listView.setVisibility(View.GONE);
            pageIndex = 1;
            requestChapters();
        }
    }

    static void loadChapters(BuyChapterView view) {
        view.requestChapters();
    }

    /**
     * 请求章节列表
     */
    private void requestChapters() {
        JsonResponseCallback callback = new JsonResponseCallback(this);

        StringBuilder buffer = new StringBuilder();
        // With bookId 123, pageIndex 1 and chapterId 456 this builds
        // chapterListUrl?BookId=123&PageIndex=1&ChapterId=456&BackSize=0.
        buffer.append(ApiUrls.chapterListUrl).append("?BookId=").append(activity.bookId)
                .append("&PageIndex=").append(pageIndex)
                .append("&ChapterId=").append(activity.chapterId)
                .append("&BackSize=").append(backSize);

        String url = buffer.toString();

        // A new controller replaces the old one before the request starts, so JsonResponseCallback
        // sets status on the controller of the current request through getChapterRequest.
        chapterRequest = new LoadingStateController(url, callback, progressBar);
        HttpHelper.load(url, callback);
    }

    /**
     * 处理返回的章节列表
     */
    void onChaptersLoaded(JSONObject json) {
        // Undoes the GONE set by refresh, and the footer text set by the footer click is reset to
        // its normal prompt.
        listView.setVisibility(View.VISIBLE);
        if (footerNameText != null) {
            footerNameText.setText(getString4(R.string.dianji_jiazai_more));
        }
        try {
            // Pages are appended to the same array and never cleared, so checked flags from
            // earlier pages stay in the totals.
            if (chapters == null)
                chapters = new JSONArray();

            // optInt yields 0 when WholeSale is absent, while getInt throws if TotalPrice is
            // missing; that exception skips the chapter parsing below, but the adapter refresh
            // after the catch still runs.
            wholeSale = json.optInt("WholeSale");
            totalPrice = json.getInt("TotalPrice");

            if (wholeSale == 1)// 整本销售时只保留全部订阅按钮
            {
                // In whole-book mode only the buy-all button stays, and its label carries the
                // server's TotalPrice.
                this.contentView.findViewById(R.id.buy_update_layout).setVisibility(View.GONE);
                buyChapterButton.setVisibility(View.GONE);
                buyForwardButton.setVisibility(View.GONE);
                buyAllButton.setText(getString4(R.string.dingyue_xiegang) + totalPrice
                        + getString4(R.string.dian_kongge));
            }
            JSONArray array = json.getJSONArray("Chapter");
            for (int i = 0; i < array.length(); i++) {
                if (wholeSale == 1)// 整本销售，全部选中
                {
                    // Chapters are marked checked before being appended, so the adapter and the
                    // price sum see them as selected.
                    array.getJSONObject(i).put("IsChecked", 1);
                }
                chapters.put(array.getJSONObject(i));
            }

            // A page of fewer than 20 entries counts as the last one and hides the footer; a page
            // of exactly 20 keeps it visible even if the next page turns out empty.
            if (array.length() < 20) {
                // 没有更多
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (chapters != null) {
            // The adapter is created once, on the first reply, and later pages only call
            // notifyDataSetChanged.
            if (adapter == null) {
                BuyActivity activity = this.activity;
                adapter = new BuyChapterAdapter(this);
                listView.setAdapter(adapter);
            }
            // updatePriceText also forces the activity's current chapter to checked before the
            // list redraws.
            updatePriceText();
            adapter.notifyDataSetChanged();

        }
    }

    void showBuyAllDialog() {
        if (!activity.isFinishing()) {

            CustomAlertDialog buyDialog = new CustomAlertDialog(activity);

            // The balance field is used only when logged in and both it and totalPrice are
            // positive; the other branches show activity.balance, and the last one omits the price
            // when totalPrice is not positive.
            if (activity.isLoggedIn() && balance > 0 && totalPrice > 0) {
                buyDialog.setDesc(getString4(R.string.gongji_xiaofei) + totalPrice
                        + getString4(R.string.dian_muqian_yuer) + balance
                        + getString4(R.string.dian_one));
            } else if (totalPrice > 0) {

                buyDialog.setDesc(getString4(R.string.gongji_xiaofei) + totalPrice
                        + getString4(R.string.dian_muqian_yuer) + activity.balance
                        + getString4(R.string.dian_one));
            } else {
                buyDialog.setDesc(getString4(R.string.niqueding_dingyue_quanbu) + activity.balance
                        + getString4(R.string.dian_one));
            }
            buyDialog.setTitle(getString4(R.string.dingyuequanbu));
            buyDialog.setPositiveButton(getString4(R.string.dingyue), new ConfirmDialogListener(this));
            buyDialog.setNegativeButton(getString4(R.string.quxiao), null);
            buyDialog.show();
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it to the buttons; the same holds for checkedChangeListener,
     * loadCallback and handler.
     */
    OnClickListener clickListener = new BuyViewClickListener(this);

    void showSubscribeForwardDialog(final int count) {
        if (!activity.isFinishing()) {
            CustomAlertDialog buyDialog = new CustomAlertDialog(activity);
            buyDialog.setDesc(getString4(R.string.xianghoudingyue) + count + getString4(R.string.zhang_one));
            buyDialog.setTitle(getString4(R.string.xianghoudingyue));
            // The chosen chapter count travels with the confirm listener, so the purchase uses the
            // value shown in the dialog text.
            buyDialog.setPositiveButton(getString4(R.string.dingyue), new BuyTypeClickListener(this, count));
            buyDialog.setNegativeButton(getString4(R.string.quxiao), null);
            buyDialog.show();
        }
    }

    /**
     * 显示向后订阅章节数的选项框
     */
    void showSubscribeForwardOptions() {
        if (!activity.isFinishing()) {
            CustomAlertDialog dialog = new CustomAlertDialog(activity);
            dialog.setTitle(getString4(R.string.xianghoudingyue));

            // The four entries are in a fixed order, and AmountChoiceListener gets the index of
            // the picked entry.
            String[] items = new String[]{getResources().getString(R.string.xianghoudingyue10zhang),
                    getResources().getString(R.string.xianghoudingyue20zhang),
                    getResources().getString(R.string.xianghoudingyue50zhang),
                    getResources().getString(R.string.xianghoudingyue100zhang)};
            dialog.setItems(items, new AmountChoiceListener(this));
            dialog.setNegativeButton(getString4(R.string.quxiao), null);
            dialog.show();
        }
    }

    /**
     * 重新计算价格
     */
    void refreshPrices() {
        updatePriceText();
    }

    /**
     * 更新价格
     */
    private void updatePriceText() {
        // Sums Price over checked entries. For prices 10, 12 and 15 with the first and third
        // checked, total is 25. As a side effect the entry matching activity.chapterId is written
        // back as checked in the shared array.
        int total = 0;
        for (int i = 0; i < chapters.length(); i++) {
            try {
                JSONObject jsonObject = chapters.getJSONObject(i);
                if (jsonObject.optInt("ChapterId", 0) == activity.chapterId) {
                    jsonObject.put("IsChecked", 1);
                }
                if (jsonObject.optInt("IsChecked", 0) == 1) {
                    total += jsonObject.getInt("Price");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The balance shown comes from activity.balance, not from this view's balance field.
        balanceView.setText(Html.fromHtml("<font color='#cb0b3e'>" + activity.balance + "</font>" +
                "<font color='#8c8c8c'>点</font>"));

        // In whole-book mode the server's TotalPrice is shown instead of the computed sum.
        if (wholeSale == 1)// 整本销售，全部选中
        {
            priceValueView.setText(Html.fromHtml("<font color='#cb0b3e'>" + totalPrice + "</font>" + "<font " +
                    "color='#8c8c8c'>点</font>"));
        } else {
            priceValueView.setText(Html.fromHtml("<font color='#cb0b3e'>" + total + "</font>" +
                    "<font color='#8c8c8c'>点</font>"));
        }


    }

    /**
     * 批量订阅事件
     */
    void showBatchBuyDialog() {

        if (activity.isFinishing() || chapters == null) {
            return;
        }

        StringBuffer chapterIds = new StringBuffer();
        int count = 0;
        // This local total shadows the field, so the field keeps the server's TotalPrice.
        int totalPrice = 0;
        for (int i = 0; i < chapters.length(); i++) {
            try {
                JSONObject jsonObject = chapters.getJSONObject(i);
                // The current chapter is forced into the selection here too, so it is bought with
                // any batch.
                if (jsonObject.optInt("ChapterId", 0) == activity.chapterId) {
                    jsonObject.put("IsChecked", 1);
                }
                if (jsonObject.optInt("IsChecked", 0) == 1) {
                    // Each id is followed by a comma; the trailing one is cut off below, so ids
                    // 101 and 102 become "101,102".
                    chapterIds.append(jsonObject.getString("ChapterId")).append(",");
                    totalPrice += jsonObject.getInt("Price");
                    count++;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // A count of zero means no entry was checked and the current chapter is not in the loaded
        // pages.
        if (count == 0) {
            Toast.makeText(activity, getString4(R.string.qing_xuanzhe_zhangjie),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // A positive count means at least one id and its comma were appended, so the length is at
        // least two and the substring cannot go negative.
        String ids = chapterIds.toString().substring(0, chapterIds.length() - 1);

        CustomAlertDialog buyDialog = new CustomAlertDialog(activity);
        buyDialog.setDesc(getString4(R.string.dingyue) + count + getString4(R.string.gezhangjie_gongjixiaofei)
                + totalPrice + getString4(R.string.dian_one));
        buyDialog.setTitle(getString4(R.string.piliang_dingyue));
        buyDialog.setPositiveButton(getString4(R.string.dingyue), new ChapterIdsClickListener(this, ids));
        buyDialog.setNegativeButton(getString4(R.string.quxiao), null);
        buyDialog.show();
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new AutoBuyCheckedListener(this);

    void openPayment() {
        // Uses the same book and category guard as the constructor. It sets the notification when
        // updateNotify is 0 and cancels it otherwise, reporting the outcome to loadCallback.
        if (activity.book != null && activity.book.categoryId != -100) {
            if (activity.book.updateNotify == 0) {
                UpdateNotifyHelper.setUpdateNotify(activity, activity.book, "BuyChapterView", loadCallback);
            } else {
                UpdateNotifyHelper.cancelUpdateNotify(activity, activity.book, "BuyChapterView", loadCallback);
            }
        }
    }

    private ActionCallback loadCallback = new CheckedStateCallback(this);

    /**
     * 订阅
     */
    void buyChapters(final int buyType, int price, String chapterIds) {
        // The loading dialog is shown on the calling thread before the purchase work is handed to
        // the activity's background runner together with the type, price and ids.
        loadingView.showMessage("");

        activity.runInBackground(new BuyRunnable(this, chapterIds, buyType, price));

    }

    public final void showMessage(final String message) {
        if (!activity.isFinishing()) {
            // The dialog is posted through the handler, so background work can call this, and
            // nothing is posted once the activity is finishing.
            handler.post(new ErrorDialogRunnable(this, message));
        }
    }

    static String getString(BuyChapterView view, int resId) {
        return view.getString4(resId);
    }

    private String getString4(int resId) {
        return activity.getString(resId);
    }

    /**
     * Maps the request lifecycle onto the current LoadingStateController: 100 on start, 200 on
     * success and -200 on error. A successful body is parsed into a JSONObject and sent to the
     * view's handler. A parse failure is only printed, so no message is sent and the status stays
     * 200.
     */
    static final class JsonResponseCallback extends RequestCallback {
        final BuyChapterView owner;

        JsonResponseCallback(BuyChapterView paramBuyChapterView) {
            this.owner = paramBuyChapterView;
        }

        @Override
        public final void onError(int paramInt) {
            BuyChapterView.getChapterRequest(this.owner).setStatus(-200);
        }

        @Override
        public final void onStart() {
            BuyChapterView.getChapterRequest(this.owner).setStatus(100);
        }

        @Override
        public final void onSuccess(Object paramObject) {
            BuyChapterView.getChapterRequest(this.owner).setStatus(200);
            try {
                // The success payload is cast to String, so any other type throws
                // ClassCastException here.
                JSONObject localJSONObject = new JSONObject((String)paramObject);
                Message localMessage = new Message();
                // The handler tells this message apart by what being 4, with the parsed reply in
                // obj.
                localMessage.what = 4;
                localMessage.obj = localJSONObject;
                BuyChapterView.getUiHandler(this.owner).sendMessage(localMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the next page when the list footer is tapped, replacing the footer text until
     * onChaptersLoaded restores it.
     */
    static final class RefreshClickListener implements View.OnClickListener {
        final BuyChapterView owner;

        RefreshClickListener(BuyChapterView paramBuyChapterView) {
            this.owner = paramBuyChapterView;
        }

        @Override
        public final void onClick(View paramView) {
            this.owner.footerNameText.setText(BuyChapterView.getString(this.owner, R.string.drop_down_to_refresh_list_refreshing_tips));
            // The page number is raised before the request so the URL asks for the next page; a
            // failed request leaves it raised, and the next tap skips ahead.
            this.owner.pageIndex++;
            BuyChapterView.loadChapters(this.owner);
        }
    }
}
