/*
 * Renders the game message list for GameMessageViewManage, reading count, items and rows straight
 * from the manager's message list, so they follow that list. Each row shows the title, a formatted
 * creation time and an icon chosen by message type, and gets a click listener bound to its
 * position and message. Callers invoke refresh after changing the list so the ListView redraws.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.download.GameMsgInfo;
import com.jaltelio.QDReader_C90.R;

final class MessageListAdapter extends BaseAdapter {
    final GameMessageViewManage manage;

    static GameMessageViewManage getManage(MessageListAdapter adapter) {
        return adapter.manage;
    }

    private MessageListAdapter(GameMessageViewManage gameMessageViewManage) {
        this.manage = gameMessageViewManage;
    }

    /**
     * The byte argument is unused; this constructor only delegates to the private one.
     */
    MessageListAdapter(GameMessageViewManage gameMessageViewManage, byte b) {
        this(gameMessageViewManage);
    }

    @Override
    public final int getCount() {
        return GameMessageViewManage.getMessageList(this.manage).size();
    }

    @Override
    public final Object getItem(int position) {
        return GameMessageViewManage.getMessageList(this.manage).get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = GameMessageViewManage.getInflater(this.manage).inflate(R.layout.game_messagelistview_item_layout, parent, false);
            // The row is stored as its own tag, so the recycled branch below gets back the same
            // view.
            convertView.setTag(convertView);
        } else {
            convertView = (View) convertView.getTag();
        }
        GameMsgInfo gameMsgInfo = (GameMsgInfo) GameMessageViewManage.getMessageList(this.manage).get(position);
        ((TextView) convertView.findViewById(R.id.msgTitleText)).setText(gameMsgInfo.getTitle());
        ((TextView) convertView.findViewById(R.id.timeText)).setText(this.manage.formatDate(gameMsgInfo.getCreateTime()));
        ImageView imageView = (ImageView) convertView.findViewById(R.id.messageImg);
        // Type "1" selects the platform icon and "2" the game icon. Any other type leaves whatever
        // background a recycled row already had, and a null type throws here.
        if (((GameMsgInfo) GameMessageViewManage.getMessageList(this.manage).get(position)).getType().equals("1")) {
            imageView.setBackgroundResource(R.drawable.platform_msg);
        } else if (((GameMsgInfo) GameMessageViewManage.getMessageList(this.manage).get(position)).getType().equals("2")) {
            imageView.setBackgroundResource(R.drawable.game_msg);
        }
        convertView.setOnClickListener(new GameMessageItemClickListener(this, position, gameMsgInfo));
        return convertView;
    }
}
