package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.message.MsgListActivity;
import com.jaltelio.QDReader_C90.R;

/**
 * Apart from messages and settings, every listed control calls login regardless of which one was
 * tapped.
 */
final class UserCenterLoginClickListener implements View.OnClickListener {
    final UserCenterLayout owner;

    UserCenterLoginClickListener(UserCenterLayout owner_) {
        super();
        owner = owner_;
    }

    @Override
    public final void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.bookstore_usercenter_upgrade: {
                owner.activity.login();
            }
            break;
            case R.id.bookstore_usercenter_auto_buy: {
                owner.activity.login();
            }
            break;
            case R.id.bookstore_usercenter_chargelog: {
                owner.activity.login();
            }
            break;
            case R.id.bookstore_usercenter_history: {
                owner.activity.login();
            }
            break;
            case R.id.bookstore_usercenter_msg: {
                // The message list opens directly without calling login.
                Intent i = new Intent(owner.activity, MsgListActivity.class);
                owner.activity.startActivity(i);
            }
            break;
            case R.id.bookstore_usercenter_login: {
                owner.activity.login();
            }
            break;
            case R.id.usercenter_setting_btn: {
                // Settings are handled by the layout itself rather than the activity.
                owner.openMoreActivity();
            }
            break;
            case R.id.bookstore_usercenter_renwu: {
                owner.activity.login();
            }
            break;
            case R.id.self_home: {
                owner.activity.login();
            }
            break;
            case R.id.bookstore_usercenter_icons_go: {
                owner.activity.login();
            }
            break;
            case R.id.bookstore_usercenter_balance_relativie: {
                owner.activity.login();
            }
            break;
            case R.id.bookstore_usercenter_charge: {
                owner.activity.login();
            }
            break;
            case R.id.buy_bag_btn: {
                owner.activity.login();
            }
            break;
            case R.id.my_action: {
                owner.activity.login();
            }
            break;
            case R.id.my_read_history: {
                owner.activity.login();
            }
            break;
            case R.id.my_intersted: {
                owner.activity.login();
            }
            break;
            case R.id.recommend_book: {
                owner.activity.login();
            }
            break;
            case R.id.usercenter_img_layout: {
                owner.activity.login();
            }
            break;
        }

    }
}
