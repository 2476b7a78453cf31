/*
 * Runs one private message conversation: onCreate reads the "sender" intent extra, builds the
 * message list, the input bar, an emoji grid and a toolbar row from the sender's groups, then
 * binds MsgService. Listener and handler objects built in the field initialisers receive this
 * activity and reach its private state through the static accessors at the end of the class.
 * Sending goes through sendMessage, which stores the item in the service and then asks it to sync,
 * with results posted back to the shared handler. Links in messages go to handleUrl, which either
 * fills the book popup from a cached list or starts a background load, or opens the charge screen.
 */
package com.jaltelio.QDReader.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.model.DownloadKey;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.view.EmojiGridAdapter;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class MsgActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    /**
     * codeOne is the message code passed with the handler to MsgService.requestSync, so replies
     * for a sync carry this value.
     */
    private final int codeTen = 10;
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;

    /**
     * Stays null until the service connection hands over the bound service; syncMessage and
     * sendMessage dereference it, so they rely on the binding having completed.
     */
    private MsgService msgService;
    private MessageAdapter messageAdapter;
    private InputMethodManager inputMethodManager;
    private EditText editText;
    private ImageView faceButton;
    private View moreButton;
    private View retractButton;

    private LinearLayout moreLayout;

    private EmojiGridAdapter emojiAdapter;
    private GridView emojiGridView;
    private MsgPullToRefreshListView listView;
    /**
     * editHeight is the emoji grid height, set in onCreate to 38% of the screen height.
     */
    private int screenHeight, editHeight;

    private PopupListAdapter authorAdapter;
    private PopupListAdapter recentAdapter;
    private RelativeLayout bookLayout;
    private GridView popupGridView;

    private MsgApi msgApi;
    private MsgSender sender;
    private LinearLayout editLayout;

    private DownloadKey downloadKey;
    private String imageFileName;
    private TextView popupTitle;

    /**
     * messageList is the list given to messageAdapter, so sendMessage adds to it and then notifies
     * the adapter. popupList is what the book popup shows and is refilled from authorBookList or
     * recentBookList in handleUrl.
     */
    private ArrayList messageList = new ArrayList();
    private ArrayList recentBookList = new ArrayList();
    private ArrayList authorBookList = new ArrayList();
    private ArrayList popupList = new ArrayList();

    /**
     * Created with this activity and shared with MsgService through syncMessage, so replies are
     * handled on the thread that created the activity.
     */
    private Handler handler = new MsgHandler(this);

    private com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents refreshEvents = new MsgRefreshListener(this);

    private View.OnClickListener clickListener = new MsgToolbarClickListener(this);
    private View.OnClickListener popupItemClickListener = new PopupClickListener(this);
    private View.OnClickListener msgClickListener = new MsgClickListener(this);

    /**
     * Replaced by each showMoreMenu call; only the latest popup is kept.
     */
    private PopupWindow popupWindow;
    private ListClickListener listClickListener = new EmojiToggleAction(this);
    private AdapterView.OnItemClickListener itemClickListener = new MsgItemClickListener(this);

    private BroadcastReceiver receiver = new MsgActionReceiver(this);
    
    private ServiceConnection serviceConnection = new MsgServiceConnection(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.message_activity);
        msgApi = new MsgApi(this);

        // The extra must be present: sender is dereferenced a few lines below with no null check.
        sender = getIntent().getParcelableExtra("sender");

        bookLayout = (RelativeLayout) findViewById(R.id.book_layout);
        popupGridView = (GridView) findViewById(R.id.pupup_gridView);
        popupTitle = (TextView) findViewById(R.id.popup_title);
        popupGridView.setOnItemClickListener(itemClickListener);

        ((TextView) findViewById(R.id.btnBack)).setText(sender.name);
        findViewById(R.id.msg_send).setOnClickListener(clickListener);
        listView = (MsgPullToRefreshListView) findViewById(R.id.listview);
        listView.setPullEnabled(true);
        listView.setOnRefreshListener(refreshEvents);
        listView.setTouchCallback(listClickListener);
        messageAdapter = new MessageAdapter(this, messageList);
        messageAdapter.setAvatarUrl(sender.imageUrl);
        listView.setAdapter(messageAdapter);

        editText = (EditText) findViewById(R.id.msg_edittext);
        faceButton = (ImageView) findViewById(R.id.faceBt);
        // The tag mirrors which icon faceButton shows, so the current state can be read from the
        // tag instead of the drawable; onBackPressed resets both together.
        faceButton.setTag(R.drawable.v5_biaoqing);
        faceButton.setOnClickListener(clickListener);

        moreButton = findViewById(R.id.msg_more);
        moreButton.setOnClickListener(clickListener);
        retractButton = findViewById(R.id.msg_retract);
        retractButton.setOnClickListener(clickListener);
        moreLayout = (LinearLayout) findViewById(R.id.msg_more_layout);
        editLayout = (LinearLayout) findViewById(R.id.msg_editext_layout);
        findViewById(R.id.btnBack).setOnClickListener(clickListener);

        emojiGridView = (GridView) findViewById(R.id.emoji_content_gridview);
        emojiAdapter = new EmojiGridAdapter(this);
        emojiGridView.setAdapter(emojiAdapter);
        emojiGridView.setOnItemClickListener(MsgActivity.this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 获取屏幕的高度
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Example: a 1920 px tall screen gives 0.38 * 1920 = 729.6, which the int cast truncates
        // to 729 px.
        editHeight = (int) (0.38 * screenHeight);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emojiGridView.getLayoutParams();
        params.height = editHeight;
        emojiGridView.setLayoutParams(params);
        editText.setOnTouchListener(new EmojiHideTouchListener(this));

        // When canReply is 1 the text input is shown and the toolbar row is hidden, with the more
        // button removed if there are no groups to show. Otherwise the input and retract button
        // are hidden and the toolbar row shows only when there is at least one group.
        if (sender.canReply == 1)
        {
            moreLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            if (sender.toolBars.size() == 0)
            {
                moreButton.setVisibility(View.GONE);
            }
        }
        else
        {
            if (sender.toolBars.size() > 0)
            {
                moreLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                moreLayout.setVisibility(View.GONE);
            }
            editLayout.setVisibility(View.GONE);
            retractButton.setVisibility(View.GONE);
        }

        LayoutInflater inflater = getLayoutInflater();
        MsgSenderGroup group;
        TextView view;
        LinearLayout.LayoutParams layoutParams;
        // Each toolbar group becomes one equal-weight button (weight 1.0, 5 dp side margins, 35 dp
        // high) tagged with its MsgSenderGroup; showMoreMenu later reads that tag back from the
        // clicked view.
        for (int i = 0, size = sender.toolBars.size(); i < size; i++)
        {
            group = sender.toolBars.get(i);
            view = (TextView) inflater.inflate(R.layout.message_more_item, null);
            view.setText(group.name);
            view.setTag(group);
            view.setOnClickListener(msgClickListener);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams.leftMargin = dpToPx(5);
            layoutParams.rightMargin = dpToPx(5);
            layoutParams.height = dpToPx(35);
            moreLayout.addView(view, layoutParams);
        }
        new LoadBitmapTask(this).execute(0);
        // This only runs if a service reference was already set before the binding below is
        // requested.
        if (msgService != null)
        {
            listView.completeRefresh();
        }

        Intent service = new Intent(this, MsgService.class);
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageSyncManager.NEW_MESSAGE_ACTION);
        // Registered here and removed in onPause, so new-message broadcasts reach this screen only
        // while it is in the foreground and every register is paired with one unregister.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the bindService call at the end of onCreate.
        unbindService(serviceConnection);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (messageAdapter != null)
        {
            // The adapter refresh is delayed by 1000 ms through the shared handler instead of
            // running inside the configuration callback.
            handler.postDelayed(new AdapterNotifier(this), 1000);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the book popup first, then the emoji grid, and only leaves the activity when
        // neither is visible.
        if (bookLayout.getVisibility() == View.VISIBLE)
        {
            bookLayout.setVisibility(View.GONE);
        }
        else if (emojiGridView.getVisibility() == View.VISIBLE)
        {
            emojiGridView.setVisibility(View.GONE);
            faceButton.setImageResource(R.drawable.v5_biaoqing);
            faceButton.setTag(R.drawable.v5_biaoqing);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Grid positions start at 0 while emoji indexes start at 1, so position 0 loads emoji 1.
        int index = position + 1;
        Bitmap bmp = EmojiGridAdapter.loadEmojiBitmap(this, index);
        int textSize = (int) editText.getPaint().getTextSize();

        BitmapDrawable bd = new BitmapDrawable(bmp);
        // The drawable is as wide as the text size and shifted 3 px down, so a 40 px font gives
        // bounds 0,3 to 40,45.
        bd.setBounds(0, 3, textSize, textSize + 5);
        EmojiImageSpan span = new EmojiImageSpan(bd);

        String str = "[fn=" + index + "]";
        SpannableString spannableString = new SpannableString(str);
        // The span covers the whole "[fn=N]" code: "[fn=7]" is 6 chars, "[fn=42]" 7 and "[fn=123]"
        // 8, so the end offset grows with the digit count of the index.
        if (index < 10)
        {
            spannableString.setSpan(span, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else if (index >= 10 && index < 100)
        {
            spannableString.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else
        {
            spannableString.setSpan(span, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The code is inserted at the cursor only if the field would stay at 200 chars or fewer;
        // otherwise the click does nothing.
        if ((spannableString.length() + editText.getText().length()) <= 200)
        {
            editText.getText().insert(editText.getSelectionStart(), spannableString);
        }
    }

    private String getResStr(int id)
    {
        return this.getResources().getString(id);
    }

    public final void syncMessage(MessageItem item)
    {
        // The item is marked before the request so it is already flagged when the service reports
        // back on codeOne.
        item.selected = true;
        msgService.requestSync(this, handler, codeOne, item);
    }

    public final void handleUrl(String url)
    {
        // Empty input and the literal text "null" are treated as no link.
        if (url == null || url.length() == 0 || "null".equals(url))
        {
            return;
        }
        // Only the result values 11, 12 and 21 cause any action; any other value is ignored here.
        switch (UrlRouter.handleUri(this, Uri.parse(url)))
        {
            case 11:
            {
                // The book id is the second path segment parsed as a long: a path /a/123 gives
                // segments [a, 123] and id 123; a non-numeric segment throws
                // NumberFormatException.
                long bookId = Long.parseLong(Uri.parse(url).getPathSegments().get(1));
                findViewById(R.id.popup_progressBar).setVisibility(View.VISIBLE);
                bookLayout.setVisibility(View.VISIBLE);

                authorAdapter = new PopupListAdapter(this);
                // popupList is refilled before adjustListHeight runs, because adjustListHeight
                // sizes the grid from popupList.
                popupList.clear();
                popupList.addAll(authorBookList);
                popupGridView.setAdapter(authorAdapter);
                popupTitle.setText("");
                // 调整布局
                adjustListHeight();

                // An empty cache starts a background load and leaves the progress bar visible; a
                // filled cache shows the title with the book count at once and hides the progress
                // bar.
                if (authorBookList.size() == 0)
                {
                    runInBackground(new AuthorBooksLoader(this, bookId));
                }
                else
                {
                    popupTitle.setText(sender.name + getResStr(R.string.you_one) + authorBookList.size() + getResStr(R.string.benshu_niyao_zhicinaben));

                    findViewById(R.id.popup_progressBar).setVisibility(View.GONE);
                }
                break;
            }
            case 12:
            {
                long bookId = Long.parseLong(Uri.parse(url).getPathSegments().get(1));
                findViewById(R.id.popup_progressBar).setVisibility(View.VISIBLE);
                bookLayout.setVisibility(View.VISIBLE);

                // Same flow as the previous case, but it caches in recentBookList and loads with
                // AuthorBooksLoader2.
                recentAdapter = new PopupListAdapter(this);
                popupList.clear();
                popupList.addAll(recentBookList);
                popupGridView.setAdapter(recentAdapter);
                popupTitle.setText("");
                // 调整布局
                adjustListHeight();

                if (recentBookList.size() == 0)
                {
                    runInBackground(new AuthorBooksLoader2(this, bookId));
                }
                else
                {
                    popupTitle.setText(sender.name + getResStr(R.string.you_one) + recentBookList.size() + getResStr(R.string.benshu_niyao_zhicinaben));
                    findViewById(R.id.popup_progressBar).setVisibility(View.GONE);
                }
                break;
            }

            case 21://充值
            {
                // Opens ChargeMainActivity and tags the launch with the Source extra
                // "MsgActivity".
                Intent intent = new Intent(this, ChargeMainActivity.class);
                intent.putExtra("Source", "MsgActivity");
                startActivity(intent);
                break;
            }
        }
    }

    static String getCachedImagePath(MsgActivity activity, String fileName)
    {
        // The image directory and file name are joined with no separator added, so the directory
        // string must already end with one.
        String filePath = activity.app.getDataHelper().getImageDir() + fileName;
        File pic = new File(filePath);
        if (!pic.exists())
        {
            return null;
        }
        else
        {
            return filePath;
        }
    }

    static void loadAvatarFile(MsgActivity activity, BaseApplication app)
    {
        // The avatar is looked up only when the stored user token parses into a DownloadKey whose
        // createTime is positive.
        String strKey = AppDataCenter.getSetting("SettingUserToken", "");
        if (strKey != null && strKey.length() != 0)
        {
            activity.downloadKey = DownloadKey.parseLine(strKey);
        }
        if (activity.downloadKey != null)
        {
            if (activity.downloadKey.createTime > 0)
            {
                String dir = app.getDataHelper().getImageDir();
                File sd = new File(dir);
                if (sd.exists())
                {
                    String[] avatars = sd.list();
                    int length = avatars.length;
                    String file;
                    for (int i = 0; i < length; i++)
                    {
                        // Strips any leading path; File.list returns bare names, for which
                        // lastIndexOf gives -1 and the whole name is kept.
                        file = avatars[i].substring(avatars[i].lastIndexOf("/") + 1);
                        // A file matches when its name starts with createTime written in decimal;
                        // when several match, the last one in the listing decides imageFileName.
                        if (file.startsWith((activity.downloadKey.createTime + "")))
                        {
                            // Name and extension split at the first dot, so "12345.png" gives name
                            // "12345" and extension "png".
                            String ext = file.substring(file.indexOf(".") + 1);
                            String name = file.substring(0, file.indexOf("."));
                            String path = activity.app.getDataHelper().getImageDir() + file;

                            // Non-jpg images are re-encoded as jpg and the original is deleted
                            if (!"jpg".equalsIgnoreCase(ext))
                            {
                                ext = "jpg";
                                try
                                {
                                    Uri imageUri = Uri.parse("file://" + path);
                                    InputStream vIn = activity.getContentResolver().openInputStream(imageUri);
                                    Bitmap bm = BitmapFactory.decodeStream(vIn);

                                    File file_jpeg = new File(activity.app.getDataHelper().getImageDir() + name + "." + "jpg");
                                    FileOutputStream fos = new FileOutputStream(file_jpeg);
                                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                                    File file_bmp = new File(path);
                                    if (file_bmp.exists())
                                    {
                                        file_bmp.delete();
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            // After a successful conversion the stored name refers to the new .jpg
                            // file, because ext was switched to "jpg" above.
                            activity.imageFileName = name + "." + ext;
                        }
                    }
                }
            }
        }
    }

    static void showMoreMenu(MsgActivity activity, View anchor)
    {
        int margin = activity.dpToPx(10);
        // The anchor must be a toolbar button built in onCreate, whose tag is its MsgSenderGroup.
        MsgSenderGroup group = (MsgSenderGroup) anchor.getTag();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View moreMenu = inflater.inflate(R.layout.message_more_item_popup, null);
        LinearLayout items = (LinearLayout) moreMenu.findViewById(R.id.linear);
        MsgItemData data;
        TextView text;
        TextPaint textPaint = null;
        int textWidth = 0, maxTextWidth = 0, popWidth;
        Rect bounds;
        // Each entry is tagged with its MsgItemData for popupItemClickListener, and its title is
        // measured with the first entry's paint to find the widest title.
        for (int i = 0, size = group.messages.size(); i < size; i++)
        {
            data = group.messages.get(i);
            View item = inflater.inflate(R.layout.message_more_item_popup_item, null);
            text = (TextView) item.findViewById(R.id.text);
            text.setText(data.title);
            item.setTag(data);
            item.setOnClickListener(activity.popupItemClickListener);
            items.addView(item);

            if (textPaint == null)
            {
                text = (TextView) item.findViewById(R.id.text);
                textPaint = text.getPaint();
            }

            bounds = new Rect();
            textPaint.getTextBounds(data.title, 0, data.title.length(), bounds);
            textWidth = bounds.width();
            if (textWidth > maxTextWidth)
            {
                maxTextWidth = textWidth;
            }
        }
        // Width is the widest title plus 15 dp, capped at the window width minus 10 dp on each
        // side, then raised to at least 120 dp; the minimum is applied last, so it wins on very
        // narrow windows.
        popWidth = activity.dpToPx(15) + maxTextWidth;
        int windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        if (popWidth > (windowWidth - margin * 2))
        {
            popWidth = windowWidth - margin * 2;
        }
        if (popWidth < activity.dpToPx(120))
        {
            popWidth = activity.dpToPx(120);
        }
        // height counts rows for the vertical offset below: more than 6 entries get a fixed 200 dp
        // window and are counted as 5 rows, fewer are wrapped and counted as they are.
        int height = group.messages.size();
        if (group.messages.size() > 6)
        {
            height = 5;
            activity.popupWindow = new PopupWindow(moreMenu, popWidth, activity.dpToPx(200));
        }
        else
        {
            activity.popupWindow = new PopupWindow(moreMenu, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        activity.popupWindow.setContentView(moreMenu);
        activity.popupWindow.setFocusable(false);
        activity.popupWindow.setOutsideTouchable(true);
        // A transparent background drawable is set so that, with outside touch enabled, touching
        // outside the popup can dismiss it.
        Drawable drawable = new ColorDrawable(0);
        activity.popupWindow.setBackgroundDrawable(drawable);
        activity.popupWindow.update();
        int[] src = new int[2];
        int[] des = new int[2];
        activity.moreLayout.getLocationOnScreen(src);
        anchor.getLocationOnScreen(des);
        // Centres the popup on the anchor: an anchor at x 100 px, 200 px wide, with a 300 px popup
        // gives 100 + 100 - 150 = 50, then the result is clamped to stay 10 dp inside both window
        // edges.
        des[0] += (anchor.getWidth() / 2 - popWidth / 2);
        if ((des[0] + popWidth) > (windowWidth - margin))
        {
            des[0] = windowWidth - popWidth - margin;
        }
        if (des[0] < margin)
        {
            des[0] = margin;
        }
        // The popup is raised above the toolbar row by 3 dp plus 40 dp per counted row, so 3
        // entries place it 123 dp above the row's top.
        src[1] = src[1] - activity.dpToPx(3 + height * 40);
        activity.popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, des[0], src[1]);
    }

    static void sendMessage(MsgActivity activity)
    {
        MessageItem item = new MessageItem();
        item.msgBody = activity.editText.getText().toString();
        item.senderFrom = 1;
        item.senderId = activity.sender.senderId;
        Long time = System.currentTimeMillis();
        // Locally created messages carry the negated send time as msgId, so their ids are
        // negative.
        item.msgId = 0 - time;
        item.state = 0;
        item.userId = activity.app.getQdUserId();
        item.fromUserId = activity.app.getQdUserId();
        item.toUserId = activity.sender.senderId;
        item.time = time;
        long rowId = activity.msgService.insertMsg(item);
        // On a failed insert the typed text stays in the field and nothing is added to the list or
        // synced.
        if (rowId == -1)
        {
            activity.toaster.show(activity, activity.getResStr(R.string.fasong_shibai), Toast.LENGTH_LONG);
            return;
        }
        // The row id is stored before syncMessage, so the item handed to the service already
        // carries its database id.
        item.id = rowId;
        activity.messageList.add(item);
        activity.messageAdapter.notifyDataSetChanged();
        // Scrolls to the new last entry so the sent message is in view.
        activity.listView.setSelection(activity.messageList.size() - 1);
        activity.editText.setText("");
        activity.syncMessage(item);
    }

    private void adjustListHeight()
    {
        // More than 6 books get a fixed 140 dp grid height; smaller lists wrap their content.
        if (popupList.size() > 6)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popupGridView.getLayoutParams();
            params.height = dpToPx(140);
            popupGridView.setLayoutParams(params);
        }
        else
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popupGridView.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            popupGridView.setLayoutParams(params);
        }
    }

    static void slideViews(View desView, View srcView)
    {
        // Both animations use desView's height: desView slides down out of view over 300 ms, then
        // srcView slides up into place over the next 300 ms because of the matching start offset.
        TranslateAnimation slideOut = new TranslateAnimation(0, 0, 0, desView.getHeight());
        slideOut.setDuration(300);
        desView.startAnimation(slideOut);
        TranslateAnimation slideIn = new TranslateAnimation(0, 0, desView.getHeight(), 0);
        slideIn.setDuration(300);
        slideIn.setStartOffset(300);
        srcView.startAnimation(slideIn);
    }

	/**
	 * Static accessors let the helper listener, handler and task classes reach this activity's
	 * private state; some of them return the same field under different names.
	 */
	static ImageView getFaceButton(MsgActivity o) {
		return o.faceButton;
	}
	static Handler getHandler(MsgActivity o) {
		return o.handler;
	}
	static MsgPullToRefreshListView getListView(MsgActivity o) {
		return o.listView;
	}
	static MsgService getMsgService(MsgActivity o) {
		return o.msgService;
	}
	static void setMsgService(MsgActivity o, MsgService v) {
		o.msgService = v;
	}

    static MessageAdapter getAdapter(MsgActivity activity) { return activity.messageAdapter; }
    static MsgSender getAuthorLoader(MsgActivity activity) { return activity.sender; }
    static MsgSender getPaging(MsgActivity activity) { return activity.sender; }
    static String getAvatarUrl(MsgActivity activity) { return activity.imageFileName; }
    static ArrayList getBookList(MsgActivity activity) { return activity.popupList; }
    static ArrayList getLoadedBooks(MsgActivity activity) { return activity.authorBookList; }
    static ArrayList getMessages(MsgActivity activity) { return activity.messageList; }
    static ImageView getEmojiButton(MsgActivity activity) { return activity.faceButton; }
    static GridView getEmojiGrid(MsgActivity activity) { return activity.emojiGridView; }
    static RelativeLayout getEmojiPanel(MsgActivity activity) { return activity.bookLayout; }
    static MsgApi getHttpClient(MsgActivity activity) { return activity.msgApi; }
    static MsgApi getHttpUtil(MsgActivity activity) { return activity.msgApi; }
    static EditText getInputField(MsgActivity activity) { return activity.editText; }
    static InputMethodManager getInputManager(MsgActivity activity) { return activity.inputMethodManager; }
    static void setInputManager(MsgActivity activity, InputMethodManager manager) { activity.inputMethodManager = manager; }
    static LinearLayout getMainBar(MsgActivity activity) { return activity.editLayout; }
    static LinearLayout getToolsBar(MsgActivity activity) { return activity.moreLayout; }
    static PopupWindow getPopup(MsgActivity activity) { return activity.popupWindow; }
    /**
     * Returns the bound service under the MsgRepository type, so MsgService must be assignable to
     * MsgRepository.
     */
    static MsgRepository getRepository(MsgActivity activity) { return activity.msgService; }
    static String getStringRes(MsgActivity activity, int id) { return activity.getResStr(id); }
}
