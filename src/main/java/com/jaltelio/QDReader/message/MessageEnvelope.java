/*
 * Holds a request object and tag for a MsgSocketClient. The two-argument form sets what to 6, and
 * the form that takes a Handler sets what to 4 and also keeps that handler and an int argument.
 */
package com.jaltelio.QDReader.message;

import android.os.Handler;

final class MessageEnvelope {
	int arg;
	Handler handler;
	Object obj;
	final MsgSocketClient owner;
	int what;
	String tag;

	/**
	 * Leaves handler null and arg 0 by field default.
	 */
	MessageEnvelope(MsgSocketClient paramMsgSocketClient,
			Object paramObject, String tag) {
		this.owner = paramMsgSocketClient;
		this.what = 6;
		this.obj = paramObject;
		this.tag = tag;
	}

	MessageEnvelope(MsgSocketClient paramMsgSocketClient,
			Object paramObject, String tag,
			Handler paramHandler, int paramInt) {
		this.owner = paramMsgSocketClient;
		this.what = 4;
		this.obj = paramObject;
		this.tag = tag;
		this.handler = paramHandler;
		this.arg = paramInt;
	}
}
