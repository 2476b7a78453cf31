/*
 * Network callback for SearchHotView. On success it parses the response body as a JSON object and
 * posts it to the host's handler as a message with what set to 1, after a 500 ms delay. A body
 * that fails to parse only has its stack trace printed, and nothing is posted. The start and
 * progress callbacks just forward to the base class.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonResponseCallback2 extends NetworkCallback {
  final SearchHotView host;
  
  JsonResponseCallback2(@SuppressWarnings("hiding") final SearchHotView host) {
    this.host = host;
  }
  
  @Override
  public final void onProgress(int paramInt){
    super.onProgress(paramInt);
  }
  
  @Override
  public final void onStart(){
    super.onStart();
  }
  
  @Override
  public final void onSuccess(Object paramObject){
    super.onSuccess(paramObject);
    try {
      JSONObject localJSONObject = new JSONObject((String)paramObject);
      Message localMessage = new Message();
      localMessage.what = 1;
      localMessage.obj = localJSONObject;
      host.handler.sendMessageDelayed(localMessage, 500L);
      return;
    } catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
    }
  }
}
