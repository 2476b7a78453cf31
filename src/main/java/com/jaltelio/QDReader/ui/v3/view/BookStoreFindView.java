/*
 * Builds the bookstore discovery screen. It is a pull-to-refresh list whose header holds two ad
 * views, an image gallery with a dot indicator, eight navigation tiles and a search box.
 * refreshData either rebinds a cached server response or shows the loading view and starts a
 * background loader. FindViewHandler stores a response in responseJson and imageData, then calls
 * updateGallery and bindData. bindData shows every PublickData entry followed by one quarter of
 * the Data entries, moving to the next quarter on each call. Static helpers let listener and
 * handler classes in the package open activities and reach private fields.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.analytics.PageBlock;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BookStoreSearchActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader_C90.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookStoreFindView extends LinearLayout {
    /**
     * bindData rebuilds dataItems and listItems on each call, while imageData and publicData are
     * replaced with new arrays by FindViewHandler when a response arrives.
     */
    JSONArray dataItems, listItems, imageData, publicData;
    JsonListAdapter dataAdapter;
    JSONObject responseJson;
    AdView firstAdView, secondAdView;
    View headerView;
    LayoutInflater inflater;
    AutoCompleteTextView searchEdit;
    com.jaltelio.QDReader.ui.BaseActivity activity;
    View.OnClickListener clickListener = new FindViewMenuClickListener(this);
    /**
     * Selects which quarter of the Data array bindData shows; bindData keeps it in 0 to 3 as long
     * as it starts non-negative.
     */
    public int rotationIndex = 0;
    private int rotationStep;
    LinearLayout loadingView, navLayout0, navLayout1, navLayout2, navLayout3, navLayout4, navLayout5, navLayout6, navLayout7;
    private FindViewGalleryAdapter galleryAdapter;
    SmoothGallery gallery;
    Handler messageHandler = new FindViewHandler(this);
    private PageBlock cacheManager;
    private ImageView pointImage;
    private PullToRefreshListView listView;

    public BookStoreFindView(Context context) {
        super(context);
        activity = (BaseActivity) context;
        inflater = LayoutInflater.from(activity);
        cacheManager = new PageBlock(activity);
        LinearLayout linearlayout = (LinearLayout) inflater.inflate(R.layout.find_view_layout, null);
        // -1 is MATCH_PARENT, so the inflated layout fills this view in both directions.
        addView(linearlayout, -1, -1);
        headerView = (LinearLayout) inflater.inflate(R.layout.find_view_header, null);
        listView = (PullToRefreshListView) findViewById(R.id.note_list);
        // The header is added here, before bindData sets the list adapter, because ListView on
        // older Android versions only accepts headers added before setAdapter.
        listView.addHeaderView(headerView);
        firstAdView = (AdView) headerView.findViewById(R.id.find_view_ad);
        secondAdView = (AdView) headerView.findViewById(R.id.find_view_ad1);
        searchEdit = (AutoCompleteTextView) findViewById(R.id.search_keyword_edittext);
        // Suggestions would appear after one typed character, though the box is made non-focusable
        // below.
        searchEdit.setThreshold(1);
        loadingView = (LinearLayout) findViewById(R.id.find_loading);
        // 0 is VISIBLE: the loading view stays shown until FindViewHandler sets it to GONE.
        loadingView.setVisibility(0);
        pointImage = (ImageView) findViewById(R.id.point);
        navLayout0 = (LinearLayout) findViewById(R.id.layout0);
        navLayout1 = (LinearLayout) findViewById(R.id.layout1);
        navLayout2 = (LinearLayout) findViewById(R.id.layout2);
        navLayout3 = (LinearLayout) findViewById(R.id.layout3);
        navLayout4 = (LinearLayout) findViewById(R.id.layout4);
        navLayout5 = (LinearLayout) findViewById(R.id.layout5);
        navLayout6 = (LinearLayout) findViewById(R.id.layout6);
        navLayout7 = (LinearLayout) findViewById(R.id.layout7);
        gallery = (SmoothGallery) findViewById(R.id.myGallery);
        // On these distribution channels the first tile is made INVISIBLE (value 4), which keeps
        // its space in the row; it still gets the click listener below.
        if (activity.app.channel.equals("goapk") || activity.app.channel.startsWith("anzhi_")) {
            navLayout0.setVisibility(4); //It's hidden
        }
        navLayout0.setOnClickListener(clickListener);
        navLayout1.setOnClickListener(clickListener);
        navLayout2.setOnClickListener(clickListener);
        navLayout3.setOnClickListener(clickListener);
        navLayout4.setOnClickListener(clickListener);
        navLayout5.setOnClickListener(clickListener);
        navLayout6.setOnClickListener(clickListener);
        navLayout7.setOnClickListener(clickListener);
        // Without focus the box takes no keyboard input, and touches go to FindViewTouchListener
        // instead.
        searchEdit.setFocusable(false);
        searchEdit.setOnTouchListener(new FindViewTouchListener(this));
        gallery.setOnItemSelectedListener(new FindViewGallerySelectionListener(this));
        gallery.setOnItemClickListener(new FindViewGalleryItemClickListener(this));
        listView.setOnRefreshListener(new FindViewRefreshListener(this));
        listView.setOnItemClickListener(new FindViewListItemClickListener(this));
    }

    /**
     * Starts the activity named by className in the package of this view's activity, copying every
     * key of json into extras by value type. Integer, Long and Double keep their numeric type, and
     * anything else is stored as its toString text, so a nested object or a boolean becomes a
     * string. If reading a key throws, the trace is printed and the activity still starts with the
     * extras copied so far.
     */
    static void startActivityWithJson(BookStoreFindView bookStoreOverview3, String className, JSONObject json) {
        Intent intent = new Intent();
        intent.setClassName(bookStoreOverview3.activity, className);
        try {
            Iterator iterator = json.keys();
            // Runs until the iterator is exhausted; the break is the only way out of the loop.
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                String s = (String) iterator.next();
                Object obj = json.get(s);
                if (obj instanceof Integer) {
                    intent.putExtra(s, ((Integer) obj).intValue());
                } else if (obj instanceof Long) {
                    intent.putExtra(s, ((Long) obj).longValue());
                } else if (obj instanceof Double) {
                    intent.putExtra(s, ((Double) obj).doubleValue());
                } else {
                    intent.putExtra(s, obj.toString());
                }
            }
            while (true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        bookStoreOverview3.activity.startActivity(intent);
    }

    /**
     * Opens the search screen with the extra ClickFrom set to booklibrary.
     */
    static void openBookStoreSearch(BookStoreFindView bookStoreOverview3) {
        Intent intent = new Intent();
        intent.setClass(bookStoreOverview3.activity, BookStoreSearchActivity.class);
        intent.putExtra("ClickFrom", "booklibrary");
        bookStoreOverview3.activity.startActivity(intent);
    }

    /**
     * With a cached response this only rebinds, which moves bindData to the next quarter of Data.
     * Otherwise it shows the loading view, runs FindViewDataLoader in the background and logs a
     * FindView event with the device IMEI.
     */
    public final void refreshData() {
        if (responseJson != null) {
            bindData();
        } else {
            loadingView.setVisibility(0);
            activity.runInBackground(new FindViewDataLoader(this));
            activity.logCmfuEvent("", "", "", "FindView", "", activity.app.imei);
        }
    }

    public final void updateGallery() {
        // The adapter is created and attached on the first call only; later calls just notify it.
        if (galleryAdapter == null) {
            galleryAdapter = new FindViewGalleryAdapter(this, (byte) 0);
            gallery.setAdapter(galleryAdapter);
        }
        galleryAdapter.notifyDataSetChanged();
        // The dot indicator is redrawn only when there are images and the gallery is at its first
        // item, passing the image count to createDotsBitmap.
        if (imageData != null && imageData.length() > 0 && gallery.getSelectedItemPosition() == 0) {
            pointImage.setImageBitmap(activity.createDotsBitmap(25, imageData.length(), 0));
        }
    }

    public final void bindData() {
        // Advance first, then wrap: from 0 the next call uses 1, and 3 wraps to 0, so four calls
        // cycle through all of Data.
        rotationIndex++;
        rotationIndex = rotationIndex % 4;
        dataItems = new JSONArray();
        listItems = new JSONArray();
        // Each PublickData entry is appended both to publicData and to listItems, so in listItems
        // they come ahead of the Data entries.
        for (int i = 0; i < responseJson.optJSONArray("PublickData").length(); i++) {
            publicData.put(responseJson.optJSONArray("PublickData").optJSONObject(i));
            listItems.put(responseJson.optJSONArray("PublickData").optJSONObject(i));
        }

        // Example: with 10 Data entries and rotationIndex 1, entries 1, 5 and 9 are added after
        // the PublickData entries.
        for (int i = 0; i < responseJson.optJSONArray("Data").length(); i++) {
            if (rotationIndex == i % 4) {
                dataItems.put(responseJson.optJSONArray("Data").optJSONObject(i));
                listItems.put(responseJson.optJSONArray("Data").optJSONObject(i));
            }
        }
        // Created lazily like the gallery adapter; the notify call makes the list redraw from the
        // rebuilt arrays.
        if (dataAdapter == null) {
            dataAdapter = new JsonListAdapter(this, (byte) 0);
            listView.setAdapter(dataAdapter);
        }
        dataAdapter.notifyDataSetChanged();
        // Only the first ad view is tagged find and reloaded on each bind; the second is left as
        // it is.
        if (firstAdView != null) {
            firstAdView.setPositionMark("find");
            firstAdView.loadAds();
        }
    }

    public final void openBookDetail(int i) {
        Intent intent = new Intent();
        // The book id is passed as an int extra.
        intent.putExtra("QDBookId", i);
        intent.setClass(activity, ShowBookActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyevent) {
        // Back is consumed here and never passed to super.
        if (i == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(i, keyevent);
        }
    }

    /**
     * rotationStep is private, so these static accessors let other classes in the package read and
     * set it, as the ones below do for other private members.
     */
    static void setRotationStep(BookStoreFindView bookStoreOverview3, int i) {
        bookStoreOverview3.rotationStep = i;
    }

    static int getRotationStep(BookStoreFindView bookStoreOverview3) {
        return bookStoreOverview3.rotationStep;
    }

    static PageBlock getCacheManager(BookStoreFindView find_view) {
        return find_view.cacheManager;
    }

    static ImageView getPointImage(BookStoreFindView find_view) {
        return find_view.pointImage;
    }

    static PullToRefreshListView getListView(BookStoreFindView find_view) {
        return find_view.listView;
    }

    static String getActivityString(BookStoreFindView find_view, int id) {
        return find_view.activity.getString(id);
    }

}
