/*
 * Toggles the Sina Weibo share option, using the button's tag, a drawable id, as its on or off
 * state. Turning it on needs a stored Sina token for the bound Weibo user, or else Weibo login
 * starts instead.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class SinaShareClickListener implements View.OnClickListener {
	final CuiGengView owner;

	SinaShareClickListener(CuiGengView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// aToken stays null when no Weibo user with a positive uid is bound, so an off-to-on click
		// starts login.
		String aToken = null;
		if (owner.weiboHelper.user != null && owner.weiboHelper.user.uid > 0) {
			aToken = BookDao.loadUserToken(owner.weiboHelper.user.uid).sinaToken;
		}
		// A tag matching neither drawable id leaves the click with no effect.
		if ((Integer) CuiGengView.getSinaButton(owner).getTag() == R.drawable.v5_share_sina_weibo_normal) {
			// 点击之前是未选中状态，切换为选中，判断有无绑定过信息
			if (aToken == null || "".equals(aToken)) {
				// 如果该用户未曾绑定过，弹出微博登陆界面
				owner.startWeiboLogin();
			} else {
				// 用户曾绑定过
				owner.setSinaSelected();
			}
		} else if (((Integer) CuiGengView.getSinaButton(owner).getTag() == R.drawable.v5_share_sina_weibo_selected)) {
			// 如果之前是选中状态，点击后恢复为未选中状态
			CuiGengView.getSinaButton(owner).setTag(R.drawable.v5_share_sina_weibo_normal);
			// Tag and background are reset together so the stored state and the look stay in step.
			CuiGengView.getSinaButton(owner).setBackgroundResource(R.drawable.v5_share_sina_weibo_normal);
			CuiGengView.clearSinaSelected(owner);
		}

	}
}
