/*
 * Handles a list click by collapsing the emoji UI on the message screen, reading and writing the
 * activity's views through its static accessors. The face button's tag holds the drawable id it
 * currently shows, and that tag decides whether the keyboard is hidden as well.
 */
package com.jaltelio.QDReader.message;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaltelio.QDReader_C90.R;

final class EmojiToggleAction implements ListClickListener {

    final MsgActivity activity;

    EmojiToggleAction(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        // If the outer emoji panel is showing, hiding it is the whole action, and the grid and
        // button stay as they are.
        if (MsgActivity.getEmojiPanel(activity).getVisibility() == View.VISIBLE) {
            MsgActivity.getEmojiPanel(activity).setVisibility(View.GONE);
            return;
        }

        if (MsgActivity.getEmojiGrid(activity).getVisibility() == View.VISIBLE) { 
            // Hiding the grid resets the face button to the emoji icon and keeps the tag in step,
            // so the toolbar listener reads the right state on its next click.
            MsgActivity.getEmojiGrid(activity).setVisibility(View.GONE);
            MsgActivity.getFaceButton(activity).setImageResource(R.drawable.v5_biaoqing);
            MsgActivity.getFaceButton(activity).setTag(Integer.valueOf(R.drawable.v5_biaoqing));
        } else if (((Integer) MsgActivity.getFaceButton(activity).getTag()).intValue() == R.drawable.v5_biaoqing) {
            MsgActivity.getEmojiGrid(activity).setVisibility(View.GONE);
            MsgActivity.getFaceButton(activity).setImageResource(R.drawable.v5_biaoqing);
            MsgActivity.getFaceButton(activity).setTag(Integer.valueOf(R.drawable.v5_biaoqing));
            
            MsgActivity.getInputManager(activity).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
