/*
 * Toggles the Sina share option of the recommend-ticket view, using the button's tag as its state.
 * The stored Sina token is read before the tag is checked. A normal button with no token starts
 * Weibo login, and with a token it becomes selected. A selected button goes back to normal and its
 * flag is cleared. Users who are not logged in only get a toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

/** 新浪分享按钮点击事件 */
final class SinaShareClickListener4 implements View.OnClickListener {
	final RecommendTicketView2 owner;

	SinaShareClickListener4(RecommendTicketView2 ticketView2) {
		owner = ticketView2;
	}

	@Override
	public final void onClick(View v) {
		if (BaseActivity.isLoggedIn()) {
			String sinaToken = null;
			// The token is looked up only for a Weibo user with a positive uid; otherwise it stays
			// null and login starts.
			if (owner.weiboHelper.user != null && owner.weiboHelper.user.uid > 0) {
				sinaToken = BookDao.loadUserToken(owner.weiboHelper.user.uid).sinaToken;
			}
			if (((Integer) RecommendTicketView2.getSinaButton(owner).getTag()) == R.drawable.v5_share_sina_weibo_normal) {
				if (sinaToken == null || "".equals(sinaToken)) {
					owner.startWeiboLogin();
				} else {
					owner.selectSina();
				}
			} else if (((Integer) RecommendTicketView2.getSinaButton(owner).getTag()) == R.drawable.v5_share_sina_weibo_selected) {
				RecommendTicketView2.getSinaButton(owner).setTag(R.drawable.v5_share_sina_weibo_normal);
				RecommendTicketView2.getSinaButton(owner).setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
				RecommendTicketView2.resetSinaSelected(owner);
			}
		} else {
			Toast.makeText(owner.activity, owner.activity.getString(R.string.shangwei_denglu_qidian_zhanghu), 3000).show();
		}
	}
}
