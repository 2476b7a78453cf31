/*
 * Shows one bookstore category as a swipeable pager under a horizontal tab strip. onCreate reads
 * the category id and title from the intent, shows a loading dialog, creates the first page with a
 * data listener attached, sets the pager adapter and starts loading that page's recommendation
 * data. setupCategories takes the categories array: it adds one page per extra entry and rebuilds
 * the tab row, tagging each tab with its index, TabId and name, then selects page 0. selectPage
 * moves both the tab strip and the pager, and updateTabColors highlights one tab by index through
 * the holder list.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.view.BookStoreRecommendView;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStore_SiteType_Activity extends BookStoreActivity {

    /**
     * Read from the "CCID" intent extra, defaulting to 0, and sent with both logging events.
     */
    public int categoryId = 0;
    private BookStoreRecommendView recommendView;
    /**
     * Pages shown by the pager: the first is created in onCreate and setupCategories appends the
     * rest, so page i lines up with tab i.
     */
    ArrayList recommendViews;
    /**
     * Holds the selected tab's TabId from the JSON, not its index in the strip.
     */
    public int selectedPosition = 0;
    LinearLayout rootLayout = null;
    String name = null;
    String extraName = null;
    /**
     * Kept in the same order as the rows in categoryLayout, because updateTabColors finds a tab by
     * list index.
     */
    private List tabHolders = new ArrayList();
    int pendingIndex = 0;
    HorizontalScrollView scrollView;
    LinearLayout categoryLayout;
    SiteTypePagerAdapter pagerAdapter;
    JSONArray categories;
    LayoutInflater inflater;
    private int selectedColor;
    private int normalColor;
    public LoadingDialog loadingDialog;
    QDViewPager viewPager;
    Handler tabsHandler = new TabsHandler(this);

    static void setupCategories(BookStore_SiteType_Activity bookstore_sitetype_activity)
    {
        int i;
        if(bookstore_sitetype_activity.categories != null && bookstore_sitetype_activity.categories.length() > 1)
        {
            // Starts at 1 because page 0 already exists from onCreate: three categories add two
            // pages, for three in total.
            for( i = 1; i < bookstore_sitetype_activity.categories.length(); i++)
            {
                BookStoreRecommendView bookstorerecommendview = new BookStoreRecommendView(bookstore_sitetype_activity, bookstore_sitetype_activity.viewPager);
                bookstore_sitetype_activity.recommendViews.add(bookstorerecommendview);
            }
        }
        if(bookstore_sitetype_activity.categories != null && bookstore_sitetype_activity.categories.length() > 1)
        {
            bookstore_sitetype_activity.scrollView.setVisibility(0);
            // Both the holders and the row views are cleared, so a rebuild starts with the two
            // kept in step.
            bookstore_sitetype_activity.tabHolders.clear();
            bookstore_sitetype_activity.categoryLayout.removeAllViews();
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -1);
            layoutparams.weight = 1.0F;
            for( i = 0; i < bookstore_sitetype_activity.categories.length(); i++)
            {
                JSONObject jsonobject = bookstore_sitetype_activity.categories.optJSONObject(i);
                LinearLayout linearlayout = (LinearLayout)bookstore_sitetype_activity.inflater.inflate(R.layout.bookstore_paihang_titleitem, null);//加载了控件的资源，可以利用它造型
                // Width 0 with weight 1 makes every tab take an equal share of the row's width.
                android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(0, -1);
                layoutparams1.weight = 1.0F;
                TextView textview = (TextView)linearlayout.findViewById(R.id.group_title);
                ImageView imageview = (ImageView)linearlayout.findViewById(R.id.imgLine);
                // The tab's TextView must be child 0 of the inflated row, because selectTab
                // reads the tag from getChildAt(0).
                SiteTypeViewHolder sitetypeviewholder = new SiteTypeViewHolder(bookstore_sitetype_activity, (byte) 0);
                sitetypeviewholder.text = textview;
                sitetypeviewholder.icon = imageview;
                bookstore_sitetype_activity.tabHolders.add(sitetypeviewholder);
                // optString gives an empty string for a missing "Name", so such a tab shows no
                // label.
                textview.setText((new StringBuilder()).append(jsonobject.optString("Name")).toString());
                SiteTypeTag sitetypetag = new SiteTypeTag(bookstore_sitetype_activity, (byte) 0);
                // typeId records the tab's index, and position records the server's TabId (0 when
                // missing); selectTab copies position into selectedPosition.
                sitetypetag.typeId = i;
                sitetypetag.position = jsonobject.optInt("TabId");
                sitetypetag.name = jsonobject.optString("Name");
                textview.setTag(sitetypetag);
                bookstore_sitetype_activity.categoryLayout.addView(linearlayout, layoutparams1);
                // Only the first tab starts with its underline visible and the selected colour, to
                // match the selectPage(0) call below.
                if(i == 0)
                {
                    imageview.setVisibility(0);
                    textview.setTextColor(bookstore_sitetype_activity.selectedColor);
                } else
                {
                    // INVISIBLE rather than GONE keeps the underline's space, so tab heights don't
                    // change when the selection moves.
                    imageview.setVisibility(4);
                }
                textview.setOnClickListener(new SiteTypeClickListener(bookstore_sitetype_activity));
            }

        } else
        {
            // With one category or none the strip is hidden and the single page fills the screen.
            bookstore_sitetype_activity.scrollView.setVisibility(8);
        }
        // This runs even when the strip is hidden; selectTab then does nothing unless the strip
        // has more than one tab.
        bookstore_sitetype_activity.selectPage(0);
        // Tells the pager the page count has changed after pages were appended above.
        bookstore_sitetype_activity.pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);//调用父类的oncreate
        this.inflater = LayoutInflater.from(this);
        this.selectedColor = getResources().getColor(R.color.btn_black);
        this.normalColor = getResources().getColor(R.color.bst_top_text);
        this.categoryId = getIntent().getIntExtra("CCID", 0);
        this.name = getIntent().getStringExtra("Name");
        //书库埋点
        logCmfuEvent("BookStore_SiteType", "", "", String.valueOf(categoryId), "", app.imei);

        new android.widget.LinearLayout.LayoutParams(-1, -1);
        this.rootLayout = new LinearLayout(this);
        this.rootLayout.setOrientation(1);//竖直分配子控件
        this.rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

        setContentView(R.layout.bookstore_sitetype_layout);
        new android.widget.LinearLayout.LayoutParams(-1, -2);
        
        TextView textView = (TextView)findViewById(R.id.btnBack);
        // Without a "Name" extra the title keeps the text set in the layout.
        if(this.name != null) {
        	textView.setText(this.name);
        }
        
        textView.setOnClickListener(new SiteTypeFinishClickListener(this));
        this.scrollView = (HorizontalScrollView)findViewById(R.id.scrollView);
        this.categoryLayout = (LinearLayout)this.scrollView.findViewById(R.id.booksview_activity_top_category);
        this.viewPager = (QDViewPager)findViewById(R.id.viewPager);
    
        // The dialog is created once and reused, and shown with an empty message while data loads.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this, (byte) 0);
        }
        this.loadingDialog.showMessage("");
        
        this.viewPager.setOnPageChangeListener(new SiteTypePageListener(this));
        
        this.recommendViews = new ArrayList();
        // The first page is added to recommendViews before the adapter is created, so the adapter
        // has a page from the start.
        this.recommendView = new BookStoreRecommendView(this, this.viewPager);
        this.recommendViews.add(this.recommendView);
        // The listener is set before loadRecommendData runs, so it is in place when the data comes
        // back.
        this.recommendView.dataListener = new SiteTypeCallback(this);
        this.pagerAdapter = new SiteTypePagerAdapter(this);
        
        this.viewPager.setAdapter(this.pagerAdapter);
        this.recommendView.loadRecommendData();
    }
    
    @Override
    public final void selectPage(int index) {
    	// Does nothing until onCreate has found the pager.
    	if (this.viewPager != null) {
    		selectTab(index);
    		// The second argument makes the pager animate to the page instead of jumping.
    		this.viewPager.setCurrentItem(index, true);
    	}
    }

    @Override
    public final void selectTab(int index) {
    	
    	// Needs at least two tabs, so with a hidden or single-tab strip nothing is selected,
    	// scrolled or logged.
    	if((this.categoryLayout!=null) && (this.categoryLayout.getChildCount() > 1)) {
    		
    	    // index must be a valid row index, otherwise getChildAt returns null and the cast
    	    // chain fails.
    	    this.selectedPosition = ((SiteTypeTag)((LinearLayout)this.categoryLayout.getChildAt(index)).getChildAt(0).getTag()).position;
    	    
    		int i = 0;
    		while(true) {
    			if (i >= this.categoryLayout.getChildCount()) {
    				break;
    			}
    			LinearLayout localLinearLayout = (LinearLayout)this.categoryLayout.getChildAt(i);
    			localLinearLayout.getChildAt(0);
    			if (i == index) {
    				// scroll so the selected tab stays visible with a small left margin
    				int j = -100 + localLinearLayout.getLeft();
    				if (j < 0)
    					j = 0;
    				this.scrollView.smoothScrollTo(j, 0);
    			}
    			i++;
    		}
    		//书库埋点
    		logCmfuEvent("BookStore_SiteType", String.valueOf(categoryId), "", String.valueOf(index), "", app.imei);
    	}
    }
    
    /**
     * Recolours all tabs: the tab at index gets a visible underline and selectedColor, the rest
     * get hidden underlines and normalColor. An index out of range leaves every tab unselected.
     */
    static void updateTabColors(BookStore_SiteType_Activity bookstore_sitetype_activity, int index)
    {
        for(int i = 0; i < bookstore_sitetype_activity.tabHolders.size(); i++)
        {
            if(i == index)
            {
                ((SiteTypeViewHolder)bookstore_sitetype_activity.tabHolders.get(i)).icon.setVisibility(0);
                ((SiteTypeViewHolder)bookstore_sitetype_activity.tabHolders.get(i)).text.setTextColor(bookstore_sitetype_activity.selectedColor);
            } else
            {
                ((SiteTypeViewHolder)bookstore_sitetype_activity.tabHolders.get(i)).icon.setVisibility(4);
                ((SiteTypeViewHolder)bookstore_sitetype_activity.tabHolders.get(i)).text.setTextColor(bookstore_sitetype_activity.normalColor);
            }
        }

    }


    @Override
    protected void onRestart() {
    	super.onRestart();
    	Logger.d("----------onRestart---------BookStore_SiteType_Activity");	
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; it closes the activity and consumes the event. Other keys
        // return false and skip the superclass handling.
        if (keyCode == 4) {
            finish();
            return true;
        }
        return false;
    }
    
}
