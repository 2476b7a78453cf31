/*
 * Touch listener that hides the emoji panel and resets the emoji button to its default icon. It
 * stores the same drawable id as the button's tag.
 */
package com.jaltelio.QDReader.message;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class EmojiHideTouchListener implements View.OnTouchListener {
    final MsgActivity activity;
    
    EmojiHideTouchListener(final MsgActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
    	MsgActivity.getEmojiPanel(this.activity).setVisibility(View.GONE);
    	MsgActivity.getEmojiPanel(this.activity).setVisibility(View.GONE);
    	MsgActivity.getEmojiButton(this.activity).setImageResource(R.drawable.v5_biaoqing);
        MsgActivity.getEmojiButton(this.activity).setTag(Integer.valueOf(R.drawable.v5_biaoqing));
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
