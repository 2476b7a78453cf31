/*
 * Every request goes through call, which posts a form to one mobile endpoint on the host chosen by
 * SdkConfig. call reads the ^$^-separated reply into an ApiResult. requestCode, checkCode and
 * fetchAccount differ only in the RequestCode value and the fields they send. refreshSession
 * reuses fetchAccount. parse needs no network and only checks that an id is present.
 */
package com.quararex.login;

import android.content.Context;

/**
 * The sign-in service's replies turned into results: what a successful password sign-in left
 * (parse), and the text-message sign-in's three calls: ask for a code for a number, check the
 * code, fetch the account the number signed in as.
 */
public final class ResponseMapper {
    private static final String SEPARATOR = "^$^";
    private static final String MOBILE_URL = "/passport/mobile.shtm";

    /** Code 0 with the service's id of the account as its ticket, or -10801003 without one. */
    public static ResponseInfo parse(String serviceId) {
        // A null or blank id counts as a failed reply.
        if (StringUtil.isEmptyText(serviceId)) {
            return new ResponseInfo(-10801003, null);
        }
        // Whitespace around the id is trimmed, so " 123 " gives "123".
        return new ResponseInfo(0, serviceId.trim());
    }

    /**
     * Signs loginName in again with the kept session (password null) or the given one; the
     * result's sessionId is the new session on code 0.
     */
    public static ApiResult refreshSession(Context context, String password, String loginName) {
        // With password null, the session key kept by AccountDao is sent as the GUID.
        return fetchAccount(context, password == null ? AccountDao.getSessionKey(context) : password, loginName, true);
    }

    /** Asks the service to text a code to the number; the result's ticket is the session to confirm. */
    public static ApiResult requestCode(Context context, String mobileNum, String token, boolean isTrial) {
        // Each value is encoded before the form is joined, and the trial flag is sent as 1 or 0.
        ApiResult result = call(context, "RequestCode=301&MobileNum=" + StringUtil.encode(mobileNum)
                + "&Token=" + StringUtil.encode(token) + "&Trial=" + (isTrial ? 1 : 0));
        return result;
    }

    /** Checks the texted code for the session (its GUID). */
    public static ApiResult checkCode(Context context, String guid, String code, String extra, boolean autoLogin) {
        return call(context, "RequestCode=302&GUID=" + StringUtil.encode(guid) + "&CheckCode=" + StringUtil.encode(code)
                + "&AutoLogin=" + (autoLogin ? 1 : 0));
    }

    /** The account a confirmed session signed in as: its id comes back as the message. */
    public static ApiResult fetchAccount(Context context, String guid, String account, boolean autoLogin) {
        ApiResult result = call(context, "RequestCode=303&GUID=" + StringUtil.encode(guid));
        // On success the username, read from the reply's SndaID field, replaces message, so
        // callers read the account id from message.
        if (result.code == 0) result.message = result.username;
        return result;
    }

    private static ApiResult call(Context context, String body) {
        // The body and the reply always use GB2312; the host index is read from SdkConfig at call
        // time.
        CodeResult response = LoginHttpClient.post(context, SdkConfig.hosts[SdkConfig.hostIndex], SdkConfig.baseUrl + MOBILE_URL, body, "GB2312");
        // A transport failure keeps LoginHttpClient's code, for example -10801019 when offline.
        if (!response.isSuccess()) {
            return new ApiResult(response.getCode(), null);
        }
        String reply = response.getResp();
        String ret = ReplyParser.getField(reply, "RetValue", SEPARATOR);
        int code;
        try {
            // A missing RetValue gives null, parseInt throws, and the whole reply becomes
            // -10801003 even if its other fields are present.
            code = Integer.parseInt(ret);
        } catch (Exception e) {
            return new ApiResult(-10801003, null);
        }
        // For example, "RetValue=0^$^GUID=g1^$^SessionID=s1^$^" gives code 0, ticket g1 and
        // sessionId s1, with message and username left null.
        ApiResult result = new ApiResult(code, ReplyParser.getField(reply, "DescMsg", SEPARATOR));
        result.ticket = ReplyParser.getField(reply, "GUID", SEPARATOR);
        result.username = ReplyParser.getField(reply, "SndaID", SEPARATOR);
        result.sessionId = ReplyParser.getField(reply, "SessionID", SEPARATOR);
        return result;
    }
}
