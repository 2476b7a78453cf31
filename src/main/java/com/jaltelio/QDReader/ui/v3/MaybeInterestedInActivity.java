/*
 * Shows one of three user lists (fans, follows or recommended users), chosen in onCreate from the
 * intent's "type" extra, which also sets the title. Each list is fetched through HttpHelper.load
 * with a callback object built around this activity. The package-level static helpers let those
 * callbacks read the image loader, request another user list or change a follow state. parseItems
 * turns the JSONArray in dataArray into MaybeInterestedItem entries, sorts them into topItems and
 * restItems by its sortOrder argument, and rebuilds allItems from the two; setupAdapter then binds
 * a fresh adapter to the pull-to-refresh list.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可能感兴趣、我的关注和粉丝列表页面
 */
public class MaybeInterestedInActivity extends BaseActivity {

    PullToRefreshListView listView;
    MaybeInterestedInAdapter adapter;
    // 是否默认
    boolean defaultTab = false;
    // 全部项目=topItems+restItems
    ArrayList allItems = new ArrayList();
    // 前3项关注
    ArrayList topItems = new ArrayList();
    // 其它关注
    ArrayList restItems = new ArrayList();
    String type;
    LinearLayout loadingView;
    public int index;
    LayoutInflater inflater;
    TextView titleView;
    /**
     * Reused on every loop pass of parseItems, so after a parse it holds the last array element.
     */
    JSONObject currentObject = null;
    /**
     * Read by parseItems; it must hold the server's array before that method runs, or the loop
     * fails on a null reference.
     */
    JSONArray dataArray;
    /**
     * Like currentObject, it is overwritten per element and keeps only the last item built.
     */
    MaybeInterestedItem item;
    private ImageLoader presenter;

    // 供同包的回调类读取 presenter
    static ImageLoader getPresenter(MaybeInterestedInActivity activity) {
        return activity.presenter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.maybe_interested_in_layout);
        this.presenter = new ImageLoader(this);
        this.type = this.getIntent().getStringExtra("type");
        this.inflater = LayoutInflater.from(this);
        listView = (PullToRefreshListView) findViewById(R.id.maybeintersted_list);
        titleView = (TextView) findViewById(R.id.title);
        loadingView = (LinearLayout) findViewById(R.id.interested_loading);

        // "fans" asks for fType 2 and "action" for fType 1. A missing or any other value falls
        // through to the recommended list with uType 0, the only case that sets defaultTab to
        // true.
        if (this.type != null && this.type.equals("fans")) {
            titleView.setText("粉丝列表");
            requestFansList(2);
            defaultTab = false;
        } else if (this.type != null && this.type.equals("action")) {
            titleView.setText("我的关注");
            requestFansList(1);
            defaultTab = false;
        } else {
            titleView.setText("可能感兴趣");
            requestUserList(0);
            defaultTab = true;
        }

        titleView.setOnClickListener(new MaybeInterestedCloseListener(this));

    }

    // 供同包的回调类重新请求用户列表
    static void loadUserList(MaybeInterestedInActivity activity, int type) {
        activity.requestUserList(type);
    }

    /**
     * 请求用户列表，type 作为 uType 参数
     */
    private void requestUserList(int type) {
        String url = ApiUrls.TWITTER_RECOMMEND_URL;
        // For the default case this yields "?PageIndex=1&uType=0": only the first page is
        // requested.
        url += "?PageIndex=" + 1 + "&uType=" + type;
        // The same type goes into the callback as well as the URL, alongside this activity and the
        // loading view.
        HttpHelper.load(url, new FollowListCallback(this, type),
                loadingView);
    }

    /**
     * 将json转成项目
     */
    public final void parseItems(int sortOrder) {
        // With sortOrder 0 the lists are not cleared, so repeated parses append. For a 5-element
        // array, indices 0–2 go to topItems and 3–4 to restItems.
        for (int i = 0; i < dataArray.length(); i++) {
            currentObject = dataArray.optJSONObject(i);
            item = new MaybeInterestedItem(this);
            // 关注类别
            item.sortOrder = currentObject.optInt("MFUserType");
            // 用户id
            item.count = currentObject.optInt("SubscribeUserId");
            // 用户名
            item.unit = currentObject.optString("NickName");
            // 用户头像
            item.label = currentObject.optString("RealImageUrl");
            // 用户推荐的描述
            item.description = currentObject.optString("RecommendReason");

            // 根据类型分组
            if (sortOrder == 0) {
                // 可能感兴趣
                if (i < 3) {
                    topItems.add(item);
                } else {
                    restItems.add(item);
                }
            } else if (sortOrder == 1) {
                // 我的关注，关注最多只可能是3个
                if (i == 0) {
                    // The list is emptied before the first item of a parse, so a new batch
                    // replaces the previous one; its first three entries fill the section.
                    topItems.clear();
                }
                if (i < 3)
                    topItems.add(item);
            } else if (sortOrder == 2) {
                // 我的粉丝
                if (i == 0) {
                    // Same reset and cap as for follows, applied to restItems; a sortOrder other
                    // than 0, 1 or 2 adds nothing to either list.
                    restItems.clear();
                }
                if (i < 3)
                    restItems.add(item);
            }
        }
        // 将前3项item加第3项之后的item重新归纳一下
        allItems.clear();
        allItems.addAll(topItems);
        allItems.addAll(restItems);
    }

    /**
     * 请求我的关注或粉丝列表
     */
    private void requestFansList(final int type) {
        String url = ApiUrls.FOLLOW_LIST_URL;
        // Follow and fan lists ask for one page of 20, which parseItems(0) keeps whole.
        url += "?PageIndex=" + 1 + "&PageSize=" + 20 + "&fType=" + type;
        Log.e("strURL", url + "..");
        HttpHelper.load(url, new FollowListRefreshCallback(this),
                loadingView);
    }

    protected final void setupAdapter() {
        // A new adapter is created on each call; the activity is passed in both argument
        // positions.
        this.adapter = new MaybeInterestedInAdapter(this,
                this);
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 请求更改对某用户的关注状态
     */
    static void requestFollowState(MaybeInterestedInActivity activity, int index, int id) {
        // With index 1 and id 42 the URL ends "?fType=1&subUserId=42". Unlike the list requests,
        // no loading view is passed, and the callback receives the activity and index.
        String url = ApiUrls.ADD_FOLLOW_URL;
        url += "?fType=" + index + "&subUserId=" + id;
        Log.e("strURL", url + ".");
        HttpHelper.load(url, new FollowResultCallback(activity, index));
    }
}
