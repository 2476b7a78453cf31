package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jaltelio.QDReader.chm.core.ChmReader;
import com.jaltelio.QDReader.chm.core.LocalHttpServer;
import com.jaltelio.QDReader.chm.core.TocItem;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ReaderSettings;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.ReaderMenuHelper;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.util.DisplayHelper;
import com.jaltelio.QDReader_C90.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class HtmlReadActivity extends BaseActivity {
	public ProgressBar progressBar;
	public ReaderMenuHelper webViewController;
    DisplayHelper displayHelper = new DisplayHelper();
    WebView webView;
    LinearLayout loadingIndicator;
	/**
	 * Set in onCreate and read again in toggleOrientation.
	 */
	int displayWidth;
	int displayHeight;
	BookEntity bookState;
	public int bookId;
	ChmReader reader;
	Thread loadThread;
    Thread reloadThread;
    /**
     * Reset to false by setupWebView before the first page load.
     */
    boolean initialized;
    GestureDetector gestureDetector;
    private LoadingDialog loadingDialog;
	/**
	 * Flat, depth-first list of TocItem, null until loadChapterTitles first runs; its indexes are
	 * the chapter numbers used by GoToChapter and loadNextChapter.
	 */
	ArrayList chapters;
    /**
     * Created in startLocalServer and stopped in onDestroy; stays null if startup failed or never
     * ran.
     */
    LocalHttpServer server;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.htmlread);

        webView = (WebView) findViewById(R.id.appView);
        progressBar  = (ProgressBar) findViewById(R.id.progressBar1);
        loadingIndicator = (LinearLayout) findViewById(R.id.fullscreen_loading_indicator);

        progressBar.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.GONE);

        webViewController = new ReaderMenuHelper(this, webView);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        displayHelper.updateWindow(this.getWindow());

        Intent intent = getIntent();
        // -1 when the intent has no "BookId" extra.
        bookId = intent.getIntExtra("BookId", -1);

        // The dialog is shown before the work thread starts; getLoadingHelper hands it to other
        // classes.
        loadingDialog = new LoadingDialog(this, (byte) 0);
        loadingDialog.showMessage("");
        loadThread = new Thread(new HtmlReadFinishRunnable(this));
    	loadThread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back leaves for MainGroupActivity rather than stepping back through WebView history;
        // other keys return false and so are not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToMain();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The save is a JavaScript round trip: the script reads the body's scroll offsets and
        // ChmPlugin.SavePosition calls saveReadProgress, so the write happens after this method
        // returns.
        requestSavePosition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestSavePosition();

        if (server != null) {
            server.stop();
        }

        // Blocks the UI thread until a running reload thread ends.
        if (reloadThread != null && reloadThread.isAlive()) {
            try {
                reloadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled. "GoToToPosition" holds a page index in
        // element 0, and "GoToChapter" holds an index into the flattened chapters list.
        switch (requestCode) {
        	case 1:
        		if (resultCode != RESULT_CANCELED) {
        			switch (resultCode) {
        				case RESULT_OK:
        				{
        					if (data.hasExtra("GoToToPosition")) {
        							int[] position = data.getIntArrayExtra("GoToToPosition");
        							if (position != null) {
        								loadChapter(position[0]);
        								loadChapter(position[0]);
        							}
        					}
                            if (data.hasExtra("GoToChapter")) {
                                int chapter = data.getIntExtra("GoToChapter", -1);
                                if (chapter >= 0) {
                                    if (chapters == null) {
                                        loadChapterTitles();
                                    }
                                    String toLoad;
                                    // A null entry keeps the reader on reader.currentPage.
                                    if (chapters.get(chapter) == null)
                                        toLoad = reader.currentPage;
                                    else
                                        toLoad = ((TocItem)chapters.get(chapter)).path;
                                    webView.loadUrl("http://127.0.0.1:8099" + toLoad);
                                }
                            }

        				}
        				break;

        				default:
        					break;
        			}

        		}
        		break;

        	default:
        		break;
        }
    }

    /**
     * Runs a synchronous database query; startLocalServer and setupWebView read bookState.filePath
     * and bookState.position, so this must run before them.
     */
    public final void loadBookState() {
        bookState = BookDao.queryBook(bookId);
	}

    public final void exitToMain(){
          // finish only marks the activity to close, so the startActivity call after it still
          // runs.
          finish();
          Intent Intent = new Intent();
          Intent.setClass(HtmlReadActivity.this, MainGroupActivity.class);
          startActivity(Intent);
    }

    public final void loadCurrentPage() {
        webView.loadUrl("http://127.0.0.1:8099" + reader.currentPage);
    }

    public final void goBack() {
        if (webView.canGoBack())
            webView.goBack();
    }

    /**
     * The reader maps a page index to a server path, which is appended to the host prefix.
     */
    private void loadChapter(int pos) {
        String target = reader.getPageUrl(pos);
        webView.loadUrl("http://127.0.0.1:8099" + target);
    }

    public final void loadNextChapter() {
        if (chapters == null) {
            loadChapterTitles();
        }
        String curPage = webView.getUrl();
        curPage = curPage.replaceAll("http://127.0.0.1:8099", "");
        if (curPage.indexOf("?") >= 0)
            curPage = curPage.substring(0, curPage.indexOf("?"));
        for (int i=0; i<chapters.size(); i++) {
            String target = ((TocItem)chapters.get(i)).path;
            if (target.equalsIgnoreCase(curPage)) {
                if (i < chapters.size() - 1) {
                    webView.loadUrl("http://127.0.0.1:8099" + ((TocItem)chapters.get(i + 1)).path);
                }
            }
        }
    }

    public final void openMoreSettings() {
        webViewController.dismissAll();
        Intent intent = new Intent();
        intent.setClass(this, MoreActivity.class);
        startActivityForResult(intent, 3);
    }

    public final void toggleOrientation() {
    	webViewController.dismissAll();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();
	}

    /**
     * ChmPlugin.AddBookMark receives the scroll offsets and calls addBookmark with the top offset.
     */
    public final void requestAddBookmark() {
        webView.loadUrl("javascript:window.ChmPlugin.AddBookMark(document.body.scrollLeft,document.body.scrollTop);");
    }

    /**
     * The page path is derived as in saveReadProgress. The bookmark reuses ReaderSettings fields:
     * textColor holds bookId, fontName the page title, fontSize the page index, backgroundColor
     * the vertical scroll offset and updateTime the creation time.
     */
    public final void addBookmark(int y) {
        String curPage = webView.getUrl();
        curPage = curPage.replaceAll("http://127.0.0.1:8099", "");
        if (curPage.indexOf("?") >= 0)
            curPage = curPage.substring(0, curPage.indexOf("?"));
        int position = reader.indexOfPage(curPage);
        webViewController.dismissAll();
        final ReaderSettings bm = new ReaderSettings();
        bm.textColor = bookId;
        bm.updateTime = System.currentTimeMillis();
        bm.fontName = webView.getTitle();
        bm.fontSize = position;
        bm.backgroundColor = y;
        bm.lineSpacing = 0;
        BookDao.insertBookmark(bm);
        toaster.show(HtmlReadActivity.this, getResources().getString(R.string.jiaru_shuqian_success), 0);
    }

    /**
     * Static access for other classes; the chapter list is built on the first call.
     */
    static String[] getChapterTitles(HtmlReadActivity activity) {
        return activity.loadChapterTitles();
    }

    /**
     * The root TocItem itself is never added, only its descendants. Titles come back in the same
     * order as chapters, so an array index equals a chapter index. Example: a root with children A
     * (A1, A2) and B gives A, A1, A2, B.
     */
    private String[] loadChapterTitles() {
        if (chapters == null) {
            chapters = new ArrayList();
            TocItem toc = reader.getToc();
            if (toc.children != null && toc.children.size() > 0) {
                for (Iterator iterator = toc.children.iterator(); iterator.hasNext();) {
                    TocItem item = (TocItem) iterator.next();
                    flattenChapters(item, chapters);
                }
            }
        }
        ArrayList titles = new ArrayList();
        for (Iterator iterator = chapters.iterator(); iterator.hasNext();) {
            TocItem item = (TocItem)iterator.next();
            titles.add(item.title);
        }
        return (String[]) titles.toArray(new String[titles.size()]);
    }

    /**
     * Pre-order recursion: a parent is added before its children.
     */
    private void flattenChapters(TocItem item, ArrayList list) {
        list.add(item);
        if (item.children != null && item.children.size() > 0) {
            for (Iterator iterator = item.children.iterator(); iterator.hasNext();) {
                TocItem item2 = (TocItem)iterator.next();
                flattenChapters(item2, list);
            }
        }
    }

    public final void reloadBook() {
        webViewController.dismissAll();
        if(loadingDialog != null){
            loadingDialog.showMessage("");
        }
        // onDestroy joins this thread if it is still running.
        reloadThread = new Thread(new HtmlReadTextRunnable(this));
        reloadThread.start();
    }

    /** Configures the WebView and loads the saved page of the book. **/
    static void setupWebView(HtmlReadActivity activity) {
        activity.webView.setWebChromeClient(new HtmlReadChromeClient(activity, activity));
        activity.webView.setWebViewClient(new HtmlReadWebViewClient(activity));
        activity.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        activity.webView.requestFocusFromTouch();
        // The name "ChmPlugin" must match the window.ChmPlugin calls in requestSavePosition and
        // requestAddBookmark.
        activity.webView.addJavascriptInterface(new ChmPlugin(activity), "ChmPlugin");

        activity.gestureDetector = new GestureDetector(new HtmlReadGestureListener(activity));
        activity.webView.setOnTouchListener(new HtmlReadTouchListener(activity));

        WebSettings webSettings = activity.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
        // gb2312 is used to decode pages only when no encoding is given for them.
        webSettings.setDefaultTextEncodingName("gb2312");

        activity.initialized = false;
        // Needs both reader and bookState set; the stored page index is mapped to a server path.
        String toLoad = activity.reader.getPageUrl(activity.bookState.position);
        activity.webView.loadUrl("http://127.0.0.1:8099" + toLoad);
    }

    static boolean initServer(HtmlReadActivity activity) {
        return activity.startLocalServer();
    }

    /**
     * On IOException it sends message 5 to uiHandler and returns false. reader may already be set
     * if only the server constructor threw.
     */
    private boolean startLocalServer() {
        try {
            reader = new ChmReader(bookState.filePath, app);
            server = new LocalHttpServer("8099", reader);
        } catch (IOException e) {
            e.printStackTrace();
            uiHandler.sendEmptyMessage(5);
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        webViewController.showPanel();
        return false;
    }

    private void requestSavePosition() {
        webView.loadUrl("javascript:window.ChmPlugin.SavePosition(document.body.scrollLeft,document.body.scrollTop);");
    }

    /**
     * Saves the page index and the top and left offsets, with 0.0F and 0 for the remaining
     * arguments.
     */
    public final void saveReadProgress(int left, int top) {
        String curPage = webView.getUrl();
        curPage = curPage.replaceAll("http://127.0.0.1:8099", "");
        if (curPage.indexOf("?") >= 0)
            curPage = curPage.substring(0, curPage.indexOf("?"));
        int position = reader.indexOfPage(curPage);
        String bookPath = bookState.filePath;
        BookDao.updateReadProgress(bookId, position, top, left, 0.0F, 0, bookPath);
    }
    
    static LoadingDialog getLoadingHelper(HtmlReadActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Field initializers run during construction, before onCreate, so the handler exists before
     * startLocalServer can send to it.
     */
    Handler uiHandler = new HtmlReadHandler(this);
}
