/*
 * Toggles the QQ share option of the recommend-ticket view, using the button's tag as its state. A
 * normal button with no stored QQ token opens authorization, and with a token it becomes selected.
 * A selected button goes back to normal and its flag is cleared. Users who are not logged in only
 * get a toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

/** QQ分享按钮点击事件 */
final class QqShareClickListener3 implements View.OnClickListener {
	final RecommendTicketView2 owner;

	QqShareClickListener3(RecommendTicketView2 ticketView2) {
		owner = ticketView2;
	}

	@Override
	public final void onClick(View v) {
		if (BaseActivity.isLoggedIn()) {
			// The constructor sets the tag to one of the two drawable ids, so the cast to Integer
			// holds.
			if (((Integer) RecommendTicketView2.getQqButton(owner).getTag()).intValue() == R.drawable.v5_share_qq_weibo_normal) {
				String qqToken = null;
				// The token is looked up only for a user with a positive uid; otherwise qqToken
				// stays null and authorization opens.
				if (owner.session.user != null && owner.session.user.uid > 0) {
					qqToken = BookDao.loadUserToken(owner.session.user.uid).tencentToken;
				}
				if (qqToken == null || "".equals(qqToken)) {
					owner.openAuthorizePage();
				} else {
					owner.selectQq();
				}
			} else if (((Integer) RecommendTicketView2.getQqButton(owner).getTag()).intValue() == R.drawable.v5_share_qq_weibo_selected) {
				RecommendTicketView2.getQqButton(owner).setTag(R.drawable.v5_share_qq_weibo_normal);
				RecommendTicketView2.getQqButton(owner).setBackgroundResource(R.drawable.v5_share_qq_weibo_normal);
				RecommendTicketView2.resetQqSelected(owner);
			}
		} else {
			Toast.makeText(owner.activity, owner.activity.getString(R.string.shangwei_denglu_qidian_zhanghu), 3000).show();
		}
	}
}
