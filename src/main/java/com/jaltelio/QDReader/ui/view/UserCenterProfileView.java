/*
 * A LinearLayout that shows the signed-in user's profile block: it inflates its layout, finds its
 * child views and sends every clickable entry to one shared click listener. It then fills the
 * nickname, balance, avatar, ticket counts, monthly bag, level and badges from the JSON held in
 * userInfo through updateProfile. Loading runs on the activity's background runner
 * (refreshUserCenter, refreshUserInfo, showPhotoSourceOptions), and hints come back to the UI
 * through the handler. An avatar change goes from a dialog to the camera, cropper or gallery, then
 * back through onActivityResult with request 115 or 117, and ends with a 200-pixel JPEG written to
 * the temp directory and handed to AvatarUploadRunnable. The crop output and upload paths are both
 * built from avatarFileName, which loadAvatarFile sets during updateProfile.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.HeadImageApi;
import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.analytics.UserCenterApi;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.DownloadKey;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader.ui.VipDialog;
import com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ChargeLogActivity;
import com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ConsumeLogActivity;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader.ui.v3.view.UserCenterLayout;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.SdCardUtil;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserCenterProfileView extends LinearLayout {

    public boolean autoRefresh = true;

    /**
     * Used by showCheckInState as the selected state of the check-in entry.
     */
    boolean loadingFlag = false;

    public int currentState = -1;

    /**
     * Reset to 0 by refreshUserCenter before each background load.
     */
    public int refreshCount = 0;

    public String title = null;

    /**
     * Avatar file name, a base name plus ".jpg", set by loadAvatarFile. It is appended to photoDir
     * for the crop output and to the temp directory for the copy that gets uploaded.
     */
    private String avatarFileName = null;

    PopupWindow menuPopup;

    /**
     * External storage root plus "DCIM/Camera/", built in the constructor. The cropper writes its
     * output under this directory.
     */
    String photoDir = null;
    /**
     * Set by updateProfile to the avatar file in the data directory when that file exists,
     * otherwise null; when set, the avatar is drawn from it instead of from the URL.
     */
    String avatarLocalPath = null;

    UserCenterActivity activity;
    BaseApplication app;
    private LoadingDialog loadingDialog;
    LayoutInflater inflater;
    DownloadKey userProfile;

    public UserCenterLayout headerHost;
    /**
     * JSON the view renders. updateProfile returns at once while it is null, and loadAvatarFile
     * reads its HeadImage URL when no token creation time is available.
     */
    public JSONObject userInfo;

    UserCenterApi loginHelper;

    ViewGroup profileView;

    DownLoadAppView downloadView;
    ImageView avatarView;
    TextView nicknameView, balanceView, balanceLastTimeView;
    View balanceImageView;

    TextView chargeButton, chargeLogButton, historyButton, buyBagButton, monthTicketView, levelView, mainTicketView,
            girlTicketView, literatureTicketView, bagView, bagExpiryView;
    RelativeLayout bagLayout;
    ImageView splitLineView;

    LinearLayout ticketLayout;
    LinearLayout upgradeLayout;
    LinearLayout badgeLayout;
    TextView renwuCountView;
    RelativeLayout avatarLayout;
    private ImageLoader imageLoader;

    /**
     * Shown by updateProfile in renwuCountView, followed by a unit string.
     */
    public int signDays;
    // Which log the charge/consume entry opened last: 1 the consume log, 0 the charge log.
    int actionType;

    /** Told when the user center's data changed (the balance after a load). */
    public interface ChangeListener {
        void onChanged(String source);
    }

    public ChangeListener changeListener;
    View selfHomeView;
    RelativeLayout myActionLayout;
    RelativeLayout readHistoryLayout;
    RelativeLayout interestedLayout;

    TextView recommendView;

    JSONArray rewardList;

    /**
     * Holds the one open nickname or VIP popup. Both show methods replace it, and a touch on this
     * view dismisses it and clears it.
     */
    PopupWindow popupWindow;

    HeadImageApi cameraHelper;
    /**
     * Set and read only through setCameraFile and getCameraFile. In the camera result (request
     * 115) its path is inserted into the media store.
     */
    private File cameraFile;

    /**
     * Edge in pixels of the square avatar, used both for scaling and as the crop output size.
     */
    private final int imageSize = 200;

    public UserCenterProfileView(Context context, UserCenterLayout host) {
        super(context);
        // The context must be a UserCenterActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (UserCenterActivity) context;
        headerHost = host;
        // With a card mounted and an external root of "/storage/x", this gives
        // "/storage/x/DCIM/Camera/".
        photoDir = new StringBuilder(String.valueOf(Logger.isSdCardMounted() ? new StringBuilder(
                String.valueOf(Environment.getExternalStorageDirectory().toString())).append("/").toString() : null))
                .append("DCIM/Camera/").toString();
        app = (BaseApplication) activity.getApplication();
        imageLoader = new ImageLoader(activity);
        loadingDialog = new LoadingDialog(activity, (byte) 0);
        inflater = LayoutInflater.from(activity);
        activity.app.pendingCount = 400;
        profileView = (ViewGroup) inflater.inflate(R.layout.bookstore_usercenter_profile_xml, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        addView(profileView, new LinearLayout.LayoutParams(-1, -2));
        downloadView = (DownLoadAppView) profileView.findViewById(R.id.down_load_view);
        avatarView = (ImageView) profileView.findViewById(R.id.bookstore_usercenter_img);
        nicknameView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_nickname);
        balanceView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_balance);
        balanceLastTimeView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_balance_lasttime);
        balanceImageView = profileView.findViewById(R.id.bookstore_usercenter_balance_img);
        profileView.findViewById(R.id.bookstore_usercenter_login).setVisibility(View.GONE);

        chargeButton = (TextView) profileView.findViewById(R.id.bookstore_usercenter_charge);
        chargeLogButton = (TextView) profileView.findViewById(R.id.bookstore_usercenter_chargelog);
        historyButton = (TextView) profileView.findViewById(R.id.bookstore_usercenter_history);
        buyBagButton = (TextView) profileView.findViewById(R.id.buy_bag_btn);

        monthTicketView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_monthvote);
        levelView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_level);
        mainTicketView = (TextView) profileView.findViewById(R.id.main_ticket);
        girlTicketView = (TextView) profileView.findViewById(R.id.girl_ticket);
        literatureTicketView = (TextView) profileView.findViewById(R.id.literature_ticket);
        bagView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_bag);
        bagExpiryView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_bag_lasttime);
        bagLayout = (RelativeLayout) profileView.findViewById(R.id.bookstore_usercenter_bag_layout);
        splitLineView = (ImageView) profileView.findViewById(R.id.v3_bookstore_usercenter_splitline);

        ticketLayout = (LinearLayout) profileView.findViewById(R.id.myticket_layout);
        upgradeLayout = (LinearLayout) profileView.findViewById(R.id.bookstore_usercenter_upgrade);
        badgeLayout = (LinearLayout) profileView.findViewById(R.id.bookstore_usercenter_icons);
        renwuCountView = (TextView) profileView.findViewById(R.id.bookstore_usercenter_renwu_count);
        avatarLayout = (RelativeLayout) profileView.findViewById(R.id.usercenter_img_layout);
        selfHomeView = profileView.findViewById(R.id.self_home);
        myActionLayout = (RelativeLayout) profileView.findViewById(R.id.my_action);
        readHistoryLayout = (RelativeLayout) profileView.findViewById(R.id.my_read_history);
        interestedLayout = (RelativeLayout) profileView.findViewById(R.id.my_intersted);
        // this.findViewById searches this view's own tree, so these lookups only succeed after
        // profileView has been added above.
        this.findViewById(R.id.bookstore_usercenter_icons_go).setOnClickListener(clickListener);
        this.findViewById(R.id.literature_ticket_more).setOnClickListener(clickListener);
        this.findViewById(R.id.bookstore_usercenter_auto_buy).setOnClickListener(clickListener);

        recommendView = (TextView) profileView.findViewById(R.id.recommend_book);
        recommendView.setOnClickListener(clickListener);
        // One flag shows or hides all four social entries together; their click listeners are
        // attached either way.
        if (ApiUrls.TWITTER_ENABLED) {
            selfHomeView.setVisibility(View.VISIBLE);
            myActionLayout.setVisibility(View.VISIBLE);
            readHistoryLayout.setVisibility(View.VISIBLE);
            interestedLayout.setVisibility(View.VISIBLE);
        } else {
            selfHomeView.setVisibility(View.GONE);
            myActionLayout.setVisibility(View.GONE);
            readHistoryLayout.setVisibility(View.GONE);
            interestedLayout.setVisibility(View.GONE);
        }
        selfHomeView.setOnClickListener(clickListener);
        myActionLayout.setOnClickListener(clickListener);
        readHistoryLayout.setOnClickListener(clickListener);
        interestedLayout.setOnClickListener(clickListener);

        profileView.findViewById(R.id.bookstore_usercenter_renwu).setOnClickListener(clickListener);

        // Level and bag stay hidden until updateProfile has data that shows them.
        levelView.setVisibility(View.GONE);
        bagLayout.setVisibility(View.GONE);
        chargeButton.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        buyBagButton.setOnClickListener(clickListener);
        chargeLogButton.setOnClickListener(clickListener);
        historyButton.setOnClickListener(clickListener);
        upgradeLayout.setOnClickListener(clickListener);
        avatarLayout.setOnClickListener(clickListener);
        profileView.findViewById(R.id.bookstore_usercenter_balance_relativie).setOnClickListener(clickListener);
        // The first child is hidden until refreshUserCenter or updateProfile makes it visible, so
        // empty fields are not shown before data arrives.
        profileView.getChildAt(0).setVisibility(View.GONE);
    }

    /**
     * Creates loginHelper on first use, shows the content and the host's title bar, resets
     * refreshCount, then hands the load to UserInfoRunnable on the activity's background runner.
     */
    public final void refreshUserCenter() {
        if (loginHelper == null) {
            loginHelper = new UserCenterApi(activity);
        }
        if (profileView != null && profileView.getChildCount() > 0) {
            profileView.getChildAt(0).setVisibility(View.VISIBLE);
        }
        refreshCount = 0;
        headerHost.titleLayout.setVisibility(View.VISIBLE);
        activity.runInBackground(new UserInfoRunnable(this));
    }

    /**
     * Starts the charge log screen; openConsumeLog below does the same for the consume log.
     */
    public final void openChargeLog() {
        Intent i = new Intent(activity, BookStore_UserCenter_ChargeLogActivity.class);
        activity.startActivity(i);
    }

    public final void openConsumeLog() {
        Intent i = new Intent(activity, BookStore_UserCenter_ConsumeLogActivity.class);
        activity.startActivity(i);
    }

    /**
     * Shows the nickname change panel at the bottom of the screen, unless the activity is
     * finishing.
     */
    public final void showBottomPopup() {
        if (!activity.isFinishing()) {
            NicknameChangeView view = new NicknameChangeView(activity, this);
            int popupHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
            int popupWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            // The popup is created at full display size, then resized to full width and content
            // height so that it sits at the bottom only as tall as its panel.
            popupWindow = new PopupWindow(view, popupWidth, popupHeight);
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            // ADJUST_RESIZE makes the soft keyboard resize the popup rather than cover the input.
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchInterceptor(new PopupWindowTouchListener(this, popupWindow));
            popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
            try {
                // A failure to show is swallowed; popupWindow then stays assigned but is not
                // showing.
                popupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
                popupWindow.update();
            } catch (Exception localException) {
            }
        }
    }

    /**
     * A touch that reaches this view closes any open popup and drops the reference before normal
     * touch handling runs.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Like showBottomPopup, but shows a VipDialog that fills the screen from the top and uses a
     * different touch interceptor.
     */
    public final void showTopPopup() {
        if (!activity.isFinishing()) {
            VipDialog view = new VipDialog(activity, this);
            int popupHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
            int popupWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(view, popupWidth, popupHeight);
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchInterceptor(new PopupWindowTouchDismissListener(this, popupWindow));
            popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
            try {
                popupWindow.showAtLocation(this, Gravity.TOP, 0, 0);
                popupWindow.update();
            } catch (Exception localException) {
            }
        }
    }

    /**
     * Dismisses the popup but keeps the reference, unlike onTouchEvent, which also clears it.
     */
    public final void dismissPopup() {
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception localException) {
        }
    }

    /**
     * Closes menuPopup only when it exists and is showing.
     */
    public final void dismissMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    /**
     * Handles only RESULT_OK. Request 115 is the camera result, which goes on to cropping or
     * direct scaling. Request 117 is the cropped or picked image, which is saved and uploaded. Any
     * other code is ignored.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap photo = null;

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 115: { // photo taken by the camera, handed on to cropping
                    try {
                        // Inserts the captured file into the media store so that the cropper and
                        // the DATA query below can reach it by content URI.
                        String picPathFromCamera = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                cameraFile.getAbsolutePath(), null, null);
                        Uri uri = Uri.parse(picPathFromCamera);
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setType("image/jpg");
                        // Lists activities that handle the crop action for JPEG. An empty list
                        // means no cropper exists, so the photo is scaled and uploaded here
                        // instead.
                        List list = activity.getPackageManager().queryIntentActivities(intent, 0);
                        if (list.size() == 0) {
                            String[] proj = {MediaStore.Images.Media.DATA};
                            // Reads the DATA column of the inserted image to get its file path on
                            // disk.
                            Cursor cursor = activity.managedQuery(uri, proj, null, null, null);

                            String result = null;
                            if (cursor != null) {
                                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                cursor.moveToFirst();
                                result = cursor.getString(column_index);
                            }
                            if (result == null) {
                                // Without a path there is nothing to decode, so this leaves the
                                // switch without uploading.
                                break;
                            }
                            File file = new File(result);
                            Bitmap bitmap = null;
                            try {
                                bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                                // Scales to 200 by 200 and ignores the aspect ratio, so a 1200 by
                                // 1600 photo is stretched into a square.
                                photo = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, false);

                                // The original is recycled only when the widths differ, which
                                // shows that createScaledBitmap returned a new bitmap. If it had
                                // returned the source itself, recycling would also destroy photo.
                                if (photo != null && bitmap != null && photo.getWidth() != bitmap.getWidth()) {
                                    if (!bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // The scaled photo is written to the temp folder and handed to the
                            // upload task, as case 117 does.
                            if (bitmap != null) {
                                // Uses the same temp path and upload steps as request 117, so both
                                // routes upload the same kind of file.
                                String fileName = app.getDataHelper().getTempDirPath() + avatarFileName;
                                FileOutputStream fout = new FileOutputStream(new File(fileName));
                                photo.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                                fout.close();
                                if (loadingDialog != null) {
                                    loadingDialog.showMessage("");
                                }
                                // The helper is created on first need here, as in request 117 and
                                // showPhotoSourceOptions.
                                if (cameraHelper == null) {
                                    cameraHelper = new HeadImageApi(activity);
                                }
                                activity.runInBackground(new AvatarUploadRunnable(this, fileName, photo));
                            }
                            break;
                        } else {
                            // A cropper exists, so it is pointed at the content URI of the
                            // captured image.
                            intent.setDataAndType(uri, "image/*");
                        }
                        // Asks for a square crop of imageSize pixels, written as JPEG to photoDir
                        // plus avatarFileName instead of being returned in the result intent.
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", imageSize);
                        intent.putExtra("outputY", imageSize);
                        intent.putExtra("scale", true);
                        intent.putExtra("return-data", false);
                        intent.putExtra("output", Uri.parse("file://" + photoDir + avatarFileName));
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        intent.putExtra("noFaceDetection", true);

                        try {
                            Bitmap temp = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
                            // A photo smaller than 200 on either side shrinks the output to its
                            // shorter side, so 150 by 180 crops to 150 by 150.
                            if (temp != null && (temp.getWidth() < imageSize || temp.getHeight() < imageSize)) {
                                int size = temp.getWidth() < temp.getHeight() ? temp.getWidth() : temp.getHeight();
                                intent.putExtra("outputX", size);
                                intent.putExtra("outputY", size);
                            }
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        }

                        // The cropper's result comes back as request 117, which reads the file
                        // named above.
                        activity.startActivityForResult(intent, 117);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                case 117: /* 从相册选择返回的数据 */
                    Logger.debug("从相册选择返回的数据" + data);
                    // Prefers a bitmap returned in the "data" extra. Without one, it decodes the
                    // file the cropper wrote to photoDir plus avatarFileName.
                    Bundle extras = data != null ? data.getExtras() : null;
                    photo = extras != null ? (Bitmap) extras.get("data") : null;
                    Logger.debug("photo-----" + (photo));
                    try {
                        if (photo == null) {
                            Uri uri = Uri.parse("file://" + photoDir + avatarFileName);
                            photo = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
                        }
                        // Writes a quality-100 JPEG to the temp directory under the avatar name. A
                        // null photo makes compress throw, and the catch below then skips the
                        // upload.
                        FileOutputStream fout = new FileOutputStream(new File(app.getDataHelper().getTempDirPath() +
                                avatarFileName));
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                        String fileName = app.getDataHelper().getTempDirPath() + avatarFileName;
                        if (loadingDialog != null) {
                            loadingDialog.showMessage("");
                        }
                        if (cameraHelper == null) {
                            cameraHelper = new HeadImageApi(activity);
                        }
                        activity.runInBackground(new AvatarUploadRunnable(this, fileName,
                                photo));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Shows the loading message, makes sure cameraHelper exists, and then runs UserDetailRunnable
     * on the background runner.
     */
    static void showPhotoSourceOptions(UserCenterProfileView profile) {

        if (profile.loadingDialog != null) {
            profile.loadingDialog.showMessage("");
        }
        if (profile.cameraHelper == null) {
            profile.cameraHelper = new HeadImageApi(profile.activity);
        }
        profile.activity.runInBackground(new UserDetailRunnable(profile));
    }

    /**
     * The avatar the user picked, kept as "<createTime>.jpg" in the data directory (see
     * loadAvatarFile); null when there is none.
     */
    public static String getAvatarPath(BaseApplication app) {
        // Loads the stored user info once if it is not loaded yet.
        if (app.userInfo == null) {
            app.loadUserInfo();
        }
        // A creation time of zero or less counts as no avatar.
        if (app.userInfo == null || app.userInfo.createTime <= 0) {
            return null;
        }
        String path = app.getDataHelper().getDirectory() + app.userInfo.createTime + ".jpg";
        // With createTime 1234 this checks "<data dir>1234.jpg" and returns that path only if the
        // file exists.
        return new File(path).exists() ? path : null;
    }

    private void loadAvatarFile(BaseApplication application) {
        // The stored token, when present, is parsed into userProfile; its creation time is the
        // prefix of the local avatar file name.
        String token = SettingsStore.getString("SettingUserToken", "");
        if (token != null && token.length() != 0) {
            userProfile = DownloadKey.parseLine(token);
        }
        String spellName = null;
        // Scans the data directory for files whose names start with the creation time. If several
        // match, the last one listed sets avatarFileName.
        if (userProfile != null && userProfile.createTime > 0) {
            File file = new File(application.getDataHelper().getDirectory());
            if (file.exists()) {
                for (String f : file.list()) {
                    f = f.substring(f.lastIndexOf("/") + 1);
                    if (f.startsWith(String.valueOf(userProfile.createTime))) {
                        String ext = f.substring(f.indexOf(".") + 1);
                        String name = f.substring(0, f.indexOf("."));
                        spellName = f;// $NON-NLS-1$
                        String oldFilePath = new StringBuilder(String.valueOf(activity.app.getDataHelper()
                                .getDirectory())).append(spellName).toString();

                        // A match that is not a JPEG is re-encoded as JPEG under the same base
                        // name, and the original is deleted. For example, "1234.png" becomes
                        // "1234.jpg".
                        if (!"jpg".equalsIgnoreCase(ext)) {
                            ext = "jpg";// $NON-NLS-1$

                            try {

                                Uri uri = Uri.parse("file://" + oldFilePath);
                                Bitmap image1 = BitmapFactory.decodeStream(activity.getContentResolver()
                                        .openInputStream(uri));

                                FileOutputStream fout = new FileOutputStream(new File(activity.app.getDataHelper()
                                        .getDirectory() +
                                        name + "." + ext));// $NON-NLS-1$
                                image1.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                                File oldFile = new File(oldFilePath);
                                if (oldFile.exists()) {
                                    oldFile.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The name keeps the base name and uses the extension that has now been
                        // normalized to "jpg".
                        avatarFileName = new StringBuilder(String.valueOf(name)).append(".").append(ext).toString();// $NON-NLS-1$
                    }
                }
            }
        } else {
            // Used when there is no token or no creation time: the avatar name is derived from the
            // server's head image URL.
            String url = userInfo.optString("HeadImage");// $NON-NLS-1$
            // The name is taken from between the last slash and the last dot of the URL, e.g.
            // ".../abc/head.gif" gives "head.jpg". Without a dot after the last slash, the whole
            // last segment is used.
            int dot = url.lastIndexOf(".");
            spellName = url.substring(url.lastIndexOf("/") + 1, dot > url.lastIndexOf("/") ? dot : url.length());// $NON-NLS-1$

            avatarFileName = new StringBuilder(String.valueOf(spellName)).append(".jpg")
                    .toString();// $NON-NLS-1$
        }
    }

    /**
     * Sends a user who is not logged in to login and stops there. Otherwise it shows a three-item
     * list whose choices AvatarDialogListener handles.
     */
    static void showAvatarOptions(UserCenterProfileView profile) {
        if (!profile.activity.isFinishing()) {
            if (!UserCenterActivity.isLoggedIn()) {
                profile.activity.login();
                return;
            }

            String[] myStrings = new String[] { profile.getResString(R.string.xiugai_nicheng),
                    profile.getResString(R.string.xiugai_mima), profile.getResString(R.string.genghuan_touxiang) };
            CustomAlertDialog dialog = new CustomAlertDialog(profile.activity);
            dialog.setItems(myStrings, new AvatarDialogListener(profile));
            dialog.show();
        }
    }

    /** Marks the check-in entry as done for today (loadingFlag holds today's check-in). */
    static void showCheckInState(UserCenterProfileView profile) {
        View entry = profile.findViewById(R.id.bookstore_usercenter_renwu);
        if (entry != null) {
            entry.setSelected(profile.loadingFlag);
        }
    }

    /**
     * Shows a two-item list whose choice is handled by CameraPickListener, unless the activity is
     * finishing.
     */
    static void showPhotoSourceDialog(UserCenterProfileView profile) {
        if (!profile.activity.isFinishing()) {
            String[] items = new String[] { profile.getResString(R.string.paizhao),
                    profile.getResString(R.string.tuku) };
            CustomAlertDialog dialog = new CustomAlertDialog(profile.activity);
            dialog.setItems(items, new CameraPickListener(profile));
            dialog.show();
        }
    }

    /**
     * Static accessors that read and write private fields for code outside this class body.
     */
    static String getAvatarFileName(UserCenterProfileView profile) {return profile.avatarFileName; }

    static LoadingDialog getLoadingDialog(UserCenterProfileView profile) {return profile.loadingDialog; }

    static File getCameraFile(UserCenterProfileView profile) {return profile.cameraFile; }

    static void setCameraFile(UserCenterProfileView profile, File aCameraFile) {profile.cameraFile = aCameraFile; }

    /**
     * Like refreshUserCenter, it creates loginHelper on first use and loads in the background,
     * here through UserCenterDataRunnable. It does not reset refreshCount or change any
     * visibility.
     */
    static void refreshUserInfo(UserCenterProfileView profile) {
        if (profile.loginHelper == null) {
            profile.loginHelper = new UserCenterApi(profile.activity);
        }
        profile.activity.runInBackground(new UserCenterDataRunnable(profile));
    }

    /**
     * The same crop request as request 115, but with a fixed 200-pixel output, no "scale" extra
     * and no shrinking for small photos.
     */
    static void putCropExtras(UserCenterProfileView profile, Intent intent) {
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.parse("file://" + profile.photoDir + profile.avatarFileName));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
    }

    Handler handler = new ProfileHandler(this);

    /**
     * Instance initializers run before the constructor body, so this listener and the handler
     * already exist when the constructor registers clicks.
     */
    View.OnClickListener clickListener = new UserCenterClickListener(this);

    /**
     * Set at the end of updateProfile: true only when the "SettingBookStoreNoImage" setting equals
     * "1", ignoring case.
     */
    boolean hasNoImage;

    /**
     * Posts the hint through the handler as a BagUpgradePrompt. Nothing is posted when the
     * activity is finishing or the hint is null.
     */
    public final void postHint(final String hint) {
        if (activity.isFinishing()) {
            return;
        }
        if (hint != null) {
            handler.post(new BagUpgradePrompt(this, hint));
        }
    }

    static String getResStringOf(UserCenterProfileView profile, int resId) {
        return profile.getResString(resId);
    }

    private String getResString(int Resid) {
        return activity.getString(Resid);
    }

    /**
     * Acts only when the stored value contains "money": with doNow it reloads the whole user
     * center, otherwise it posts NewMissionTipRunnable with that value. An unset value defaults to
     * empty and does nothing.
     */
    private void checkNewMission(final boolean doNow) {
        String newMissionValue = SettingsStore.getString("SettingForNewMission", "");
        if (newMissionValue.contains("money")) {
            if (doNow) {
                refreshUserCenter();
            } else {
                handler.post(new NewMissionTipRunnable(this, newMissionValue));
            }
        }
    }

    public final void checkNewMissionNow() {
        checkNewMission(true);
    }

    static void checkNewMissionDelayed(UserCenterProfileView profile) {
        profile.checkNewMission(false);
    }

    /**
     * Fills every field from userInfo inside one try block. A missing key read with getString or
     * getInt throws and skips the remaining steps, while fields already set keep their values; the
     * no-image flag at the end is set in every case.
     */
    static void updateProfile(UserCenterProfileView profile) {
        if (profile.userInfo == null) {
            return;
        }
        try {
            profile.profileView.getChildAt(0).setVisibility(VISIBLE);

            profile.nicknameView.setText(profile.userInfo.getString("NickName"));// $NON-NLS-1$
            // Shows the balance label, a full-width colon, the Balance value in red and a unit
            // string, rendered as HTML.
            profile.balanceView.setText(Html.fromHtml(profile.getResString(R.string.qidianbi) +
                    "：" +
                    "<font color='#cb0b3e'>" + profile.userInfo.getString("Balance") + "</font>" +
                    profile.getResString(R.string.dian_kongge)));
            // The extra line is shown only when ExpiredTime is above 0 and Price minus UsedCnt is
            // positive. A missing object or an ExpiredTime of 0 or less leaves the image as it
            // was.
            JSONObject chargeLogInfo = profile.userInfo.optJSONObject("ChargeLogInfoEx");
            if (chargeLogInfo != null) {
                long expiredTime = chargeLogInfo.optLong("ExpiredTime");
                if (expiredTime > 0) {
                    double price = chargeLogInfo.optDouble("Price", 0)
                            - chargeLogInfo.optDouble("UsedCnt", 0);
                    if (price > 0) {
                        profile.balanceImageView.setVisibility(VISIBLE);
                        String timeStr = TimeFormatter.formatTime(expiredTime);
                        String str = String.valueOf(price);
                        // Trims trailing zeros and then a bare dot: 10 minus 2.5 gives "7.5",
                        // which stays as is, while 8.0 becomes "8." and then "8".
                        if (str.indexOf(".") > 0) {
                            str = str.replaceAll("0+?$", "");// 去掉多余的0
                            str = str.replaceAll("[.]$", "");// 如最后一位是.则去掉
                        }
                        profile.balanceLastTimeView.setText(profile.getResString(R.string.zuijin_daoqi_maohao) + timeStr
                                + "  "
                                + str + profile.getResString(R.string.dian_one_kongge));
                    } else {
                        profile.balanceImageView.setVisibility(GONE);
                    }
                }
            }
            // Sets avatarFileName, which the local path check below and the avatar upload both
            // depend on.
            profile.loadAvatarFile(profile.activity.app);

            String selfImageFile = new StringBuilder(String.valueOf(profile.activity.app.getDataHelper()
                    .getDirectory())).append(profile.avatarFileName)
                    .toString();
            profile.avatarLocalPath = new File(selfImageFile).exists() ? selfImageFile : null;

            String headImageUrl = null;
            // A local avatar file wins over the server URL.
            if (profile.avatarLocalPath != null && profile.avatarLocalPath.length() > 0) {
                //用户手动上传的新头像
                Bitmap image = BitmapFactory.decodeFile(profile.avatarLocalPath);
                profile.avatarView.setVisibility(VISIBLE);
                profile.avatarView.setImageBitmap(image);
            } else {
                headImageUrl = profile.userInfo.getString("HeadImage");
                // The server's default head image path is swapped for DEFAULT_AVATAR_URL; any
                // other URL is loaded as given.
                if (headImageUrl != null && headImageUrl.equals("/Images/head100x100.gif")) {
                    profile.imageLoader.load(ApiUrls.DEFAULT_AVATAR_URL,
                            profile.avatarView);
                } else {
                    profile.imageLoader.load(headImageUrl,
                            profile.avatarView);
                }
            }
            // Each of the four ticket counts below follows one pattern: a missing key shows "0" in
            // the empty color, and a present key shows the count, colored by whether it is above
            // 0.
            if (profile.userInfo.has("MonthTicket")) {
                profile.monthTicketView.setText(profile.userInfo.getInt("MonthTicket") + "");
                if (profile.userInfo.getInt("MonthTicket") > 0) {
                    profile.monthTicketView.setTextColor(profile.activity.getResources().getColor(
                            R.color.usercenter_ticket_has));
                } else {
                    profile.monthTicketView.setTextColor(profile.activity.getResources().getColor(
                            R.color.usercenter_ticket_not_has));
                }
            } else {
                profile.monthTicketView.setText("0");
                profile.monthTicketView.setTextColor(profile.activity.getResources().getColor(
                        R.color.usercenter_ticket_not_has));
            }
            if (profile.userInfo.has("ticketAvailableMain")) {
                profile.mainTicketView.setText(profile.userInfo.getInt("ticketAvailableMain") + "");
                if (profile.userInfo.getInt("ticketAvailableMain") > 0) {
                    profile.mainTicketView.setTextColor(profile.activity.getResources().getColor(
                            R.color.usercenter_ticket_has));
                } else {
                    profile.mainTicketView.setTextColor(profile.activity.getResources().getColor(
                            R.color.usercenter_ticket_not_has));
                }
            } else {
                profile.mainTicketView.setText("0");
                profile.mainTicketView.setTextColor(profile.activity.getResources().getColor(
                        R.color.usercenter_ticket_not_has));
            }
            if (profile.userInfo.has("ticketAvallableMM")) {
                profile.girlTicketView.setText(profile.userInfo.getInt("ticketAvallableMM") + "");
                if (profile.userInfo.getInt("ticketAvallableMM") > 0) {
                    profile.girlTicketView.setTextColor(profile.activity.getResources().getColor(
                            R.color.usercenter_ticket_has));
                } else {
                    profile.girlTicketView.setTextColor(profile.activity.getResources().getColor(
                            R.color.usercenter_ticket_not_has));
                }
            } else {
                profile.girlTicketView.setText("0");
                profile.girlTicketView.setTextColor(profile.activity.getResources().getColor(
                        R.color.usercenter_ticket_not_has));
            }
            if (profile.userInfo.has("ticketAvallableWX")) {
                profile.literatureTicketView.setText(profile.userInfo.getInt("ticketAvallableWX") + "");
                if (profile.userInfo.getInt("ticketAvallableWX") > 0) {
                    profile.literatureTicketView.setTextColor(profile.activity.getResources().getColor(
                            R.color.usercenter_ticket_has));
                } else {
                    profile.literatureTicketView.setTextColor(profile.activity.getResources().getColor(
                            R.color.usercenter_ticket_not_has));
                }
            } else {
                profile.literatureTicketView.setText("0");
                profile.literatureTicketView.setTextColor(profile.activity.getResources().getColor(
                        R.color.usercenter_ticket_not_has));
            }

            // The bag row changes only when UserUnitBag is present; without that key it keeps the
            // hidden state set in the constructor.
            if (profile.userInfo.has("UserUnitBag")) {
                JSONObject bag = profile.userInfo.optJSONObject("UserUnitBag");
                Logger.debug("月租包信息:" + bag);
                // With a count and an expiry, the row shows AvailableBag and the expiry date. The
                // button is labeled for buying when AvailableBag is 0 and for expanding otherwise.
                if (bag != null && bag.has("CurrBagCnt") && bag.has("ExpiredTime")) {
                    profile.splitLineView.setVisibility(View.VISIBLE);
                    profile.bagLayout.setVisibility(View.VISIBLE);
                    String resultStr = profile.getResString(R.string.yuezubao_maohao) + "<font color='#cb0b3e'>" +
                            bag.optInt("AvailableBag") + "</font> "
                            + profile.getResString(R.string.ce_one);
                    profile.bagView.setText(Html.fromHtml(resultStr));
                    String times = profile.getResString(R.string.daoqi_shijian_maohao)
                            + TimeFormatter.formatDate(bag.getLong("ExpiredTime"));// $NON-NLS-1$

                    profile.bagExpiryView.setText(times);
                    if (bag.optInt("AvailableBag") == 0) {
                        profile.buyBagButton.setVisibility(View.VISIBLE);
                        profile.buyBagButton.setText(profile.getResString(R.string.goumai_yuezubao)); // 购买月租包
                    } else {
                        profile.buyBagButton.setVisibility(View.VISIBLE);
                        profile.buyBagButton.setText(profile.getResString(R.string.kuorong_yuezubao)); // 扩容月租包
                    }

                } else {
                    // A bag object that lacks either field shows the "none" texts and the buy
                    // label.
                    profile.splitLineView.setVisibility(View.VISIBLE);
                    profile.bagLayout.setVisibility(View.VISIBLE);
                    String resultStr = profile.getResString(R.string.yuezubao_maohao) + "<font color='#cb0b3e'>" +
                            profile.getResString(R.string.zanwu_shubao) + "</font> ";// $NON-NLS-1$
                    profile.bagView.setText(Html.fromHtml(resultStr));
                    String times = profile.getResString(R.string.daoqi_shijian_wu);
                    profile.bagExpiryView.setText(times);
                    profile.buyBagButton.setVisibility(View.VISIBLE);
                    profile.buyBagButton.setText(profile.getResString(R.string.goumai_yuezubao)); // 购买月租包
                }
            }

            JSONArray listJson = profile.userInfo.has("CheckInRewardList") ? profile.userInfo
                    .optJSONArray("CheckInRewardList") : null;
            int Usertype = profile.userInfo.has("UserType") ? profile.userInfo.optInt("UserType") : 0;
            // With no reward list, the label follows UserType 0 to 4. Only type 1 hides the
            // upgrade entry, and any other type leaves the label text unchanged.
            if (listJson == null || listJson.length() == 0) {
                if (Usertype == 1) {
                    profile.levelView.setVisibility(View.VISIBLE);
                    profile.levelView.setText(R.string.bookstore_usercenter_sign_senior_vip);
                    profile.upgradeLayout.setVisibility(View.GONE);
                } else if (Usertype == 2) {
                    profile.levelView.setVisibility(View.VISIBLE);
                    profile.levelView.setText(R.string.bookstore_usercenter_sign_primary_vip);
                    profile.upgradeLayout.setVisibility(View.VISIBLE);
                } else if (Usertype == 4) {
                    profile.levelView.setVisibility(View.VISIBLE);
                    profile.levelView.setText(R.string.bookstore_usercenter_sign_senior);
                    profile.upgradeLayout.setVisibility(View.VISIBLE);
                } else if (Usertype == 3) {
                    profile.levelView.setVisibility(View.VISIBLE);
                    profile.levelView.setText(R.string.bookstore_usercenter_sign_vip);
                    profile.upgradeLayout.setVisibility(View.VISIBLE);
                } else if (Usertype == 0) {
                    profile.levelView.setVisibility(View.VISIBLE);
                    profile.levelView.setText(R.string.bookstore_usercenter_sign_general);
                    profile.upgradeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Each entry overwrites the label, so the last entry decides it. For [{RewardType
                // 1, Icon 2}, {RewardType 0}], the final label comes from UserType.
                for (int i = 0; i < listJson.length(); i++) {
                    JSONObject jsonObj = listJson.optJSONObject(i);
                    int rewardtype = jsonObj.optInt("RewardType");
                    int iconType = jsonObj.optInt("Icon");
                    // A type-1 reward with Icon 1, 2 or 3 sets a future-level label without
                    // touching the upgrade entry; an Icon above 3 changes nothing.
                    if (rewardtype == 1 && iconType > 0) {
                        if (iconType == 1) {
                            profile.levelView.setVisibility(View.VISIBLE);
                            profile.levelView.setText(R.string.bookstore_usercenter_sign_future_vip);
                        } else if (iconType == 2) {
                            profile.levelView.setVisibility(View.VISIBLE);
                            profile.levelView.setText(R.string.bookstore_usercenter_sign_future_senior);
                        } else if (iconType == 3) {
                            profile.levelView.setVisibility(View.VISIBLE);
                            profile.levelView.setText(R.string.bookstore_usercenter_sign_future_primary_vip);
                        }
                    } else {
                        if (Usertype == 1) {
                            profile.levelView.setVisibility(View.VISIBLE);
                            profile.levelView.setText(R.string.bookstore_usercenter_sign_senior_vip);
                            profile.upgradeLayout.setVisibility(View.GONE);
                        } else if (Usertype == 2) {
                            profile.levelView.setVisibility(View.VISIBLE);
                            profile.levelView.setText(R.string.bookstore_usercenter_sign_primary_vip);
                            profile.upgradeLayout.setVisibility(View.VISIBLE);
                        } else if (Usertype == 4) {
                            profile.levelView.setVisibility(View.VISIBLE);
                            profile.levelView.setText(R.string.bookstore_usercenter_sign_senior);
                            profile.upgradeLayout.setVisibility(View.VISIBLE);
                        } else if (Usertype == 3) {
                            profile.levelView.setVisibility(View.VISIBLE);
                            profile.levelView.setText(R.string.bookstore_usercenter_sign_vip);
                            profile.upgradeLayout.setVisibility(View.VISIBLE);
                        } else if (Usertype == 0) {
                            profile.levelView.setVisibility(View.VISIBLE);
                            profile.levelView.setText(R.string.bookstore_usercenter_sign_general);
                            profile.upgradeLayout.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            // The badges are cleared first, so repeated refreshes do not stack old icons.
            profile.badgeLayout.removeAllViews();
            if (profile.userInfo.has("BadgeBar")) {

                JSONArray arrayJsonObj = profile.userInfo.optJSONArray("BadgeBar");
                int count = arrayJsonObj.length();
                for (int i = 0; i < count; i++) {
                    // Each badge is a 30dp square, and every badge after the first gets a 5dp left
                    // gap.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(profile.activity.dpToPx(30.0F),
                            profile.activity.dpToPx(30.0F));
                    if (i != 0) {
                        params.leftMargin = profile.activity.dpToPx(5.0F);
                    }
                    // Each badge gets its own loader, with the default badge image set before the
                    // load starts.
                    ImageLoader imageLoader = new ImageLoader(profile.activity);
                    ImageView img = new ImageView(profile.activity);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageLoader.emptyImageResId = R.drawable.v5_badge_default;
                    profile.badgeLayout.addView(img, params);

                    JSONObject jsonObj = arrayJsonObj.getJSONObject(i);
                    String BadgeImg = jsonObj.optString("BadgeImg");
                    imageLoader.load(BadgeImg, img);
                }

            }

            // The level label is made visible at the end whichever branch set its text, unless an
            // earlier step threw.
            profile.levelView.setVisibility(View.VISIBLE);
            profile.renwuCountView.setText(profile.signDays + profile.activity.getString(R.string.ge));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("1")) {
            profile.hasNoImage = true;
        } else {
            profile.hasNoImage = false;
        }
    }
}
