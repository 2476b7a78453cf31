/*
 * Runs a login screen that also switches into a register mode over the same nickname and password
 * fields. It starts three sign-in paths: password login, automatic mobile login, and a browser
 * page whose result comes back through onActivityResult. Several builders create extra input forms
 * at runtime: an SMS code, a dynamic password or character grid, a picture code shown in a
 * WebView, and a location grid. Each form's confirm button hands the form to a listener class. A
 * finished login ends in saveLoginResult, which stores the tokens, broadcasts completion and posts
 * a result message to the handler. Package-visible static helpers let the separate listener,
 * handler and task classes reach this activity's private fields and methods.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaltelio.QDReader.model.DownloadKey;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.util.DensityUtil;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.ui.widget.LoginAutoCompleteTextView;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.util.CookieHelper;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;
import com.quararex.login.AccountDao;
import com.quararex.login.AutoTestSender;
import com.quararex.login.PtLoginTask;
import com.quararex.login.AuthCallbackWrapper;
import com.quararex.login.LoginCallbackProxy;
import com.quararex.login.LoginExecutor;
import com.quararex.login.LoginState;
import com.quararex.login.PhoneInfo;
import com.quararex.login.PtLoginService;
import com.quararex.login.SecurityUtils;
import com.quararex.login.StringUtil;
import com.quararex.login.core.ErrorMessages;
import com.quararex.login.sdk.callback.AuthCallback;
import com.quararex.login.core.common.LoginResultCallback;
import com.quararex.login.sdk.callback.LoginListener;
import com.quararex.login.sdk.callback.RegisterListener;

/**
 * View references and login state are package-private fields so that the listener, handler and
 * task classes, each constructed with this activity, can read and change them.
 */
public class LoginPopupwindowActivity extends BaseActivity
{
    EditText passwordEdit;
    LoginAutoCompleteTextView nicknameEdit;
    CheckBox agreeCheckbox;
    /**
     * One listener instance is shared by every click target wired up in onCreate.
     */
    private View.OnClickListener clickListener = new LoginPopupClickListener(this);
    /**
     * Created in onCreate before any login can start; the start methods show a message on it and
     * cancelLoading closes it, both checking for null first.
     */
    private LoadingDialog loadingDialog;
    TextView loginRegisterBtn;
    TextView loginTitleText;
    /**
     * Starts true; startAutoLogin sets it false and startPasswordLogin sets it true, so it records
     * which of the two paths ran last.
     */
    boolean loginInProgress = true;
    /**
     * Milliseconds from System.currentTimeMillis when a login last started; it is set only after
     * the network check passes.
     */
    long lastLoginTime = 0L;
    /**
     * Set only by showWebCaptcha and read through getDialogInput, so it stays null until a
     * picture-code dialog has been built.
     */
    private EditText dialogInput;
    /**
     * onCreate sets login mode, switchToRegister flips both flags, and the back key flips them
     * back; updateModeUi reads only isLoginMode.
     */
    boolean isLoginMode = false;
    boolean isRegisterMode = false;
    boolean isBlocked = false;
    /**
     * Holds the latest LoginTask thread from startLoginThread; a later call replaces the reference
     * without touching the earlier thread.
     */
    Thread thread;
    DownloadKey downloadKey = null;
    /**
     * appId and sourceId never change in this class and are handed out through getAppId and
     * getSourceId.
     */
    private String appId = "10";
    private String sourceId = "4";
    /**
     * Chosen once in onCreate from the screen's smallest width and read only through getHeightDp.
     */
    private String heightDp;
    /**
     * saveLoginResult posts its what=1 result message here.
     */
    Handler handler = new LoginHandler(this);
    TextView forgetPwdText;
    TextView showPasswordText;
    private final String successUrl = "http://m.books.example/SelfLoginSucess.htm";
    ImageView sinaLoginIcon;
    ImageView qqLoginIcon;
    ImageView alipayLoginIcon;
    ImageView baiduLoginIcon;
    RelativeLayout registerWelcomeLayout;
    LinearLayout otherLoginLayout;
    LinearLayout unionLoginLayout;
    TextView registerTxt;
    TextView otherLoginText;
    LinearLayout agreeTxtLayout;
    AccountAdapter accountAdapter;
    String pendingUrl;
    View loginBack;
    // the sign-in session the service gave for an extra step (card, key, picture code)
    String guid;
    boolean isPasswordVisible = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A window feature has to be requested before setContentView, or Android throws, so this
        // order must stay.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.login_layout);
        // Built before any click can reach startAutoLogin or startPasswordLogin, which both use
        // it.
        loadingDialog = new LoadingDialog(this, (byte) 0);
        loginBack=findViewById(R.id.loginBack);
        loginTitleText=(TextView) findViewById(R.id.login_title_txt);
        nicknameEdit = (LoginAutoCompleteTextView)findViewById(R.id.nickname_edittext);
        passwordEdit = (EditText)findViewById(R.id.password_edittext);
        showPasswordText=(TextView)findViewById(R.id.show_password);
        forgetPwdText=(TextView) findViewById(R.id.forget_pwd_txt);
        agreeTxtLayout=(LinearLayout) findViewById(R.id.agree_txt_layout);
        agreeCheckbox=(CheckBox) findViewById(R.id.agree_checkbox);
        sinaLoginIcon=(ImageView) findViewById(R.id.sina_login_layout);
        qqLoginIcon=(ImageView) findViewById(R.id.qq_login_layout);
        alipayLoginIcon=(ImageView) findViewById(R.id.alipay_login_layout);
        baiduLoginIcon=(ImageView) findViewById(R.id.baidu_login_layout);
        otherLoginLayout=(LinearLayout) findViewById(R.id.other_login_layout);
        unionLoginLayout=(LinearLayout) findViewById(R.id.union_login_layout);
        loginRegisterBtn = (TextView) findViewById(R.id.login_register_btn);
        registerWelcomeLayout = (RelativeLayout) findViewById(R.id.login_register_welcome_layout);
        registerTxt = (TextView) findViewById(R.id.register_txt);
        otherLoginText=(TextView) findViewById(R.id.other_login_txt);

        // Login mode is set before updateModeUi, so the first layout is the login one, including
        // the UnionLogin check.
        agreeCheckbox.setChecked(true);
        isLoginMode = true;
        updateModeUi();
        // The adapter gets the email string array for the nickname drop-down. The width is passed
        // through DensityUtil.dpToPx with 220, while the height is passed as 200 directly.
        accountAdapter = new AccountAdapter(this, this, this.getResources().getStringArray(R.array.email));
        nicknameEdit.setAdapter(accountAdapter);
        nicknameEdit.setDropDownHeight(200);
        nicknameEdit.setDropDownWidth(DensityUtil.dpToPx(this, 220.0F));

        nicknameEdit.setOnEditorActionListener(new ImeActionListener(this));
        nicknameEdit.setOnFocusChangeListener(new HintFocusListener(this));
        passwordEdit.addTextChangedListener(new PasswordFieldWatcher(this));
        passwordEdit.setOnFocusChangeListener(new HintColorFocusListener(this));
        // Logs one event per screen opening, tagged with the app's source.
        logCmfuEvent("", "", "", "LoginPopup", "", app.source);
        // For one fixed channel name, compared ignoring case, the tag is just am_; any other
        // channel is appended, so a channel abc gives am_abc.
        PhoneInfo.setTag(app.channel.equalsIgnoreCase("qidian") ? "am_" : ("am_" + app.channel));
        // Runs before any login path, because those paths look up their texts through
        // ErrorMessages.getMessage.
        ErrorMessages.init(this);
        loginBack.setOnClickListener(clickListener);
        registerWelcomeLayout.setOnClickListener(clickListener);
        loginRegisterBtn.setOnClickListener(clickListener);
        registerTxt.setOnClickListener(clickListener);
        showPasswordText.setOnClickListener(clickListener);
        forgetPwdText.setOnClickListener(clickListener);
        agreeTxtLayout.setOnClickListener(clickListener);
        sinaLoginIcon.setOnClickListener(clickListener);
        qqLoginIcon.setOnClickListener(clickListener);
        alipayLoginIcon.setOnClickListener(clickListener);
        baiduLoginIcon.setOnClickListener(clickListener);

        // The comparison is strict, so a smallest width of 320 gives "42" and exactly 360 gives
        // "30".
        if (getResources().getConfiguration().smallestScreenWidthDp < 360){
            heightDp="42";
        }else{
            heightDp="30";
        }
        // The boolean extra regist defaults to false; when it is true, switchToRegister runs after
        // updateModeUi, so the register layout replaces the login one.
        Intent intent = getIntent();
        boolean puttingRegist = intent.getBooleanExtra("regist", false);
        if (puttingRegist) {
            this.switchToRegister();
        }
    }

    /**
     * Builds a two-row table with a label row and an input row, then hands the whole table to both
     * the Enter-key listener and the OK listener. They get the table rather than the field.
     */
    public final void showForgetPwdDialog() {
        TableLayout tl = new TableLayout(this);
        tl.setStretchAllColumns(true);
        tl.setPadding(10,0,10,0);
        TableRow tr = new TableRow(this);
        tr.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tv = new TextView(this);
        tv.setText(getStringRes(R.string.forget_pwd_input_phone_edit_hint));
        tr.addView(tv);
        tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        tr = new TableRow(this);
        tr.setGravity(Gravity.CENTER_HORIZONTAL);
        EditText et = new EditText(this);
        et.setOnKeyListener(new EnterKeyListener(this,et,tl));
        // The fixed id 101 lets code holding only the table find this field again; input is capped
        // at 22 characters.
        et.setId(101);
        et.setFilters(new InputFilter[]{new LengthFilter(22)});
        tr.addView(et);
        tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // The dialog is skipped while the activity is finishing, because a dialog on a closing
        // window can fail to show.
        if (!this.isFinishing()){
            CustomAlertDialog builder = new CustomAlertDialog(this);
            builder.setTitle(getStringRes(R.string.forget_pwd_input_phone_edit_hint));
            builder.setCustomView(tl);
            builder.setPositiveButton(getStringRes(R.string.queding), new ForgetPwdDialogListener(this,tl));
            builder.setNegativeButton(getStringRes(R.string.quxiao), null);
            builder.setNotCancelable();
            builder.show();
        }
    }

    /**
     * Makes the same view changes as the register branch of updateModeUi and also sets both mode
     * flags; the back key in onKeyDown undoes it.
     */
    private void switchToRegister() {
        isLoginMode = false;
        isRegisterMode = true;
        nicknameEdit.setText("");
        passwordEdit.setText("");
        forgetPwdText.setVisibility(View.GONE);
        loginRegisterBtn.setText(getStringRes(R.string.tijiao));
        registerTxt.setVisibility(View.GONE);
        loginTitleText.setText(getStringRes(R.string.zhuce));
        otherLoginLayout.setVisibility(View.GONE);
        otherLoginText.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 119) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String cmfuToken = data.getStringExtra("CmfuToken");
                    String userInfo = data.getStringExtra("UserInfo");
                    // Cookies are cleared through ErrorMessages before the browser's tokens are
                    // saved.
                    ErrorMessages.clearCookies(this);
                    saveLoginResult(cmfuToken, userInfo);
                }
            }
        }
    }


    /**
     * Same table layout as showForgetPwdDialog; the input id is 111, and phone is passed to the OK
     * listener along with the field.
     */
    public final void showSmsCodeDialog(String phone) {
        TableLayout tl = new TableLayout(this);
        tl.setStretchAllColumns(true);
        tl.setPadding(10,0,10,0);
        TableRow tr = new TableRow(this);
        tr.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tv = new TextView(this);
        tv.setText(getStringRes(R.string.shuru_duanxin_yanzhengma));
        tr.addView(tv);
        tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        tr = new TableRow(this);
        tr.setGravity(Gravity.CENTER_HORIZONTAL);
        EditText et = new EditText(this);
        et.setFilters(new InputFilter[]{new LengthFilter(22)});
        et.setOnKeyListener(new CodeEnterKeyListener(this,et,tl));
        et.setId(111);
        tr.addView(et);
        tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        if (!this.isFinishing()){
            CustomAlertDialog builder = new CustomAlertDialog(this);
            builder.setTitle(getStringRes(R.string.qing_shuru_yanzhengma));
            builder.setCustomView(tl);
            builder.setPositiveButton(getStringRes(R.string.queding), new ValidateCodeDialogListener(this,et,phone));
            builder.setNegativeButton(getStringRes(R.string.quxiao), null);
            builder.setNotCancelable();
            builder.show();
        }

    }

    /**
     * Nothing is shown when both pendingToken and pendingPass are empty. With no token the grid
     * layout is used; otherwise a single digit field is shown under the token text. Both layouts
     * give their first input the id 10, so the OK listener can read either from the table it
     * receives.
     */
    public final void showDynamicPwdDialog(String pendingToken, String pendingPass) {
        if (!StringUtil.isEmpty(pendingPass) || !StringUtil.isEmpty(pendingToken)) {
            TableLayout tl = new TableLayout(this);
            tl.setStretchAllColumns(true);
            tl.setPadding(10,0,10,0);
            if (StringUtil.isEmptyText(pendingToken)) {
                // matrix card: one column per character of pendingPass
                TableLayout childTl = new TableLayout(this);
                childTl.setStretchAllColumns(true);
                childTl.setShrinkAllColumns(true);
                // This branch runs when pendingToken counts as empty text; if pendingPass is also
                // empty, the method returns without building a dialog.
                if (StringUtil.isEmpty(pendingPass)) {
                    return;
                }
                TableRow tr;
                // Row 0 holds one label per character and row 1 one single-digit field per
                // character with id 10 + j. For example, pendingPass "A3C" gives fields with ids
                // 10, 11 and 12.
                for (int i = 0; i < 2; i++) {
                    tr = new TableRow(this);
                    tr.setGravity(Gravity.CENTER_HORIZONTAL);
                    char[] passChars = pendingPass.toCharArray();
                    for (int j = 0; j < passChars.length; j++) {
                        if (i == 0) {
                            TextView tv = new TextView(this);
                            tv.setText(String.valueOf(passChars[j]));
                            tv.setGravity(Gravity.CENTER_HORIZONTAL);
                            tr.addView(tv);
                        } else {
                            EditText et = new EditText(this);
                            et.setId(j + 10);
                            et.setFilters(new InputFilter[]{new LengthFilter(1)});
                            et.setKeyListener(new DigitsKeyListener());
                            et.setGravity(Gravity.CENTER_HORIZONTAL);
                            tr.addView(et);
                        }
                    }
                    childTl.addView(tr, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                }
                tl.addView(childTl);
                TextView tv = new TextView(this);
                tv.setText(getStringRes(R.string.shuru_mici_renzheng));
                tl.addView(tv);
            } else {
                TextView tv = new TextView(this);
                tv.setText(getStringRes(R.string.shuru_tiaozhanma) + pendingToken);
                tl.addView(tv);

                tv = new TextView(this);
                tv.setText(getStringRes(R.string.shuru_dongtai_mima));
                tl.addView(tv);

                // One digits-only field, up to 22 characters, with id 10 to match the first grid
                // cell.
                EditText et = new EditText(this);
                et.setKeyListener(new DigitsKeyListener());
                et.setId(10);
                et.setFilters(new InputFilter[]{new LengthFilter(22)});
                tl.addView(et);
            }
            if (!this.isFinishing()){
                CustomAlertDialog builder = new CustomAlertDialog(this);
                builder.setTitle(getStringRes(R.string.dongtai_mibao));
                builder.setCustomView(tl);
                // The listener gets both the token and the pass, so it can tell which of the two
                // layouts the table holds.
                builder.setPositiveButton(getStringRes(R.string.queding),
                        new LoginClickListener(this,pendingToken,tl,pendingPass));
                builder.setNegativeButton(getStringRes(R.string.quxiao),
                        new CancelDialogListener(this));
                builder.setNotCancelable();
                builder.show();
            }

        }

    }

    /**
     * Static so listener classes can call it with the activity. The picture is loaded from
     * imageUrl into a WebView. The answer field is stored in activity.dialogInput, where
     * CodeLoginClickListener can reach it through getDialogInput; each call replaces the previous
     * field.
     */
    static void showWebCaptcha(LoginPopupwindowActivity activity, String imageUrl) {
        TableLayout tl = new TableLayout(activity);
        tl.setStretchAllColumns(true);
        tl.setPadding(10,0,10,0);
        TableRow tr = new TableRow(activity);
        tr.setGravity(Gravity.CENTER_HORIZONTAL);
        WebView wv = new WebView(activity);
        wv.loadUrl(imageUrl);
        tr.addView(wv);
        tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        tr = new TableRow(activity);
        tr.setGravity(Gravity.CENTER_HORIZONTAL);
        activity.dialogInput = new EditText(activity);
        activity.dialogInput.setFilters(new InputFilter[]{new LengthFilter(22)});
        tr.addView(activity.dialogInput);
        tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        if (!activity.isFinishing()){
            CustomAlertDialog builder = new CustomAlertDialog(activity);
            builder.setTitle(getStringRes(activity,R.string.yan_zheng_ma));
            builder.setCustomView(tl);
            builder.setPositiveButton(getStringRes(activity,R.string.queding), new CodeLoginClickListener(activity));
            builder.setNegativeButton(getStringRes(activity,R.string.quxiao), new DialogCancelListener(activity));
            builder.setNotCancelable();
            builder.show();
        }

    }

    /**
     * Nothing is shown when VNumLocation is null. Row 0 shows each location and row 1 a two-digit
     * field with id 10 + j. oldNums prefills a field only where that index exists and its text is
     * not empty. For example, locations {"A1","B2"} with oldNums {"12"} prefill only the first
     * field.
     */
    public final void showSafeCardDialog(String[] VNumLocation, String[] oldNums) {
        if (VNumLocation != null) {
            String vNumString = "";
            for (int i = 0; i < VNumLocation.length; i++) {
                vNumString = vNumString + "," + VNumLocation[i];
            }
            TableRow tr;
            TableLayout tl = new TableLayout(this);
            tl.setStretchAllColumns(true);
            tl.setPadding(10,0,10,0);
            for (int i = 0; i < 2; i++) {
                tr = new TableRow(this);
                tr.setGravity(Gravity.CENTER_HORIZONTAL);
                for (int j = 0; j < VNumLocation.length; j++) {
                    if (i == 0) {
                        TextView tv = new TextView(this);
                        tv.setText(VNumLocation[j]);
                        tv.setGravity(Gravity.CENTER_HORIZONTAL);
                        tr.addView(tv);
                    } else {
                        EditText et = new EditText(this);
                        et.setId(j + 10);
                        if (oldNums != null && oldNums.length > j && !StringUtil.isEmptyText(oldNums[j])) {
                            et.getText().append(oldNums[j]);
                        }
                        et.setFilters(new InputFilter[]{new LengthFilter(2)});
                        et.setKeyListener(new DigitsKeyListener());
                        et.setGravity(Gravity.CENTER_HORIZONTAL);
                        tr.addView(et);
                    }
                }
                tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            }
            if (!this.isFinishing()){
                CustomAlertDialog builder = new CustomAlertDialog(this);
                builder.setTitle(getStringRes(R.string.shuru_anquanka_weizhishuzi));
                builder.setCustomView(tl);
                // The OK listener gets the table and the location array, so it can pair each field
                // id 10 + j with VNumLocation[j].
                builder.setPositiveButton(getStringRes(R.string.queding), new SubmitClickListener(this,tl,VNumLocation));
                builder.setNegativeButton(getStringRes(R.string.quxiao), new LoginCancelListener(this));
                builder.setNotCancelable();
                builder.show();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (isRegisterMode) {
                isRegisterMode = false;
                isLoginMode = true;
                updateModeUi();
            } else {
                finish();
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Each listener is constructed with this activity at field initialisation; startAutoLogin
     * passes loginListener and startPasswordLogin passes authCallback to the login library.
     */
    LoginResultCallback loginCallback = new LoginResultListener(this);
    RegisterListener smsLoginCallback = new RegisterCallback(this);
    AuthCallback authCallback = new AuthCallbackAdapter(this);
    LoginListener loginListener = new LoginCallback(this);

    /**
     * Runs LoginTask with the given type on a new thread and keeps that thread in activity.thread.
     */
    static void startLoginThread(LoginPopupwindowActivity activity, String type) {
        activity.thread = new Thread(new LoginTask(activity, type));
        activity.thread.start();
    }


    private String getStringRes(int Res) {
        return getResources().getString(Res);
    }

    /**
     * parseLine turns userInfo into a DownloadKey. Only when that succeeds are the raw line and
     * token saved to settings and BookDao, app.userInfo replaced and reloaded, and books moved to
     * the new chapterId.
     */
    private void saveLoginResult(final String cmfuTokenEx, final String userInfo) {
        boolean resParam = true;
        DownloadKey loginKey = DownloadKey.parseLine(userInfo);
        if (loginKey != null) {
            SettingsStore.putString("SettingUserToken", loginKey.rawLine);
            SettingsStore.putString("SettingCmfuToken", cmfuTokenEx);
            app.userInfo = loginKey;
            BookDao.saveLoginInfo(loginKey.chapterId, loginKey.rawLine, cmfuTokenEx);
            app.loadUserInfo();
            BookManager.migrateBookUserId(loginKey.chapterId);
        }
        // The broadcast goes out even when parsing failed. setPackage limits it to receivers in
        // this app, and it carries the current cookie from CookieHelper rather than cmfuTokenEx.
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
        intent.setPackage(getPackageName());
        intent.putExtra("CmfuToken", CookieHelper.getCookie());
        LoginPopupwindowActivity.this.sendBroadcast(intent);
        // arg1 is 0 only when both strings are non-null and non-empty, otherwise -1. It does not
        // depend on whether parseLine succeeded, so non-empty but unparseable user info still
        // reports 0.
        if (cmfuTokenEx == null || cmfuTokenEx.length() <= 0 || userInfo == null || userInfo.length() <= 0) {
            resParam = false;
        }

        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = (resParam ? 0 : -1);
        handler.sendMessage(msg);
    }

    static void saveLoginResult(LoginPopupwindowActivity activity, String cmfuTokenEx, String userInfo) {
        activity.saveLoginResult(cmfuTokenEx, userInfo);
    }

    /**
     * Both branches clear the two fields. This method never changes the mode flags, so callers set
     * them first.
     */
    private void updateModeUi() {
        if (this.isLoginMode) {
            nicknameEdit.setText("");
            passwordEdit.setText("");
            forgetPwdText.setVisibility(View.VISIBLE);
            loginRegisterBtn.setText(getStringRes(R.string.denglu));
            loginTitleText.setText(getStringRes(R.string.denglu));
            registerTxt.setVisibility(View.VISIBLE);
            otherLoginLayout.setVisibility(View.VISIBLE);
            otherLoginText.setVisibility(View.VISIBLE);
            AdManager adManager = new AdManager(this);
            // The union icons show only when the UnionLogin value equals "1" ignoring case; any
            // other value, null included, hides them, since equalsIgnoreCase(null) is false.
            boolean showUnion = "1".equalsIgnoreCase(adManager.getValue("UnionLogin"));
            if (showUnion){
                unionLoginLayout.setVisibility(View.VISIBLE);
            }else{
                unionLoginLayout.setVisibility(View.GONE);
            }
        } else {
            nicknameEdit.setText("");
            passwordEdit.setText("");
            forgetPwdText.setVisibility(View.GONE);
            loginRegisterBtn.setText(getStringRes(R.string.tijiao));
            loginTitleText.setText(getStringRes(R.string.zhuce));
            registerTxt.setVisibility(View.GONE);
            otherLoginLayout.setVisibility(View.GONE);
            otherLoginText.setVisibility(View.GONE);
        }
    }

    static void updateModeUi(LoginPopupwindowActivity activity) {
        activity.updateModeUi();
    }

    /**
     * Any exception from cancel is printed and swallowed, so closing the loading dialog never
     * stops the caller.
     */
    static void cancelLoading(LoginPopupwindowActivity activity) {
        if (activity.loadingDialog != null) {
            try {
                activity.loadingDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    static void displayError(LoginPopupwindowActivity activity, String error) {
        activity.showErrorDialog(error);
    }

    /**
     * A finishing activity gets no dialog, and show is wrapped so a failure there is printed
     * rather than thrown.
     */
    private void showErrorDialog(String error) {
        if (!this.isFinishing()){
            CustomAlertDialog builder = new CustomAlertDialog(this);
            builder.setDesc(error);
            builder.setTitle(getStringRes(R.string.anquantishi));
            builder.setNotCancelable();
            builder.setPositiveButton(android.R.string.ok,new DialogDismissListener(this));
            try {
                builder.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    static void switchToRegister(LoginPopupwindowActivity activity) {
        activity.switchToRegister();
    }

    /**
     * The loading message is shown before the network check. Without a network only the error
     * dialog follows; with one, the start time is recorded and loginInProgress becomes false.
     */
    static void startAutoLogin(final LoginPopupwindowActivity activity) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.showMessage(getStringRes(activity,R.string.dengluzhong_shaohou));
        }
        boolean result = HttpUtil.isNetworkAvailable(activity);
        if(result) {
            activity.lastLoginTime = System.currentTimeMillis();
            activity.loginInProgress = false;
            final LoginListener callback = activity.loginListener;
            // Values pair by position with the seven names passed to AutoTestSender below. For
            // example, tryMobileLoginTimes gets 1, ctx gets the activity and attributes gets null.
            final Object[] args = {
                    callback, Boolean.valueOf(true),
                    Integer.valueOf(1), Boolean.valueOf(true), Boolean.valueOf(true), activity, null
            };
            AutoTestSender.send(
                    AutoTestSender.mobileAutoLoginAction,
                    AutoTestSender.initAction,
                    true,
                    new String[]{"callBack", "needUI", "tryMobileLoginTimes", "tryCustomMobileLogin",
                            "showCountryList", "ctx", "attributes"},
                    args
            );
            if (callback != null) {
                LoginCallbackProxy loginCallback = new LoginCallbackProxy(callback);
                // Each early exit reports through the proxy with the code's text from
                // ErrorMessages.getMessage. Not online gives -10801099. A valid sign from
                // SecurityUtils gives -10801309 when locked and -10801303 otherwise.
                if (!LoginState.isOnline()) {
                    loginCallback.onLoginResult(-10801099, ErrorMessages.getMessage(-10801099), null, null);
                    return;
                } else if (StringUtil.isValid(SecurityUtils.getSign(activity))){
                    if (SecurityUtils.isLocked(activity)) {
                        loginCallback.onLoginResult(-10801309, ErrorMessages.getMessage(-10801309), null, null);
                    } else {
                        loginCallback.onLoginResult(-10801303, ErrorMessages.getMessage(-10801303), null, null);
                    }
                    return;
                }
                // State is reset and set to 15 before LoginExecutor starts. That thread is a local
                // variable, not the thread field.
                LoginState.reset();
                LoginState.state = 15;
                Thread thread = new Thread(new LoginExecutor(activity, loginCallback));
                thread.start();
            }
        } else {
            activity.showErrorDialog(getStringRes(activity,R.string.lianwangshibai_jianchawangluo));
        }
    }

    static String getStringRes(LoginPopupwindowActivity activity, int res) {
        return activity.getStringRes(res);
    }

    /**
     * Shows the loading message, then checks the network the same way as startAutoLogin, but sets
     * loginInProgress to true and reports through the authCallback listener.
     */
    static void startPasswordLogin(LoginPopupwindowActivity activity, String nickname, String passwrod) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.showMessage(getStringRes(activity,R.string.dengluzhong));
        }
        boolean result = HttpUtil.isNetworkAvailable(activity);
        if (result) {
            activity.lastLoginTime = System.currentTimeMillis();
            activity.loginInProgress = true;
            AuthCallback callback = activity.authCallback;
            // Pairs by position with the seven names below, so autologin gets true and needUI gets
            // false.
            final Object[] args = {
                    callback, activity, null, nickname, passwrod,
                    Boolean.valueOf(true), Boolean.valueOf(false),
            };
            AutoTestSender.send(
                    AutoTestSender.pwdLoginAction,
                    AutoTestSender.initAction,
                    false,
                    new String[]{"callBack", "ctx", "attributes", "userId", "password", "autologin", "needUI"},
                    args
            );
            if (callback != null) {
                AuthCallback loginCallback = new AuthCallbackWrapper(callback);
                // When not online, the wrapper reports -10801099 and no task starts. Otherwise
                // state is reset, set to 50, and the AccountDao cache is cleared before
                // PtLoginTask runs with the nickname and password.
                if (!LoginState.isOnline()) {
                    loginCallback.onLoginComplete(-10801099, ErrorMessages.getMessage(-10801099), null);
                } else {
                    LoginState.reset();
                    LoginState.state = 50;
                    AccountDao.clearCache(activity);
                    new PtLoginTask(activity, loginCallback, false, false,
                            new PtLoginService(nickname, passwrod, activity, null)).execute(new String[0]);
                }
            }
            // Logged whenever the network check passed, whether or not a task was started.
            Logger.log("正在登录中.....");
        } else {
            activity.showErrorDialog(getStringRes(activity,R.string.lianwangshibai_jianchawangluo));
        }
    }

    /**
     * A null url does nothing. Request code 119 is what onActivityResult matches to read the token
     * and user info back from BrowserActivity.
     */
    static void openBrowser(LoginPopupwindowActivity activity, String url) {
        if (url != null) {
            Intent intent = new Intent();
            intent.setClass(activity, BrowserActivity.class);
            intent.putExtra("Url", url);
            intent.putExtra("isShowBottom", false);
            activity.startActivityForResult(intent, 119);
        }
    }

    /**
     * Static accessors give the listener and task classes access to private fields; getDialogInput
     * returns null until showWebCaptcha has run.
     */
    static EditText getDialogInput(LoginPopupwindowActivity activity) {
        return activity.dialogInput;
    }

    static LoadingDialog getLoadingDialog(LoginPopupwindowActivity activity) {
        return activity.loadingDialog;
    }

    static String getAppId(LoginPopupwindowActivity activity) {
        return activity.appId;
    }

    /**
     * Returns "42" or "30" as set in onCreate; it is null only if read before onCreate.
     */
    static String getHeightDp(LoginPopupwindowActivity activity) {
        return activity.heightDp;
    }

    static String getSourceId(LoginPopupwindowActivity activity) {
        return activity.sourceId;
    }

}
