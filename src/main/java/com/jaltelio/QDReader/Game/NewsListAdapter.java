/*
 * Renders the game news list for GameNewsViewManage from the manager's news list, reusing the
 * message row layout. Unlike the message list, it shows and fills the content line, formats the
 * item's time field, and picks one of four icons from the news type and the manager's isWithinTime
 * check. Each row gets a click listener bound to its position and item, and refresh must be called
 * after the list changes.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.download.GameMsgInfo;
import com.jaltelio.QDReader_C90.R;

final class NewsListAdapter extends BaseAdapter {
    final GameNewsViewManage manage;

    static GameNewsViewManage getManage(NewsListAdapter adapter) {
        return adapter.manage;
    }

    private NewsListAdapter(GameNewsViewManage gameNewsViewManage) {
        this.manage = gameNewsViewManage;
    }

    /**
     * The byte argument is ignored; construction delegates to the private constructor.
     */
    NewsListAdapter(GameNewsViewManage gameNewsViewManage, byte b) {
        this(gameNewsViewManage);
    }

    @Override
    public final int getCount() {
        return GameNewsViewManage.getNewsList(this.manage).size();
    }

    @Override
    public final Object getItem(int position) {
        return GameNewsViewManage.getNewsList(this.manage).get(position);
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
            convertView = GameNewsViewManage.getInflater(this.manage).inflate(R.layout.game_messagelistview_item_layout, parent, false);
            convertView.setTag(convertView);
        } else {
            convertView = (View) convertView.getTag();
        }
        GameMsgInfo gameMsgInfo = (GameMsgInfo) GameNewsViewManage.getNewsList(this.manage).get(position);
        ((TextView) convertView.findViewById(R.id.msgTitleText)).setText(gameMsgInfo.getTitle());
        TextView textView = (TextView) convertView.findViewById(R.id.timeText);
        TextView textView2 = (TextView) convertView.findViewById(R.id.msgContentText);
        // 0 is View.VISIBLE. Setting it on every bind keeps the content line shown on recycled
        // rows.
        textView2.setVisibility(0);
        textView2.setText(gameMsgInfo.getContent());
        textView.setText(this.manage.formatDate(gameMsgInfo.getTime()));
        ImageView imageView = (ImageView) convertView.findViewById(R.id.messageImg);
        if (((GameMsgInfo) GameNewsViewManage.getNewsList(this.manage).get(position)).getType().equals("1")) {
            // For type "1", a true result from isWithinTime selects the outdated platform icon and
            // false selects the normal one. Type "2" follows the same rule with the game icons,
            // and other types keep the existing background.
            if (this.manage.isWithinTime(gameMsgInfo)) {
                imageView.setBackgroundResource(R.drawable.platform_news_outdate);
            } else {
                imageView.setBackgroundResource(R.drawable.platform_news);
            }
        } else if (((GameMsgInfo) GameNewsViewManage.getNewsList(this.manage).get(position)).getType().equals("2")) {
            if (this.manage.isWithinTime((GameMsgInfo) GameNewsViewManage.getNewsList(this.manage).get(position))) {
                imageView.setBackgroundResource(R.drawable.game_news_outdate);
            } else {
                imageView.setBackgroundResource(R.drawable.game_news);
            }
        }
        convertView.setOnClickListener(new NewsItemClickListener(this, position, gameMsgInfo));
        return convertView;
    }
}
