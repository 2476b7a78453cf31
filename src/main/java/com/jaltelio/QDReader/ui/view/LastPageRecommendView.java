/*
 * Shows a recommendation panel for one book. Data is fetched on a background thread, and
 * RecommendHandler applies the result on the thread that built the view. load fetches through
 * LoadRecommendTask and setRecommendData submits through SubmitRecommendTask. Both tasks write
 * recommendData, which RecommendHandler reads and which RecommendTicketView2 reaches through
 * RecommendDataBridge. The loading view and the container are toggled so the container is hidden
 * while a request runs.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

public final class LastPageRecommendView extends LinearLayout {
  BaseActivity activity;
  
  String authorName;
  
  int authorId;
  
  int bookId;
  
  String bookName;
  
  int bookType;
  
  int totalCount;
  
  int pageSize;
  
  /**
   * Sent with each submission but never assigned in this class.
   */
  int pageIndex;
  
  String bookTitle;
  
  int isLoading;
  
  LinearLayout containerView;
  
  LinearLayout loadingView;
  
  /**
   * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
   * that constructs this view.
   */
  Handler handler = new RecommendHandler(this);
  
  LayoutInflater inflater;
  
  JSONObject recommendData;
  
  RecommendTicketView2 recommendList;
  
  public LastPageRecommendView(Context paramContext, int paramInt) {
    super(paramContext);
    this.activity = (BaseActivity) paramContext;
    this.bookId = paramInt;
    this.inflater = LayoutInflater.from(this.activity);
    LinearLayout linearLayout = (LinearLayout) this.inflater.inflate(R.layout.showbook_lastpage_recommend, null);
    // -1 is MATCH_PARENT for both width and height.
    addView(linearLayout, new LinearLayout.LayoutParams(-1, -1));
    this.loadingView = (LinearLayout) linearLayout.findViewById(R.id.interaction_loading);
    this.containerView = (LinearLayout) linearLayout.findViewById(R.id.showbook_lastpage_recommend_container);
    RecommendDataBridge recommendDataBridge = new RecommendDataBridge(this);
    this.recommendList = new RecommendTicketView2(paramContext, recommendDataBridge);
    this.recommendList.setSelectedId(this.bookId);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
    this.containerView.addView(this.recommendList, layoutParams);
  }
  
  public final void load() {
    // Fetches only while no data is held; once any response has been stored, later calls do
    // nothing.
    if (this.recommendData == null) {
      // 0 is VISIBLE and 8 is GONE.
      this.loadingView.setVisibility(0);
      this.containerView.setVisibility(8);
      this.activity.runInBackground(new LoadRecommendTask(this));
    } 
  }
  
  public final void showRecommend() {
    this.loadingView.setVisibility(8);
    try {
      // The container is shown only when TuiJian.Enable equals 1. A missing key throws, leaving
      // both the loading view and the container hidden.
      if (this.recommendData.getJSONObject("TuiJian").getInt("Enable") == 1) {
        this.containerView.setVisibility(0);
        this.recommendList.updateTicketData();
        this.recommendList.onAuthError(this.bookId);
      } else {
        this.containerView.setVisibility(8);
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  public final void setRecommendData(String paramString1, int paramInt1, String paramString2, int paramInt2, int paramInt3, int paramInt4, String paramString3, int paramInt5) {
    // SubmitRecommendTask reads the fields set below on a background thread, so they are all
    // assigned before the task is started.
    this.containerView.setVisibility(8);
    this.loadingView.setVisibility(0);
    this.bookName = paramString1;
    this.bookType = paramInt1;
    this.authorName = paramString2;
    this.authorId = paramInt2;
    this.totalCount = paramInt3;
    this.pageSize = paramInt4;
    this.bookTitle = paramString3;
    this.isLoading = paramInt5;
    this.activity.runInBackground(new SubmitRecommendTask(this));
  }
}
