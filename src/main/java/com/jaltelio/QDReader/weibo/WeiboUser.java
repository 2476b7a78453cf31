/*
 * Identifies the signed-in app user by id, through current().
 */
package com.jaltelio.QDReader.weibo;

import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * The app user a weibo helper works for, whose share tokens stand in the local "user" table
 * under QDUserId.
 */
public final class WeiboUser {
    /** The app's user id (QDUserId); 0 while nobody is signed in. */
    public long uid;

    /** The signed-in app user, or null while nobody is signed in. */
    static WeiboUser current() {
        // A missing application instance counts as nobody signed in.
        BaseApplication app = BaseApplication.getInstance();
        long id = app == null ? 0 : app.getQdUserId();
        // Ids of 0 or below mean nobody is signed in, so callers get null and skip their work.
        if (id <= 0) {
            return null;
        }
        WeiboUser user = new WeiboUser();
        user.uid = id;
        return user;
    }
}
