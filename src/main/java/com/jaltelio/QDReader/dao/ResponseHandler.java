/*
 * Subclasses supply both halves of one request. As a Handler, it delivers on the looper it is
 * created with.
 */
package com.jaltelio.QDReader.dao;

import android.os.Handler;

import java.util.ArrayList;

/**
 * A request handed to HttpHelper.request: it gives the form fields to post (buildParams, on the
 * request thread) and takes the server's answer (handleResponse, on this handler's thread).
 */
public abstract class ResponseHandler extends Handler {

	public abstract ArrayList buildParams();

	public abstract Object handleResponse(String response);
}
