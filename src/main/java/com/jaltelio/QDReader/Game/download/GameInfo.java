/*
 * Mutable record with twin fields for the same data, so entries filled through different setters
 * read back alike. Several getters fall back from one field to its twin when the first is null,
 * and others are plain aliases. The device-state flags start false, and the mark methods only ever
 * set them to true.
 */
package com.jaltelio.QDReader.Game.download;

/**
 * One game of the game centre as the server lists it (name, icon, package, download address,
 * size, rank...) with its state on this device (downloaded, installed, an update waiting).
 */
public class GameInfo {
	public String downloadUrl;
	public String packageName;
	public String gameId;
	public String status;
	public String name;
	public String mark;
	public String type;
	public String size;
	public String iconUrl;

	public String getDownloadUrl() {
		// Prefers downloadUrl and falls back to gameAppUrl; if only setGameAppUrl("a.apk") was
		// called, the result is "a.apk", and it is null if neither was set.
		return downloadUrl != null ? downloadUrl : gameAppUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getGameId() {
		return gameId;
	}

	public String getStatus() {
		return status;
	}

	public String getName() {
		// Takes name first, then gameName; getGameName uses the reverse order, so the two differ
		// when both are set.
		return name != null ? name : gameName;
	}

	public String getMark() {
		// Returns endorseNum, as set by setEndorseNum; the mark field plays no part here.
		return endorseNum;
	}

	public String getType() {
		// gameType wins over type; getGameType applies the same rule.
		return gameType != null ? gameType : type;
	}

	public String getSize() {
		// Reads gameSize; the size field is not consulted.
		return gameSize;
	}

	public String getIconUrl() {
		// Returns imageUrl, which setImageUrl feeds; the iconUrl field is not read here.
		return imageUrl;
	}
	public String activityName;
	public String url;
	public String buttonText;
	public String gameName;
	public String className;
	public String dirPath;
	public String statsParam;
	public boolean failed;
	public String content;
	public String imageUrl;
	public String endorseNum;
	public String gameAppUrl;
	public String version;
	public String rank;
	public String gameType;
	public String gameSize;
	public boolean updatable;
	public boolean installed;
	public String key;
	public boolean finished;
	public String actionLabel;
	public String notification;
	public String notifyId;

	public String getActivityName() {
		// Returns className, as set by setClassName, not activityName.
		return className;
	}

	public String getUrl() {
		// Same value as getDownloadUrl, including its fallback.
		return getDownloadUrl();
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getDirPath() {
		return dirPath;
	}

	public String getStatsParam() {
		return statsParam;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setEndorseNum(String endorseNum) {
		this.endorseNum = endorseNum;
	}

	public void setGameAppUrl(String gameAppUrl) {
		this.gameAppUrl = gameAppUrl;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public void setGameSize(String gameSize) {
		this.gameSize = gameSize;
	}

	public String getVersion() {
		return version;
	}

	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}

	public boolean isInstalled() {
		return installed;
	}

	public String getGameName() {
		// Takes gameName first, then name: with name "A" and gameName "B", getGameName returns "B"
		// while getName returns "A".
		return gameName != null ? gameName : name;
	}

	public String getKey() {
		return key;
	}

	public boolean isFinished() {
		return finished;
	}

	public String getGroupKey() {
		return gameId;
	}

	public void setActionLabel(String actionLabel) {
		this.actionLabel = actionLabel;
	}

	public String getStatusText() {
		// Same value as getMark, that is, endorseNum.
		return getMark();
	}

	public String getPrice() {
		// Returns getName()'s value, with the same fallback.
		return getName();
	}

	public String getGameType() {
		return gameType != null ? gameType : type;
	}

	public String getActionText() {
		return actionLabel;
	}

	public boolean downloaded;

	/** An update of the installed game is waiting (set by the list from the server's data). */
	public boolean hasUpdate() {
		return updatable;
	}

	public void markInstalled() {
		installed = true;
	}

	public void markDownloaded() {
		downloaded = true;
	}

	public void markUpdatable() {
		updatable = true;
	}

	/** The package file is on the card and may be deleted. */
	public boolean canDeleteFile() {
		return downloaded;
	}

	public boolean canUninstall() {
		// Only markInstalled sets this flag, and nothing in this class resets it to false.
		return installed;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTarget() {
		// Returns content, as set by setContent.
		return content;
	}
}
