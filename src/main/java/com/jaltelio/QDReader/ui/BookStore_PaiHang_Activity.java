/*
 * Builds a ranking screen in code: a title bar, a horizontal strip of group tabs and a view pager
 * of book-list pages. onCreate adds the first list page and starts loading it with a
 * RankDataListener attached. populateTopGroups then reads topGroups, adds one page for each
 * further group, builds a tab for every group, selects page 0 and refreshes the adapter. Tabs and
 * pages share indexes. selectTab copies a tab's TopId into topId and scrolls the strip, and
 * highlightTitle recolours the tabs through the holders in titleViews.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.view.BookStoreBookListView;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**排行界面*/
public class BookStore_PaiHang_Activity extends BookStoreActivity {

	LayoutInflater inflater;
	/**
	 * Page i of the pager is element i here; element 0 is the list created in onCreate.
	 */
	ArrayList pageViews;
	PaiHangPagerAdapter pagerAdapter; 
	HorizontalScrollView topScrollView;
	LinearLayout topCategoryContainer;
	QDViewPager viewPager; // 对应的viewPager
	LinearLayout rootLayout = null;
	
	JSONArray topGroups;
	
	public LoadingDialog loadingDialog;

	private int selectedColor;
	
	private int unselectedColor;

	String title = null;
	/**
	 * Stays -1 when the intent has no "TopId"; selectTab overwrites it with the chosen group's
	 * TopId.
	 */
	public int topId = -1;
	
	String name = null;
	  
	/**
	 * One RankViewHolder per tab, in tab order, which highlightTitle indexes by position.
	 */
	private List titleViews = new ArrayList();

	Handler handler = new PaiHangHandler(this);
	  

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		inflater = LayoutInflater.from(this);
		selectedColor = getResources().getColor(R.color.btn_black);
		unselectedColor = getResources().getColor(R.color.bst_top_text);
 

		title = getIntent().getStringExtra("Name");
		topId = getIntent().getIntExtra("TopId", -1); 

		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(-1, -1);
		rootLayout = new LinearLayout(this); 
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
		this.setContentView(rootLayout, mainLayoutParams);
	 

		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		RelativeLayout titleLayout = (RelativeLayout) inflater.inflate(R.layout.title_layout, null);
		TextView backView = (TextView) titleLayout.findViewById(R.id.btnBack);
		backView.setOnClickListener(new PaiHangFinishListener(this));
		backView.setText(title);
		rootLayout.addView(titleLayout, titleLayoutParams);
		
		LinearLayout topGroupLayout = (LinearLayout) inflater.inflate(R.layout.bookstore_paihang_topgroup_layout, null);
		topScrollView = (HorizontalScrollView)topGroupLayout.findViewById(R.id.scrollView);
		topCategoryContainer = (LinearLayout)topScrollView.findViewById(R.id.booksview_activity_top_category);
		topScrollView.setId(999);
		rootLayout.addView(topGroupLayout);
		
		
		
		if (loadingDialog ==null) {
			loadingDialog = new LoadingDialog(this, (byte) 0); 
		 }
		// The loading dialog is shown before the first page starts loading.
		loadingDialog.showMessage(""); 
		 
		viewPager = new QDViewPager(this); 
		LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(-1, -2);
		// A height of -2 with weight 1 lets the pager take all the vertical space left below the
		// title and the tab strip.
		viewPagerParams.weight=1;
		rootLayout.addView(viewPager, viewPagerParams);
  		
		viewPager.setOnPageChangeListener(new RankPageChangeListener(this));
		pageViews = new ArrayList();
 
	       BookStoreBookListView bookListView = new BookStoreBookListView(this);// 添加内容 
			bookListView.setFooterText("pageIndex"); 
			pageViews.add(bookListView);
	
		// The listener is attached before loadBooks so the results of the first load reach this
		// activity.
		bookListView.adController=new RankDataListener(this);
		  
		pagerAdapter = new PaiHangPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		 
		bookListView.loadBooks();
	 
	}

	static void populateTopGroups( BookStore_PaiHang_Activity rankAct) {
		// Page 0 already exists from onCreate, so the loop starts at 1; with three groups, pages 1
		// and 2 are added, making three. With zero or one group the pager keeps only the page from
		// onCreate.
		if (rankAct.topGroups != null && rankAct.topGroups.length() > 1) {
			int i;
			for ( i = 1; i < rankAct.topGroups.length(); i++) {
				BookStoreBookListView bookListView = new BookStoreBookListView( rankAct);// 添加内容
				bookListView.setFooterText("pageIndex");
				 
				bookListView.setSource("paiHang", i+"");
				rankAct.pageViews.add(bookListView);
			}
		} else {
			BookStoreBookListView bookListView = new BookStoreBookListView( rankAct);// 添加内容
			 
			bookListView.setSource("paiHang", "-1");
		}
 
		if (rankAct.topGroups != null && rankAct.topGroups.length() > 1) {
  			rankAct.titleViews.clear();
			// With more than six tabs the strip keeps its natural width and scrolls; with six or
			// fewer, weight 1 stretches them across the width.
			if (rankAct.topGroups.length() > 6) {
				rankAct.topScrollView.setFillViewport(false);
			} else {
				rankAct.topScrollView.setFillViewport(true);
			}
			rankAct.topScrollView.setVisibility(View.VISIBLE);
			rankAct.topCategoryContainer.removeAllViews();
			int j;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,-1); 
			layoutParams.weight=1;
			// Each tab's title view carries a RankItemHolder whose rankType is the group's TopId;
			// selectTab reads it back through child 0 of the tab.
			for (j = 0; j < rankAct.topGroups.length(); j++) { 
				JSONObject topobj = rankAct.topGroups.optJSONObject(j);
				LinearLayout topItemView = (LinearLayout) rankAct.inflater.inflate(R.layout.bookstore_paihang_titleitem, null);
				TextView titleView =  (TextView) topItemView.findViewById(R.id.group_title); 
				ImageView coverView = (ImageView) topItemView.findViewById(R.id.imgLine); 
				RankViewHolder mViewHolder = new RankViewHolder(rankAct, (byte) 0);
				mViewHolder.titleView = titleView;
				mViewHolder.coverView = coverView;
				 
				rankAct.titleViews.add(mViewHolder);
				titleView.setText(topobj.optString("Name")); 
				RankItemHolder rankItem = new RankItemHolder(rankAct, (byte) 0);
				// bookId holds the tab index j, while rankType holds the group's TopId.
				rankItem.bookId =j;
				rankItem.rankType=topobj.optInt("TopId");
				rankItem.title=topobj.optString("Name"); 
				titleView.setTag(rankItem);
				 
				rankAct.topCategoryContainer.addView(topItemView, layoutParams);// 整个添加
			
				// Only the first tab starts highlighted; the others keep the layout's text colour
				// until highlightTitle sets them.
				if (j == 0) { 
					coverView.setVisibility(View.VISIBLE);
					titleView.setTextColor(rankAct.selectedColor); 
				} else {
					coverView.setVisibility(View.INVISIBLE); 
				} 
				titleView.setOnClickListener(new RankTabClickListener(rankAct)); 
			}
		} else {
			rankAct.topScrollView.setVisibility(View.GONE);
		}
		// Page 0 is selected only when a group exists, and the adapter is notified afterwards so
		// the pager sees the pages just added.
		if (rankAct.topGroups != null&&rankAct.topGroups.length() > 0) {
			rankAct.selectPage(0);
		}  
		rankAct.pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Highlights the holder at index and greys all the others; an index outside the list leaves
	 * every tab unselected.
	 */
	static void highlightTitle(BookStore_PaiHang_Activity rankAct, int index) {
		int i;
		for (i = 0; i < rankAct.titleViews.size(); i++) {
			if (i == index) {
				((RankViewHolder) rankAct.titleViews.get(i)).coverView.setVisibility(View.VISIBLE);
				((RankViewHolder) rankAct.titleViews.get(i)).titleView.setTextColor(rankAct.selectedColor);
			} else {
				((RankViewHolder) rankAct.titleViews.get(i)).coverView.setVisibility(View.INVISIBLE);
				((RankViewHolder) rankAct.titleViews.get(i)).titleView.setTextColor(rankAct.unselectedColor);

			}
		}
	}

	  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back finishes the screen and is consumed; every other key returns false without reaching
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
			finish();
		}

		return ret;
	}

	@Override
	public final void selectTab(int pageIndex) {
		// A missing tab or first child makes this do nothing, leaving topId unchanged.
		if(topCategoryContainer!=null&&topCategoryContainer.getChildAt(pageIndex)!=null&&( (LinearLayout) topCategoryContainer.getChildAt(pageIndex)).getChildAt(0)!=null){
			topId = ((RankItemHolder)((LinearLayout) topCategoryContainer.getChildAt(pageIndex)).getChildAt(0).getTag()).rankType;
		int i = 0;
		for (; i < topCategoryContainer.getChildCount(); i++) {
			LinearLayout group = (LinearLayout) topCategoryContainer.getChildAt(i);
			group.getChildAt(0);
			if (i == pageIndex) {
				// keep the selected tab a little away from the left edge
				int lleft = group.getLeft()-100;
				if(lleft<0){
					lleft = 0;
				}
				topScrollView.smoothScrollTo(lleft, 0);
			}
		}
		
		}
	}
		
	@Override
	public final void selectPage(int pageIndex) {
		// selectTab runs before the page switch so topId is already updated; both steps are
		// skipped until viewPager exists.
		if (viewPager != null) {
			selectTab(pageIndex);
			viewPager.setCurrentItem(pageIndex, true);
		}
	} 

}
