/*
 * Turns a label-list JSON reply into the hot words of a SearchHotView. On a zero "Result", it
 * fills the view's hotWords from each "Data" entry's "LabelName" and asks the view to populate
 * itself. A missing reply or any parse error shows the view's failure text in a long toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

final class LabelHandler extends Handler {

	final SearchHotView owner;

	LabelHandler(SearchHotView hotView) {
		super();
		owner = hotView;
	}

	@Override
	public void handleMessage(Message message) {
		// Only message code 1 is handled; other codes do nothing.
		switch (message.what) {

		case 1:
			JSONObject obj = (JSONObject) message.obj;
			try {
				if (obj == null) {
					Toast.makeText(owner.activity, SearchHotView.getFailText(owner), Toast.LENGTH_LONG).show();
					return;
				}
				int re = obj.getInt("Result");
				// A non-zero "Result" is ignored silently, leaving the existing words and showing
				// no toast.
				if (re == 0) {
					JSONArray jsonArray = obj.getJSONArray("Data");
					// The array is replaced, not appended to, so its length always equals the
					// latest "Data" count.
					owner.hotWords = new String[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						owner.hotWords[i] = jsonObject.getString("LabelName");
					}
					owner.populateWords();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(owner.activity, SearchHotView.getFailText(owner), Toast.LENGTH_LONG).show();
				return;
			}
			break;

		default:
		}
	}
}
