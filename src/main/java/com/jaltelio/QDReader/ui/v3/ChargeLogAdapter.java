/*
 * Fills the charge-log list from the charge-log activity's fields: row 0 is always a balance
 * header, and each later row is one JSON record from activity.logs. Each row's views are looked up
 * once, kept in a TextItemHolder stored as the view's tag, and reused when the list recycles the
 * view. Every call sets both the header block and the normal block to shown or hidden, so a
 * recycled view never shows the layout of its last row. A JSON or formatting error is printed and
 * the view is returned as far as it was filled.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

import java.util.Date;

import org.json.JSONObject;

final class ChargeLogAdapter extends BaseAdapter {
    final BookStore_UserCenter_ChargeLogActivity activity;

    public ChargeLogAdapter(BookStore_UserCenter_ChargeLogActivity mTypeActivity) {
        this.activity= mTypeActivity;
    }

    @Override
    public final int getCount() {
        // One extra slot is counted for the header, so 3 logs give 4 rows. With no logs list at
        // all, the list shows no rows, not even the header.
        return activity.logs != null ? activity.logs.size() + 1 : 0;
    }

    @Override
    public final Object getItem(int aInt) {
        return null;
    }

    @Override
    public final long getItemId(int aInt) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup arg2) {
        TextItemHolder light_nick = null;
        JSONObject obj = null;
        View view = convertView;
        if (view == null) {
            view = activity.inflater.inflate(R.layout.bookstore_usercenter_chargelog_item, null);
            TextItemHolder lightNickholder = new TextItemHolder((byte)0);
            lightNickholder.bodyView = (TextView) view.findViewById(R.id.bookstore_chargelog_item_ymd);
            lightNickholder.timeView = (TextView) view.findViewById(R.id.bookstore_chargelog_item_hm);
            lightNickholder.nicknameView = (TextView) view.findViewById(R.id.bookstore_chargelog_item_price);
            lightNickholder.titleView = (TextView) view.findViewById(R.id.bookstore_chargelog_item_price_state);
            lightNickholder.fromView = (TextView) view.findViewById(R.id.bookstore_chargelog_item_remark);
            lightNickholder.voteAgainstView = (TextView) view.findViewById(R.id.bookstore_chargelog_item_expir);
            lightNickholder.commentView = (TextView) view.findViewById(R.id.bookstore_chargelog_item_current_banlace);
            lightNickholder.voteYesView = (TextView) view.findViewById(R.id.bookstore_chargelog_item_zengbi_banlance);
            lightNickholder.commentHeadView = view.findViewById(R.id.bookstore_chargelog_item_heard);
            lightNickholder.normalView = view.findViewById(R.id.bookstore_chargelog_item_normal);
            view.setTag(lightNickholder);
            light_nick = lightNickholder;
        } else {
            light_nick = (TextItemHolder) view.getTag();
        }
        // Row positions are shifted by one against logs because of the header, so position 1 reads
        // logs index 0.
        if (position != 0) {
            try {
                obj = (JSONObject) activity.logs.get(position - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A record row whose JSON could not be read falls through to the null return at the end.
        if (obj != null || position == 0) {
            try {
                // position 0 is the balance header, the rest are charge records
                if (position == 0) {
                    light_nick.commentView.setText(activity.balance);
                    light_nick.voteYesView.setText(activity.bonus);
                    light_nick.voteAgainstView.setVisibility(View.GONE);
                    // The expiry line stays hidden unless the activity's data object has a nonzero
                    // ExpiredTime.
                    if (activity.data != null) {
                        Long expiredTime = activity.data.getLong("ExpiredTime");
                        if (expiredTime.longValue() != 0) {
                            // Only the text before the first space of the formatted date is shown,
                            // which is the date part if dateFormat puts the date before a space
                            // and the time.
                            String[] expiredTimeTime = activity.dateFormat.format(new Date(expiredTime.longValue())).split(" ");
                            light_nick.voteAgainstView.setText(String.format(activity.getString(R.string.chargelog_zengbi_daoqi), new Object[]{activity.data.getString("Price"), expiredTimeTime[0]}));
                            light_nick.voteAgainstView.setVisibility(View.VISIBLE);
                        }
                    }
                    light_nick.normalView.setVisibility(View.GONE);
                    light_nick.commentHeadView.setVisibility(View.VISIBLE);
                    return view;
                }
                // The formatted CreateTime must contain a space: index 0 fills the date view and
                // index 1 fills the time view. Without the space, index 1 throws and the catch
                // below returns the view only partly filled.
                String[] ymd_hm = activity.dateFormat.format(new Date(obj.getLong("CreateTime"))).split(" ");
                light_nick.bodyView.setText(ymd_hm[0]);
                light_nick.timeView.setText(ymd_hm[1]);
                // Price is shown in red with a plus sign, followed by Price2 with every copy of
                // Price cut out. For example, Price "100" and Price2 "100 (bonus 20)" show a red
                // "+100" and then " (bonus 20)".
                light_nick.nicknameView.setText(Html.fromHtml("<font color='red'>+" + obj.getString("Price") + "</font>" + obj.getString("Price2").replace(obj.getString("Price"), "")));
                String remark = obj.getString("Desc");
                // A missing, empty or literal "null" Desc hides the remark as INVISIBLE, so the
                // row keeps its height and layout.
                if (remark == null || "null".equals(remark) || remark.length() <= 0) {
                    light_nick.fromView.setVisibility(View.INVISIBLE);
                } else {
                    light_nick.fromView.setVisibility(View.VISIBLE);
                    light_nick.fromView.setText(remark);
                }
                // An ExpiredTime of 0 means the record has no expiry, and the validity line is
                // removed with GONE.
                long expiredTime = obj.getLong("ExpiredTime");
                if (expiredTime != 0) {
                    String[] expiredTimeinfo = activity.dateFormat.format(new Date(obj.getLong("ExpiredTime"))).split(" ");
                    light_nick.titleView.setVisibility(View.VISIBLE);
                    light_nick.titleView.setText(activity.getResources().getString(R.string.youxiao_maohao) + expiredTimeinfo[0]);
                } else {
                    light_nick.titleView.setVisibility(View.GONE);
                }
                light_nick.normalView.setVisibility(View.VISIBLE);
                light_nick.commentHeadView.setVisibility(View.GONE);
                return view;
            } catch (Exception e2) {
                e2.printStackTrace();
                return view;
            }
        }
        // Only reached for a record row whose JSON object could not be read.
        view = null;
        return view;
    }
}
