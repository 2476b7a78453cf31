/*
 * Plain holder filled field by field through setters. Only the nick name and the comment text have
 * getters, and getCommentText returns the comments field. Unset fields stay null, and the time is
 * kept as the given string.
 */
package com.jaltelio.QDReader.Game.download;

/**
 * One comment on a game: who wrote it (nick name, user id), its text and when.
 */
public class GameComment {
	public String id;
	public String gameId;
	public String userId;
	public String nickName;
	public String comments;
	public String createTime;

	public void setId(String id) {
		this.id = id;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getNickName() {
		return nickName;
	}

	public String getCommentText() {
		return comments;
	}
}
