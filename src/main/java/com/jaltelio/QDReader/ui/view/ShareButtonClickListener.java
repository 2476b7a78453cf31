/*
 * Handles clicks on a share-target toggle in a CuiGengView. The button's tag holds the drawable id
 * of its current state and serves as its selected flag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class ShareButtonClickListener implements View.OnClickListener {
	final CuiGengView shareMenu;

	ShareButtonClickListener(final CuiGengView shareMenu) {
		this.shareMenu = shareMenu;
	}

	// Unselected button shares; selected button is reset to unselected.
	@Override
	public final void onClick(View localView) {
		// A logged-in user (uid above 0) needs a stored token. If it is missing or empty, the
		// authorize page opens; otherwise the button is marked selected.
		if (((Integer) CuiGengView.getQqButton(shareMenu).getTag()).intValue() == R.drawable.v5_share_qq_weibo_normal) {
			String bookTitle = null;
			if (shareMenu.session.user != null
					&& shareMenu.session.user.uid > 0) {
				bookTitle = BookDao
						.loadUserToken(shareMenu.session.user.uid).tencentToken;
			}
			if (bookTitle == null || "".equals(bookTitle))
				shareMenu.openAuthorizePage();
			else
				shareMenu.setQqSelected();
		} else if (((Integer) CuiGengView.getQqButton(shareMenu).getTag()).intValue() == R.drawable.v5_share_qq_weibo_selected) {
			// The tag and background are set back together so the next click sees the normal
			// state.
			CuiGengView.getQqButton(shareMenu).setTag(
					R.drawable.v5_share_qq_weibo_normal);
			CuiGengView.getQqButton(shareMenu).setBackgroundResource(
					R.drawable.v5_share_qq_weibo_normal);
			CuiGengView.clearQqSelected(shareMenu);
		}
	}
}
