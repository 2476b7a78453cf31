/*
 * Stand-in for the sign-in service the login library (com.quararex.login) talks to, and for the
 * app server's sign-in with its ticket: a few accounts kept here, sign-in with name and password
 * (the library's GUID, one-off key and RSA-signed key protocol), sign-up, a wrong password
 * refused, and the app server handing out cmfuToken and the user-info line for a ticket it issued,
 * and the signed-in account's details (GetUserInfo, for the user centre) for the cmfuToken cookie.
 * Tickets and cmfuTokens are new ones each time, taken only while held here (reset drops them).
 * The third-party sign-in pages the login screen's buttons open are plain pages naming the
 * provider and the app's return address from the request. The session refresh (mobile.shtm,
 * request 303) signs in again on a session key it issued; a sign-up name that breaks its rule
 * (4 to 16 letters, digits or underscores) is refused. The change-password page is a plain page.
 */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class LoginHandlers {
    private static final String SEP = "^$^";
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBANc5hLi0Lj4YC/CoE/43ldeGENa+dBwOoZgP/hhARZ2KPFmVxjTHUc7rMQ6BB+xgf4p3H++WceHAjCX9YPJuv+fo+hkb7RTu9JvBfeYwvIiQVOHcjmlrNEGTftmyrW4AoNnviHyS+dKgWJrGPxtaHsoftSnyiKeKIsQpVXtC+XQLAgMBAAECgYAjtC8IVRu2wVZ5vehTK/V3o433kfDBFsxH5Z9JdqAV2nDYi7gt2UMBCJNCzLT7yaZe2hQ6MsMBqGeXhcknbqf3CvuxSf6BtveAvRfucMSABVb0m1I5zVZjqzMWkplH1cYRzL0NZYNr6AIQQl5alJbNRSSnf8QgDUXREfrJ9Zv9QQJBAPcVzS2pVWd6r6wtgop/B1oMRUoTBGf8FNvThsFdUTwizl+w8TBokkZKLXv95JcmwhUQpcE+jv1cx39XB7csol8CQQDe/XAnKIj11arMNY6VB2xCXRk41/Qv3AlECXgbUuFzurYplP+NHuADE1F+p8LXqE42TNAxBAZu30SgrDpFZYXVAkAGRv6Ed3XdACfwZuOXIy0Lo54rCJqnDad2AkS9KuLCdVvq4HLwOOfmc0H+kW+6S1jI8jhT1YQKec3ztUFT7QVfAkBTJaNNJqMzL3HZZVr+HN90O2ytMnEd62kVEobTgWsJkSRdiu5jO5EB9JEdrgZMDbjkLG4w6LRRYTUgyDeOKtXlAkEAtz/ee0k/aHyXkfDCiT4B4JaW115rA0H7VJBChaLBGD0fj6KhGpZKhqeVeEC8vbKNxCDwFCSDc+ZGBbi34cF3cw==";

    /** An account of the sign-in service. */
    public static final class Account {
        public final String name;
        public final String password;
        public final long userId;
        public final String serviceId;

        Account(String name, String password, long userId) {
            this.name = name;
            this.password = password;
            this.userId = userId;
            this.serviceId = "SD" + userId;
        }
    }

    /** The accounts, by name; tests may add to them. */
    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Session keys handed out for automatic sign-in, to their account. */
    static final Map<String, Account> sessionKeys = new ConcurrentHashMap<>();
    /** Tickets (the service's id of a signed-in account and a new part each sign-in) the app server accepts. */
    static final Map<String, Account> tickets = new ConcurrentHashMap<>();
    /** The cmfuTokens the app server handed out and still holds, to their account. */
    static final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> guids = new ConcurrentHashMap<>();
    private static long nextUserId = 1003;

    static {
        reset();
    }

    /** Back to the two starting accounts and no sessions. */
    public static synchronized void reset() {
        accounts.clear();
        sessionKeys.clear();
        tickets.clear();
        tokens.clear();
        guids.clear();
        nextUserId = 1003;
        accounts.put("reader1", new Account("reader1", "secret1", 1001));
        accounts.put("reader2", new Account("reader2", "secret2", 1002));
    }

    public static void register(StubServer s) {
        s.on("/passport/login.shtm", LoginHandlers::login);
        s.on("/passport/register.shtm", LoginHandlers::signUp);
        s.on("/passport/mobile.shtm", LoginHandlers::refresh);
        s.on(java.net.URI.create(com.jaltelio.QDReader.util.ApiUrls.CHANGE_PASSWORD_URL).getPath(), r -> StubServer.text(
                "<html><head><title>Change password</title></head><body><h1>Change password</h1><p>Give your account name, its present password and the new one.</p></body></html>"));
        s.on("/api/Login.ashx", LoginHandlers::appLogin);
        s.on("/api/GetUserId.ashx", LoginHandlers::userId);
        s.on("/BookStoreAPI/GetUserInfo.ashx", LoginHandlers::userInfo);
        for (String url : new String[] {com.jaltelio.QDReader.util.ApiUrls.AQ_SCDN_SINA, com.jaltelio.QDReader.util.ApiUrls.AR_SCDN_QQ,
                com.jaltelio.QDReader.util.ApiUrls.AS_SCDN_ALIPAY, com.jaltelio.QDReader.util.ApiUrls.AT_SCDN_BAIDU}) {
            s.on(java.net.URI.create(url).getPath(), LoginHandlers::signInPage);
        }
    }

    /** A third-party sign-in page: the provider (the page's name) and where it sends the reader back. */
    private static byte[] signInPage(StubServer.Request r) {
        String provider = r.path.substring(r.path.lastIndexOf('/') + 1).replaceFirst("\\.aspx$", "");
        String back = r.param("serviceurl", "").replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        return StubServer.text("<html><head><title>Sign in: " + provider + "</title></head><body><h1>Sign in with " + provider
                + "</h1><p>app " + r.param("appid", "").replace("<", "&lt;") + "</p><a href=\"" + back + "\">Back to the app</a></body></html>");
    }

    private static final java.util.regex.Pattern TOKEN_COOKIE = java.util.regex.Pattern.compile("cmfuToken=([^;\\s]+)");

    /** The account of the cmfuToken cookie, or null when the request has none the app server holds. */
    static Account signedIn(StubServer.Request r) {
        java.util.regex.Matcher m = TOKEN_COOKIE.matcher(r.headers.getOrDefault("cookie", ""));
        while (m.find()) {
            if (tokens.containsKey(m.group(1))) return tokens.get(m.group(1));
        }
        return null;
    }

    /** A new cmfuToken the app server holds for the account (appLogin hands it out; a test signs its reader in with it). */
    public static String token(Account account) {
        String token = "tk" + account.userId + "-" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    /** The app server: the signed-in account's name, balance, bag (V3Handlers' bags; none: an empty one) and UserType (1 once upgraded to senior VIP, else 0); Result -1 when no one is signed in. */
    private static byte[] userInfo(StubServer.Request r) throws Exception {
        Account account = signedIn(r);
        org.json.JSONObject data = new org.json.JSONObject().put("TaskInfo", new org.json.JSONObject().put("UnFinishCount", 0));
        if (account != null) {
            data.put("UserId", account.userId).put("NickName", UiViewHandlers.nickNames.getOrDefault(account.userId, account.name)).put("Balance", UiHandlers.balance(account.userId)).put("HeadImage", "http://image.example/head/" + account.userId + ".jpg")
                    .put("UserType", UiHandlers.vipReaders.contains(account.userId) ? 1 : 0)
                    .put("UserUnitBag", V3Handlers.bags.getOrDefault(account.userId, new org.json.JSONObject()));
        }
        return StubServer.text(new org.json.JSONObject().put("Result", account == null ? -1 : 0).put("Data", data).toString());
    }

    /** The app server: the signed-in user's id from the cmfuToken cookie it handed out, 0 without one. */
    private static byte[] userId(StubServer.Request r) {
        Account account = signedIn(r);
        long id = account == null ? 0 : account.userId;
        return StubServer.text("{\"value\":{\"userId\":\"" + id + "\"}}");
    }

    /** The passport replies in GB2312, the charset the library reads it with. */
    private static byte[] gb(String text) {
        return text.getBytes(java.nio.charset.Charset.forName("GB2312"));
    }

    private static byte[] login(StubServer.Request r) throws Exception {
        String code = r.param("RequestCode", r.param("requestcode", ""));
        if ("204".equals(code)) {
            String guid = UUID.randomUUID().toString().replace("-", "");
            guids.put(guid, true);
            return gb("RetValue=0" + SEP + "GUID=" + guid + SEP + "KeyWord=" + guid.substring(0, 8) + SEP);
        }
        if ("205".equals(code)) {
            Account account = sessionKeys.get(r.param("SessionKey", ""));
            return gb(account == null ? fail(-10801025, "自动登录标识被清除") : success(account));
        }
        if ("201".equals(code)) {
            String key = oneOffKey(r.param("signature", ""));
            if (key == null) return gb("errsession");
            String name = decrypt(r.param("Account", ""), key);
            String password = decrypt(r.param("Pwd", ""), key);
            Account account = name == null ? null : accounts.get(name);
            if (account == null) return gb(fail(-10801204, "账号不存在"));
            if (!account.password.equals(password)) return gb(fail(-10801201, "密码错误"));
            return gb(success(account));
        }
        return gb(fail(-10801003, "unknown request"));
    }

    /** The session refresh (request 303): the account of a session key this service issued, with a new session. */
    private static byte[] refresh(StubServer.Request r) {
        if (!"303".equals(r.param("RequestCode", ""))) return gb(fail(-10801003, "unknown request"));
        Account account = sessionKeys.get(r.param("GUID", ""));
        return gb(account == null ? fail(-10801025, "自动登录标识被清除") : success(account));
    }

    private static byte[] signUp(StubServer.Request r) throws Exception {
        String signed = decryptSignature(r.param("signature", ""));
        if (signed == null || !signed.endsWith("register")) return gb(fail(-10801003, "bad signature"));
        String key = signed.substring(0, signed.length() - "register".length());
        String name = decrypt(r.param("Account", ""), key);
        String password = decrypt(r.param("Pwd", ""), key);
        if (name == null || password == null || name.isEmpty()) return gb(fail(-10801023, "账号或密码为空"));
        if (!name.matches("\\w{4,16}")) return gb(fail(-10256705, "账号不符合规则"));
        synchronized (LoginHandlers.class) {
            if (accounts.containsKey(name)) return gb(fail(-10285101, "账号已被注册"));
            accounts.put(name, new Account(name, password, nextUserId++));
        }
        return gb("RetValue=0" + SEP + "DescMsg=ok" + SEP);
    }

    /**
     * The app server: a ticket the service issued gives cmfuToken and the user line. The sign-in form
     * names its account as ptid, which must then be the ticket's; the automatic sign-in sends the
     * ticket alone (ptid empty), which, new each sign-in and held here, is proof enough.
     */
    private static byte[] appLogin(StubServer.Request r) {
        Account account = tickets.get(r.param("sessionid", ""));
        String ptid = r.param("ptid", "");
        if (account == null || !ptid.isEmpty() && !account.name.equals(ptid)) {
            return StubServer.text("{\"Result\":-1,\"Message\":\"ticket not valid\"}");
        }
        String userInfo = account.userId + "|" + account.name + "|" + account.name + "|0|1|" + account.serviceId + "|0";
        return StubServer.text("{\"Result\":0,\"cmfuToken\":\"" + token(account) + "\",\"UserInfo\":\"" + userInfo
                + "\",\"woaToken\":\"" + account.serviceId + "\",\"woaResultCode\":0}");
    }

    private static String success(Account account) {
        String sessionKey = "SK" + UUID.randomUUID().toString().replace("-", "");
        String ticket = account.serviceId + "-" + sessionKey.substring(14);
        sessionKeys.put(sessionKey, account);
        tickets.put(ticket, account);
        return "RetValue=0" + SEP + "SndaID=" + ticket + SEP + "SessionID=" + sessionKey.substring(2, 14)
                + SEP + "SESSIONKEY=" + sessionKey + SEP;
    }

    private static String fail(int code, String message) {
        return "RetValue=" + code + SEP + "DescMsg=" + message + SEP;
    }

    /** The one-off key the client sealed with the service's public key, next to a GUID it was given. */
    private static String oneOffKey(String signature) throws Exception {
        String text = decryptSignature(signature);
        if (text == null) return null;
        for (String guid : guids.keySet()) {
            if (text.endsWith(guid)) return text.substring(0, text.length() - guid.length());
        }
        return null;
    }

    private static String decryptSignature(String signature) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getUrlDecoder().decode(signature)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String decrypt(String value, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] aes = new byte[16];
            System.arraycopy(digest, 0, aes, 0, 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aes, "AES"));
            return new String(cipher.doFinal(Base64.getUrlDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
