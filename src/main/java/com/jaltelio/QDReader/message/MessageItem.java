/*
 * Holds one chat or notice message and converts it between a database cursor row, a server JSON
 * object, and ContentValues written under the same column names. Both constructors derive
 * senderFrom (1 own, 0 other) by comparing ids rather than keeping a stored value.
 */
package com.jaltelio.QDReader.message;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 *         消息类
 */
public final class MessageItem {
    public long id;// 表ID
    /**
     * The -1 defaults mark fields not yet filled; the no-argument constructor leaves them that
     * way.
     */
    public long msgId = -1;// 消息ID
    public int senderFrom = -1;// 发送者是自己(1)还是对方(0)
    public long senderId = -1;// 发送者的id
    public long time = -1;// 消息时间
    public int state = -1;//  消息状态
    public long userId = -1;//所属用户id
    public int formatType = -1;
    public int noticeType;
    public String msgBody; // 消息内容
    public String title; // 消息标题
    /**
     * -2 is both the default here and the fallback when the JSON has no FromType.
     */
    public int fromType = -2;
    public long fromUserId; // 来源用户ID
    public long toUserId; // 接收用户ID
    public String actionUrl;
    public boolean selected;

    /**
     * 获取ContentValues
     */
    public final ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("MsgId", msgId);
        values.put("Time", time);
        values.put("SenderID", senderId);
        values.put("SenderFrom", senderFrom);
        values.put("Userid", userId);
        values.put("MsgBody", msgBody);
        values.put("ActionUrl", actionUrl);
        values.put("State", state);
        values.put("FormatType", formatType);
        values.put("NoticeType", noticeType);
        values.put("Title", title);
        values.put("FromType", fromType);
        values.put("FromUserId", fromUserId);
        values.put("ToUserId", toUserId);
        return values;
    }

    public MessageItem() {
    }

    /**
     * 根据数据库数据获取消息对象
     *
     * @param c
     *            MessageTable 查出来指向一条消息的游标
     */
    public MessageItem(Cursor c) {
        this.senderId = c.getLong(c.getColumnIndex("SenderID"));
        this.senderFrom = c.getInt(c.getColumnIndex("SenderFrom"));
        this.state = c.getInt(c.getColumnIndex("State"));
        this.formatType = c.getInt(c.getColumnIndex("FormatType"));
        this.noticeType = c.getInt(c.getColumnIndex("NoticeType"));
        this.msgId = c.getLong(c.getColumnIndex("MsgId"));
        this.time = c.getLong(c.getColumnIndex("Time"));
        this.userId = c.getLong(c.getColumnIndex("Userid"));
        this.msgBody = c.getString(c.getColumnIndex("MsgBody"));
        this.actionUrl = c.getString(c.getColumnIndex("ActionUrl"));
        this.title = c.getString(c.getColumnIndex("Title"));
        this.id = c.getLong(c.getColumnIndex("Id"));
        this.fromType = c.getInt(c.getColumnIndex("FromType"));
        this.fromUserId = c.getLong(c.getColumnIndex("FromUserId"));
        this.toUserId = c.getLong(c.getColumnIndex("ToUserId"));
        // This overwrites the SenderFrom column read above: the row counts as the user's own
        // message (1) only when SenderID equals ToUserId.
        if (this.senderId == this.toUserId)
            senderFrom = 1;
        else
            senderFrom = 0;
    }

    /**
     * 根据服务器发来的JSON数据构造消息对象
     *
     * @param user
     *            消息接收者（用户）
     */
    public MessageItem(JSONObject json, long user) {
        // optInt narrows the id to int, and missing keys give 0 or an empty string instead of
        // throwing.
        msgId = json.optInt("MsgId");
        noticeType = json.optInt("NoticeType");
        title = json.optString("Title");
        msgBody = json.optString("Body");
        actionUrl = json.optString("ActionUrl");
        formatType = json.optInt("FormatType");
        senderId = json.optLong("FromUserId");
        time = json.optLong("CreateTime");
        fromType = json.optInt("FromType", -2);
        // State starts at 2 and becomes 4 for the user's own messages or when ReceiveStatus is 1.
        state = 2;
        userId = user;
        fromUserId = json.optLong("FromUserId");
        toUserId = json.optLong("ToUserId");
        // For an outgoing message senderId is replaced by the recipient, so it always names the
        // other party. For example, user 5 sending to 9 ends with senderId 9 and senderFrom 1.
        if (this.senderId == userId) {
            senderFrom = 1;
            state = 4;
            senderId = toUserId;
        } else {
            senderFrom = 0;
        }
        int ReceiveStatus = json.optInt("ReceiveStatus");
        if (ReceiveStatus == 1)
            state = 4;
    }
}
