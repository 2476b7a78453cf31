/*
 * Plain holder with parallel msg and news fields filled by setters. The shared getters pick the
 * msg field whenever it is non-null, so an entry that has both sets reads as a message.
 */
package com.jaltelio.QDReader.Game.download;

/**
 * One entry of the game centre's message or news lists. Messages fill the msg* fields, news the
 * news* fields; the common getters (title, id, type) read whichever the entry has. Times are the
 * server's formatted texts.
 */
public class GameMsgInfo {
	public String msgTitle;
	public String msgId;
	public String msgType;
	public String relNewsId;
	public String newsTitle;
	public String newsId;
	public String newsType;
	public String newsContent;
	public String jsonCreateTime;
	public String jsonPublishTime;
	public String jsonExpireTime;
	public String dtimer;

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setRelNewsId(String relNewsId) {
		this.relNewsId = relNewsId;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public void setJsonCreateTime(String jsonCreateTime) {
		this.jsonCreateTime = jsonCreateTime;
	}

	public void setJsonPublishTime(String jsonPublishTime) {
		this.jsonPublishTime = jsonPublishTime;
	}

	public void setJsonExpireTime(String jsonExpireTime) {
		this.jsonExpireTime = jsonExpireTime;
	}

	public void setDtimer(String dtimer) {
		this.dtimer = dtimer;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getRelNewsId() {
		return relNewsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getTitle() {
		// Example: with msgTitle null and newsTitle "N", the result is "N"; if both are null, the
		// result is null.
		return msgTitle != null ? msgTitle : newsTitle;
	}

	public String getId() {
		// GameMessageItemClickListener puts this id into the news URL, so a message entry sends
		// its msgId there, not relNewsId.
		return msgId != null ? msgId : newsId;
	}

	public String getType() {
		return msgType != null ? msgType : newsType;
	}

	public String getContent() {
		// Only news entries carry content; messages have no counterpart field.
		return newsContent;
	}

	public String getCreateTime() {
		return jsonCreateTime;
	}

	public String getTime() {
		// Alias of getCreateTime; the publish time and the expire time have their own getters.
		return jsonCreateTime;
	}

	public String getPublishTime() {
		return jsonPublishTime;
	}

	public String getExpireTime() {
		return jsonExpireTime;
	}

	public String getDtimer() {
		// dtimer is stored and returned exactly as given, with no parsing.
		return dtimer;
	}
}
