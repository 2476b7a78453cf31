package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class UnitExpandableAdapter extends BaseExpandableListAdapter {
    private UnitExpandableAdapter(RentUnitView rentUnitView) {
        this.owner = rentUnitView;
    }

    UnitExpandableAdapter(RentUnitView rentUnitView, byte ignored) {
        this(rentUnitView);
    }

    /**
     * Gets the number of groups.
     *
     * @return the number of groups
     */
    @Override
    public final int getGroupCount() {
        int count = 0;
        if (owner.activity.unitChapters != null && owner.activity.unitChapters.length() > 0)
            count = owner.activity.unitChapters.length();
        return count;
    }

    /**
     * Gets the number of children in a specified group.
     *
     * @param groupPosition the position of the group for which the children
     *                      count should be returned
     * @return the children count in the specified group
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
        int count;
        JSONArray chapters;
        long unitId;
        count = 0;
        if (owner.activity.unitChapters != null && owner.activity.unitChapters.length() > 0) {
            chapters = null;
            // optJSONObject returns null for a missing index, so the chained optLong would throw
            // here. Callers must pass a position below getGroupCount.
            unitId = owner.activity.unitChapters.optJSONObject(groupPosition).optLong("UnitId", 0L);
            if (owner.activity.paramMap.containsKey(unitId))
                chapters = (JSONArray) owner.activity.paramMap.get(unitId);
            if (chapters != null)
                if (chapters.length() > 0)
                    count = chapters.length();
        }
        return count;
    }

    /**
     * Gets the data associated with the given group.
     *
     * @param groupPosition the position of the group that the requested data
     *                      resides in
     * @return the data associated with the group
     */
    @Override
    public final Object getGroup(int groupPosition) {
        JSONObject unit = null;
        if (owner.activity.unitChapters != null && owner.activity.unitChapters.length() > 0)
            unit = owner.activity.unitChapters.optJSONObject(groupPosition);
        return unit;
    }

    /**
     * Gets the data associated with the given child within the given group.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child (for which the data is
     *                      requested) within the group
     * @return the data associated with the child
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        JSONObject chapter;
        chapter = null;
        if (owner.activity.unitChapters != null && owner.activity.unitChapters.length() > 0) {
            // This has the same precondition as getChildrenCount: groupPosition must be a valid
            // index into units.
            long unitId = owner.activity.unitChapters.optJSONObject(groupPosition).optLong("UnitId", 0L);
            if (owner.activity.paramMap.containsKey(unitId)) {
                JSONArray chapters = (JSONArray) owner.activity.paramMap.get(unitId);
                // The length check keeps childPosition in range. A missing or too-short chapter
                // list yields null instead of throwing.
                if (chapters != null && chapters.length() > childPosition)
                    chapter = chapters.optJSONObject(childPosition);
            }
        }
        return chapter;
    }

    /**
     * Gets the ID for the group at the given position.
     *
     * @param groupPosition the position of the group for which the ID is wanted
     * @return the ID associated with the group
     */
    @Override
    public final long getGroupId(int groupPosition) {
        // Every group reports ID 0. This is consistent only because hasStableIds returns false.
        return 0L;
    }

    /**
     * Gets the ID for the given child within the given group.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child within the group for which
     *                      the ID is wanted
     * @return the ID associated with the child
     */
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    /**
     * Indicates whether the child and group IDs are stable across changes to the
     * underlying data.
     *
     * @return whether or not the same ID always refers to the same object
     * @see Adapter#hasStableIds()
     */
    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Gets a View that displays the given group. This View is only for the
     * group--the Views for the group's children will be fetched using
     * {@link #getChildView(int, int, boolean, View, ViewGroup)}.
     *
     * @param groupPosition the position of the group for which the View is
     *                      returned
     * @param isExpanded    whether the group is expanded or collapsed
     * @param convertView   the old view to reuse, if possible. You should check
     *                      that this view is non-null and of an appropriate type before
     *                      using. If it is not possible to convert this view to display
     *                      the correct data, this method can create a new view.
     * @param parent        the parent that this view will eventually be attached to
     * @return the View corresponding to the group at the specified position
     */
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        JSONObject unit;
        unit = null;
        try {
            // getJSONObject throws when the index is out of range or the entry is not an object.
            // That error is caught and logged here rather than propagated.
            unit = owner.activity.unitChapters.getJSONObject(groupPosition);
            AppLogger.debug("RentUnitView \u5355\u518c:" + unit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the unit cannot be read, the incoming convertView is returned, and it may be null.
        if (unit == null)
            return convertView;
        if (convertView == null) {
            convertView = owner.inflater.inflate(R.layout.buy_unit_item, null);
            UnitViewHolder newHolder = new UnitViewHolder((byte) 0);
            newHolder.unitNameText = (TextView) convertView.findViewById(R.id.txtUnitName);
            newHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbxBatchSelect);
            newHolder.unitInfoText = (TextView) convertView.findViewById(R.id.txtUnitInfo);
            newHolder.statusText = (TextView) convertView.findViewById(R.id.txtStatus);
            newHolder.arrowImage = (ImageView) convertView.findViewById(R.id.imgUnitArrow);
            convertView.setTag(newHolder);
        }
        UnitViewHolder holder = (UnitViewHolder) convertView.getTag();
        holder.unitNameText.setText(unit.optString("UnitName"));
        long wordsCount = unit.optLong("WordsCount", 0L);
        // Builds the unit summary line from the chapter count, the word count in units of 10000
        // and the lease price. Integer division truncates the word count, so 125000 words shows as
        // 12 and 9999 words shows as 0.
        String info = (new StringBuilder("(\u5171")).append(unit.optInt("ChapterCount", 0)).append(RentUnitView.stringOf(owner, R.string.zhang_xiegang)).append(wordsCount / 10000L).append(RentUnitView.stringOf(owner, R.string.wanzi_xiegang)).append(unit.optInt("PriceLease", 0)).append(RentUnitView.stringOf(owner, R.string.dian_kuohao)).toString();
        holder.unitInfoText.setText(info);
        // The listener is detached before the checked state is restored from the JSON. Otherwise
        // setChecked on a recycled row would fire checkListener for a change the user never made.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Only the values 1 and 0 change the box. Any other value leaves whatever state the
        // recycled view already had.
        int checked = unit.optInt("IsChecked", 0);
        if (checked == 1)
            holder.checkBox.setChecked(true);
        if (checked == 0)
            holder.checkBox.setChecked(false);
        // The group position is stored on the checkbox so that the shared checkListener can tell
        // which unit was toggled.
        holder.checkBox.setTag(Integer.valueOf(groupPosition));
        holder.checkBox.setOnCheckedChangeListener(owner.checkListener);
        if (isExpanded)
            holder.arrowImage.setImageResource(R.drawable.v5_icon_unextend);
        else
            holder.arrowImage.setImageResource(R.drawable.v5_icon_extend);
        int buyType = unit.optInt("BuyType", 0);
        // BuyType 0 means selectable, so it shows the checkbox. BuyType 1 and 2 hide the checkbox
        // with INVISIBLE, keeping its space in the layout, and show a status label instead. Any
        // other value keeps the visibility left over from the recycled view.
        if (buyType == 0) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            return convertView;
        }
        if (buyType == 1) {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(RentUnitView.stringOf(owner, R.string.yizu));
            return convertView;
        }
        if (buyType == 2) {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(RentUnitView.stringOf(owner, R.string.yimai));
        }

        return convertView;
    }

    /**
     * Gets a View that displays the data for the given child within the given
     * group.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child (for which the View is
     *                      returned) within the group
     * @param isLastChild   Whether the child is the last child within the group
     * @param convertView   the old view to reuse, if possible. You should check
     *                      that this view is non-null and of an appropriate type before
     *                      using. If it is not possible to convert this view to display
     *                      the correct data, this method can create a new view.
     * @param parent        the parent that this view will eventually be attached to
     * @return the View corresponding to the child at the specified position
     */
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        JSONObject chapter;
        chapter = (JSONObject) getChild(groupPosition, childPosition);
        // A null chapter returns the incoming convertView unchanged, and that view may be null.
        if (chapter == null)
            return convertView;
        if (convertView == null) {
            convertView = owner.inflater.inflate(R.layout.buy_unit_child_item, null);
            ChapterViewHolder newHolder = new ChapterViewHolder((byte) 0);
            newHolder.chapterNameText = (TextView) convertView.findViewById(R.id.txtChapterName);
            convertView.setTag(newHolder);
        }
        ChapterViewHolder holder = (ChapterViewHolder) convertView.getTag();
        holder.chapterNameText.setText(chapter.optString("ChapterName"));
        return convertView;
    }

    /**
     * Whether the child at the specified position is selectable.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child within the group
     * @return whether the child is selectable.
     */
    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Chapter rows are display-only and cannot be selected.
        return false;
    }

    final RentUnitView owner;
}
