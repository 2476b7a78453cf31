/*
 * Shows the forum for one book: it inflates the forum layout, attaches listener objects that call
 * back into this view, and sets the two share buttons from stored tokens. loadForumPage requests
 * the first page over HTTP unless forumPosts is already set. requestForumPage reports its result
 * through a Message to handler, and loadNextPage and vote hand their work to background tasks.
 * updateForumView fills the recommendation header from the AdManager config and refreshes the list
 * adapter. Emoji picked from the grid enter replyEdit as "[fn=N]" placeholders drawn as images,
 * and submitReply posts the text in a background task behind a loading dialog.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.message.EmojiImageSpan;
import com.jaltelio.QDReader.model.ShareTokens;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.weibo.OAuthV2AuthorizeWebView;
import com.jaltelio.QDReader.weibo.SinaAuthListener;
import com.jaltelio.QDReader.weibo.WeiboManager;
import com.jaltelio.QDReader.weibo.WeiboShare;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the emoji grid's item listener itself; the other widgets get separate listener objects
 * that hold a reference back to this view.
 */
public final class BookForumView extends LinearLayout implements TextWatcher, AdapterView.OnItemClickListener
{
  private TextView sinaButton;
  private TextView qqButton;
  ImageView closeButton;
  TextView bookNameView;
  private ImageView faceButton = null;
  private GridView emojiGrid;
  private EmojiGridAdapter faceAdapter = null;
  boolean noImageMode;
  AdManager forumFetcher;
  JSONArray groupReviews;
  RelativeLayout recommendLayout;
  private com.weibo.sdk.android.Weibo authInfo;
  com.weibo.sdk.android.sso.SsoHandler ssoHandler;
  SinaAuthListener sinaAuth;
  WeiboShare shareHelper;
  /**
   * 1 while the Sina button shows its selected drawable, 0 otherwise; the button's tag always
   * holds the drawable id that matches this state.
   */
  private int sinaShareState;
  private int qqShareState;
  /**
   * BookId of the first group recommendation; stays 0 until updateForumView finds one.
   */
  int reviewBookId = 0;
  /**
   * Pixel height forced onto the emoji grid, derived from screenHeight in the constructor.
   */
  private int emojiGridHeight;
  private int screenHeight;
  private LoadingDialog progressDialog;
  LayoutInflater inflater;
  BaseActivity activity;
  private ImageLoader imageLoader;
  PullToRefreshListView forumList;
  LinearLayout loadingLayout;
  EditText replyEdit;
  SimpleDateFormat dateFormat;
  Handler handler = new CommentVoteHandler(this);
  Html.ImageGetter imageGetter = new FaceImageGetter(this);
  /**
   * 1-based page number; requestForumPage resets it to 1 and loadNextPage advances it.
   */
  int pageIndex;
  int bookId;
  LinearLayout footerLayout;
  TextView footerNameView;
  ForumCommentAdapter forumAdapter;
  ArrayList commentList;
  // Positions of the posts shown in full; the others show their subject cut short.
  ArrayList expandedPostIds = new ArrayList();
  /**
   * While this is null, loadForumPage sends a request; once it is set, that method makes no
   * request.
   */
  JSONArray forumPosts;
  Button submitButton;
  ApiClient forumLoader;
  private InputMethodManager inputMethodManager;

  /**
   * The context must be a BaseActivity, because it is cast to one for the image loader, system
   * services and background tasks.
   */
  public BookForumView(Context context, int bookId)
  {
    super(context);
    this.imageLoader = new ImageLoader((BaseActivity)context);
    this.imageLoader.emptyImageResId = R.drawable.user_default;
    this.activity = ((BaseActivity)context);
    this.inputMethodManager = ((InputMethodManager)this.activity.getSystemService("input_method"));
    this.bookId = bookId;
    this.forumFetcher = new AdManager(this.activity);
    this.sinaAuth = new SinaAuthListener(this.activity);
    this.sinaAuth.setLoginCallback(new WeiboCallback(this));
    this.shareHelper = new WeiboShare(this.activity);
    this.inflater = LayoutInflater.from(this.activity);
    // The inflated layout fills this LinearLayout, so the later findViewById calls on this view
    // also find views inside the layout.
    LinearLayout localView1 = (LinearLayout)this.inflater.inflate(R.layout.showbook_forum, null);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    addView(localView1, localLayoutParams);
    this.closeButton = ((ImageView)localView1.findViewById(R.id.tuijian_cancel));
    this.bookNameView = ((TextView)localView1.findViewById(R.id.tuijian_name));
    this.recommendLayout = ((RelativeLayout)localView1.findViewById(R.id.tuijian_view_layout));
    this.authInfo = com.weibo.sdk.android.Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://redirect.example");
    this.loadingLayout = ((LinearLayout)localView1.findViewById(R.id.bookstore_loading));
    this.forumList = ((PullToRefreshListView)localView1.findViewById(R.id.showbook_forum_list));
    this.replyEdit = ((EditText)localView1.findViewById(R.id.showbook_forum_edittext));
    this.submitButton = ((Button)localView1.findViewById(R.id.showbook_forum_submit));
    this.replyEdit.setMaxLines(3);
    this.replyEdit.setOnEditorActionListener(new EditorActionHideKeyboardListener(this));
    WeiboManager.getInstance().init();
    this.sinaButton = ((TextView)findViewById(R.id.sina));
    String sinaToken = null;
    long sinaExpireTime = 0L;
    // Tokens are only looked up when a logged-in user with a positive uid exists; otherwise the
    // token stays null and the button starts unselected.
    if ((this.sinaAuth.user != null) && (this.sinaAuth.user.uid > 0L))
    {
      ShareTokens localReadRecord1 = BookDao.loadUserToken(this.sinaAuth.user.uid);
      sinaToken = localReadRecord1.sinaToken;
      sinaExpireTime = localReadRecord1.sinaOverdueTime;
    }
    String qqToken = null;
    long qqExpireTime = 0L;
    if ((this.shareHelper.user != null) && (this.shareHelper.user.uid > 0L))
    {
      ShareTokens localReadRecord2 = BookDao.loadUserToken(this.shareHelper.user.uid);
      qqToken = localReadRecord2.tencentToken;
      qqExpireTime = localReadRecord2.tencentOverdueTime;
    }
    // A token counts as usable only if it is non-empty and its expiry time is still in the future;
    // an expiry equal to the current time already counts as expired.
    if ((sinaToken == null) || ("".equals(sinaToken)) || (sinaExpireTime <= System.currentTimeMillis()))
    {
      // The tag stores the drawable id so a listener can tell from the button alone which state it
      // is in.
      this.sinaButton.setTag(Integer.valueOf(R.drawable.v5_share_sina_weibo_normal));
      this.sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
      this.sinaShareState = 0;
    }
    else
    {
      this.sinaButton.setTag(Integer.valueOf(R.drawable.v5_share_sina_weibo_selected));
      this.sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_selected);
      this.sinaShareState = 1;
    }
    this.qqButton = ((TextView)findViewById(R.id.qq));
    if ((qqToken == null) || ("".equals(qqToken)) || (qqExpireTime <= System.currentTimeMillis()))
    {
      this.qqButton.setTag(Integer.valueOf(R.drawable.v5_share_qq_weibo_normal));
      this.qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_normal);
      this.qqShareState = 0;
    }
    else
    {
      this.qqButton.setTag(Integer.valueOf(R.drawable.v5_share_qq_weibo_selected));
      this.qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_selected);
      this.qqShareState = 1;
    }
    this.sinaButton.setOnClickListener(new ShareSinaClickListener(this));
    this.qqButton.setOnClickListener(new ShareQqClickListener(this));
    this.screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
    this.faceButton = ((ImageView)findViewById(R.id.faceBt));
    this.faceButton.setTag(Integer.valueOf(R.drawable.v5_big_smilingface));
    this.submitButton.setOnClickListener(new ToggleFormClickListener(this));
    InputMethodManager localInputMethodManager = (InputMethodManager)context.getSystemService("input_method");
    View localView2 = findViewById(R.id.showbook_forum_layout1_button1);
    localView2.setOnClickListener(new ReplyLayoutOpenListener(this, localInputMethodManager));
    View localView3 = findViewById(R.id.showbook_forum_layout1_button2);
    localView3.setOnClickListener(new ReplyLayoutOpenAltListener(this, localInputMethodManager));
    this.replyEdit.setOnClickListener(new HideFaceViewClickListener(this));
    this.emojiGrid = ((GridView)findViewById(R.id.emoji_content_gridview));
    this.faceAdapter = new EmojiGridAdapter(this.activity);
    this.emojiGrid.setAdapter(this.faceAdapter);
    this.emojiGrid.setOnItemClickListener(this);
    this.inputMethodManager = ((InputMethodManager)this.activity.getSystemService("input_method"));
    // For example, a 1280-pixel-high screen gives (int)(0.38 * 1280) = 486 pixels for the grid.
    this.emojiGridHeight = ((int)(0.38D * this.screenHeight));
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.emojiGrid.getLayoutParams();
    layoutParams.height = this.emojiGridHeight;
    this.emojiGrid.setLayoutParams(layoutParams);
    this.replyEdit.setOnTouchListener(new HideOnTouchListener(this));
    this.replyEdit.addTextChangedListener(this);
    this.faceButton.setOnClickListener(new EmojiToggleClickListener(this));
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
    // 8 is GONE; the list stays hidden until updateForumView sets it to VISIBLE (0).
    this.forumList.setVisibility(8);
    this.forumLoader = new ApiClient(this.activity);
    this.pageIndex = 1;
    // The footer's name row gets a click listener and a text view that other code can update to
    // show the list's load state.
    this.footerLayout = ((LinearLayout)this.inflater.inflate(R.layout.showbook_forum_listview_footer, null));
    this.forumList.addFooterView(this.footerLayout);
    this.footerLayout.findViewById(R.id.bookstore_booklist_footer_name_layout).setOnClickListener(new ForumRefreshClickListener(this));
    this.footerNameView = ((TextView)this.footerLayout.findViewById(R.id.bookstore_booklist_footer_name));
    this.commentList = new ArrayList();
    this.forumList.setOnItemClickListener(new CommentItemClickListener(this));
    this.forumList.setOnRefreshListener(new RefreshListViewBinder(this));
    this.forumList.setOnScrollListener(new ScrollHideKeyboardListener(this));
    this.bookNameView.setOnClickListener(new OpenBookClickListener(this));
    this.closeButton.setOnClickListener(new HideViewClickListener(this));
  }

  /**
   * Static accessors give same-package helper classes access to this view's private fields.
   */
  static GridView getEmojiGrid(BookForumView paramBookForumView)
  {
    return paramBookForumView.emojiGrid;
  }

  static InputMethodManager getInputMethodManager(BookForumView paramBookForumView)
  {
    return paramBookForumView.inputMethodManager;
  }

  static TextView getSinaButton(BookForumView paramBookForumView)
  {
    return paramBookForumView.sinaButton;
  }

  static TextView getQqButton(BookForumView paramBookForumView)
  {
    return paramBookForumView.qqButton;
  }

  static ImageView getFaceButton(BookForumView paramBookForumView)
  {
    return paramBookForumView.faceButton;
  }

  static int getSinaShareState(BookForumView paramBookForumView)
  {
    return paramBookForumView.sinaShareState;
  }

  /**
   * Resets only the stored state; the button's drawable and tag are left unchanged.
   */
  static void clearSinaShareState(BookForumView paramBookForumView)
  {
    paramBookForumView.sinaShareState = 0;
  }

  static int getQqShareState(BookForumView paramBookForumView)
  {
    return paramBookForumView.qqShareState;
  }

  static void clearQqShareState(BookForumView paramBookForumView)
  {
    paramBookForumView.qqShareState = 0;
  }

  static ImageLoader getImageLoader(BookForumView paramBookForumView)
  {
    return paramBookForumView.imageLoader;
  }

  static LoadingDialog getProgressDialog(BookForumView paramBookForumView)
  {
    return paramBookForumView.progressDialog;
  }

  public final void loadForumPage()
  {
    // Images are suppressed only when the stored setting is exactly "1", ignoring case; any other
    // value, including the default "0", shows images.
    if (SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("1"))
      this.noImageMode = true;
    else
      this.noImageMode = false;
    if (this.forumPosts == null)
    {
      // The current time is appended so that each request URL differs from the previous one.
      String str1 = ApiUrls.REVIEW_URL + "?BookId=" + this.bookId + "&PageIndex=" + this.pageIndex + "&t=" + System.currentTimeMillis();
      String str2;
      if (str1.contains("?"))
        str2 = str1 + "&random" + System.currentTimeMillis();
      else
        str2 = str1 + "?random=" + System.currentTimeMillis();
      // The request result goes to ForumRequestCallback, and loadingLayout is handed to the loader
      // along with it.
      com.jaltelio.QDReader.dao.HttpHelper.load(str2, new ForumRequestCallback(this), this.loadingLayout);
    }
  }

  public final void loadNextPage()
  {
    // The page number is advanced before the task is queued, so the task fetches the next page;
    // for example, page 1 becomes 2.
    this.pageIndex = (1 + this.pageIndex);
    this.activity.runInBackground(new FetchCommentsTask(this));
  }

  public final void updateForumView()
  {
    JSONObject localJSONObject = null;
    // The header is only changed when the config JSON exists and its Result is 0; otherwise the
    // recommendation layout keeps its previous visibility and text.
    if (this.forumFetcher != null)
    {
      localJSONObject = this.forumFetcher.getConfigJson();
      if ((localJSONObject != null) && (localJSONObject.optInt("Result") == 0))
      {
        this.recommendLayout.setVisibility(0);
        this.groupReviews = localJSONObject.optJSONArray("GroupRecommend_Review");
        if ((this.groupReviews != null) && (this.groupReviews.length() > 0))
        {
          StringBuilder localStringBuilder1 = new StringBuilder("《").append(this.groupReviews.optJSONObject(0).optString("BookName")).append("》--");
          String str1 = this.groupReviews.optJSONObject(0).optString("Description");
          // The description's markup is flattened to plain text: "<br>" becomes CRLF, and
          // "&nbsp;", the ideographic space and bold tags are removed. For example,
          // "A<br><b>B</b>" becomes "A\r\nB" and the header reads "《Name》--A\r\nB".
          String str2 = localStringBuilder1.append(str1.replaceAll("<br>", "\r\n").replaceAll("&nbsp;", "").replaceAll("\u3000", "").replaceAll("<b>", "").replaceAll("</b>", "")).toString();
          this.reviewBookId = this.groupReviews.optJSONObject(0).optInt("BookId");
          this.bookNameView.setText(str2);
        }
      }
    }
    // The adapter is created once and reused; later calls only notify it so the list redraws from
    // the current data.
    if (this.forumAdapter == null)
    {
      this.forumAdapter = new ForumCommentAdapter(this, (byte)0);
      this.forumList.setAdapter(this.forumAdapter);
    }
    this.forumList.setVisibility(0);
    this.forumAdapter.notifyDataSetChanged();
  }

  // Renders the drawable into a bitmap and scales it to 100x100 pixels.
  static Drawable scaleDrawable(Drawable paramDrawable)
  {
    // The bitmap takes the drawable's intrinsic size, so a drawable with no positive intrinsic
    // width or height cannot be rendered. For example, a 50x25 drawable gets scale factors 2.0 and
    // 4.0, which gives 100x100.
    int i = paramDrawable.getIntrinsicWidth();
    int j = paramDrawable.getIntrinsicHeight();
    int k = paramDrawable.getIntrinsicWidth();
    int m = paramDrawable.getIntrinsicHeight();
    Bitmap.Config localConfig;
    // Any opacity other than OPAQUE (-1) needs an alpha channel, so ARGB_8888 is used; fully
    // opaque drawables use the smaller RGB_565.
    if (paramDrawable.getOpacity() != -1)
      localConfig = Bitmap.Config.ARGB_8888;
    else
      localConfig = Bitmap.Config.RGB_565;
    Bitmap localBitmap1 = Bitmap.createBitmap(k, m, localConfig);
    Canvas localCanvas = new Canvas(localBitmap1);
    paramDrawable.setBounds(0, 0, k, m);
    paramDrawable.draw(localCanvas);
    Matrix localMatrix = new Matrix();
    localMatrix.postScale(100.0F / i, 100.0F / j);
    Bitmap localBitmap2 = Bitmap.createBitmap(localBitmap1, 0, 0, i, j, localMatrix, true);
    return new BitmapDrawable(null, localBitmap2);
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Grid positions start at 0, but emoji numbers start at 1: position 0 becomes "[fn=1]".
    int j = paramInt + 1;
    Bitmap localBitmap = EmojiGridAdapter.loadEmojiBitmap(this.activity, j);
    int i = (int)this.replyEdit.getPaint().getTextSize();
    BitmapDrawable localBitmapDrawable = new BitmapDrawable(localBitmap);
    // The image is as wide as the edit text's font size and is shifted 3 pixels down; for a
    // 30-pixel font the bounds are (0, 3, 30, 35).
    localBitmapDrawable.setBounds(0, 3, i, 5 + i);
    EmojiImageSpan localEmojiImageSpan = new EmojiImageSpan(localBitmapDrawable);
    String str = "[fn=" + j + "]";
    SpannableString localSpannableString = new SpannableString(str);
    // The image span covers the whole "[fn=N]" placeholder, whose length depends on the digits of N.
    if (j < 10)
      localSpannableString.setSpan(localEmojiImageSpan, 0, 6, 33);
    else if ((j >= 10) && (j < 100))
      localSpannableString.setSpan(localEmojiImageSpan, 0, 7, 33);
    else
      localSpannableString.setSpan(localEmojiImageSpan, 0, 8, 33);
    // The placeholder is appended at the end of the text, not inserted at the cursor. Flag 33
    // (SPAN_EXCLUSIVE_EXCLUSIVE) keeps text typed next to the placeholder out of the image span.
    this.replyEdit.append(localSpannableString);
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean handled = true;
    // Key code 4 is Back. The steps close the innermost layer first: the emoji grid, then the
    // reply form (layout2), which hands control back to layout1.
    if (paramInt == 4)
    {
      if (this.emojiGrid.getVisibility() == 0)
      {
        this.emojiGrid.setVisibility(8);
      }
      else if (this.findViewById(R.id.showbook_forum_layout2).getVisibility() == 0)
      {
        this.findViewById(R.id.showbook_forum_layout2).setVisibility(8);
        this.findViewById(R.id.showbook_forum_layout1).setVisibility(0);
      }
      else
      {
        // Returning false lets the host handle Back normally once nothing in the forum is left
        // open.
        handled = false;
      }
    }
    else
    {
      handled = false;
    }
    return handled;
  }

  public final void authorizeSina()
  {
    // The handler is stored so that onSinaActivityResult can pass the returned activity result to
    // it; results that arrive before this method runs are ignored.
    this.ssoHandler = new com.weibo.sdk.android.sso.SsoHandler(this.activity, this.authInfo);
    this.ssoHandler.authorize(this.sinaAuth);
  }

  public final void startTencentAuth()
  {
    // An existing OAuthV2 object is passed along so the web view can continue with it. Request
    // code 2 is what onTencentActivityResult checks for.
    Intent localIntent = new Intent(this.activity, OAuthV2AuthorizeWebView.class);
    if (this.shareHelper.tencentApi != null)
      localIntent.putExtra("oauth", this.shareHelper.tencentApi);
    this.activity.startActivityForResult(localIntent, 2);
  }

  public final void selectSinaShare()
  {
    this.sinaButton.setTag(Integer.valueOf(R.drawable.v5_share_sina_weibo_selected));
    this.sinaButton.setBackgroundResource(R.drawable.v5_share_sina_weibo_selected);
    this.sinaShareState = 1;
  }

  public final void selectQqShare()
  {
    this.qqButton.setTag(Integer.valueOf(R.drawable.v5_share_qq_weibo_selected));
    this.qqButton.setBackgroundResource(R.drawable.v5_share_qq_weibo_selected);
    this.qqShareState = 1;
  }

  public final void onSinaActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if (this.ssoHandler != null)
      this.ssoHandler.authorizeCallBack(paramInt1, paramInt2, paramIntent);
  }

  public final void onTencentActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Only request code 2 with result code 2 is handled, and the result Intent must carry an
    // "oauth" extra.
    if ((paramInt1 == 2) && (paramInt2 == 2))
    {
      this.shareHelper.tencentApi = ((com.tencent.weibo.oauthv2.OAuthV2)paramIntent.getExtras().getSerializable("oauth"));
      // A successful status (0) shows a toast, saves the tokens and logs the login. Posting,
      // sharing and selecting the QQ button happen whenever the codes match, whatever the status.
      if (this.shareHelper.tencentApi.getStatus() == 0)
      {
        Toast.makeText(this.activity.getApplicationContext(), getString(R.string.dengluchenggong), 0).show();
        this.shareHelper.saveTokens();
        this.activity.logEvent("ShareLogin", "", "", this.shareHelper.uid, "", this.activity.app.imei);
      }
      this.shareHelper.postStatus();
      this.shareHelper.shareImage();
      selectQqShare();
    }
  }

  static void submitReply(BookForumView paramBookForumView)
  {
    // The text includes emoji as their raw "[fn=N]" placeholders, so each one adds 6 to 8
    // characters to the length.
    String str1 = paramBookForumView.replyEdit.getText().toString();
    if (str1.length() <= 0)
    {
      paramBookForumView.activity.toaster.show(paramBookForumView.activity, paramBookForumView.getString(R.string.qing_shuru_fabiaopinglun), 0);
    }
    else
    {
      ((InputMethodManager)paramBookForumView.activity.getSystemService("input_method")).hideSoftInputFromWindow(paramBookForumView.replyEdit.getWindowToken(), 0);
      String str2;
      // The first 30 characters act as a short form passed with the full text. For example, a
      // 45-character reply sends its first 30 characters and all 45.
      if (str1.length() > 30)
        str2 = str1.substring(0, 30);
      else
        str2 = str1;
      // The loading dialog is created on the first submit and reused for later ones.
      if (paramBookForumView.progressDialog == null)
        paramBookForumView.progressDialog = new LoadingDialog(paramBookForumView.activity, (byte)0);
      paramBookForumView.progressDialog.showMessage(paramBookForumView.getString(R.string.zhengzai_fabiao_pinglun));
      paramBookForumView.activity.runInBackground(new PostCommentTask(paramBookForumView, str2, str1));
    }
  }

  public final void hideKeyboard()
  {
    InputMethodManager localInputMethodManager = (InputMethodManager)this.activity.getSystemService("input_method");
    if (this.replyEdit != null)
    {
      localInputMethodManager.hideSoftInputFromWindow(this.replyEdit.getWindowToken(), 0);
    }
  }

  public final void vote(JSONObject paramJSONObject, int paramInt1, int paramInt2)
  {
    try
    {
      // A post already marked as voted only shows a toast. A non-boolean "isVote" value throws,
      // which is logged and then falls through to voting.
      if ((paramJSONObject.has("isVote")) && (paramJSONObject.getBoolean("isVote")))
      {
        Toast.makeText(this.activity, getString(R.string.yijing_touguopiao), 0).show();
        paramJSONObject.put("isVote", true);
        return;
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // The two ints are passed unchanged to ReplyLikeTask, which does the vote in the background.
    this.activity.runInBackground(new ReplyLikeTask(this, paramJSONObject, paramInt1, paramInt2));
  }

  static String getViewString(BookForumView paramBookForumView, int paramInt)
  {
    return paramBookForumView.getString(paramInt);
  }

  /**
   * Strings are resolved through the host activity.
   */
  private String getString(int paramInt)
  {
    return this.activity.getString(paramInt);
  }

  public final void requestForumPage()
  {
    // Always starts again from page 1, unlike loadNextPage.
    this.pageIndex = 1;
    // The page is fetched on the calling thread, and the result, even if null, is delivered
    // through handler so the UI work happens where handler processes messages.
    JSONObject localJSONObject = this.forumLoader.getPageJson(this.bookId, this.pageIndex);
    Message localMessage = new Message();
    // handler receives what = 1 and arg1 = 3 together with the fetched page JSON.
    localMessage.what = 1;
    localMessage.obj = localJSONObject;
    localMessage.arg1 = 3;
    this.handler.sendMessage(localMessage);
  }
}
