/*
 * Hosts a book's interaction screen: a tab container with a forum tab first and further panels
 * switched on by featureConfig. The constructor inflates the layout, hooks tab clicks and starts
 * the book-info request through ResultCallback. buildTabs reads featureConfig to add each enabled
 * panel, and all panels share one DataBridge. Vote and gift actions go through startUpdate, which
 * stores its arguments in the pending fields and runs fetchTask on workerThread, so those fields
 * are what the submitter works from. Activity results go to the forum tab when tab 0 is current,
 * and otherwise to a WeiboLoginView tab.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookForumView;
import com.jaltelio.QDReader.ui.view.DashangView;
import com.jaltelio.QDReader.ui.view.DragableTabCenter;
import com.jaltelio.QDReader.ui.view.InteractionVoteView;
import com.jaltelio.QDReader.ui.view.InteractionYxView;
import com.jaltelio.QDReader.ui.view.RecommendTicketView2;
import com.jaltelio.QDReader.ui.view.ReviewPanel;
import com.jaltelio.QDReader.ui.view.CuiGengView;
import com.jaltelio.QDReader.ui.view.WeiboLoginView;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

import com.jaltelio.QDReader.ui.view.OnTabViewClickListener;
final public class InteractionView extends RelativeLayout {

	BaseActivity activity;
	
	//参数记录
	int pendingTicketId;
	String pendingName;
	int pendingOffset;
	int pendingFlags;
	int pendingFlag;
	String pendingKey;
	public int pendingGiftCount;
	public int pendingExtra;
	String pendingSubject;


	LayoutInflater inflater;

	LinearLayout loadingLayout;

	public int bookId;
	/**
	 * Per-feature switches read by buildTabs. Each key such as TuiJian must hold an object with an
	 * integer Enable. If this is still null when buildTabs runs, the first lookup throws and only
	 * the forum tab is added.
	 */
	public JSONObject featureConfig = null;

	public String shareText;

	//互动界面各个界面
	public BookForumView forumView = null;
	public RecommendTicketView2 tuiJianView = null;
	public DashangView daShangView = null;
	public InteractionVoteView piaoView = null;
	public ReviewPanel pingJiaView = null;
	public CuiGengView cuiGengView = null;
	public InteractionYxView yinXiangView = null;

	public InteractionView (Context context, int aBookId) {
		super (context);
		activity = (BaseActivity) context;
		this.bookId = aBookId;
		interactionCache = null;
		this.setBackgroundColor(0xF5F5F5);
		// A clickable view consumes the touches its children leave unhandled, so they do not reach
		// views behind this screen.
		this.setClickable(true);

		inflater = LayoutInflater.from(activity);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.interaction, null);
		// The layout is inflated without a parent, so its root's XML layout params are dropped,
		// and these MATCH_PARENT sizes take their place.
		addView(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		loadingLayout = (LinearLayout)layout.findViewById(R.id.loadingBar);

		//TabCenter
		tabCenter = (DragableTabCenter) layout.findViewById(R.id.interaction_main);
		// Clicking a WeiboLoginView tab calls its onAuthError with this book's id.
		tabCenter.setOnTabViewClickListener(new ViewCallback(this));
		
		loadBookInfo();
	}

	@Override
	public final boolean dispatchTouchEvent(final MotionEvent paramMotionEvent) {
		return super.dispatchTouchEvent(paramMotionEvent);
	}

	/**
	 * refreshAll posts DispatchRunnable on this handler after 100 ms.
	 */
	Handler handler = new MessageHandler(this);

	public final void loadBookInfo() {
		// Example: bookId 1001 sends the book-info URL with ?BookId=1001.
		HttpHelper.load(ApiUrls.bookInfoUrl + "?BookId=" + bookId,
        new ResultCallback(InteractionView.this), loadingLayout);
	}

	/**
	 * Kept so stopLoading can halt them. workerThread is replaced on each startUpdate, so only the
	 * most recent one is reachable.
	 */
	Thread loadThread, workerThread;

	Runnable loadTask  = new InteractionDataLoader(this);

	/**
	 * Interrupts and then force-stops a live thread, and leaves a null or finished thread alone.
	 * Any exception from either call is printed and ignored.
	 */
	private static void stopThread(Thread aThread) {
		if (aThread != null && aThread.isAlive()) {
			try {
				aThread.interrupt();
				aThread.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public final void stopLoading() {
		stopThread(loadThread);
		stopThread(workerThread);
	}

	private LoadingDialog loadingHelper;

	public final LoadingDialog getDialog() {
		return loadingHelper;
	}

	/**
	 * Shows the loading dialog with an empty message, then records the arguments and runs
	 * fetchTask on a new thread. The dialog is created on the first call and reused on later
	 * calls.
	 */
	public final void startUpdate(String subject, int aTicketId, String name, int anOffset, int flags, int flag, String key, int aGiftCount, int extra) {
		if (loadingHelper == null) {
			loadingHelper = new LoadingDialog(activity);
		}
		if (loadingHelper != null) {
			loadingHelper.showMessage("");
		}

		pendingSubject = subject;
		pendingTicketId = aTicketId;
		pendingName = name;
		pendingOffset = anOffset;
		pendingFlags = flags;
		pendingFlag = flag;
		pendingKey = key;
		pendingGiftCount = aGiftCount;
		pendingExtra = extra;

		// Each call starts a new thread. A thread from an earlier call that is still running keeps
		// going and reads the same pending fields.
		workerThread = new Thread(fetchTask);
		workerThread.start();
	}
	Runnable fetchTask = new InteractionDataSubmitter(this);
	OrderCallback interactionCache;

	/**
	 * Reloads every panel that exists, then posts DispatchRunnable after 100 ms. forumView is
	 * called without a null check, so this must run only after buildTabs has created it.
	 */
	static void refreshAll(InteractionView aView) {
		aView.forumView.loadForumPage();
		if (aView.tuiJianView != null) {
			aView.tuiJianView.updateTicketData();
		}
		if (aView.piaoView != null) {
			aView.piaoView.updateVoteInfo();
		}

		if (aView.daShangView != null) {
			aView.daShangView.loadDaShangInfo();
		}
		if (aView.pingJiaView != null) {
			aView.pingJiaView.loadUserInfo();
		}
		if (aView.cuiGengView != null) {
			aView.cuiGengView.refreshUserInfo();
		}
		if (aView.yinXiangView != null) {
			aView.yinXiangView.loadLabels();
		}
		aView.handler.postDelayed(new DispatchRunnable(aView), 100);
	}
	

	DragableTabCenter tabCenter;
	/**
	 * tuiJianShown, tabCount and dashangTabIndex hold the tab indices of the recommend tab, the
	 * last vote tab and the gift tab, counting the forum tab as 0, and stay 0 when that tab is
	 * absent. Example: TuiJian off and YuePiao, FenHongPiao and DaShang on gives tabCount 2 and
	 * dashangTabIndex 3.
	 */
	int tuiJianShown = 0;
	int tabCount = 0;
	int dashangTabIndex;
	
	
	/**
	 * Adds tabs in a fixed order. A missing key or Enable throws, which is printed and ends the
	 * build: tabs already added stay, and later ones are never added.
	 */
	public final void buildTabs() {
		int tabIndex = 0;
		try {

			forumView = new BookForumView (activity, bookId);
			tabCenter.addTab(resolveString(R.string.shuping_kongge), forumView);

			// One bridge is handed to every panel created below.
			DataBridge bridge = new DataBridge(this);
			if (featureConfig.getJSONObject("TuiJian").getInt("Enable") == 1) {
				tuiJianView = new RecommendTicketView2(activity, bridge);
				tuiJianView.setSelectedId(bookId);
				tabCenter.addTab(resolveString(R.string.tuijian_kongge), tuiJianView);
				tabIndex++;
				tuiJianShown = tabIndex;
			}

			if (featureConfig.getJSONObject("YuePiao").getInt("Enable") == 1) {
				piaoView = new InteractionVoteView(activity, bridge);
				piaoView.setVoteType(1);
				tabCenter.addTab(resolveString(R.string.yuepiao_kongge), piaoView);
				tabIndex++;
				tabCount = tabIndex;
			}

			if (featureConfig.getJSONObject("FenHongPiao").getInt("Enable") == 1) {
				// When both vote features are on, piaoView is reassigned here, so refreshAll's
				// updateVoteInfo reaches only this second panel.
				piaoView = new InteractionVoteView(activity, bridge);
				piaoView.setVoteType(0);
				tabCenter.addTab(resolveString(R.string.fenhongpiao), piaoView);
				tabIndex++;
				tabCount = tabIndex;
			}

			if (featureConfig.getJSONObject("DaShang").getInt("Enable") == 1) {
				daShangView = new DashangView(activity, bridge);
				tabCenter.addTab(resolveString(R.string.dashang_kongge), daShangView);
				tabIndex++;
				dashangTabIndex = tabIndex;
			}

			if (featureConfig.getJSONObject("PingJia").getInt("Enable") == 1) {
				pingJiaView = new ReviewPanel(activity, bridge);
				tabCenter.addTab(resolveString(R.string.pingjia_kongge), pingJiaView);
			}

			if (featureConfig.getJSONObject("CuiGeng").getInt("Enable") == 1) {
				cuiGengView = new CuiGengView(activity, bridge);
				tabCenter.addTab(resolveString(R.string.cuigeng_kongge), cuiGengView);
			}

			if (featureConfig.getJSONObject("YinXiang").getInt("Enable") == 1) {
				yinXiangView =new InteractionYxView(activity, bridge);
				tabCenter.addTab(resolveString(R.string.yinxiang_kongge), yinXiangView);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * If tab 0 is current, the result goes to the forum's onSinaActivityResult. Otherwise, if the
	 * current tab is a WeiboLoginView with an ssoHandler, its authorizeCallBack runs and then
	 * onLoginSuccess.
	 */
	public final void dispatchActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {		
		if (tabCenter != null) {
			int tabIndex = tabCenter.getCurrentIndex();
			if (tabIndex == 0) {
				if (forumView != null)  {
					forumView.onSinaActivityResult(paramInt1, paramInt2, paramIntent);
				}
			} else {
				View activeTab = tabCenter.getTabView(tabIndex);
				if (activeTab instanceof WeiboLoginView) {
					WeiboLoginView weiboLoginView = (WeiboLoginView) activeTab;
					if (weiboLoginView != null && weiboLoginView.ssoHandler != null) {
						weiboLoginView.ssoHandler.authorizeCallBack(paramInt1, paramInt2, paramIntent);
						weiboLoginView.onLoginSuccess();
					}
				}
			}
		}
	}
	
	/**
	 * Routes results like dispatchActivityResult, but to the forum's onTencentActivityResult or
	 * the login tab's handleAuthResult. It needs no ssoHandler and does not call onLoginSuccess.
	 */
	public final void forwardActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
		if (tabCenter != null) {
			int tabIndex = tabCenter.getCurrentIndex();
			if (tabIndex == 0) {
				if (forumView != null) {
					forumView.onTencentActivityResult(paramInt1, paramInt2, paramIntent);
				}
			} else {
				View activeTab = tabCenter.getTabView(tabIndex);
				if (activeTab instanceof WeiboLoginView) {
					WeiboLoginView weiboLoginView = (WeiboLoginView) activeTab;
					if (weiboLoginView != null) {
						weiboLoginView.handleAuthResult(paramInt1, paramInt2, paramIntent);
					}
				}
			}
		}
		
	}

	/**
	 * If SettingAutoMonthTicket is "1", the gift is sent at once under subject "yp". Otherwise a
	 * confirm dialog opens: its checkbox reports changes to AutoMonthTicketListener, and
	 * confirming passes aGiftCount to SubmitClickListener.
	 */
	public final void showGiftDialog(int aGiftCount, String aHint, String  aLabel) {
		if (SettingsStore.getString("SettingAutoMonthTicket", "0").equalsIgnoreCase("1")) {
			String tip = resolveString(R.string.txt_one);
			if (activity.app.userInfo != null) {
				// replaceAll reads its first argument as a regular expression. Each match of the
				// tongxue text gets the user id put in front of it, so user 42 turns X into 42X.
				tip = tip.replaceAll(resolveString(R.string.tongxue), activity.app.getQdUserId() + resolveString(R.string.tongxue));
			}
			// aGiftCount is passed as the ticket id. The gift count and extra are the pending
			// values kept from the previous call.
			startUpdate("yp", aGiftCount, tip, 0, 0, 0, "", this.pendingGiftCount, pendingExtra);
		} else {
			LinearLayout linearLayout = new LinearLayout(activity);
			// 1 is LinearLayout.VERTICAL.
			linearLayout.setOrientation(1);
			linearLayout.setPadding(10, 10, 10, 10);

			TextView textView = new TextView(activity);
			textView.setText(aHint);
			textView.setTextSize(18.0f);
			linearLayout.addView(textView);
			CheckBox autoCheckBox= new CheckBox(activity);
			autoCheckBox.setText(aLabel);
			linearLayout.addView(autoCheckBox);

			autoCheckBox.setOnCheckedChangeListener(new AutoMonthTicketListener(this));

			final CustomAlertDialog dialog = new CustomAlertDialog(activity);
			dialog.setTitle(resolveString(R.string.tishi));

			SubmitClickListener submitListener = new SubmitClickListener(this, aGiftCount);
			DismissDialogListener dismissListener = new DismissDialogListener(this);
			dialog.setCustomView(linearLayout);
			dialog.setPositiveButton(resolveString(R.string.queren), submitListener);
			dialog.setNegativeButton(resolveString(R.string.quxiao), dismissListener);
			dialog.show();
			this.dialog = dialog;
		}
	}

	/** The gift dialog last shown, closed with the screen (InteractionCloseListener). */
	public CustomAlertDialog dialog;

	private String resolveString (int id) {
		return activity.getString(id);
	}

	static String resolveStringOf (InteractionView aView, int id) {
		return aView.resolveString(id);
	}

	static LoadingDialog getLoadingHelper (InteractionView aView) {
		return aView.loadingHelper;
	}

	/**
	 * If the tab center has children and the current tab is a WeiboLoginView, calls its
	 * onAuthError with the book id again.
	 */
	static void refreshCurrentTab (InteractionView aView) {
		if (aView.tabCenter.getChildCount() > 0) {
			int tabIndex = aView.tabCenter.getCurrentIndex();
			View activeTab = aView.tabCenter.getTabView(tabIndex);
			if (activeTab instanceof WeiboLoginView) {
				WeiboLoginView loginWeiboView = (WeiboLoginView) activeTab;
				loginWeiboView.onAuthError(aView.bookId);
			}
		}
	}

    /**
     * Holds the owner so a click can supply its bookId; views of any other type are ignored.
     */
    static final class ViewCallback implements OnTabViewClickListener {
        final InteractionView owner;

        ViewCallback(InteractionView view) {
            this.owner = view;
        }

        @Override
        public final void onTabViewClicked(View view) {
            if (view instanceof WeiboLoginView) {
                ((WeiboLoginView) view).onAuthError(this.owner.bookId);
            }
        }
    }
}
