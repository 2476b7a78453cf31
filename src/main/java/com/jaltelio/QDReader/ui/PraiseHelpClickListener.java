/*
 * Click listener of the praise dialog; it reaches the dialog's activity through the
 * PraiseDialogView it holds and opens the praise help page in BrowserActivity.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

/**
 * 帮助
 */
final class PraiseHelpClickListener implements View.OnClickListener{
    final PraiseDialogView praiseDialogView;
    
    PraiseHelpClickListener(PraiseDialogView pdv){
        praiseDialogView = pdv;
    }
    
    /**
     * Only the help button is handled: it opens BrowserActivity with the praise help URL passed
     * under the "Url" extra. Clicks from any other view are ignored.
     */
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.praise_dialog_help_btn:{
                String url = ApiUrls.praiseHelpUrl;
                // The intent is built on praiseDialogView.activity, so that activity must be set
                // before the button can be clicked.
                Intent intent = new Intent(praiseDialogView.activity,BrowserActivity.class);
                intent.putExtra("Url", url);
                praiseDialogView.activity.startActivity(intent);
                break;
            }
        }
    }
}
