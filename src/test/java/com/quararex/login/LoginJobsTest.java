/*
 * Robolectric tests that drive the app's sign-in screen, a game's sign-in, the user centre and the
 * library's tasks against StubServer, whose LoginHandlers hold the accounts and sessions. setUp
 * starts the server, resets the handlers and clears the kept app-server token, so every test
 * begins signed out. signIn runs PtLoginTask directly and waits for its first callback, while send
 * types into the screen and taps its button. Assertions read the outcome back from SettingsStore,
 * AccountDao, BaseApplication, toasts, started intents and the server's request log.
 */
package com.quararex.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.EditText;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.woa.GameLoginActivity;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader_C90.R;

import com.quararex.login.core.ErrorMessages;
import com.quararex.login.sdk.callback.AuthCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.LoginHandlers;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jaltelio.QDReader.Screens.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login part's jobs and the rules they rest on: signing in with a name and password through
 * the login library against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** What a sign-in reported back. */
    static final class Result implements AuthCallback {
        /**
         * code stays null until any callback fires, and signIn polls on it, so whichever of the
         * four callbacks comes first ends the wait.
         */
        Integer code;
        String message;
        String ticket;

        /**
         * Only this callback fills message and ticket; after the other three they stay null.
         */
        public void onLoginComplete(int c, String m, String t) {
            code = c;
            message = m;
            ticket = t;
        }

        public void onCardCallBack(int c, String m, String guid, String[] positions) {
            code = c;
        }

        public void onKeyCallBack(int c, String m, String guid, String challenge) {
            code = c;
        }

        public void onVerifyCode(int c, String m, String guid, String url) {
            code = c;
        }
    }

    private Context context;

    @Before
    public void setUp() {
        // StubServer.start() is called again in tests that read its log; those tests note the
        // log's size first, because entries from earlier requests stay in it.
        StubServer.start();
        // After a reset the service no longer accepts sessions it issued before;
        // automaticSignInTakesTheKeptSession and callerSignsInThroughTheEntryPoints rely on that
        // mid-test.
        LoginHandlers.reset();
        // signed out: no app-server token of an earlier test is kept (the settings' database outlives a test)
        SettingsStore.putString("SettingCmfuToken", null);
        context = RuntimeEnvironment.getApplication();
        // callerSignsInThroughTheEntryPoints builds its expected lines from
        // ErrorMessages.getMessage, which needs this init with the application context.
        ErrorMessages.init(context);
    }

    /** The sign-in screen as the app's login() opens it. */
    private LoginPopupwindowActivity loginScreen() {
        // setup() runs the activity through create, start and resume, so its views exist for
        // findViewById in send.
        return Robolectric.buildActivity(LoginPopupwindowActivity.class, new Intent().setClass(context, LoginPopupwindowActivity.class)).setup().get();
    }

    /** Types the name and password on the sign-in screen and taps its button. */
    private static void send(LoginPopupwindowActivity screen, String name, String password) {
        ((EditText) screen.findViewById(R.id.nickname_edittext)).setText(name);
        ((EditText) screen.findViewById(R.id.password_edittext)).setText(password);
        // The same button signs in or, after register_txt has been tapped, signs up.
        screen.findViewById(R.id.login_register_btn).performClick();
    }

    private Result signIn(String name, String password) throws Exception {
        final Result result = new Result();
        // The name and password travel inside PtLoginService, so execute is given an empty
        // argument array.
        new PtLoginTask(context, new AuthCallbackWrapper(result), false, false,
                new PtLoginService(name, password, context, null)).execute(new String[0]);
        // Only the arrival of a code is awaited; a refused sign-in returns here too, with its
        // error code and a null ticket.
        waitFor(() -> result.code != null);
        return result;
    }

    /** The sign-in screen, as the app's login() opens it: name and password sign in, the user is stored. */
    @Test
    public void signInFromLoginScreenStoresUser() throws Exception {
        LoginPopupwindowActivity screen = loginScreen();
        send(screen, "reader1", "secret1");
        // On success the screen finishes itself, so its result code can be read only after this
        // wait.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The id 1001 in the first field is the same one getQdUserId returns on the next line.
        assertEquals("1001|reader1|reader1|0|1|SD1001|0", SettingsStore.getString("SettingUserToken", ""));
        assertEquals(1001L, BaseApplication.getInstance().getQdUserId());
        assertTrue(BaseActivity.isLoggedIn());
        assertEquals("reader1", AccountDao.getAccountId(context));
        // A kept session key is what the game sign-in and the library's silent sign-in later
        // reuse.
        assertNotNull(AccountDao.getSessionKey(context));

        // The user centre shows the signed-in account.
        com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity centre = Robolectric.buildActivity(
                com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity.class).setup().get();
        // The user centre's layout is taken as the first child of the content view.
        com.jaltelio.QDReader.ui.v3.view.UserCenterLayout layout = (com.jaltelio.QDReader.ui.v3.view.UserCenterLayout)
                ((android.view.ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0);
        android.widget.TextView nickname = (android.widget.TextView) layout.profileView.findViewById(R.id.bookstore_usercenter_nickname);
        // The nickname is filled in after the layout is built, so the test waits for it.
        waitFor(() -> "reader1".equals(nickname.getText().toString()));
        assertEquals("reader1", nickname.getText().toString());
    }

    /** A game's sign-in (GameLoginActivity): refused offline; with the network back and no session it opens the sign-in screen, and the token goes back to the game. */
    @Test
    public void gameSignInHandsTheTokenToTheGame() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved here and restored after the offline check; setting it to
        // null makes the device look offline.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        GameLoginActivity offline = Robolectric.buildActivity(GameLoginActivity.class, new Intent(context, GameLoginActivity.class)).setup().get();
        // Offline, the game's sign-in only shows the no-network toast and starts nothing.
        waitFor(() -> context.getString(R.string.meiyou_wangluo).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(offline).getNextStartedActivityForResult());
        shadowOf(cm).setActiveNetworkInfo(network);

        // The packageName extra is what GameLoginActivity stores as lastPlayGame and later uses as
        // the package of the completion broadcast.
        GameLoginActivity game = Robolectric.buildActivity(GameLoginActivity.class,
                new Intent(context, GameLoginActivity.class).putExtra("packageName", "com.example.game")).setup().get();
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(LoginPopupwindowActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("com.example.game", SettingsStore.getString("lastPlayGame", ""));

        // The screen is built from the very intent the game asked for, and its result is fed back
        // by receiveResult, as Android would deliver it to the game.
        LoginPopupwindowActivity screen = Robolectric.buildActivity(LoginPopupwindowActivity.class, asked.intent).setup().get();
        send(screen, "reader2", "secret2");
        waitFor(screen::isFinishing);
        shadowOf(game).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Intent told = null;
        // The loop keeps the last matching broadcast, so a broadcast from an earlier step cannot
        // pass the check in place of this one.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.jaltelio.QDReader.ACTION_GAME_LOGIN_COMPLETE".equals(sent.getAction())) told = sent;
        }
        assertNotNull(told);
        // tk1002 is reader2's token, just as tk1001 is reader1's later in
        // automaticSignInTakesTheKeptSession.
        assertTrue(told.getStringExtra("CmfuToken").contains("tk1002"));
        assertEquals("com.example.game", told.getPackage());
        assertTrue(game.isFinishing());

        // Once signed in, a game's next request is answered without the sign-in screen.
        GameLoginActivity again = Robolectric.buildActivity(GameLoginActivity.class, new Intent(context, GameLoginActivity.class)).setup().get();
        waitFor(again::isFinishing);
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    /** A game's sign-in with the session the library kept: the service's ticket signs the reader in again; a session the service dropped is refused. */
    @Test
    public void automaticSignInTakesTheKeptSession() throws Exception {
        assertEquals(Integer.valueOf(0), signIn("reader1", "secret1").code);
        // The reset drops the session that the sign-in above left in AccountDao, so the game must
        // fall back to the sign-in screen, and the refused key is cleared (the null check below).
        LoginHandlers.reset();
        GameLoginActivity refused = Robolectric.buildActivity(GameLoginActivity.class, new Intent(context, GameLoginActivity.class)).setup().get();
        waitFor(() -> shadowOf(refused).peekNextStartedActivityForResult() != null);
        assertEquals(LoginPopupwindowActivity.class.getName(), shadowOf(refused).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(AccountDao.getSessionKey(context));

        // Signing in again with no reset afterwards leaves a session the service still accepts, so
        // this game request completes on its own.
        assertEquals(Integer.valueOf(0), signIn("reader1", "secret1").code);
        GameLoginActivity game = Robolectric.buildActivity(GameLoginActivity.class, new Intent(context, GameLoginActivity.class)).setup().get();
        waitFor(game::isFinishing);
        assertTrue(SettingsStore.getString("SettingCmfuToken", "").startsWith("tk1001-"));
        assertEquals("1001|reader1|reader1|0|1|SD1001|0", SettingsStore.getString("SettingUserToken", ""));
        assertTrue(BaseActivity.isLoggedIn());
    }

    /** An empty name or password stays on the screen with a prompt, and nothing is sent. */
    @Test
    public void emptyNameOrPasswordIsNotSent() throws Exception {
        StubServer server = StubServer.start();
        // Only requests made after this point are checked, so requests from setUp or earlier tests
        // can't fail the loop below.
        int before = server.log.size();
        // Opened through LoginActivity, which hands its intent on to the sign-in screen.
        com.jaltelio.QDReader.ui.woa.LoginActivity entry = Robolectric.buildActivity(com.jaltelio.QDReader.ui.woa.LoginActivity.class,
                new Intent(context, com.jaltelio.QDReader.ui.woa.LoginActivity.class)).setup().get();
        // LoginActivity finishes at once and hands its intent to the sign-in screen, which is then
        // built from the started intent.
        assertTrue(entry.isFinishing());
        LoginPopupwindowActivity screen = Robolectric.buildActivity(LoginPopupwindowActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup().get();
        // A password of only spaces is treated as empty.
        send(screen, "reader1", "   ");
        // Idling the main looper lets the posted toast show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.shuru_tongxingzheng), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        for (StubServer.Request request : server.log.stream().skip(before).toArray(StubServer.Request[]::new)) {
            // No request under /passport/ means the sign-in was never sent.
            assertFalse(request.path, request.path.startsWith("/passport/"));
        }
    }

    /** A wrong password, or an account the service doesn't know, is refused with the service's message. */
    @Test
    public void wrongPasswordOrAccountIsRefused() throws Exception {
        Result wrong = signIn("reader1", "nope");
        // The code and the message are the service's own, compared as they arrive; the ticket
        // stays null because the sign-in was refused.
        assertEquals(Integer.valueOf(-10801201), wrong.code);
        assertEquals("密码错误", wrong.message);
        assertNull(wrong.ticket);

        Result unknown = signIn("nobody", "secret1");
        assertEquals(Integer.valueOf(-10801204), unknown.code);
        assertNull(AccountDao.getSessionKey(context));
    }

    /** "Sign up" on the sign-in screen: a taken name is refused, a new one is registered and signed in. */
    @Test
    public void signUpFromLoginScreenSignsTheReaderIn() throws Exception {
        LoginPopupwindowActivity screen = loginScreen();
        // Switches the screen to sign-up; the same login_register_btn then registers the account.
        screen.findViewById(R.id.register_txt).performClick();
        EditText name = (EditText) screen.findViewById(R.id.nickname_edittext);
        EditText password = (EditText) screen.findViewById(R.id.password_edittext);
        name.setText("reader1");
        password.setText("pass99");
        screen.findViewById(R.id.login_register_btn).performClick();
        // reader1 is already taken, so the first attempt ends in a toast, which is checked only
        // for containing the taken-name text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(screen.getString(R.string.zhanghao_yibeizhuce)));

        // Only the name changes; the password field keeps pass99.
        name.setText("reader9");
        screen.findViewById(R.id.login_register_btn).performClick();
        waitFor(screen::isFinishing);
        // The new account gets the next id, 1003, after reader1's 1001 and reader2's 1002.
        assertTrue(LoginHandlers.accounts.containsKey("reader9"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1003|reader9|reader9|0|1|SD1003|0", SettingsStore.getString("SettingUserToken", ""));
        assertTrue(BaseActivity.isLoggedIn());
    }

    /** The four third-party buttons under "Sign in with" show, and each opens its sign-in page in the browser screen. */
    @Test
    public void thirdPartyButtonsShowAndOpenTheirPages() throws Exception {
        // The config is fetched before the screen is opened, as the main screen does at start, and
        // the buttons are then checked as shown.
        new com.jaltelio.QDReader.util.AdManager(context).fetchData(); // the server config the main screen fetches at start
        LoginPopupwindowActivity screen = loginScreen();
        for (int id : new int[] {R.id.sina_login_layout, R.id.qq_login_layout, R.id.alipay_login_layout, R.id.baidu_login_layout}) {
            android.widget.ImageView button = (android.widget.ImageView) screen.findViewById(id);
            assertTrue(button.isShown());
            // A positive intrinsic width means the button actually has an image loaded.
            assertTrue(button.getDrawable().getIntrinsicWidth() > 0);
            button.performClick();
            // getNextStartedActivityForResult consumes the intent, so each pass of the loop reads
            // the intent started by its own click.
            Intent browser = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(com.jaltelio.QDReader.ui.BrowserActivity.class.getName(), browser.getComponent().getClassName());
            String url = browser.getStringExtra("Url");
            android.app.Activity page = Robolectric.buildActivity(com.jaltelio.QDReader.ui.BrowserActivity.class, browser).setup().get();
            // The browser screen must load exactly the Url extra it was given into its WebView.
            assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.appView)).getLastLoadedUrl());
        }
    }

    /** The device header (AgentHeaderProvider) goes with each sign-in request, when the phone has an id. */
    @Test
    public void signInRequestCarriesDeviceHeader() throws Exception {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is set before the sign-in so that the header built for the request carries
        // it.
        shadowOf(telephony).setDeviceId("356938035643809");
        StubServer server = StubServer.start();
        int before = server.log.size();
        assertEquals(Integer.valueOf(0), signIn("reader2", "secret2").code);
        String header = null;
        for (StubServer.Request request : server.log.stream().skip(before).toArray(StubServer.Request[]::new)) {
            // Keeps the header of the last /passport/login.shtm request made in this test.
            if (request.path.equals("/passport/login.shtm")) header = request.headers.get("x-agent-header");
        }
        assertNotNull(header);
        // The header is UTF-8 JSON encoded as Base64 without line breaks; its IMEI field must
        // equal the id set above.
        org.json.JSONObject json = new org.json.JSONObject(new String(Base64.decode(header, Base64.NO_WRAP), "UTF-8"));
        assertEquals("356938035643809", json.getString(HeaderKeys.IMEI));
    }

    /** Another app's answer to the library's status call (CommandReceiver) hands over its account, once. */
    @Test
    public void commandReceiverTakesSharedAccount() throws Exception {
        // The user name is cleared first, so the assertion below proves that the reply set it.
        AccountDao.userName = null;
        CommandManager manager = new CommandManager(context);
        manager.start();
        // A reply with key_command 1 carries the other app's account name in key_data.
        Intent reply = new Intent(CommandManager.REPLY_ACTION).putExtra("key_command", 1).putExtra("key_data", "reader2");
        context.sendBroadcast(reply);
        // Idling the main looper delivers the broadcast to CommandManager's receiver before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reader2", AccountDao.userName);
        // Once a reply has been taken, isSendBroadcast reports false for this manager.
        assertFalse(CommandManager.isSendBroadcast(manager));

        context.sendBroadcast(new Intent(CommandManager.REPLY_ACTION).putExtra("key_command", 1).putExtra("key_data", "other"));
        shadowOf(Looper.getMainLooper()).idle();
        // The second reply, naming "other", is ignored, so the first account stays.
        assertEquals("reader2", AccountDao.userName);
    }

    /** The README's example: a caller starts the library and signs in without and with the screen; the kept session signs in, one the service dropped is refused. */
    @Test
    public void callerSignsInThroughTheEntryPoints() throws Exception {
        // Signing in first gives the library a kept account and session for LoginExample to use.
        assertEquals(Integer.valueOf(0), signIn("reader1", "secret1").code);
        // The list is safe for concurrent use because callbacks add lines while waitFor reads its
        // size.
        java.util.List<String> lines = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.util.function.Consumer<String> print = line -> { System.out.println(line); lines.add(line); };
        LoginExample.signIn(context, print);
        // Three lines: the silent sign-in is refused with -10801005 and a null ticket, the renewal
        // answers 0 with a session, and the screen sign-in answers 0 with a ticket starting
        // SD1001-.
        waitFor(() -> lines.size() == 3);
        assertTrue(lines.toString(), lines.contains("silently: -10801005 " + ErrorMessages.getMessage(-10801005) + " null"));
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.matches("session refresh: 0 .* \\w+")));
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("with the screen: 0 " + ErrorMessages.getMessage(0) + " SD1001-")));

        // After the reset the kept session is dropped, so the renewal fails with -10801025 and so
        // does the screen sign-in chained on it.
        LoginHandlers.reset();
        lines.clear();
        LoginExample.signIn(context, print);
        waitFor(() -> lines.size() == 3);
        assertTrue(lines.toString(), lines.contains("session refresh: -10801025 " + ErrorMessages.getMessage(-10801025) + " null"));
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("with the screen: -10801025 ")));
    }

    /** A sign-up name the service refuses by its rules (-10256705): the screen shows the app's tip on those rules. */
    @Test
    public void refusedSignUpNameShowsTheAppsTip() throws Exception {
        LoginPopupwindowActivity screen = loginScreen();
        screen.findViewById(R.id.register_txt).performClick();
        // "abc" has three characters, below the four the tip names, so the service refuses it with
        // -10256705; the toast carries the app's tip and ends with that code.
        send(screen, "abc", "pass99");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains("A sign-up name is 4 to 16 characters long") && toast.endsWith("-10256705"));
        assertFalse(LoginHandlers.accounts.containsKey("abc"));
        assertFalse(screen.isFinishing());
    }

    /** The avatar menu's "change password" in the user centre opens the change-password page, which the server serves. */
    @Test
    public void avatarMenuOpensTheChangePasswordPage() throws Exception {
        LoginPopupwindowActivity screen = loginScreen();
        send(screen, "reader1", "secret1");
        waitFor(screen::isFinishing);
        com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity centre = Robolectric.buildActivity(
                com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.usercenter_img_layout).performClick();
        // The avatar click opens a dialog whose list holds the menu; item 1 is the change-password
        // entry.
        android.widget.ListView menu = (android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals(screen.getString(R.string.xiugai_mima), menu.getAdapter().getItem(1).toString());
        menu.performItemClick(null, 1, 1);
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The page is fetched over HTTP from the opened URL, so the server must serve it with a
        // 200 status and its heading.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(opened.getDataString()).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("<h1>Change password</h1>"));
    }
}
