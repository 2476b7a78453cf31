/*
 * Dialog button handler that empties the message list of a GameMessageViewManage. If the list has
 * entries, the id of its first message is passed to GameBaseActivity.setMsgId. The list is then
 * cleared, the footer removed, the adapter refreshed and the no-message layout hidden.
 */
package com.jaltelio.QDReader.Game;

import android.content.DialogInterface;

import com.jaltelio.QDReader.Game.download.GameMsgInfo;

final class GameMessageClearDialogListener implements DialogInterface.OnClickListener {
	final GameMessageViewManage manage;

	GameMessageClearDialogListener(GameMessageViewManage gamemessageviewmanage) {
		this.manage = gamemessageviewmanage;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		if (GameMessageViewManage.getMessageList(manage).size() != 0) {
			GameMessageViewManage.getActivity(manage);
			// This must run before the clear below, since it reads the first entry of the list.
			GameBaseActivity.setMsgId(((GameMsgInfo) GameMessageViewManage.getMessageList(manage).get(0)).getMsgId());
		}
		
		GameMessageViewManage.getMessageList(manage).clear();
		((GameBaseActivity) GameMessageViewManage.getActivity(manage)).isPackageInstalled(GameMessageViewManage.getPackageName(manage));
		GameMessageViewManage.getListView(manage).removeFooterView(GameMessageViewManage.getFooterView(manage));
		GameMessageViewManage.getAdapter(manage).refresh();
		// 8 is View.GONE.
		GameMessageViewManage.getNoMsgLayout(manage).setVisibility(8);
		
	}
}
