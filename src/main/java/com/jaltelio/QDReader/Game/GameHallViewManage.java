/*
 * Builds the game hall screen: a list of expandable game groups whose header holds a paging
 * gallery with dot indicators, an optional news notice and an empty-state prompt. The constructor
 * inflates the root and header layouts, sets the prompt from the group names the hosting activity
 * supplies, then wires the gallery and list in initViews. Adapters and listeners reach the view's
 * private state through the static accessors at the end, which return the fields themselves.
 * refresh re-runs the prompt check when the data changes.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.Game.download.GameMsgInfo;
import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GameHallViewManage extends LinearLayout{
	private Context context;
	private LayoutInflater inflater;
	private ViewPager viewPager;
	/**
	 * Gallery items; their count decides how many dots are built and whether the gallery is shown.
	 */
	private List pages = new ArrayList();
	public SmoothGallery gallery;
	private HallGalleryAdapter galleryAdapter;
	private LinearLayout pointLayout;
	private RelativeLayout rootView;
	public GameHallAdapter hallAdapter;
	private ExpandableListView expandableListView;
	public LinearLayout loadingBar;
	private LinearLayout noGamePrompt;
	/**
	 * One ImageView per page, in page order; updateDots walks it by index, and getGameList hands
	 * it out.
	 */
	private Vector dots = new Vector();
	private AdManager adManager;
	/**
	 * Group names, kept in the same positions as the child data in gameEntries; both lists are
	 * passed to the activity's buildTabData.
	 */
	private List gameNames = new ArrayList();
	private List gameEntries = new ArrayList();
	private LinearLayout headerView;
	private GameMsgInfo pageInfo;
	private AdView adView ;
	
	/**
	 * Leaves context null, so refresh does nothing and no child views are built for a view made
	 * this way.
	 */
	public GameHallViewManage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public GameHallViewManage(Context context,LayoutInflater inflater,
			ViewPager viewPager,List pages,GameMsgInfo pageInfo){
		super(context);
		this.context = context;
		this.inflater = inflater;
		this.viewPager = viewPager;
		this.pages = pages;
		this.pageInfo = pageInfo;
		rootView = (RelativeLayout) this.inflater.inflate(R.layout.qidian_game_screenone,null);
		
		// The header must exist before updateNoGamePrompt and initViews, since both look up views
		// inside it.
		if(headerView == null){
			headerView = (LinearLayout)this.inflater.inflate(R.layout.game_hall_head, null);
		}
		updateNoGamePrompt();
		
		// initViews assigns gallery, so the listeners can only be attached after this call.
		initViews();
		gallery.setOnItemSelectedListener(new GameHallSpinnerListener(this));
		gallery.setOnItemClickListener(new GameHallItemClickListener(this));
		this.addView(rootView);
		adManager = new AdManager((BaseActivity)context);
	}
	private void updateNoGamePrompt() {
		if(context != null){
			((QDGameActivity) context).buildTabData(gameNames, gameEntries);
			if(gameNames.size() == 0){
				if(noGamePrompt == null){
					noGamePrompt = (LinearLayout)headerView.findViewById(R.id.noGamePrompt);
				}
				if(noGamePrompt != null)
				noGamePrompt.setVisibility(View.VISIBLE);
			}else{
				if(noGamePrompt == null){
					noGamePrompt = (LinearLayout)headerView.findViewById(R.id.noGamePrompt);
				}
				if(noGamePrompt != null)
				noGamePrompt.setVisibility(View.GONE);
			}
		}
	}
	
	public final void refresh(){
		updateNoGamePrompt();
	}
	/**
	 * Builds one dot per page in pointLayout and records each in dots, so a dot's index matches
	 * its page index.
	 */
	private void initDots() {
		if(pointLayout!= null)
		pointLayout.removeAllViews();
		for (int i = 0; i < pages.size() ; i++) {
			ImageView image=new ImageView(context);
			image.setImageResource(R.drawable.dot_normal);
			image.setPadding(8, 0, 0, 0);
			pointLayout.addView(image);
			
			dots.add(image);
		}
	}
	private void initViews() {
		if(noGamePrompt == null){
			noGamePrompt = (LinearLayout)headerView.findViewById(R.id.noGamePrompt);
		}
		galleryAdapter = new HallGalleryAdapter(this, (byte) 0);
		gallery = (SmoothGallery)headerView.findViewById(R.id.myGallery);
		pointLayout = (LinearLayout)headerView.findViewById(R.id.pointLayout);
		if(pageInfo != null){
			adView = (AdView)headerView.findViewById(R.id.adView);
			adView.showNoticePush(pageInfo.getMsgTitle(), 111, -1);
			// For a relNewsId of 42 this gives GAME_NEWS_INFO_URL followed by "?nid=42".
			String request_Url = ApiUrls.GAME_NEWS_INFO_URL + "?nid="+pageInfo.getRelNewsId();
			adView.setPageInfo(request_Url, pageInfo.getRelNewsId());
			// When the id stored under "newsId" equals this message's relNewsId, the notice is
			// hidden; an empty stored value matches only an empty id.
			String readNewsId = SettingsStore.getString("newsId","");
			if(pageInfo.getRelNewsId() != null && pageInfo.getRelNewsId().equals(readNewsId)){
				adView.setVisibility(View.GONE);
			}
		}
		gallery.setAdapter(galleryAdapter);
		gallery.setViewPager(viewPager);
		
		loadingBar = (LinearLayout) rootView.findViewById(R.id.loadingBar);
		expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
		// Added before setAdapter, with isSelectable false, so taps on the header are not treated
		// as list item clicks.
		expandableListView.addHeaderView(headerView,null,false);
		hallAdapter = new GameHallAdapter(this);
		expandableListView.setAdapter(hallAdapter);
		// With no pages the gallery keeps its layout visibility and no dots are built.
		if(pages.size() != 0){
			gallery.setVisibility(View.VISIBLE);
			galleryAdapter.notifyDataSetChanged();
			initDots();
		}
		expandableListView.setGroupIndicator(null);
		expandableListView.setDividerHeight(0);
		// The count includes the one header view, so while all groups are collapsed count-1 equals
		// the group count and the loop expands every group.
		int count = expandableListView.getCount();
		for (int i = 0; i < count-1; i++)
			expandableListView.expandGroup(i);
	}
	/**
	 * Resets every dot and highlights only the one whose index equals pageCount modulo the dot
	 * count. With 3 dots, pageCount 7 gives 1; pageCount -4 gives -4 % 3 = -1, which becomes 2.
	 * With an empty vector the loop body never runs, so the modulo by zero is never reached.
	 */
	static void updateDots(int pageCount,Vector dots) {
		int size = dots.size();
		for(int i = 0;i < dots.size();i++){
			((ImageView) dots.get(i)).setImageResource(R.drawable.dot_normal);
			// wrap the gallery position onto the dot range, also for negative positions
			int selected = pageCount % size ;
			if(selected < 0)
				selected += size;
			if(selected == i){
				((ImageView) dots.get(i)).setImageResource(R.drawable.dot_highlight);
			}
		}
	}
	
	/**
	 * Sets the button's background and its tag from the group's name; a group whose name matches
	 * neither string keeps the button's current background and tag.
	 */
	static void updateButton(GameHallViewManage gameHallView,int groupPos,Button btn){
		if(((String)gameHallView.gameNames.get(groupPos)).equals(gameHallView.context.getString(R.string.zuijin_wanguo))){
			btn.setBackgroundResource(R.drawable.playgame_btn);
			btn.setTag(gameHallView.context.getString(R.string.jinru));
		}
		if(((String)gameHallView.gameNames.get(groupPos)).equals(gameHallView.context.getString(R.string.wei_xiazai))){
			btn.setTag(gameHallView.context.getString(R.string.xiazai));
			btn.setBackgroundResource(R.drawable.download_btn);
		}
	}
	/**
	 * The intent is built with the passed context but started from this view's own context.
	 */
	public final void startActivityWithExtra(Context context,Class classInfo,String value,String extraName){
		Intent intent = new Intent(context,classInfo);
		intent.putExtra(extraName, value);
		this.context.startActivity(intent);
	}

	/**
	 * Static accessors used by the adapters and listeners; each returns the field itself, so
	 * changes made through them affect this view.
	 */
	static ExpandableListView getExpandableListView(GameHallViewManage o) {
		return o.expandableListView;
	}
	static LayoutInflater getInflater(GameHallViewManage o) {
		return o.inflater;
	}

	static Context getActivity(GameHallViewManage o) {
		return o.context;
	}

	static List getChildData(GameHallViewManage o) {
		return o.gameEntries;
	}

	static List getGroupNames(GameHallViewManage o) {
		return o.gameNames;
	}

	static com.jaltelio.QDReader.analytics.ImageLoader getImageLoader(GameHallViewManage o) {
		return ((GameBaseActivity) o.context).gameLoader;
	}

	/**
	 * getItemList and getItems both return the same pages list.
	 */
	static List<com.jaltelio.QDReader.Game.download.GameInfo> getItemList(GameHallViewManage o) {
		return o.pages;
	}

	static List getItems(GameHallViewManage o) {
		return o.pages;
	}

	static Vector getGameList(GameHallViewManage o) {
		return o.dots;
	}

	static ExpandableListView getListView(GameHallViewManage o) {
		return o.expandableListView;
	}

	static Context getContext(GameHallViewManage o) {
		return o.context;
	}
}
