/*
 * Binds the consume log activity's logs JSONArray to list rows, one row per element. getView
 * fetches the element at the position, and on a row's first use it inflates the row and caches a
 * FourTextViewHolder. It then fills in the name, the price with its service suffix, the formatted
 * log time and the area. The adapter holds no data of its own and reads the activity's array on
 * every call.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

import java.util.Date;

import org.json.JSONObject;

final class ConsumeLogAdapter extends BaseAdapter {
    final BookStore_UserCenter_ConsumeLogActivity activity;

    public ConsumeLogAdapter(final BookStore_UserCenter_ConsumeLogActivity activity) {
		this.activity = activity;
	}

    @Override
    public final int getCount() {
        // A null logs array means nothing has loaded yet, so the list shows no rows.
        return activity.logs != null ? activity.logs.length() : 0;
    }

    @Override
    public final Object getItem(final int position) {
        return null;
    }

    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
		JSONObject log = null;
		try {
			// If the lookup fails, log stays null and the else branch below handles the row.
			log = activity.logs.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (log != null) {
            if (convertView == null) {
                convertView = activity.inflater.inflate(R.layout.bookstore_usercenter_consumelog_item, null);
                final FourTextViewHolder holder = new FourTextViewHolder((byte) 0);
                // The holder's field names don't follow the row order: fourthText gets the name,
                // thirdText the price, secondText the time and firstText the area.
                holder.fourthText = (TextView) convertView.findViewById(R.id.bookstore_consumelog_item_name);
                holder.thirdText = (TextView) convertView.findViewById(R.id.bookstore_consumelog_item_price);
                holder.firstText = (TextView) convertView.findViewById(R.id.bookstore_consumelog_item_source);
                holder.secondText = (TextView) convertView.findViewById(R.id.bookstore_consumelog_item_time);

                convertView.setTag(holder);
            }
            final FourTextViewHolder holder = (FourTextViewHolder) convertView.getTag();

			try {
				holder.fourthText.setText(log.getString("Name"));
				String s = log.getString("Service");
				// The price number comes before the service text, so Price 50 with Service "x"
				// shows as "50x".
				holder.thirdText.setText(log.getInt("Price") + s);
				Date time = new Date(log.getLong("LogTime"));
				holder.secondText.setText(activity.dateFormat.format(time));

				// 来自
				holder.firstText.setText(BookStore_UserCenter_ConsumeLogActivity.getStringById(activity, R.string.laizi_maohao) + log.getString("Area"));

	            // Background and padding are set again on every bind, recycled views included; a
	            // JSON error above skips this step.
	            convertView.setBackgroundResource(R.drawable.list_bg_day_selector);
	            convertView.setPadding(activity.dpToPx(10.0F), activity.dpToPx(5.0F), 0, activity.dpToPx(5.0F));
			} catch (Exception e) {
				e.printStackTrace();
			}
        } else {
            // When there is no log for this position, the given view is dropped and null is
            // returned.
            convertView = null;
        }
        return convertView;
    }
}
