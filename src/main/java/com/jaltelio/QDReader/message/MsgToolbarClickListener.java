/*
 * Routes clicks from the message screen's toolbar by view id. Back finishes the activity, and the
 * face button switches between the emoji grid and the keyboard. Retract and more swap the main bar
 * and the tools bar, and send submits input only when it is not empty. All state lives in the
 * activity's views, reached through static accessors, and the face button's tag records which
 * drawable it shows.
 */
package com.jaltelio.QDReader.message;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaltelio.QDReader_C90.R;

final class MsgToolbarClickListener implements android.view.View.OnClickListener {

    final MsgActivity activity;

    MsgToolbarClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        default:
            break;
        case R.id.btnBack:
            this.activity.finish();
            break;

        case R.id.faceBt:
            // The tag stores the drawable id the button currently shows and decides which way to
            // switch; any other tag value does nothing.
            int count = ((Integer) MsgActivity.getFaceButton(activity).getTag()).intValue();
            if (count == R.drawable.v5_biaoqing) {
                // The input method manager is stored on the activity here, and the keyboard branch
                // below reads it back from there.
                MsgActivity.setInputManager(activity,(InputMethodManager) activity.getSystemService("input_method"));
                MsgActivity.getInputManager(activity).hideSoftInputFromWindow(MsgActivity.getInputField(activity).getWindowToken(), 0);
                
                MsgActivity.getFaceButton(activity).setImageResource(R.drawable.v5_big_keyboard);
                MsgActivity.getFaceButton(activity).setTag(Integer.valueOf(R.drawable.v5_big_keyboard));
                MsgActivity.getEmojiGrid(activity).setVisibility(View.VISIBLE);
            } else if (count == R.drawable.v5_big_keyboard) {
                MsgActivity.getEmojiGrid(activity).setVisibility(View.GONE);
                MsgActivity.getFaceButton(activity).setImageResource(R.drawable.v5_biaoqing);
                MsgActivity.getFaceButton(activity).setTag(Integer.valueOf(R.drawable.v5_biaoqing));
                // toggleSoftInput(0, 2) passes no show flags and HIDE_NOT_ALWAYS (2) as the hide
                // flag, which brings the keyboard back while the grid is hidden.
                MsgActivity.getInputManager(activity).toggleSoftInput(0, 2);
            }
            break;
            
        case R.id.msg_retract:
            // Retract hides the emoji panel and the tools bar, brings back the main bar, and
            // slides from tools to main.
            MsgActivity.getEmojiPanel(activity).setVisibility(View.GONE);
            MsgActivity.getToolsBar(activity).setVisibility(View.GONE);
            MsgActivity.getMainBar(activity).setVisibility(View.VISIBLE);
            MsgActivity.slideViews(MsgActivity.getToolsBar(activity), MsgActivity.getMainBar(activity));
            break;

        case R.id.msg_more:
            // More first puts the face button back in its emoji state and closes the grid, so the
            // grid is not left open while the tools bar shows.
            MsgActivity.getEmojiGrid(activity).setVisibility(View.GONE);
            MsgActivity.getFaceButton(activity).setImageResource(R.drawable.v5_biaoqing);
            MsgActivity.getFaceButton(activity).setTag(Integer.valueOf(R.drawable.v5_biaoqing));
            MsgActivity.getToolsBar(activity).setVisibility(View.VISIBLE);
            MsgActivity.getMainBar(activity).setVisibility(View.GONE);
            MsgActivity.slideViews(MsgActivity.getMainBar(activity), MsgActivity.getToolsBar(activity));
            break;

        case R.id.msg_send:
            // An empty input field sends nothing.
            if (MsgActivity.getInputField(activity).getText().toString().length() > 0)
                MsgActivity.sendMessage(activity);
            break;
        }
    }
}
