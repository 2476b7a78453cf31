/*
 * Adapts the activity's unit list (unitChapters, a JSON array) and its per-unit chapter arrays
 * (paramMap, keyed by UnitId) to an expandable list. Each unit is a group row and each of its
 * chapters is a child row. Group rows show the unit's name, chapter count, word count, price, a
 * selection checkbox and a purchase status, while child rows show only the chapter name. Both row
 * kinds are recycled through view holders kept as the row's tag. The adapter holds no copy of the
 * data and reads the shared BuyUnitView's activity fields each time the list asks.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class BuyUnitExpandableAdapter extends BaseExpandableListAdapter {
	private BuyUnitExpandableAdapter(BuyUnitView view) {
		this.view = view;
	}

	/**
	 * The byte argument is unused; this only delegates to the private constructor.
	 */
	BuyUnitExpandableAdapter(BuyUnitView view, byte b) {
		this(view);
	}

	public final int getGroupCount() {
		if (view.activity.unitChapters != null && view.activity.unitChapters.length() > 0) {
			return view.activity.unitChapters.length();
		} else {
			return 0;
		}
	}

	/**
	 * Looks up the group's UnitId (0 if absent) and counts the JSON array stored under it in
	 * paramMap; a unit with no entry, a null entry or an empty array has no children.
	 */
	public final int getChildrenCount(int groupPosition) {
		if (view.activity.unitChapters != null && view.activity.unitChapters.length() > 0) {
			long unitId = view.activity.unitChapters.optJSONObject(groupPosition).optLong("UnitId", 0);
			if (view.activity.paramMap.containsKey(unitId)) {
				JSONArray items = (JSONArray) view.activity.paramMap.get(unitId);
				if (items != null && items.length() > 0) {
					return items.length();
				}
			}
			return 0;
		} else {
			return 0;
		}
	}

	public final Object getGroup(int groupPosition) {
		if (view.activity.unitChapters != null && view.activity.unitChapters.length() > 0) {
			return view.activity.unitChapters.optJSONObject(groupPosition);
		} else {
			return null;
		}
	}

	/**
	 * Returns null instead of throwing when childPosition is past the end of the unit's array, and
	 * getChildView relies on that.
	 */
	public final Object getChild(int groupPosition, int childPosition) {
		if (view.activity.unitChapters != null && view.activity.unitChapters.length() > 0) {
			long unitId = view.activity.unitChapters.optJSONObject(groupPosition).optLong("UnitId", 0);
			if (view.activity.paramMap.containsKey(unitId)) {
				JSONArray items = (JSONArray) view.activity.paramMap.get(unitId);
				if (items != null && items.length() > childPosition) {
					return items.optJSONObject(childPosition);
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Every id is 0 and hasStableIds reports false, so rows are not tracked by id across data
	 * changes.
	 */
	public final long getGroupId(int groupPosition) {
		return 0;
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public final boolean hasStableIds() {
		return false;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		JSONObject item = null;
		try {
			item = view.activity.unitChapters.getJSONObject(groupPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (item != null) {
			GroupViewHolder holder = null;
			if (convertView == null) {
				convertView = view.inflater.inflate(R.layout.buy_unit_item, null);
				holder = new GroupViewHolder((byte) 0);
				holder.nameView = ((TextView) convertView.findViewById(R.id.txtUnitName));
				holder.selectBox = ((CheckBox) convertView.findViewById(R.id.cbxBatchSelect));
				holder.infoView = ((TextView) convertView.findViewById(R.id.txtUnitInfo));
				holder.statusView = ((TextView) convertView.findViewById(R.id.txtStatus));
				holder.arrowView = ((ImageView) convertView.findViewById(R.id.imgUnitArrow));
				convertView.setTag(holder);
			}
			holder = (GroupViewHolder) convertView.getTag();
			holder.nameView.setText(item.optString("UnitName"));
			// Words are shown in whole units of ten thousand by integer division, e.g. 25,000
			// words gives 2 and 9,999 gives 0.
			long wordsCount = item.optLong("WordsCount", 0);
			StringBuilder infosb = new StringBuilder();
			infosb.append(BuyUnitView.getStringOf(view, R.string.gong_kuohao)).append(item.optInt("ChapterCount", 0))
					.append(BuyUnitView.getStringOf(view, R.string.zhang_xiegang)).append(wordsCount / 10000)
					.append(BuyUnitView.getStringOf(view, R.string.wanzi_xiegang)).append(item.optInt("PriceBuy", 0))
					.append(BuyUnitView.getStringOf(view, R.string.dian_kuohao));
			holder.infoView.setText(infosb.toString());
			// The listener is detached before setChecked so that restoring a recycled row's state
			// does not fire checkListener for the old position. It is reattached only after the
			// new position is tagged.
			holder.selectBox.setOnCheckedChangeListener(null);
			// The activity's current unit is always shown checked; other units follow their
			// IsChecked flag, where 1 means checked.
			if (item.optLong("UnitId", 0) == view.activity.unitId) {
				holder.selectBox.setChecked(true);
			} else {
				holder.selectBox.setChecked(item.optInt("IsChecked", 0) == 1);
			}
			// The group position on the checkbox tells checkListener which unit was toggled.
			holder.selectBox.setTag(Integer.valueOf(groupPosition));
			holder.selectBox.setOnCheckedChangeListener(view.checkListener);
			if (isExpanded) {
				holder.arrowView.setImageResource(R.drawable.v5_icon_unextend);
			} else {
				holder.arrowView.setImageResource(R.drawable.v5_icon_extend);
			}
			// BuyType 0 shows the checkbox. Types 1 and 2 hide it with INVISIBLE, which keeps its
			// layout space, and show a status text instead.
			int buyType = item.optInt("BuyType", 0);
			if (buyType == 0) {
				holder.selectBox.setVisibility(View.VISIBLE);
				holder.statusView.setVisibility(View.GONE);
			} else if (buyType == 1) {
				holder.selectBox.setVisibility(View.INVISIBLE);
				holder.statusView.setVisibility(View.VISIBLE);
				holder.statusView.setText(BuyUnitView.getStringOf(view, R.string.yizu));
			} else if (buyType == 2) {
				holder.selectBox.setVisibility(View.INVISIBLE);
				holder.statusView.setVisibility(View.VISIBLE);
				holder.statusView.setText(BuyUnitView.getStringOf(view, R.string.yimai));
			}
		}
		return convertView;
	}

	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// When getChild finds no data, convertView is returned unchanged.
		JSONObject item = (JSONObject) getChild(groupPosition, childPosition);
		if (item != null) {
			ChildViewHolder holder = null;
			if (convertView == null) {
				convertView = view.inflater.inflate(R.layout.buy_unit_child_item, null);
				holder = new ChildViewHolder((byte) 0);
				holder.chapterNameView = (TextView) convertView.findViewById(R.id.txtChapterName);
				convertView.setTag(holder);
			}
			holder = (ChildViewHolder) convertView.getTag();
			holder.chapterNameView.setText(item.optString("ChapterName"));
		}
		return convertView;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	final BuyUnitView view;

}
