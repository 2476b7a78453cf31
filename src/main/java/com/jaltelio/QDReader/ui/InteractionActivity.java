/*
 * Hosts an InteractionView for a book once the user is logged in; otherwise it calls login() and
 * closes. Back-button and more-button listeners are attached in onCreate, and showResetDialog pops
 * a one-item menu anchored to the more button. Activity results and the Back key are passed on to
 * the view.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.v3.view.InteractionView;
import com.jaltelio.QDReader.ui.widget.MorePopupMenu;
import com.jaltelio.QDReader_C90.R;

public class InteractionActivity extends BaseActivity {

    public int bookId;
    InteractionView interactionView;
    ImageView chargeMoreButton;
    ImageView chargeButton;
    TextView backButton;
    String requestPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Without a login the activity finishes without setting a layout, so interactionView and
        // the buttons stay null.
        if (isLoggedIn() == false) {
            login();
            finish();
        } else {
            setContentView(R.layout.interaction_activity);
            Intent intent = getIntent();
            // Defaults to 0 when the extra is missing.
            bookId = intent.getIntExtra("qdbookid", 0);
            requestPage = intent.getStringExtra("requestPage");
            LinearLayout interaction_container = (LinearLayout) findViewById(R.id.interaction_container);
            backButton = (TextView) findViewById(R.id.btnBack);
            chargeButton = (ImageView) findViewById(R.id.hudong_charge_btn);
            chargeMoreButton = (ImageView) findViewById(R.id.hudong_charge_btn_more);


            backButton.setOnClickListener(new InteractionCloseListener(this));
            chargeMoreButton.setOnClickListener(new InteractionClickListener(this));
			interactionView = new InteractionView(this, bookId);
			interactionView.shareText = requestPage;
			// -1, -1 are MATCH_PARENT for width and height.
			interaction_container.addView(interactionView, -1, -1);
            // Ids above 50000000 get a toast and close, after the view has already been added.
            if (bookId > 50000000) {
                Toast.makeText(this, getResources().getString(R.string.gaishu_zanbu_zhici_hudong), Toast.LENGTH_LONG).show();
                this.finish();
            }
        }
    }

    public final void showResetDialog() {
        // Returns early so no popup is shown over a closing window.
        if (isFinishing()) {
            return;
        }
        final MorePopupMenu morePanel = new MorePopupMenu(this);
        morePanel.addTextItem(InteractionActivity.this.getString(R.string.chongzhi));
        morePanel.setOnItemClickListener(new InteractionChargeListener(this));
        morePanel.showAt(chargeMoreButton);
    }


    @Override
    protected void onDestroy() {
		// Null when onCreate took the not-logged-in branch.
		if (interactionView != null) {
			interactionView.stopLoading();
		}
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Result code 2 goes to forwardActivityResult and RESULT_OK to dispatchActivityResult; all
    	// other codes are ignored.
    	if (resultCode == 2) {
    		interactionView.forwardActivityResult(requestCode, resultCode, data);
    	} else if (resultCode == Activity.RESULT_OK) {
    		interactionView.dispatchActivityResult(requestCode, resultCode, data);
    	}
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes to forumView first, and the activity finishes only if forumView does not
		// consume it. Back is always consumed while forumView exists.
		if (keyCode == KeyEvent.KEYCODE_BACK && interactionView.forumView != null) {
			if (!interactionView.forumView.onKeyDown(keyCode, event)) {
				finish();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
