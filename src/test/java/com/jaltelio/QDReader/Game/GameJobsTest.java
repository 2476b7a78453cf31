package com.jaltelio.QDReader.Game;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.download.ActivationResult;
import com.jaltelio.QDReader_C90.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Gift bags: the claim result dialog shows the handed-out code and copies it for the user; a
 * refused claim shows the server's message with only a confirm button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's start is not needed here
public class GameJobsTest {

    private static GiftBagDialog openDialog(ActivationResult result) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftBagDialog dialog = new GiftBagDialog(activity);
        dialog.show();
        dialog.showResult(result);
        return dialog;
    }

    @Test
    public void aClaimedGiftBagShowsItsCodeAndCopiesIt() {
        ActivationResult result = new ActivationResult();
        result.setResult("0");
        result.setMsg("ok");
        result.setData("CODE-1234");
        GiftBagDialog dialog = openDialog(result);

        TextView code = (TextView) dialog.findViewById(R.id.activationCodeValue);
        assertEquals("CODE-1234", code.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.giveUpText).getVisibility());

        dialog.findViewById(R.id.copyText).performClick();
        ClipboardManager clipboard = (ClipboardManager) dialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-1234", clipboard.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRefusedClaimShowsTheMessageWithOnlyConfirm() {
        ActivationResult result = new ActivationResult();
        result.setResult("2");
        result.setMsg("No codes left");
        GiftBagDialog dialog = openDialog(result);

        assertEquals("No codes left", ((TextView) dialog.findViewById(R.id.infoText)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.activationCodeValue).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.giveUpText).getVisibility());
        TextView confirm = (TextView) dialog.findViewById(R.id.copyText);
        assertEquals(dialog.context.getString(R.string.queding), confirm.getText().toString());

        confirm.performClick();
        assertFalse(dialog.isShowing());
        ClipboardManager clipboard = (ClipboardManager) dialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText() == null || !"No codes left".equals(clipboard.getText().toString()));
    }
}
