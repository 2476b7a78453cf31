/*
 * Runs an endless loop that blocks on the service's mode queue and opens or closes the push
 * websocket. Opening asks the push host endpoint for a socket address, builds a MsgSocketClient
 * that also serves as the service's MsgRepository, attaches headers and connects blocking. Success
 * resets the reopen delay and starts watching; failure asks the service to reopen. Closing cancels
 * both alarms and closes the socket. Any exception drops the socket and requests a reopen, so
 * errors never end the loop.
 */
package com.jaltelio.QDReader.message;

import com.jaltelio.QDReader.network.http.HttpClientHelper;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

final class ConnectionRunnable implements Runnable {
    final MsgService service;
    
    ConnectionRunnable(final MsgService ms) {
        this.service = ms;
    }
    
    @Override
    public final void run() {
    	while (true) {
            try {
				// Takes socket control states from the service's mode queue:
				// 1 opens the websocket, any other value closes it.
        		final int mode = ((Integer) MsgService.getModeQueue(this.service).take()).intValue();
        		Logger.log("socketControl.take():" + mode);
                if (mode == 1) {
                	final HashMap headers = new HashMap();
                	final String qdinfo = HttpClientHelper.buildQDInfo(service);
                	final String cookie = HttpClientHelper.getCookie();
                	
                    // With no network the command is dropped, and the loop waits for the next
                    // mode.
                    if (MsgService.getNetworkState(this.service).isAvailable()) {
                        // An already open socket turns a repeated open command into a no-op.
                        if ((MsgService.getWatchdog(this.service) != null) && (MsgService.getWatchdog(this.service).isOpen())) {
                        	Logger.log("socketControl.take():mWebSocket.isOpen()");
                        	continue;
                        }
                        // Discards any stale socket that is not open, so a new one is built below.
                        MsgService.setWatchdog(this.service, null);
                        if (MsgService.getWatchdog(this.service) == null) {
                            // get socket address
                            final String url = HttpClientHelper.postForm(BaseApplication.getInstance(), ApiUrls.PUSH_HOST_URL, new ArrayList());
                            Logger.log("re:" + url);
                            // A null response, or a Result other than 0, abandons this open
                            // attempt until the next mode arrives. A missing Result reads as -1.
                            if (url == null) continue;
                            final JSONObject jobj = new JSONObject(url);
                            final int resultCode = jobj.optInt("Result", -1);
                            if (resultCode != 0) continue;
                            final String realUrl = jobj.optString("Data");
                            if (realUrl == null) continue;
                            // The same object is stored as both watchdog and message API, so the
                            // two references are replaced together.
                            MsgService.setWatchdog(this.service, new MsgSocketClient(new URI(realUrl), this.service));
                            MsgService.setMessageApi(this.service, (MsgRepository) MsgService.getWatchdog(this.service));
                        }
                        
                        // Cookie and QDInfo headers are added only when their values are
                        // non-empty.
                        if (cookie != null && cookie.length() > 0)
                          headers.put("Cookie", HttpClientHelper.getCookie());
                        
                        if (qdinfo != null && qdinfo.length() > 0)
                          headers.put("QDInfo", HttpClientHelper.buildQDInfo(service));
                        
                        MsgService.getWatchdog(this.service).setHeaders(headers);
                        Logger.log("connectBlocking");
                        // connectBlocking holds this thread until the handshake completes, so no
                        // further modes are taken meanwhile.
                        if (MsgService.getWatchdog(this.service).connectBlocking()) {
                        	MsgService.resetReopenDelay(this.service);
                        	MsgService.startWatching(this.service);
                        	continue;
                        }
                        this.service.reopenConnection();
                    }
                    continue;
                }
                // close
                if (MsgService.getWatchdog(this.service) == null) {
                	Logger.log("mWebSocket == null");
                	continue;
                }
            
                if (MsgService.getWatchdog(this.service).isClosed()) {
                	Logger.log("mWebSocket.isClosed()");
                    continue;
                }
            
                if (!MsgService.getWatchdog(this.service).isOpen()) {
                	Logger.log("!mWebSocket.isOpen()");
                	continue;
                }
            
                this.service.cancelAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION");
    	        this.service.cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
            
            	// The flag is cleared before closeBlocking, so the close runs with reconnection
            	// switched off.
            	MsgService.getWatchdog(this.service).shouldReconnect = false;
                MsgService.getWatchdog(this.service).closeBlocking();
                MsgService.setWatchdog(this.service, null);
            } catch (Exception e) {
            	e.printStackTrace();
            	Logger.log("exception:" + e.getMessage());
            	// Clearing the socket and requesting a reopen routes failures back into the
            	// reconnect path.
            	MsgService.setWatchdog(this.service, null);
            	this.service.reopenConnection();
            }
    	}
    }
    
}
