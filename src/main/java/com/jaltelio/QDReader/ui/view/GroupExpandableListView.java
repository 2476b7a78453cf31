/*
 * Adds nothing to ExpandableListView but the two constructors, so it can be named in layouts and
 * behaves exactly like the platform list.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** The buy pages' list of unit groups (buy_unit_view, rent_unit_view): an expandable list. */
public class GroupExpandableListView extends ExpandableListView {
	public GroupExpandableListView(Context context) {
		super(context);
	}

	public GroupExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
