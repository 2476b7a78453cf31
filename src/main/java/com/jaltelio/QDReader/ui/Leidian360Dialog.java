/*
 * Pop-up dialog whose title, message and set of buttons come from a JSON object, where Type
 * chooses between a login/register row and a single confirm row. The buttons, the close icon and
 * the checkbox row all route to onClick. That method either dismisses the dialog, calls the
 * activity's login first and then dismisses, or toggles the checkbox and saves the choice to
 * SettingsStore.
 */
package com.jaltelio.QDReader.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

public final class Leidian360Dialog extends Dialog implements View.OnClickListener{
    BaseActivity activity;
    LayoutInflater inflater;
    JSONObject data;
    CheckBox checkBox;
    public Leidian360Dialog(Context context,JSONObject data) {
        super(context);
        // The context must be a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (BaseActivity) context;
        this.data=data;
        inflater=LayoutInflater.from(activity);
        View contentView=inflater.inflate(R.layout.qd_360leidian_pop, null);
        this.setContentView(contentView);

        TextView titleText = (TextView)contentView.findViewById(R.id.title);
        TextView content = (TextView)contentView.findViewById(R.id.content);

        LinearLayout btnsLayout = (LinearLayout)contentView.findViewById(R.id.btns_layout);
        TextView loginBtn = (TextView)contentView.findViewById(R.id.login_btn);
        TextView regBtn = (TextView)contentView.findViewById(R.id.register_btn);

        LinearLayout btnsEnsure = (LinearLayout)contentView.findViewById(R.id.btns_layout_ensure);
        LinearLayout checkboxLayout=(LinearLayout)contentView.findViewById(R.id.checkbox_layout);
        TextView ensure = (TextView)contentView.findViewById(R.id.ensure_btn);

        ImageView close = (ImageView)contentView.findViewById(R.id.close_pop_btn);
        
        checkBox=(CheckBox)contentView.findViewById(R.id.checkbox_btn);

        // Both button rows start hidden. With null data, or a Type other than 1, 2 or 3, neither
        // row is shown, and null data also leaves the title and content texts unset.
        btnsLayout.setVisibility(View.GONE);
        btnsEnsure.setVisibility(View.GONE);
        if(this.data!=null){
            // A missing Type reads as 0 through optInt, and 0 matches no case in the switch below.
            int type=this.data.optInt("Type");
            String msg=this.data.optString("Msg");		
            String title=this.data.optString("Title");
            titleText.setText(title);
            content.setText(msg);

            // Type 1 shows the login/register row, while types 2 and 3 both show the single
            // confirm row.
            switch (type) {
                case 1:
                    btnsLayout.setVisibility(View.VISIBLE);
                    btnsEnsure.setVisibility(View.GONE);
                    break;
                case 2:
                    btnsLayout.setVisibility(View.GONE);
                    btnsEnsure.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    btnsLayout.setVisibility(View.GONE);
                    btnsEnsure.setVisibility(View.VISIBLE);
                    break;
            }
        }

        loginBtn.setOnClickListener(this);
        regBtn.setOnClickListener(this);

        ensure.setOnClickListener(this);

        close.setOnClickListener(this);

        // The click goes on the whole checkbox row rather than on the CheckBox, and onClick flips
        // the box itself.
        checkboxLayout.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Flips the box from its current state and saves the new one under
            // SettingShow360LeidianDialog, as "1" when it becomes checked and "0" when it becomes
            // unchecked.
            case R.id.checkbox_layout:{
                if(checkBox.isChecked()){
                    checkBox.setChecked(false);
                    SettingsStore.putString("SettingShow360LeidianDialog", "0");
                }else{
                    checkBox.setChecked(true);
                    SettingsStore.putString("SettingShow360LeidianDialog", "1");
                }
                break;
            }
            case R.id.login_btn:{
                activity.login();
                dismiss();
                break;
            }
            // Register takes the same path as login: it calls activity.login() and then dismisses.
            case R.id.register_btn:{
                activity.login();
                dismiss();
                break;
            }
            case R.id.ensure_btn:{
                dismiss();
                break;
            }
            case R.id.close_pop_btn:{
                dismiss();
                break;
            }
            default:
                break;
        }
    }

}
