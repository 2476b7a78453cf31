/*
 * Hosts a web page in a layout with a title bar, an optional bottom bar of back, forward, refresh
 * and more buttons, and a progress bar. The constructor inflates the layout, gives one click
 * listener to the back and bottom buttons, attaches chrome, page, download and touch listeners
 * that each receive this view, enables JavaScript and then loads the URL. The back key walks web
 * history before finishing the activity, updateNavButtons keeps the arrow buttons in step with
 * that history, and onLayout places the icon strip once a target top has been set.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.webview.QidianPlugin;
import com.jaltelio.QDReader_C90.R;

public final class BrowserView extends LinearLayout
{

	public BrowserView(Context context, String s, boolean flag)
	{
		super(context);
		layoutTargetTop = -999;
		showBottomBar = true;
		clickListener = new BrowserClickListener(this);
		touchListener = new DragTouchListener(this);
		// The context must be a BaseActivity; any other context fails this cast.
		activity = (BaseActivity)context;
		url = s;
		// The true assigned above is overwritten here by the caller's choice.
		showBottomBar = flag;
		inflater = LayoutInflater.from(activity);
		RelativeLayout relativelayout = (RelativeLayout)inflater.inflate(R.layout.browser, null);
		addView(relativelayout, -1, -1);
		topBar = (RelativeLayout)relativelayout.findViewById(R.id.browser_top);
		bottomBar = (LinearLayout)relativelayout.findViewById(R.id.browser_bottom);
		// 8 is View.GONE, so a hidden bottom bar takes no space in the layout.
		if(!flag)
			bottomBar.setVisibility(8);
		iconLayout = (RelativeLayout)relativelayout.findViewById(R.id.browser_icon);
		backButton = relativelayout.findViewById(R.id.btnBack);
		titleView = (TextView)relativelayout.findViewById(R.id.browser_title);
		goBackButton = (Button)relativelayout.findViewById(R.id.browser_bottom_goback);
		goForwardButton = (Button)relativelayout.findViewById(R.id.browser_bottom_goforward);
		refreshButton = (Button)relativelayout.findViewById(R.id.browser_bottom_refresh);
		moreButton = (Button)relativelayout.findViewById(R.id.browser_bottom_more);
		progressBar = (ProgressBar)relativelayout.findViewById(R.id.browser_progress);
		topBackground = (RelativeLayout)relativelayout.findViewById(R.id.browser_top_bg);
		iconLayout.setVisibility(8);
		backButton.setOnClickListener(clickListener);
		goBackButton.setOnClickListener(clickListener);
		goForwardButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		moreButton.setOnClickListener(clickListener);
		enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_bottom_enter);
		enterAnimation.setFillAfter(true);
		exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_bottom_exit);
		exitAnimation.setFillAfter(true);
		exitAnimation.setAnimationListener(new BottomBarHideListener(this));
		isLoaded = true;
		webView = (WebView)relativelayout.findViewById(R.id.appView);
		webView.setOnTouchListener(new ShowOnTouchListener(this));
		progressBar.setMax(100);
		progressBar.setVisibility(8);
		webView.setDownloadListener(new BrowserDownloadListener(this, (byte)0));
		webView.setWebChromeClient(new ProgressWebChromeClient(this, activity));
		webView.setWebViewClient(new HtmlNavWebViewClient(this));
		webView.setScrollBarStyle(0);
		webView.requestFocusFromTouch();
		WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		websettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NORMAL);
		// The bridge is chosen once from the initial URL and added before loadUrl, so the first
		// page can already reach it.
		if(isAppPage(url))
			webView.addJavascriptInterface(new QidianPlugin(activity), "QidianPlugin");
		webView.loadUrl(url);
	}

	/**
	 * Whether the page is on the app's own site, the domain its session cookie is set for: only
	 * such pages are given QidianPlugin.
	 */
	static boolean isAppPage(String s)
	{
		String host = s == null ? null : Uri.parse(s).getHost();
		return host != null && (host.equalsIgnoreCase("reader.example") || host.toLowerCase().endsWith(".reader.example"));
	}

	/**
	 * Enables each arrow button only when the WebView has history in that direction.
	 */
	static void updateNavButtons(BrowserView browserview)
	{
		if(browserview.webView.canGoBack())
			browserview.goBackButton.setEnabled(true);
		else
			browserview.goBackButton.setEnabled(false);
		if(browserview.webView.canGoForward())
			browserview.goForwardButton.setEnabled(true);
		else
			browserview.goForwardButton.setEnabled(false);
	}

	@Override
	public final boolean onKeyDown(int i, KeyEvent keyevent)
	{
		boolean flag = false;
		// The back key is always consumed: it steps back in web history, or finishes the activity
		// when there is none; every other key returns false so it is passed on.
		if(i == KeyEvent.KEYCODE_BACK)
		{
			flag = true;
			if(webView.canGoBack())
				webView.goBack();
			else
				activity.finish();
		}
		return flag;
	}

	public final void resetMenuOffset()
	{
		menuOffset = 0;
	}

	@Override
	protected final void onLayout(boolean flag, int i, int j, int k, int l)
	{
		super.onLayout(flag, i, j, k, l);
		// Zero means not yet measured, so the bottom of the icon strip is captured on the first
		// layout after construction or after resetMenuOffset.
		if(menuOffset == 0)
			menuOffset = iconLayout.getBottom();
		// -999 is the unset value from the constructor; once a real top is stored, the icon strip
		// is laid out at that top with its own height across the full width given.
		if(layoutTargetTop > -999)
			iconLayout.layout(i, layoutTargetTop, k, layoutTargetTop + iconLayout.getHeight());
	}

	/** Opens the SMS composer for an "sms:number?body=text" URL. */
	static void handleSmsUrl(BrowserView browserview, String s)
	{
		boolean flag = false;
		String s1 = null;
		String s2 = null;
		if(s != null && s.length() > 0)
		{
			String s3 = s.trim();
			if(s3.startsWith("sms:"))
			{
				flag = true;
				// For "sms:5551234?body=hi" the number is "5551234" and the body is everything
				// after the first "=", here "hi"; "sms:5551234?" gives no body, and without "?"
				// all text after "sms:" is the number.
				if(s3.indexOf("?") != -1)
				{
					s1 = s3.substring(4, s3.indexOf("?"));
					if(!s3.endsWith("?") && s3.indexOf("=") != -1)
						s2 = s3.substring(1 + s3.indexOf("="));
				} else
				{
					s1 = s3.substring(4);
				}
			}
		}
		if(flag)
		{
			// Only sms: URLs reach here; the number goes into an smsto: URI for ACTION_SENDTO, and
			// the body is attached only when it is non-empty.
			Uri uri = Uri.parse((new StringBuilder()).append("smsto:").append(s1).toString());
			Intent intent = new Intent("android.intent.action.SENDTO", uri);
			if(s2 != null && s2.length() > 0)
				intent.putExtra("sms_body", s2);
			browserview.activity.startActivity(intent);
		}
	}

	Animation enterAnimation;
	Animation exitAnimation;
	RelativeLayout iconLayout;
	/**
	 * Top for iconLayout applied in onLayout; -999 means none has been set.
	 */
	int layoutTargetTop;
	boolean isAttached;
	boolean isLoaded;
	LayoutInflater inflater;
	private boolean showBottomBar;
	RelativeLayout topBar;
	LinearLayout bottomBar;
	RelativeLayout topBackground;
	Button goBackButton;
	Button goForwardButton;
	Button refreshButton;
	Button moreButton;
	TextView titleView;
	View backButton;
	WebView webView;
	String url;
	ProgressBar progressBar;
	OnClickListener clickListener;
	/**
	 * Bottom edge of iconLayout as captured in onLayout; 0 forces a new capture.
	 */
	int menuOffset;
	BaseActivity activity;
	View.OnTouchListener touchListener;
}
