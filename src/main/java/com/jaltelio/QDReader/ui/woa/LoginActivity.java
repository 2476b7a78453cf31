/*
 * The original intent is reused with all of its extras, so callers reach the popup login unchanged
 * and this screen leaves the back stack.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * Forwards its intent to LoginPopupwindowActivity and closes itself.
 */
public class LoginActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        intent.setClass(this, LoginPopupwindowActivity.class);
        startActivity(intent);
        finish();
    }
}
