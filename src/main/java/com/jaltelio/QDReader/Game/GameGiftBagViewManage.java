/*
 * Shows one game's gift bags as a paged list, builds the server URLs for listing bags and
 * requesting codes, and updates a row with the result of a code request. The constructor inflates
 * the layout, adds a footer row that stays hidden until a full page arrives, and creates the
 * adapter, dialogs, click listeners and handler, each given this instance. Each page passes
 * through onGiftBagListResponse and is appended to giftBagList. A code response must be stored
 * with setResponseJson before onActivateResponse reads it. The context must be a BaseActivity, and
 * some paths also cast it to GameDetailActivity or GameBaseActivity.
 */
package com.jaltelio.QDReader.Game;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.download.ActivationResult;
import com.jaltelio.QDReader.Game.download.GiftBagItem;
import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameGiftBagViewManage extends LinearLayout {

    private ViewPager viewPager;
    Context context;
    LayoutInflater inflater;
    private ApiClient apiClient;
    private RelativeLayout rootView;// 页面布局view
    private RelativeLayout noMsgLayout;
    private ListView giftBagListView;
    public GiftBagAdapter adapter;
    /**
     * Every loaded page is appended here and nothing in this class clears it; onActivateResponse
     * looks items up by position.
     */
    List giftBagList = new ArrayList();
    /**
     * Holds only the latest page; its size decides whether the footer stays.
     */
    private List pageItems = new ArrayList();
    private Button playButton;
    private LinearLayout footerView;
    private LinearLayout loadingBar;
    private LinearLayout actionLayout;
    private LoadingDialog requestHelper;
    private GiftBagDialog dialog;
    String gameId;
    private TextView footerText;
    private String currentUrl;
    private String currentTitle;
    private Handler handler;
    /**
     * While this is null, each setUrlAndTitle call requests the list again; setGiftBagData is the
     * only setter here.
     */
    JSONObject giftBagData;
    private JSONObject responseJson;
    /**
     * One-based page number sent by buildGiftListUrl; nothing here increments it, so callers
     * change it through setPageIndex.
     */
    private int pageIndex = 1;
    /**
     * One instance, overwritten by each code response before it is handed to the dialog.
     */
    private ActivationResult activationResult = new ActivationResult();

    /**
     * Sets none of the fields; inflation and wiring happen only in the five-argument constructor,
     * and dialog stays null here.
     */
    public GameGiftBagViewManage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameGiftBagViewManage(Context context, LayoutInflater _inflater,
            ApiClient _apiClient, ViewPager _viewPager, String _gameId) {
        super(context);
        this.context = context;
        this.inflater = _inflater;
        this.apiClient = _apiClient;
        this.viewPager = _viewPager;
        this.gameId = _gameId;

        // Inflated without a parent and attached later by addView, so the XML root's layout params
        // are not applied during inflation.
        rootView = (RelativeLayout) inflater.inflate(
                R.layout.game_giftbag_layout, null);
        noMsgLayout = (RelativeLayout) rootView.findViewById(R.id.noMsgLayout);
        footerView = (LinearLayout) inflater.inflate(
                R.layout.bookstore_booklist_footer, null);
        footerView.setBackgroundColor(Color.TRANSPARENT);
        // Hidden until a page of at least twenty entries arrives; clicking it runs
        // GiftBagRefreshListener.
        footerView.setVisibility(View.GONE);
        footerText = (TextView) footerView
                .findViewById(R.id.bookstore_booklist_footer_name);
        loadingBar = (LinearLayout) rootView.findViewById(R.id.loadingBar);
        actionLayout = (LinearLayout) rootView.findViewById(R.id.actionLayout);
        playButton = (Button) rootView.findViewById(R.id.playGameBtn);

        actionLayout.setVisibility(View.GONE);

        giftBagListView = (ListView) rootView
                .findViewById(R.id.giftBagListView);
        giftBagListView.setDividerHeight(0);
        // Added before setAdapter, which ListView requires for footers on older Android versions.
        giftBagListView.addFooterView(footerView);

        adapter = new GiftBagAdapter(this);
        giftBagListView.setAdapter(adapter);
        requestHelper = new LoadingDialog(this.context);
        dialog = new GiftBagDialog(this.context);
        dialog.setCanceledOnTouchOutside(true);

        footerView.setOnClickListener(new GiftBagRefreshListener(this));
        playButton.setOnClickListener(new GameGiftBagClickListener(this));
        handler = new GiftBagHandler(this);
        this.addView(rootView);
    }

    /**
     * The load work runs in GameGiftBagLoadTask; a context that is not a BaseActivity throws
     * ClassCastException here.
     */
    public final void loadGiftBags() {
        ((BaseActivity) context).runInBackground(new GameGiftBagLoadTask(this));
    }

    public final void setUrlAndTitle(String url, String title) {
        // The list request is issued before the url check below, so it happens even when the
        // method later returns early.
        if (giftBagData == null || giftBagData.equals("")) {
            HttpHelper.load(buildGiftListUrl(), new GiftBagCallback(
                    this), loadingBar);
        }
        // 目标地址的url
        if (url != null && !url.equals("")) {
            // When isPackageInstalled reports false for url, currentUrl and currentTitle keep
            // their previous values.
            if(!((GameBaseActivity)context).isPackageInstalled(url)){
                return;
            }
            currentUrl = url;
            this.currentTitle = title;
        }
    }

    public final String buildGiftListUrl() {
        // For gameId "12" and pageIndex 1 the query becomes "?gid=12&pageIndex=1&pageSize=20"; the
        // size of twenty matches the footer check in onGiftBagListResponse.
        String url = ApiUrls.ACTIVE_CODE_LIST_URL + "?gid=" + gameId + "&pageIndex=" + pageIndex + "&pageSize=20";
        return url;
    }

    public final String buildActivateUrl(String batchId) {
        String activateUrl = ApiUrls.ADD_ACTIVE_CODE_URL + "?gid=" + gameId + "&bid=" + batchId;
        return activateUrl;
    }

    public final void bindActionButton(GiftBagViewHolder holder,
            GiftBagItem item, int position) {
        // Each call replaces the button's listener, so a holder reused for another row gets the
        // new item and position.
        holder.actionButton.setOnClickListener(new GiftBagButtonListener(this,
                holder, item, position));
    }

    public final void copyActivationCode(String content) {
        ClipboardManager copy = (ClipboardManager) this.context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        copy.setText(content);
        Toast.makeText(this.context,
                this.context.getString(R.string.jihuoma_fuzhidao_jiantieban),
                5000).show();
    }

    /**
     * The runnable receives the holder and position so the matching row can be updated after the
     * request.
     */
    public final void activateGift(String url, GiftBagViewHolder holder, int position) {
        ((BaseActivity) this.context)
                .runInBackground(new GiftBagCodeRunnable(this, url,
                        position, holder));
    }

    public final String buildBidUrl(String bagId) {
        String gid = ApiUrls.ACTIVE_CODE_INFO_URL + "?bid=" + bagId;
        return gid;
    }

    public final void onActivateResponse(GiftBagViewHolder holder,
            int position) {
        // optString returns "" for a missing key, so a response without Result takes the else
        // branch.
        String result = this.responseJson.optString("Result");
        String msg = this.responseJson.optString("msg");
        String data = this.responseJson.optString("data");

        activationResult.setResult(result);
        activationResult.setMsg(msg);
        activationResult.setData(data);

        // On success the code is shown in titleView and stored on the item, and the button shows
        // the fuzhi string.
        if (result.equals("0")) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(data);
            holder.actionButton.setText(this.context
                    .getString(R.string.fuzhi));
            holder.actionButton.setTextColor(((GameDetailActivity)this.context).unselectedColor);
            GiftBagItem item = (GiftBagItem) this.giftBagList
                    .get(position);
            item.setActiveCode(data);
        } else {
            holder.actionButton
                    .setText(this.context.getString(R.string.lingqu));
            holder.actionButton.setEnabled(false);
            holder.actionButton.setTextColor(((GameDetailActivity)this.context).unselectedColor);
            GiftBagItem item = (GiftBagItem) this.giftBagList
                    .get(position);
            item.markUsed();
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(this.context
                    .getString(R.string.jihuoma_yilingwan));
        }
        // dialog is null only after the AttributeSet constructor.
        if (this.dialog != null) {
            dialog.show();
            dialog.showResult(activationResult);
        }
    }

    public final void onGiftBagListResponse(JSONObject detailJson) {
        // Cleared so the size check below counts only this page.
        pageItems.clear();
        JSONArray Data = detailJson.optJSONArray("Data");
        // A missing array shows the empty layout and returns before any footer handling.
        if(Data == null){
            noMsgLayout.setVisibility(View.VISIBLE);
            return;
        }
        
        if (Data != null) {
            // An empty array shows the empty layout but continues, so the footer is removed below.
            if(Data.length() == 0){
                noMsgLayout.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < Data.length(); i++) {
                // Each entry must be a JSON object; optJSONObject gives null otherwise.
                JSONObject jsonGiftBag = Data.optJSONObject(i);
                GiftBagItem item = new GiftBagItem();
                item.setBatchId(jsonGiftBag.optString("BatchId"));
                item.setGameServerName(jsonGiftBag.optString("GameServerName"));
                item.setIsActived(jsonGiftBag.optString("IsActived"));
                item.setActiveCode(jsonGiftBag.optString("ActiveCode"));
                item.setGameUrl(jsonGiftBag.optString("GameUrl"));
                item.iconUrl = jsonGiftBag.optString("ImageUrl");
                pageItems.add(item);
            }
            // A page of 13 removes the footer; a page of 20 shows it. Once removed, nothing in
            // this class adds it back.
            if (pageItems.size() < 20) {
                giftBagListView.removeFooterView(footerView);
            } else {
                footerView.setVisibility(View.VISIBLE);

            }

            giftBagList.addAll(pageItems);
            if (adapter != null)
                adapter.refresh();
        }
    }

	/**
	 * Package-level static accessors let other classes in this package read and change this view's
	 * private state through an instance they are given.
	 */
	static GiftBagAdapter getAdapter(GameGiftBagViewManage o) {
		return o.adapter;
	}
	/**
	 * Returns the LoadingDialog held in requestHelper, not the GiftBagDialog.
	 */
	static LoadingDialog getDialog(GameGiftBagViewManage o) {
		return o.requestHelper;
	}
	static TextView getFooterText(GameGiftBagViewManage o) {
		return o.footerText;
	}
	static String getGameId(GameGiftBagViewManage o) {
		return o.gameId;
	}
	static JSONObject getGiftBagData(GameGiftBagViewManage o) {
		return o.giftBagData;
	}
	static List getGiftBagList(GameGiftBagViewManage o) {
		return o.giftBagList;
	}
	static ApiClient getApiClient(GameGiftBagViewManage o) {
		return o.apiClient;
	}
	static RelativeLayout getNoMsgLayout(GameGiftBagViewManage o) {
		return o.noMsgLayout;
	}
	static int getPageIndex(GameGiftBagViewManage o) {
		return o.pageIndex;
	}
	static void setDialog(GameGiftBagViewManage o, LoadingDialog v) {
		o.requestHelper = v;
	}
	/**
	 * A non-null value stops setUrlAndTitle from requesting the list again.
	 */
	static void setGiftBagData(GameGiftBagViewManage o, JSONObject v) {
		o.giftBagData = v;
	}

	/**
	 * Changing this before a load selects which page buildGiftListUrl asks for.
	 */
	static void setPageIndex(GameGiftBagViewManage o, int v) {
		o.pageIndex = v;
	}

	static Context getContext(GameGiftBagViewManage o) {
		return o.context;
	}

	/**
	 * Uses pageIndex as it is at call time.
	 */
	static String getGiftListUrl(GameGiftBagViewManage o) {
		return o.buildGiftListUrl();
	}

	static Handler getHandler(GameGiftBagViewManage o) {
		return o.handler;
	}

	static void onGiftBagListResponse(GameGiftBagViewManage o, JSONObject json) {
		o.onGiftBagListResponse(json);
	}

	static void onActivateResponse(GameGiftBagViewManage o, GiftBagViewHolder holder, int position) {
		o.onActivateResponse(holder, position);
	}

	static String buildActivateUrl(GameGiftBagViewManage o, String batchId) {
		return o.buildActivateUrl(batchId);
	}

	/** Asks for the code of the bag (by its batch id) for the row. */
	static void activateGift(GameGiftBagViewManage o, String batchId, GiftBagViewHolder holder, int position) {
		o.activateGift(batchId, holder, position);
	}

	static void copyActivationCode(GameGiftBagViewManage o, String content) {
		o.copyActivationCode(content);
	}

	static String getCurrentUrl(GameGiftBagViewManage o) {
		return o.currentUrl;
	}

	static String getCurrentTitle(GameGiftBagViewManage o) {
		return o.currentTitle;
	}

	/**
	 * Must be called before onActivateResponse, which reads these fields without a null check.
	 */
	static void setResponseJson(GameGiftBagViewManage o, JSONObject json) {
		o.responseJson = json;
	}
}
