/*
 * Builds and shows the app's dialogs: two update prompts, a notice dialog driven by JSON, and a
 * cooperation dialog anchored at the bottom. Both update prompts return null without showing
 * anything when the context is not an Activity or the Activity is finishing. Otherwise their back
 * key and negative button either finish a MainGroupActivity or push the next reminder a day ahead.
 * Button behavior lives in separate listener classes that get what they need through their
 * constructors. openDirectionUri and dismiss are static helpers that route a URI and close a
 * dialog.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.message.UrlRouter;
import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.analytics.AppUpdater;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

public final class DialogHelper {
    /**
     * Prompt for an update that is ready to install; its positive button installs the downloaded
     * APK through ReloadClickListener. Callers must handle a null return, which means no dialog
     * was shown.
     */
    public static CustomAlertDialog showUpdateDialog(android.content.Context paramContext, String paramString, AppUpdater paramUpdateAction, boolean paramBoolean) {
        CustomAlertDialog localCustomAlertDialog;
        if (!(paramContext instanceof Activity)) {
            localCustomAlertDialog = null;
        } else if (((Activity)paramContext).isFinishing()) {
            localCustomAlertDialog = null;
        } else {
            localCustomAlertDialog = new CustomAlertDialog(paramContext);
            localCustomAlertDialog.setTitle(R.string.yijingzhunbeihao_gengxin);
            // The back key and the negative button share the flag. True finishes the activity when
            // it is a MainGroupActivity; false stores a reminder time one day ahead and dismisses.
            localCustomAlertDialog.setOnKeyListener(new UpdateKeyListener(paramBoolean, paramContext));
            localCustomAlertDialog.setPositiveButton(R.string.ling_liuliang_gengxin, new ReloadClickListener(paramUpdateAction));
            localCustomAlertDialog.setNegativeButton(R.string.yihou_zaishuo, new UpdateLaterListener(paramBoolean, paramContext));
            localCustomAlertDialog.setDesc(paramString);
            localCustomAlertDialog.disableCancelOnOutside();
            localCustomAlertDialog.show();
        }
        return localCustomAlertDialog;
    }

    /**
     * Same flow as showUpdateDialog, but for a version that is not yet downloaded: the positive
     * button starts the download through DownloadClickListener.
     */
    public static CustomAlertDialog showNewVersionDialog(android.content.Context paramContext, String paramString, AppUpdater paramUpdateAction, boolean paramBoolean) {
        CustomAlertDialog localCustomAlertDialog;
        if (!(paramContext instanceof Activity)) {
            localCustomAlertDialog = null;
        } else if (((Activity)paramContext).isFinishing()) {
            localCustomAlertDialog = null;
        } else {
            localCustomAlertDialog = new CustomAlertDialog(paramContext);
            localCustomAlertDialog.setTitle(R.string.jiancedao_xinbanben);
            localCustomAlertDialog.setOnKeyListener(new UpdateCancelKeyListener(paramBoolean, paramContext));
            localCustomAlertDialog.setPositiveButton(R.string.liji_xiazai, new DownloadClickListener(paramUpdateAction));
            localCustomAlertDialog.setNegativeButton(R.string.yihou_zaishuo, new UpdateDismissListener(paramBoolean, paramContext));
            localCustomAlertDialog.setDesc(paramString);
            localCustomAlertDialog.disableCancelOnOutside();
            localCustomAlertDialog.show();
        }
        return localCustomAlertDialog;
    }

    /**
     * Fills the title and text from NotifyTitle and NotifyContent and adds up to three buttons
     * from DirectionURL1Title to DirectionURL3Title. Unlike the update prompts, it does no
     * Activity or finishing check before show.
     */
    public final void showNotifyDialog(android.content.Context paramContext, JSONObject paramJSONObject) {
        CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(paramContext);
        localCustomAlertDialog.setTitle(paramJSONObject.optString("NotifyTitle"));
        localCustomAlertDialog.setDesc(paramJSONObject.optString("NotifyContent"));
        String localObject = paramJSONObject.optString("DirectionURL1Title");
        String str = paramJSONObject.optString("DirectionURL2Title");
        String str3 = paramJSONObject.optString("DirectionURL3Title");
        // one listener serves all buttons
        UrlDialogClickListener localListener = new UrlDialogClickListener(this, paramJSONObject, paramContext);
        // optString returns an empty string for a missing key, so a button is added only when its
        // title is non-empty. For example, if only DirectionURL2Title is set, the dialog gets a
        // single negative button; if none is set, it has no buttons.
        if ((localObject != null) && (localObject.length() > 0))
            localCustomAlertDialog.setPositiveButton(localObject, localListener);
        if ((str != null) && (str.length() > 0))
            localCustomAlertDialog.setNegativeButton(str, localListener);
        if ((str3 != null) && (str3.length() > 0))
            localCustomAlertDialog.setNeutralButton(str3, localListener);
        localCustomAlertDialog.show();
    }

    /**
     * Closes the dialog only when one is passed, so a null argument is allowed.
     */
    static void dismiss(DialogInterface dialogInterface) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Acts on UrlRouter's return code. 21 opens ChargeMainActivity with Source set to "mzt", 13
     * dismisses the given dialog, and any other code does nothing more.
     */
    static void openDirectionUri(android.content.Context paramContext, Uri paramUri, DialogInterface dialogInterface) {
        int routeCode = UrlRouter.handleUri(paramContext, paramUri);
        // The route is run once, for its effect and for the code tested below.
        switch (routeCode) {
            case 21:
                Intent localIntent = new Intent(paramContext, ChargeMainActivity.class);
                localIntent.putExtra("Source", "mzt");
                paramContext.startActivity(localIntent);
                return;
            // With a null dialog this case falls out of the switch and does nothing.
            case 13:
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                    return;
                }

        }
    }

    /**
     * Shows paramString as the notice and hands both ints, the dialog and the context to
     * DialogStartReadListener. Returns null without showing when the context is not an Activity or
     * is finishing.
     */
    public static Dialog showCooperateDialog(android.content.Context paramContext, int paramInt1, int paramInt2, String paramString) {
        Dialog localDialog;
        if ((paramContext instanceof Activity)) {
            if (((Activity) paramContext).isFinishing()) {
                localDialog = null;
            } else {
                localDialog = new Dialog(paramContext);
                LinearLayout localLayout = (LinearLayout)((LayoutInflater) paramContext.getSystemService("layout_inflater")).inflate(R.layout.cooperate_mi_dialog, null);
                // A 10000 px minimum is more than the window width, so the layout asks for all the
                // width the window grants.
                localLayout.setMinimumWidth(10000);
                TextView localNoticeView = (TextView)localLayout.findViewById(R.id.notice_txt);
                TextView localTextView1 = (TextView)localLayout.findViewById(R.id.ok_btn);
                TextView localTextView2 = (TextView)localLayout.findViewById(R.id.cancel_btn);
                localNoticeView.setText(paramString);
                // Both listeners receive the dialog created above, so they act on this dialog
                // instance.
                localTextView1.setOnClickListener(new DialogStartReadListener(localDialog, paramContext, paramInt1, paramInt2));
                localTextView2.setOnClickListener(new DialogDismissListener(localDialog));
                // show at the bottom of the screen
                WindowManager.LayoutParams localParams = localDialog.getWindow().getAttributes();
                localParams.x = 0;
                localParams.y = -1000;
                localParams.gravity = 80;
                localDialog.onWindowAttributesChanged(localParams);
                // Unlike the update prompts, this dialog is cancelled by a touch outside it.
                localDialog.setCanceledOnTouchOutside(true);
                localDialog.setContentView(localLayout);
                localDialog.show();
            }
        } else {
            localDialog = null;
        }
        return localDialog;
    }

}
