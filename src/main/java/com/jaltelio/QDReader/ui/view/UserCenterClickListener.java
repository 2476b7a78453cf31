/*
 * Single click handler for the user-center profile screen that dispatches on the clicked view's
 * id. Most branches start another activity, some with user-id or type extras. Others call back
 * into the owner to open charge or consumption logs, show avatar options or a popup, or post a
 * hint, and several also log an event with the app's imei value. The renwu and buy-bag branches
 * read the owner's cached userInfo JSON, and the buy-bag branch picks its action by matching the
 * button's label against string resources.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.sign.CalendarActivity;
import com.jaltelio.QDReader.ui.AutoBuyActivity;
import com.jaltelio.QDReader.ui.BuyBagActivity;
import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.ExtendBagActivity;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader.ui.v3.FansHomeActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.ui.v3.MaybeInterestedInActivity;
import com.jaltelio.QDReader.ui.v3.MyReadHistoryActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class UserCenterClickListener implements View.OnClickListener {
   final UserCenterProfileView owner;

   UserCenterClickListener(UserCenterProfileView owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      Intent intent;
      // The charge button sets the app's awaitingRecharge flag, then starts the charge screen with
      // source "UserCenter".
      if(view.getId() == R.id.bookstore_usercenter_charge) {
         intent = new Intent(this.owner.activity, ChargeMainActivity.class);
         intent.putExtra("Source", "UserCenter");
         this.owner.activity.app.awaitingRecharge = true;
         this.owner.activity.startActivity(intent);
      } else if(view.getId() != R.id.bookstore_usercenter_img && view.getId() != R.id.usercenter_img_layout) {
         // The balance row and the charge-log entry share the branch near the end. That branch
         // sets actionType to 0 and opens the charge log, while the history branch uses 1 with the
         // consumption log.
         if(view.getId() != R.id.bookstore_usercenter_balance_relativie && view.getId() != R.id.bookstore_usercenter_chargelog) {
            if(view.getId() == R.id.bookstore_usercenter_history) {
               this.owner.actionType = 1;
               this.owner.openConsumeLog();
               this.owner.activity.logCmfuEvent("GetUserCenter", "", "", "", "GetConsumeLog", this.owner.activity.app.imei);
            } else if(view.getId() == R.id.bookstore_usercenter_renwu) {
               // When userInfo is null nothing opens, but the sign event below is still logged.
               // Without a NickName the calendar opens directly. With one, the user info is
               // refreshed unless loadingFlag is set, and in that case the calendar opens.
               if(this.owner.userInfo != null) {
                  if(!this.owner.userInfo.has("NickName")) {
                     intent = new Intent(this.owner.activity, CalendarActivity.class);
                     this.owner.activity.startActivity(intent);
                  } else if(!this.owner.loadingFlag) {
                     UserCenterProfileView.refreshUserInfo(this.owner);
                  } else {
                     intent = new Intent(this.owner.activity, CalendarActivity.class);
                     this.owner.activity.startActivity(intent);
                  }
               }

               this.owner.activity.logCmfuEvent("GetUserCenter", "", "", "sign", "", this.owner.activity.app.imei);
            } else if(view.getId() == R.id.bookstore_usercenter_upgrade) {
               this.owner.showTopPopup();
               this.owner.activity.logCmfuEvent("GetUserCenter", "upgrade1", "", "", "", this.owner.activity.app.imei);
            } else if(view.getId() == R.id.buy_bag_btn) {
               TextView button = (TextView)view;
               // Logged-out users are sent to login. Logged-in users get an action chosen by the
               // button's current label.
               boolean loggedIn = UserCenterActivity.isLoggedIn();
               if(loggedIn) {
                  if(button.getText().equals(UserCenterProfileView.getResStringOf(this.owner, R.string.goumai_yuezubao))) {
                     intent = new Intent(this.owner.activity, BuyBagActivity.class);
                     this.owner.activity.startActivity(intent);
                     return;
                  }

                  // If the label matches neither resource string, the click does nothing.
                  if(button.getText().equals(UserCenterProfileView.getResStringOf(this.owner, R.string.kuorong_yuezubao))) {
                     JSONObject unitBag = null;
                     if(this.owner.userInfo.has("UserUnitBag")) {
                        unitBag = this.owner.userInfo.optJSONObject("UserUnitBag");
                     }

                     // ExpiredTime is compared directly with System.currentTimeMillis, so it is
                     // treated as epoch milliseconds. optLong gives 0 when the key is absent.
                     long expiredTime = unitBag.optLong("ExpiredTime");
                     long remaining = expiredTime - System.currentTimeMillis();
                     String days = null;
                     // within seven days of expiry the remaining days are shown instead of opening the extend page
                     if(remaining <= 604800000L) {
                        // Integer division truncates toward zero. 2.5 days left (216000000 ms)
                        // gives "2", and an expiry 1.5 days in the past gives "-1", because any
                        // negative remainder also passes the seven-day test.
                        long dayCount = remaining / 86400000L;
                        days = "" + dayCount;
                     }

                     // With more than seven days left, days stays null and the extend screen opens
                     // instead of a hint.
                     if(days == null) {
                        intent = new Intent(this.owner.activity, ExtendBagActivity.class);
                        this.owner.activity.startActivity(intent);
                        return;
                     }

                     // The hint is built as the first resource string, then the day count, then
                     // the second resource string, and the owner posts it.
                     StringBuilder hint = (new StringBuilder(String.valueOf(UserCenterProfileView.getResStringOf(this.owner, R.string.kuorong_bubian_baohaiyou)))).append(days);
                     String suffix = UserCenterProfileView.getResStringOf(this.owner, R.string.tian_guoqi_jixukuorong);
                     StringBuilder fullHint = hint.append(suffix);
                     UserCenterProfileView profileView = this.owner;
                     String message = fullHint.toString();
                     profileView.postHint(message);
                     return;
                  }
               } else {
                  this.owner.activity.login();
               }
            } else if(view.getId() == R.id.self_home) {
               intent = new Intent(this.owner.activity, FansHomeActivity.class);
               // The numeric user id is passed as a string under weiboUserId, with visitor set to
               // "self".
               String userId = String.valueOf(this.owner.activity.app.getQdUserId());
               intent.putExtra("weiboUserId", userId);
               intent.putExtra("visitor", "self");
               this.owner.activity.startActivity(intent);
            } else if(view.getId() == R.id.my_action) {
               // The same activity serves two entries: here with type "action", and for
               // my_intersted below with no extra.
               intent = new Intent(this.owner.activity, MaybeInterestedInActivity.class);
               intent.putExtra("type", "action");
               this.owner.activity.startActivity(intent);
            } else if(view.getId() == R.id.my_read_history) {
               intent = new Intent(this.owner.activity, MyReadHistoryActivity.class);
               String userId = String.valueOf(this.owner.activity.app.getQdUserId());
               intent.putExtra("weiboUserId", userId);
               this.owner.activity.startActivity(intent);
            } else if(view.getId() == R.id.my_intersted) {
               intent = new Intent(this.owner.activity, MaybeInterestedInActivity.class);
               this.owner.activity.startActivity(intent);
            } else if(view.getId() == R.id.bookstore_usercenter_icons_go) {
               // Opens the same read-history screen, with the same extra, as my_read_history.
               intent = new Intent(this.owner.activity, MyReadHistoryActivity.class);
               String userId = String.valueOf(this.owner.activity.app.getQdUserId());
               intent.putExtra("weiboUserId", userId);
               this.owner.activity.startActivity(intent);
            } else if(view.getId() != R.id.literature_ticket_more) {
               if(view.getId() == R.id.bookstore_usercenter_auto_buy) {
                  intent = new Intent();
                  intent.setClass(this.owner.activity, AutoBuyActivity.class);
                  this.owner.activity.startActivity(intent);
               } else if(view.getId() == R.id.recommend_book) {
                  intent = new Intent();
                  intent.setClass(this.owner.activity, HotBookActivity.class);
                  // Opens HotBookActivity pointed at the user recommendation URL, with a fixed
                  // title.
                  intent.putExtra("URL", ApiUrls.USER_RECOMMEND_URL);
                  intent.putExtra("Title", "\u53ef\u80fd\u611f\u5174\u8da3");
                  this.owner.activity.startActivity(intent);
               }
            }
         } else {
            this.owner.actionType = 0;
            this.owner.openChargeLog();
            this.owner.activity.logCmfuEvent("GetUserCenter", "", "", "", "GetChargeList", this.owner.activity.app.imei);
         }
      } else {
         UserCenterProfileView.showAvatarOptions(this.owner);
      }
   }
}
