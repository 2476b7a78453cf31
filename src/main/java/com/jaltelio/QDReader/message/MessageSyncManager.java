/*
 * Keeps the local message store in step with a server. syncMessages fetches everything after the
 * last stored message id, and handleSyncResponse turns the JSON reply into database rows,
 * broadcasts, status-bar notifications and queued chapter-update entries. One shared instance is
 * built on the first getInstance call. It owns the sender DAO, the server API, the update queue
 * and an optional UI callback, and starts a SendThread when it is built. Package code reaches the
 * queue through getQueue, and the static notification methods take that manager as an argument.
 * The other methods read, save and delete senders and messages for a user id, and several of them
 * fire the callback so the UI refreshes.
 */
package com.jaltelio.QDReader.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.analytics.AppUpdater;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.dao.database.DatabaseManager;
import com.jaltelio.QDReader.dao.database.DbChangeType;
import com.jaltelio.QDReader.dao.database.DbChangeLog;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.service.download.ChapterCacheHelper;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.HtmlNavActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is final and its constructor is private, so instances come only from getInstance.
 */
public final class MessageSyncManager {

    /**
     * Created lazily by getInstance and never reset, so the Context of the first call is the one
     * kept for good.
     */
    private static MessageSyncManager instance;
    // 新消息广播的Action
    public static String NEW_MESSAGE_ACTION = "com.jaltelio.QDReader.message.NEW";
    // 章节更新队列
    private EventQueue updateQueue = new EventQueue();
    // 应用的引用
    private BaseApplication app;
    // 数据库Dao
    private MsgSenderDao dao;
    // 服务端Api
    private MsgApi api;
    // 一个回调类的引用 可以通知UI去更新
    private MsgVoidCallback callback;

    /**
     * Comes from the first getInstance call. It is used for the network check and updater in
     * handleSyncResponse, and as the intent and PendingIntent context in
     * showChapterUpdateNotification.
     */
    private Context context;
    /**
     * 构造MessageSyncManager 传进去一个运行上下文 从中得到应用对象
     *
     * @param ctx 运行上下文
     */
    private MessageSyncManager(Context ctx) {

        // Throws ClassCastException unless the application object is a BaseApplication. User ids,
        // broadcasts and most notifications go through app.
        this.app = (BaseApplication) ctx.getApplicationContext();
        this.dao = new MsgSenderDao();
        this.api = new MsgApi(ctx);
        this.context = ctx;
        // 开启 同步线程
        new SendThread(this, (byte) 0).start();
    }

    /**
     * 单例获取MessageSyncManager
     *
     * @param ctx 运行上下文
     * @return 返回单例的 MessageSyncManager
     */
    public static MessageSyncManager getInstance(Context ctx) {

        // Later calls ignore ctx and return the existing instance.
        if (instance == null) {
            instance = new MessageSyncManager(ctx);
        }
        return instance;
    }

    /**
     * 设置一个回调接口
     * 这个回调接口用于通知UI更新
     * 设置回调接口后立刻会触发一次 MessageSyncCallback的 notifyChanged方法 通知UI注意更新
     *
     * @param callback 更新UI的回调接口 UI类需要实现这个接口
     */
    public final void setCallback(MsgVoidCallback callback) {

        // onComplete runs at once, so a null argument throws NullPointerException. Other call
        // sites check for null because the field starts unset.
        this.callback = callback;
        // 设置了回调接口 调用回调方法 通知UI 发生改变
        callback.onComplete();
    }

    /**
     * 接到同步服务器的一个响应把它传入进来做同步处理 Json包处理 并且把这些信息写入数据库
     *
     * @param result json对象 服务器返回的 Json对象
     * @param context 运行上下文
     * @return 是否处理成功
     */
    public final boolean handleSyncResponse(JSONObject result, Context context) {
        JSONArray array;
        MessageItem msg2;


        // A null reply is rejected before anything is written. So is a reply whose Result is
        // missing (read as -1) or non-zero.
        if (result == null) return false;

        if (result.optInt("Result", -1) != 0) return false;

        try {
            // 如果存在已订阅并更新的书籍 遍历并记录
            array = result.optJSONArray("UpdateBookList");
            if (array != null) {
                // Loads the current user's books once, then compares each UpdateBookList entry
                // against every book.
                ArrayList<BookEntity> entities = BookDao.queryBooks(BaseApplication.getInstance().getQdUserId());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject updateBookJsonObj = array.getJSONObject(i);
                    for (BookEntity book : entities) {
                        // A book matches when positionThree equals BookId and ChapterId is beyond
                        // the last local chapter. For example, local 120 with server 125 queues an
                        // entry with count 125, while server 120 queues nothing.
                        if (book.positionThree == updateBookJsonObj.getInt("BookId") && book.localLastChapterId < updateBookJsonObj.getInt("ChapterId")) {
                            // Entries from this list carry selected=false and no message, unlike
                            // the service-message entries queued further down.
                            MsgEntry chapterUpdate = new MsgEntry(this, (byte) 0);
                            chapterUpdate.position = book.positionThree;
                            chapterUpdate.title = book.bookName;
                            chapterUpdate.summary = updateBookJsonObj.getString("ChapterName");
                            chapterUpdate.count = updateBookJsonObj.getInt("ChapterId");
                            chapterUpdate.selected = false;
                            updateQueue.add(chapterUpdate);
                        }
                    }
                }
            }

            // 记录服务器时间
            String serverTime = result.optString("CurrTime");
            // optString gives an empty string when CurrTime is absent, so this length check is
            // what skips both writes.
            if (serverTime != null && serverTime.length() > 0) {
                SettingsStore.putString("SettingServerTime", serverTime);
                // 顺便把本地时间也记录下来
                SettingsStore.putString("SettingClientTime",
                        ChapterCacheHelper.encodeWithLong(BaseApplication.getInstance().imei, 0L));
            }

            // 提取 UserList 的数据 如果有 读取出 UserList 的数据 并存入数据库
            array = result.optJSONArray("UserList");
            if (array != null) {
                int length = array.length();
                MsgSender sender;
                for (int i = 0; i < length; i++) {
                    sender = new MsgSender(array.getJSONObject(i));

                    // 设置 user id
                    sender.userId = app.getQdUserId();

                    // 过滤自己给自己发的消息
                    if (sender.userId == sender.senderId) {
                        continue;
                    }

                    // 已存在的联系人只更新资料 否则插入新记录
                    ContentValues values = sender.toContentValues();
                    // Looks up a row for this sender/user pair. The finally block closes the
                    // cursor whichever branch runs.
                    Cursor cursor = DatabaseManager.getDatabase().query("MessageSender", null,
                            "SenderID=" + sender.senderId + " and Userid=" + sender.userId, null);
                    try {
                        if (cursor.getCount() > 0) {
                            // Dropping these keys keeps the locally kept unread count and
                            // last-message fields when a known sender's profile is refreshed.
                            values.remove("UnReadCount");
                            values.remove("Content");
                            values.remove("Time");
                            values.remove("State");
                            values.remove("MsgId");
                            DatabaseManager.getDatabase().update("MessageSender", values,
                                    "SenderID=" + sender.senderId + " and Userid=" + sender.userId);
                        } else {
                            DatabaseManager.getDatabase().insert("MessageSender", values);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }

            // 提取MsgList 的消息 如果有就读取出来并且放到数据库 更新并发送Notification
            array = result.optJSONArray("MsgList");
            if (array != null) {
                int length = array.length();
                // -1 means no id has been seen yet. Ids are compared for every entry, whether or
                // not it was saved.
                long maxMsgId = -1;
                for (int i = 0; i < length; i++) {
                    msg2 = new MessageItem(array.getJSONObject(i), app.getQdUserId());

                    // 存入到数据库 成功了 就通知应用UI改变 以及去显示Notification
                    if (this.saveMessage(msg2) != -1) {
                        // 发送消息广播 通知活动吧 有信息进来了
                        Intent msgIntent = new Intent(NEW_MESSAGE_ACTION);
                        // Sent for each saved message, before deciding whether a notification is
                        // due.
                        app.sendBroadcast(msgIntent);

                        // 新收到的消息
                        if (msg2.state == 2 && msg2.noticeType == 1) {
                            if (msg2.fromType != -1) {

                                String title = msg2.title;
                                String content = msg2.msgBody;
                                // A missing or empty title, or the literal text "null", falls back
                                // to the message body.
                                if (title == null || title.length() == 0 || "null".equals(title)) {
                                    title = content;
                                }
                                // 显示Notification到状态栏 需要的Intent 显示 MsgActivity
                                Intent intent = new Intent();
                                intent.setClass(app, MsgActivity.class);
                                // The sender is read after saveMessage ran, so when the row exists
                                // it already holds the new unread count and msgId.
                                intent.putExtra("sender", dao.findSender(msg2.senderId, msg2.userId));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, intent, 0);
                                NotificationManager nm = (NotificationManager) app
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                                //将要使用的通知对象
                                Notification notification = new Notification(R.drawable.icon, title,
                                        System.currentTimeMillis());
                                notification.flags = Notification.FLAG_AUTO_CANCEL;
                                //进行通知
                                notification.setLatestEventInfo(app, title, content, pendingIntent);
                                // The app_name resource id serves as the notification id, so each
                                // chat notification replaces the previous one instead of stacking.
                                nm.notify(R.string.app_name, notification);

                                // 设置 发送了Notification了
                                msg2.state = 3;
                                dao.updateMessage(msg2);
                                // 通知UI改变
                                if (callback != null) callback.onComplete();
                            } else if (msg2.actionUrl != null) { // 服务消息
                                Uri uri = Uri.parse(msg2.actionUrl);
                                // Only result 15 is acted on; any other result leaves the message
                                // unchanged.
                                switch (UrlRouter.handleUri(app, uri)) {
                                    case 15:
                                        List<String> options2 = uri.getPathSegments();
                                        MsgEntry chapterUpdate2 = new MsgEntry(this, (byte) 0);
                                        // The first two path segments become position and count. A
                                        // non-numeric segment throws NumberFormatException, which
                                        // the JSONException handler below does not catch.
                                        chapterUpdate2.position = Integer.parseInt(options2.get(0));
                                        chapterUpdate2.count = Integer.parseInt(options2.get(1));
                                        // These entries carry the message itself and
                                        // selected=true, unlike the entries built from
                                        // UpdateBookList.
                                        chapterUpdate2.selected = true;
                                        chapterUpdate2.message = msg2;
                                        updateQueue.add(chapterUpdate2);
                                        break;
                                    default:

                                        break;
                                }
                            }

                        }

                    }

                    // 更新最大的消息id
                    if (msg2.msgId > maxMsgId) {
                        maxMsgId = msg2.msgId;
                    }

                    // 处理服务消息的 actionUrl 命令
                    switch (msg2.noticeType) {
                        case 0:
                            // This runs for every noticeType 0 message, saved or not. It routes
                            // with the method's context parameter, not the stored one.
                            if (msg2.fromType == -1 && msg2.actionUrl != null) {
                                switch (UrlRouter.handleUri(context, Uri.parse(msg2.actionUrl))) {
                                    case 14:
                                        // On result 14 a download is prepared only when the
                                        // network is up, and nothing is retried otherwise. The
                                        // first path segment and the second, reparsed as a Uri, go
                                        // to AppUpdater.
                                        if (HttpHelper.isNetworkAvailable(this.context)) {
                                            List<String> options2 = Uri.parse(msg2.actionUrl).getPathSegments();
                                            AppUpdater.getInstance(this.context, false).prepareDownload(false, options2.get(0), Uri.parse(options2.get(1)).toString());
                                        }
                                        break;

                                }
                            }
                            break;

                        default:

                            break;
                    }

                }
                // 记录下当前最大的消息id 下次同步的时候问服务端要
                if (maxMsgId != -1) {
                    // The id is stored per user as a decimal string. For example, ids 101, 105 and
                    // 103 for user 42 store "105" under MsgLogId_42, which syncMessages sends next
                    // time.
                    SettingsStore.putString("MsgLogId_" + app.getQdUserId(), "" + maxMsgId);
                }
            }

        } catch (JSONException e) {
            // Rows, queue entries and settings written before the failing entry stay in place;
            // only the return value reports the failure.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 显示章节更新Notification
     *
     * @param bookId      书的id
     * @param bookName    书名
     * @param chapterName 章节名
     */
    static void showChapterUpdateNotification(MessageSyncManager messageManager, int bookId, String bookName, String chapterName) {
        // Nothing happens when BookDao has no such book for the current user.
        BookEntity book = BookDao.getBook(bookId, BaseApplication.getInstance().getQdUserId());
        if (book != null) {
            try {
                // A failed fetch is only logged, and cacheBookChapterIds still runs afterwards.
                BookManager.fetchChapterList(bookId, BaseApplication.getInstance().getQdUserId(), BaseApplication.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            BookManager.cacheBookChapterIds(bookId, BaseApplication.getInstance().getQdUserId(), BaseApplication.getInstance());
            int chapterId = 0;
            Intent intent = new Intent();
            // Once position reaches lastChapterId, the notification opens the reader at the next
            // chapter; otherwise it opens MainGroupActivity. For example, with position 50 and
            // next 51 it opens chapter 51. If the lookup throws or returns 0, chapter 50 is used.
            if (book.position >= book.lastChapterId) {
                try {
                    chapterId = BookDatabase.getInstance(bookId).getNextChapterId(book.position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (chapterId == 0) chapterId = book.position;
                intent.setClass(messageManager.context, TextReadActivity.class);
                intent.putExtra("BookId", book.bookId);
                intent.putExtra("ChapterId", chapterId);

            } else {

                intent.setClass(messageManager.context, MainGroupActivity.class);


            }
            Notification notification = new Notification(android.R.drawable.stat_sys_warning
                    , "《" + bookName + "》有新章节更新", System.currentTimeMillis());
            // Replaces the icon given to the constructor.
            notification.icon = R.drawable.icon;
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            // bookId is both the request code and the notification id, and FLAG_UPDATE_CURRENT
            // refreshes the extras. So a later update for the same book replaces its notification,
            // while other books keep their own.
            PendingIntent pendingIntent = PendingIntent.getActivity(messageManager.context, bookId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.setLatestEventInfo(messageManager.context, "《" + bookName + "》有新章节更新", chapterName, pendingIntent);
            NotificationManager mgr = (NotificationManager) messageManager.app.getSystemService(Context.NOTIFICATION_SERVICE);
            mgr.notify(bookId, notification);
        }
    }

    /**
     * 显示URL Notification 下载更新内容的情况
     *
     * @param bookId    书的id
     * @param chapterId 章节id
     * @param msg2      对应的服务消息
     */
    static void showUrlNotification(MessageSyncManager messageManager, int bookId, int chapterId, MessageItem msg2) {
        // The message is marked and the UI told before the book is checked, so this happens even
        // when no notification follows.
        msg2.state = 3;
        messageManager.dao.updateMessage(msg2);
        // 通知UI改变
        if (messageManager.callback != null) messageManager.callback.onComplete();

        BookEntity book = BookDao.getBook(bookId, BaseApplication.getInstance().getQdUserId());
        // A notification is built only for a known book whose last local chapter is below
        // chapterId.
        if (book != null && book.localLastChapterId < chapterId) {
            try {
                BookManager.fetchChapterList(bookId, BaseApplication.getInstance().getQdUserId(), BaseApplication.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            BookManager.cacheBookChapterIds(bookId, BaseApplication.getInstance().getQdUserId(),
                    BaseApplication.getInstance());
            int chapterId2 = 0;
            Intent intent = new Intent();
            // The next chapter is chosen the same way as in showChapterUpdateNotification, but
            // both branches open HtmlNavActivity; they differ only by the ChapterId extra.
            if (book.position >= book.lastChapterId) {
                try {
                    chapterId2 = BookDatabase.getInstance(bookId).getNextChapterId(book.position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (chapterId2 == 0) chapterId2 = book.position;
                intent.putExtra("BookId", book.bookId);
                intent.putExtra("ChapterId", chapterId2);
            } else {
                intent.putExtra("BookId", book.bookId);
            }
            String title = msg2.title;
            String content = msg2.msgBody;
            if (title == null || title.length() == 0 || "null".equals(title)) {
                title = content;
            }
            // 显示Notification到状态栏 需要的Intent 显示 HtmlNavActivity
            intent.setClass(messageManager.app, HtmlNavActivity.class);
            // The parsed actionUrl becomes the intent data, alongside the extras set above.
            intent.setData(Uri.parse(msg2.actionUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(messageManager.app, 0, intent, 0);
            NotificationManager nm = (NotificationManager) messageManager.app
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            //将要使用的通知对象
            Notification notification = new Notification(R.drawable.icon, title,
                    System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            //进行通知
            notification.setLatestEventInfo(messageManager.app, title, content, pendingIntent);
            // Keyed by the book's positionThree, so a later notification for the same book
            // replaces the earlier one.
            nm.notify(book.positionThree, notification);
        }
    }

    /**
     * 从数据库里取出所有还没发送的消息
     *
     * @return 所有还没发送的消息的ArrayList
     */
    public final ArrayList<MessageItem> getUnsentMessages() {

        // Limited to the user id currently held by the application.
        return this.dao.loadUnsentMessages(app.getQdUserId());
    }

    /**
     * 把一堆消息的状态写入到数据库
     *
     * @param states 需要更新状态的消息
     */
    public final void updateMessageStates(ArrayList<MessageItem> states) {

        try {
            // Each message becomes one Update on MessageRecord that sets only State, keyed by Id,
            // and the whole batch is applied in one call. Any exception is logged and swallowed,
            // so callers get no failure signal.
            ArrayList<DbChangeLog> batches = new ArrayList<DbChangeLog>();

            for (MessageItem message : states) {
                ContentValues values = new ContentValues();
                values.put("State", message.state);
                batches.add(new DbChangeLog("MessageRecord", DbChangeType.Update, values, "Id = "
                        + message.id));
            }
            BookDao.applyChangeLogs(batches);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 管理器主动同步数据 从服务器同步数据
     */
    public final void syncMessages(Context context) {

        // Asks for messages after this user's stored max msgId, or "0" when none is stored yet.
        // The boolean result is dropped.
        JSONObject json = this.api.fetchMsgDetail(SettingsStore.getString("MsgLogId_"
                + app.getQdUserId(), "0"));

        this.handleSyncResponse(json, context);
    }

    /**
     * 保存数据到数据库
     *
     * @param msg2 需要保存的消息对象 MessageItem
     * @return 数据库插入记录 id 失败时为 -1
     */
    public final long saveMessage(MessageItem msg2) {

        // When insertMessage returns -1, no sender is touched and -1 is passed back.
        long result = BookDao.insertMessage(msg2);
        if (result != -1) {

            // 服务消息不更新联系人
            if (msg2.fromType == -1) {
                return result;
            }

            // 做个记录 把最后一条短信记录下来：同时更新联系人的未读数 成功才更新
            MsgSender senderId = dao.findSender(msg2.senderId, msg2.userId);
            // Without a sender row the message stays stored, but no unread count or last msgId is
            // recorded for it.
            if (senderId != null) {
                // 更新未读数
                if (msg2.state == 2) {
                    // Only state 2 counts as unread; for example, a count of 3 becomes 4.
                    senderId.unReadCount++;
                }
                // 写入数据库
                senderId.msgId = msg2.msgId;
                dao.saveSender(senderId);
            }
        }
        return result;
    }

    /**
     * 把联系人保存到本地数据库 主要用于记录联系人概要
     *
     * @param sender 联系人 MsgSender 对象
     */
    public final void saveSender(MsgSender sender) {

        this.dao.saveSender(sender);
    }

    /**
     * 从本地数据库加载联系人信息
     *
     * @param userId 要加载的用户的userId
     * @return 返回联系人 ArrayList
     */
    public final ArrayList<MsgSender> getSenders(long userId) {

        return dao.loadSenders(userId);
    }

    /**
     * 从数据库加载消息
     *
     * @param receiver 要加载消息的联系人的id
     * @param userId   加载该用户的id
     * @param msgId    起始聊天记录的msgId 作为下标决定下一刷新位置
     * @param count    一次加载数量
     * @return 返回消息 ArrayList
     */
    public final ArrayList<MessageItem> getMessages(long receiver, long userId, long msgId, int count) {

        ArrayList<MessageItem> msgList = dao.loadMessages(receiver, userId, msgId, count);
        // The callback fires after every load, even an empty one.
        if (callback != null) callback.onComplete();
        return msgList;
    }

    /**
     * 从数据库加载新消息
     *
     * @param receiver 要加载消息的联系人的id
     * @param userId   加载该用户的id
     * @param msgId    起始聊天记录的msgId 作为下标决定下一刷新位置
     * @return 返回消息 ArrayList
     */
    public final ArrayList<MessageItem> getNewMessages(Long receiver, long userId, long msgId) {

        ArrayList<MessageItem> msgList = dao.loadNewMessages(receiver, userId, msgId);
        if (callback != null) callback.onComplete();
        return msgList;
    }

    /**
     * 收到了服务器的响应 把它保存到数据库 改变发送状态 写到数据库 更新msgId 信息
     *
     * @param msg2 回执的 MessageItem
     */
    public final void confirmSent(MessageItem msg2) {

        // 主要是写到数据库
        BookDao.updateMessage(msg2, "MsgId=" + -msg2.time);

        // 这里msgId在sender里面记录了 这里要更新服务器返回的msgId
        MsgSender sender = dao.findSender(msg2.senderId, msg2.userId);
        // A pending message is keyed by the negative of its time, so time 5000 gives MsgId -5000,
        // and that row gets the server id. The sender is updated only if its msgId is still -5000,
        // so a later message recorded there is kept.
        if (sender != null && sender.msgId == -msg2.time) {
            sender.msgId = msg2.msgId;
            // 写入数据库
            dao.saveSender(sender);
        }
    }

    /**
     * 获取用户所有未读数量
     *
     * @return 所有用户未读数量int
     */
    public final int countUnread(long userId) {

        return dao.countUnread(userId);
    }

    /**
     * 根据两个id 从数据库中删除一条 MsgSender 记录 同时把对应的消息清理掉
     *
     * @param senderId 联系人id
     * @param userId   用户id
     */
    public final void deleteBySenderAndUser(long senderId, long userId) {

        // The sender row is deleted first, then its messages, both filtered by the same
        // sender/user pair.
        DatabaseManager.getDatabase().delete("MessageSender", "SenderID=" + senderId + " and Userid=" + userId);
        DatabaseManager.getDatabase().delete("MessageRecord", "SenderID=" + senderId + " and Userid=" + userId);
    }

    /** The list's "delete this conversation" (MsgDeleteListener): the sender goes, with its messages. */
    public final void markRead(long senderId, long userId) {
        deleteBySenderAndUser(senderId, userId);
    }

    /** The list's "delete all messages": every sender of the user, with their messages. */
    public final void removeSender(long userId) {
        deleteByUserId(userId);
    }

    /**
     * 根据用户id 从数据库中删除 MsgSender 记录 同时把消息全部删除
     *
     * @param userId 用户id
     */
    public final void deleteByUserId(long userId) {

        // Filtering on user id alone removes every sender and every message of that user.
        DatabaseManager.getDatabase().delete("MessageSender", "Userid=" + userId);
        DatabaseManager.getDatabase().delete("MessageRecord", "Userid=" + userId);
    }


    static EventQueue getQueue(MessageSyncManager manager) {
        // Gives package code the queue that handleSyncResponse fills. It is the same object for
        // the manager's whole life.
        return manager.updateQueue;
    }
}
