/*
 * One message sender as stored in the local database and received from the server, with its nested
 * toolbar groups. It can be built from a Cursor row or a server JSON object. Both paths keep the
 * toolbar array as raw JSON text in toolBarsJson and parse it into toolBars. toContentValues
 * writes the same column names the Cursor constructor reads, and writeToParcel lets an Intent
 * carry a sender. Neither one stores message or toolBars, only msgId and toolBarsJson.
 */
package com.jaltelio.QDReader.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgSender implements Parcelable
{
    /**
     * userId and senderId default to -1 and unReadCount to 0; each constructor sets these defaults
     * itself before filling fields.
     */
    public long userId;
    public long senderId;
    public int unReadCount;
    public int canReply;
    public int fromType;
    public String name;
    public String imageUrl;
    public String toolBarsJson;
    public MessageItem message;
    public long msgId;
    public ArrayList<MsgSenderGroup> toolBars;
    public static final Creator CREATOR = new MsgSenderCreator();

    public MsgSender()
    {
        userId = -1L;
        senderId = -1L;
        unReadCount = 0;
        toolBars = new ArrayList();
    }

    public MsgSender(Cursor cursor)
    {
        userId = -1L;
        senderId = -1L;
        unReadCount = 0;
        toolBars = new ArrayList();
        // Fields are read by column name, so the query only has to include these columns, in any
        // order.
        senderId = cursor.getLong(cursor.getColumnIndex("SenderID"));
        unReadCount = cursor.getInt(cursor.getColumnIndex("UnReadCount"));
        userId = cursor.getLong(cursor.getColumnIndex("Userid"));
        name = cursor.getString(cursor.getColumnIndex("Name"));
        imageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));
        canReply = cursor.getInt(cursor.getColumnIndex("CanReply"));
        fromType = cursor.getInt(cursor.getColumnIndex("FromType"));
        toolBarsJson = cursor.getString(cursor.getColumnIndex("ToolBars"));
        if(toolBarsJson != null)
            try
            {
                // A malformed ToolBars string fails here, leaving toolBars empty; parseToolBars
                // catches its own errors, so this catch covers only the JSONArray constructor.
                JSONArray jsonarray = new JSONArray(toolBarsJson);
                parseToolBars(jsonarray);
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        msgId = cursor.getLong(cursor.getColumnIndex("MsgId"));
        // msgId 0 means no latest message; otherwise the message is looked up by msgId and userId.
        if(msgId != 0L)
            message = MsgSenderDao.findMessage(msgId, userId);
    }

    public MsgSender(JSONObject jsonobject)
    {
        userId = -1L;
        senderId = -1L;
        unReadCount = 0;
        toolBars = new ArrayList();
        // The opt getters return 0 or an empty string for missing keys, not null or an exception.
        // userId, unReadCount and msgId are not in this JSON and keep their defaults.
        senderId = jsonobject.optLong("FromUserId");
        fromType = jsonobject.optInt("FromType");
        imageUrl = jsonobject.optString("UserHeadIcon");
        name = jsonobject.optString("NickName");
        canReply = jsonobject.optInt("CanReply");
        JSONArray jsonarray = jsonobject.optJSONArray("ToolBars");
        if(jsonarray != null)
        {
            // The array is kept as text so toContentValues can store it in the ToolBars column.
            toolBarsJson = jsonarray.toString();
            parseToolBars(jsonarray);
        }
    }

    /**
     * Static wrapper that lets code outside the instance run the private parseToolBars on a
     * sender.
     */
    static void parseSenderToolBars(MsgSender msgsender, JSONArray jsonarray)
    {
        msgsender.parseToolBars(jsonarray);
    }

    /**
     * Appends to toolBars without clearing it, so parsing twice duplicates groups. Each entry's
     * ActionUrl, Name and ToolBarType go into lastMessage, name and unreadCount; each ChildBars
     * entry becomes one MsgItemData. A JSONException, such as a non-object element, ends parsing:
     * groups already added stay, and the group being built is dropped.
     */
    private void parseToolBars(JSONArray jsonarray)
    {
        try
        {
            if(jsonarray != null)
            {
                int i = jsonarray.length();
                int j = 0;
                while(j < i)
                {
                    JSONObject jsonobject = jsonarray.getJSONObject(j);
                    MsgSenderGroup msgsendergroup = new MsgSenderGroup(this);
                    msgsendergroup.lastMessage = jsonobject.optString("ActionUrl");
                    msgsendergroup.name = jsonobject.optString("Name");
                    msgsendergroup.unreadCount = jsonobject.optInt("ToolBarType");
                    JSONArray jsonarray1 = jsonobject.optJSONArray("ChildBars");
                    if(jsonarray1 != null)
                    {
                        int l = jsonarray1.length();
                        int i1 = 0;
                        while((i1 < l)) 
                        {
                            JSONObject jsonobject1 = jsonarray1.getJSONObject(i1);
                            MsgItemData msgitemdata = new MsgItemData(this);
                            msgitemdata.content = jsonobject1.optString("ActionUrl");
                            msgitemdata.title = jsonobject1.optString("Name");
                            msgitemdata.type = jsonobject1.optInt("ToolBarType");
                            msgsendergroup.messages.add(msgitemdata);
                            i1 += 1;
                        }
                    }
                    toolBars.add(msgsendergroup);
                    j += 1;
                }
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    /**
     * Column names match those read by the Cursor constructor, so a stored sender reads back the
     * same. The message object is not written, only msgId, and it is reloaded by id on read.
     */
    public final ContentValues toContentValues()
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("Userid", Long.valueOf(userId));
        contentvalues.put("SenderID", Long.valueOf(senderId));
        contentvalues.put("Name", name);
        contentvalues.put("ImageUrl", imageUrl);
        contentvalues.put("UnReadCount", Integer.valueOf(unReadCount));
        contentvalues.put("CanReply", Integer.valueOf(canReply));
        contentvalues.put("ToolBars", toolBarsJson);
        contentvalues.put("FromType", Integer.valueOf(fromType));
        contentvalues.put("MsgId", Long.valueOf(msgId));
        return contentvalues;
    }

    public int describeContents()
    {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The nine fields are written in a fixed order, and whatever reads the parcel must read them
     * back in the same order. The message object and the parsed toolBars list are not written,
     * only toolBarsJson, from which toolBars can be rebuilt.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeLong(userId);
        parcel.writeLong(senderId);
        parcel.writeString(name);
        parcel.writeString(imageUrl);
        parcel.writeInt(unReadCount);
        parcel.writeInt(canReply);
        parcel.writeString(toolBarsJson);
        parcel.writeInt(fromType);
        parcel.writeLong(msgId);
    }
}
