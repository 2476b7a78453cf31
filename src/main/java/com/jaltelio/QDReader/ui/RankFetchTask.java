/*
 * Builds the praise rank URL from the view's bookId and chapterId and fetches it as JSON through
 * the view's dataLoader. It logs both the URL and the result, then sends the JSON to the view's
 * handler in a Message with what set to 1.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;

import org.json.JSONObject;

/**
 * 拉取排行数据
 */
final class RankFetchTask implements Runnable {
    final PraiseTopView praiseTopView;
    
    RankFetchTask(PraiseTopView ptv){
        praiseTopView = ptv;
    }
    
    public void run() {
        String url = ApiUrls.praiseRankUrl+"?bid="+praiseTopView.bookId+"&cid="+praiseTopView.chapterId;
        Logger.log("赞英雄榜URL:"+url);
        JSONObject json = praiseTopView.dataLoader.getJson(url);
        Logger.log("赞英雄榜信息:"+json);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = json;
        praiseTopView.handler.sendMessage(msg);
    }
}
