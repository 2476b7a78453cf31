/*
 * Rebuilds a MsgSender from a Parcel by reading its fields in a fixed order, then re-parses the
 * stored toolbar JSON.
 */
package com.jaltelio.QDReader.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

final class MsgSenderCreator implements Parcelable.Creator {
	@Override
	public final Object[] newArray(int i) {
		return null;
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
        // Reads must follow the order in which the sender was written, or every later field
        // shifts.
        MsgSender sender = new MsgSender();
        sender.userId = parcel.readLong();
        sender.senderId = parcel.readLong();
        sender.name = parcel.readString();
        sender.imageUrl = parcel.readString();
        sender.unReadCount = parcel.readInt();
        sender.canReply = parcel.readInt();
        sender.toolBarsJson = parcel.readString();
        sender.fromType = parcel.readInt();
        // A malformed toolbar string is logged and skipped, and reading continues.
        if (sender.toolBarsJson != null) {
            try {
                MsgSender.parseSenderToolBars(sender, new JSONArray(sender.toolBarsJson));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // msgId is read last, after the toolbar parsing, so the writer must also put it last.
        sender.msgId = parcel.readLong();
        return sender;
    }
}
