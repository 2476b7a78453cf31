/*
 * Holder whose getters rename the server fields for display, using the batch as the id and the
 * server name as the shown text. getStatus maps a null isActived to "", and markUsed clears the
 * code so that isReceived turns false.
 */
package com.jaltelio.QDReader.Game.download;

/**
 * One gift bag of a game as the server lists it: its batch, the game server it is for, whether
 * the user has activated it ("1") and the activation code handed out, the game's address.
 */
public class GiftBagItem {
	public String batchId;
	public String gameServerName;
	public String isActived;
	public String activeCode;
	public String gameUrl;
	/** The bag's icon, the list's ImageUrl; "" when it has none (the game id is loaded instead). */
	public String iconUrl = "";

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public void setGameServerName(String gameServerName) {
		this.gameServerName = gameServerName;
	}

	public void setIsActived(String isActived) {
		this.isActived = isActived;
	}

	public void setActiveCode(String activeCode) {
		this.activeCode = activeCode;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	/** The bag's id: its batch. */
	public String getGiftId() {
		return batchId;
	}

	/** The text shown for the bag: the game server it is for. */
	public String getGiftCode() {
		return gameServerName;
	}

	/** "1" once the bag is activated. */
	public String getStatus() {
		return isActived == null ? "" : isActived;
	}

	public void setStatus(String status) {
		// Writes the same isActived field that setIsActived does.
		this.isActived = status;
	}

	/** The bag has a code: handed out (status "1") or still to claim (the list's count of codes left). */
	public boolean isReceived() {
		// Example: an activeCode of "ABC" gives true, while null or "" gives false, so the "" left
		// by markUsed reads as no code.
		return activeCode != null && activeCode.length() > 0;
	}

	public String getActivationCode() {
		return activeCode;
	}

	public String getIconUrl() {
		// Starts as "" and has no setter, so only direct writes to the field change it.
		return iconUrl;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	/** A claim was refused: the bag shows as used up (no code to hand out) from now on. */
	public void markUsed() {
		activeCode = "";
	}
}
