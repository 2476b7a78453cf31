/*
 * Builds a two-pane filter panel shown in a popup. The left list shows filter groups, and the
 * right list shows the options of the group whose index string equals selectedGroupId.
 * initGroupData fills groups from string-array resources and picks one of two group sets using the
 * IsYuncheng intent extra. refreshLeftList must run before refreshRightList, because the right
 * pane reads groups. The cancel, reset and commit buttons write their outcome into the shared
 * FilterView state object and the filterChanged flag.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookDetail;
import com.jaltelio.QDReader.model.ChapterGroup;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FilterView2 extends RelativeLayout implements
        android.view.View.OnClickListener
{

    /**
     * Host activity, cast from the constructor's context, so this view only works inside a
     * FilterActivity; reset reads the activity's isYuncheng field.
     */
    FilterActivity activity;
    RelativeLayout rootView;
    /**
     * Group display names for the default mode; groupNames[g] labels group g and is copied into
     * the publisher field of each of its options.
     */
    String[] groupNames;
    /**
     * Option labels for the default mode; each array is read index for index with its matching
     * values array.
     */
    String[] filterNames;
    String[] sizeNames;
    String[] actionNames;
    String[] updateNames;
    String[] vipBoutiqueNames;
    /**
     * Option values, read at the same index as the matching names array; a values array shorter
     * than its names array makes initGroupData throw ArrayIndexOutOfBoundsException.
     */
    String[] filterValues;
    String[] sizeValues;
    String[] actionValues;
    String[] updateValues;
    String[] vipBoutiqueValues;
    /**
     * Group display names for the alternate mode, whose three option sets are statusNames,
     * ftypeNames and rangeNames.
     */
    String[] yunchengGroupNames;
    String[] statusNames;
    String[] ftypeNames;
    String[] rangeNames;
    String[] statusValues;
    String[] ftypeValues;
    String[] rangeValues;
    /**
     * ChapterGroup list rebuilt by initGroupData; each group holds its display name as its id, its
     * index as a string as its name, and its options as chapters.
     */
    List groups;
    /**
     * Options of the currently selected group, set by refreshRightList; it keeps its previous list
     * when no group matches selectedGroupId.
     */
    List selectedItems;
    ShaixuanLeftAdapter leftAdapter;
    ShaixuanRightAdapter rightAdapter;
    /**
     * Shared filter state passed in by the caller; reset clears its fields, and commit asks it to
     * collect options and refresh its label.
     */
    FilterView filterState;
    TextView cancelButton;
    TextView resetButton;
    TextView commitButton;
    ListView leftListView;
    ListView rightListView;
    /**
     * Index string of the selected left group; "0" matches the first group, because each group
     * name is String.valueOf its index.
     */
    String selectedGroupId = "0";
    /**
     * Set to true by reset and to false by cancel; commit leaves it unchanged.
     */
    public boolean filterChanged = false;
    /**
     * Stays 0 when the intent has no IsYuncheng extra, which selects the default group set; any
     * other value selects the alternate set.
     */
    private int yunchengMode;

    /**
     * Inflates the layout, finds the buttons and lists, reads the mode, then builds both panes; a
     * context that is not a FilterActivity makes the cast throw ClassCastException.
     */
    public FilterView2(Context context, FilterView filterview1)
    {
        super(context);
        activity = (FilterActivity)context;
        filterState = filterview1;
        rootView = (RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.v5_shaixuan_main_layout, null);
        // -1 is MATCH_PARENT for both width and height, so the inflated layout fills this view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        addView(rootView, params);
        cancelButton = (TextView)rootView.findViewById(R.id.shaixuan_cancel);
        resetButton = (TextView)rootView.findViewById(R.id.shaixuan_reset);
        commitButton = (TextView)rootView.findViewById(R.id.shaixuan_commit);
        leftListView = (ListView)rootView.findViewById(R.id.left_group_listview);
        rightListView = (ListView)rootView.findViewById(R.id.right_sub_listview);
        Intent intent = activity.getIntent();
        if (intent.hasExtra("IsYuncheng"))
        {
            // The -1 default applies only if the extra exists with a non-int type, and it leads to
            // the alternate branch.
            yunchengMode = intent.getIntExtra("IsYuncheng", -1);
        }
        // The left list goes first: initGroupData creates groups, and refreshRightList does
        // nothing while groups is null.
        refreshLeftList();
        leftListView.setOnItemClickListener(new FilterItemClickListener(this));
        refreshRightList();
        cancelButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    /**
     * Rebuilds groups from resources. For each option set it creates one BookDetail per name:
     * language is the label, status the value, category "0", introduction the group index and
     * publisher the group display name. Each option list is then wrapped in a ChapterGroup.
     */
    private void initGroupData()
    {
        // Start index for the group loops; it stays 0, so every group name becomes a group.
        int i = 0;
        if (yunchengMode == 0)
        {
            groups = new ArrayList();
            groupNames = getResources().getStringArray(R.array.group_strings);
            filterNames = getResources().getStringArray(R.array.bookstore_search_shaixuan);
            sizeNames = getResources().getStringArray(R.array.bookstore_search_size);
            actionNames = getResources().getStringArray(R.array.bookstore_search_action);
            updateNames = getResources().getStringArray(R.array.bookstore_search_update);
            vipBoutiqueNames = getResources().getStringArray(R.array.bookstore_search_vipBoutiqueSignstatus);
            filterValues = getResources().getStringArray(R.array.bookstore_search_shaixuan_value);
            sizeValues = getResources().getStringArray(R.array.bookstore_search_size_value);
            actionValues = getResources().getStringArray(R.array.bookstore_search_action_value);
            updateValues = getResources().getStringArray(R.array.bookstore_search_update_value);
            vipBoutiqueValues = getResources().getStringArray(R.array.bookstore_search_vipBoutiqueSignstatus_value);
            List list = new ArrayList();
            ArrayList arraylist = new ArrayList();
            // For example, three filterNames entries give three details, each with introduction
            // "0" and publisher groupNames[0].
            for (int j = 0; j < filterNames.length; j++)
            {
                BookDetail bookdetail = new BookDetail();
                bookdetail.language = filterNames[j];
                bookdetail.status = filterValues[j];
                bookdetail.category = "0";
                bookdetail.introduction = "0";
                bookdetail.publisher = groupNames[0];
                arraylist.add(bookdetail);
            }

            list.add(arraylist);
            arraylist = new ArrayList();
            for (int k = 0; k < sizeNames.length; k++)
            {
                BookDetail bookdetail1 = new BookDetail();
                bookdetail1.language = sizeNames[k];
                bookdetail1.status = sizeValues[k];
                bookdetail1.category = "0";
                bookdetail1.introduction = "1";
                bookdetail1.publisher = groupNames[1];
                arraylist.add(bookdetail1);
            }

            list.add(arraylist);
            arraylist = new ArrayList();
            for (int l = 0; l < actionNames.length; l++)
            {
                BookDetail bookdetail2 = new BookDetail();
                bookdetail2.language = actionNames[l];
                bookdetail2.status = actionValues[l];
                bookdetail2.category = "0";
                bookdetail2.introduction = "2";
                bookdetail2.publisher = groupNames[2];
                arraylist.add(bookdetail2);
            }

            list.add(arraylist);
            arraylist = new ArrayList();
            for (int i1 = 0; i1 < updateNames.length; i1++)
            {
                BookDetail bookdetail3 = new BookDetail();
                bookdetail3.language = updateNames[i1];
                bookdetail3.status = updateValues[i1];
                bookdetail3.category = "0";
                bookdetail3.introduction = "3";
                bookdetail3.publisher = groupNames[3];
                arraylist.add(bookdetail3);
            }

            list.add(arraylist);
            arraylist = new ArrayList();
            for (int j1 = 0; j1 < vipBoutiqueNames.length; j1++)
            {
                BookDetail bookdetail4 = new BookDetail();
                bookdetail4.language = vipBoutiqueNames[j1];
                bookdetail4.status = vipBoutiqueValues[j1];
                bookdetail4.category = "0";
                bookdetail4.introduction = "4";
                bookdetail4.publisher = groupNames[4];
                arraylist.add(bookdetail4);
            }

            list.add(arraylist);
            // Group k1 takes sublist k1, so group_strings may hold at most five names; a sixth
            // makes list.get throw IndexOutOfBoundsException, and fewer names leave the extra
            // sublists unused.
            for (int k1 = i; k1 < groupNames.length; k1++)
            {
                ChapterGroup chaptergroup = new ChapterGroup();
                chaptergroup.setGroupId(groupNames[k1]);
                chaptergroup.setGroupName(String.valueOf(k1));
                chaptergroup.setChapters((List)list.get(k1));
                groups.add(chaptergroup);
            }

        } else
        {
            groups = new ArrayList();
            yunchengGroupNames = getResources().getStringArray(R.array.group_strings_yuncheng);
            statusNames = getResources().getStringArray(R.array.filter_view_pop_yuncheng_status_name);
            ftypeNames = getResources().getStringArray(R.array.filter_view_pop_yuncheng_ftype_name);
            rangeNames = getResources().getStringArray(R.array.filter_view_pop_yuncheng_range_name);
            statusValues = getResources().getStringArray(R.array.filter_view_pop_yuncheng_status_value);
            ftypeValues = getResources().getStringArray(R.array.filter_view_pop_yuncheng_ftype_value);
            rangeValues = getResources().getStringArray(R.array.filter_view_pop_yuncheng_range_value);
            List list1 = new ArrayList();
            ArrayList arraylist1 = new ArrayList();
            for (int l1 = 0; l1 < statusNames.length; l1++)
            {
                BookDetail bookdetail5 = new BookDetail();
                bookdetail5.language = statusNames[l1];
                bookdetail5.status = statusValues[l1];
                bookdetail5.category = "0";
                bookdetail5.introduction = "0";
                bookdetail5.publisher = yunchengGroupNames[0];
                arraylist1.add(bookdetail5);
            }

            list1.add(arraylist1);
            arraylist1 = new ArrayList();
            for (int i2 = 0; i2 < ftypeNames.length; i2++)
            {
                BookDetail bookdetail6 = new BookDetail();
                bookdetail6.language = ftypeNames[i2];
                bookdetail6.status = ftypeValues[i2];
                bookdetail6.category = "0";
                bookdetail6.introduction = "1";
                bookdetail6.publisher = yunchengGroupNames[1];
                arraylist1.add(bookdetail6);
            }

            list1.add(arraylist1);
            arraylist1 = new ArrayList();
            for (int j2 = 0; j2 < rangeNames.length; j2++)
            {
                BookDetail bookdetail7 = new BookDetail();
                bookdetail7.language = rangeNames[j2];
                bookdetail7.status = rangeValues[j2];
                bookdetail7.category = "0";
                bookdetail7.introduction = "2";
                bookdetail7.publisher = yunchengGroupNames[2];
                arraylist1.add(bookdetail7);
            }

            list1.add(arraylist1);
            // Same pairing for the alternate set: yunchengGroupNames may hold at most three names,
            // one per sublist built above.
            for (int k2 = i; k2 < yunchengGroupNames.length; k2++)
            {
                ChapterGroup chaptergroup1 = new ChapterGroup();
                chaptergroup1.setGroupId(yunchengGroupNames[k2]);
                chaptergroup1.setGroupName(String.valueOf(k2));
                chaptergroup1.setChapters((List)list1.get(k2));
                groups.add(chaptergroup1);
            }

        }
    }

    /**
     * Rebuilds groups and reattaches the left adapter, which is created once and reused after
     * that.
     */
    private void refreshLeftList()
    {
        // The rebuild comes first so the adapter notification reflects the new groups.
        initGroupData();
        if (leftAdapter == null)
        {
            leftAdapter = new ShaixuanLeftAdapter(this);
        }
        leftListView.setAdapter(leftAdapter);
        leftAdapter.notifyDataSetChanged();
    }

    // Lets the left list's item click listener refresh the right list.
    static void refreshRightListOf(FilterView2 filterview2)
    {
        filterview2.refreshRightList();
    }

    /**
     * Finds the group whose name equals selectedGroupId, ignoring case, and shows its options; in
     * the default mode, selectedGroupId "1" gives the second group, built from the size option
     * set.
     */
    private void refreshRightList()
    {
        if (groups != null)
        {
            for (Object obj : groups)
            {
                ChapterGroup chaptergroup = (ChapterGroup)obj;
                if (selectedGroupId.equalsIgnoreCase(chaptergroup.getGroupName()))
                {
                    selectedItems = chaptergroup.getChapters();
                    break;
                }
            }
            // The adapter is created once with this view and reattached on each refresh, so the
            // list redraws from the current selection.
            if (rightAdapter == null)
            {
                rightAdapter = new ShaixuanRightAdapter(this);
            }
            rightListView.setAdapter(rightAdapter);
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts on the clicked view's id; views other than the three buttons are ignored.
     */
    @Override
    public final void onClick(View view)
    {
        if (view.getId() == R.id.shaixuan_cancel)
        {
            filterChanged = false;
            filterState.dismissPopup();
        } else
        if (view.getId() == R.id.shaixuan_reset)
        {
            // Reset branches on the activity's isYuncheng field: nonzero clears the alternate-mode
            // state, zero clears the default-mode state.
            if (activity.isYuncheng != 0)
            {
                filterChanged = true;
                // -1 and empty strings are the cleared values; the option fields are set to null
                // and the option list is emptied.
                filterState.statusValue = "-1";
                filterState.categoryName = "";
                filterState.fileTypeValue = "-1";
                filterState.fileTypeName = "";
                filterState.rangeValue = "-1";
                filterState.areaName = "";
                filterState.categoryOptions.clear();
                filterState.typeOption = null;
                filterState.sizeOption = null;
                filterState.rangeOption = null;
                // Rebuilding groups replaces every BookDetail with a fresh one whose category is
                // "0"; refreshLeftList rebuilds them once more before drawing.
                initGroupData();
                // Returns the right pane to the first group.
                selectedGroupId = "0";
                refreshLeftList();
                refreshRightList();
            } else
            {
                filterChanged = true;
                filterState.channelId = "-1";
                filterState.channelName = "";
                filterState.sizeValue = "-1";
                filterState.sizeName = "";
                filterState.actionValue = "-1";
                filterState.actionName = "";
                filterState.updateValue = "-1";
                filterState.orderName = "";
                // The reset value here is "-1a-1a-1", unlike the plain "-1" used for the other
                // values.
                filterState.vipSignStatus = "-1a-1a-1";
                filterState.updateName = "";
                filterState.filterOptions.clear();
                filterState.sortOption = null;
                filterState.areaOption = null;
                filterState.statusOption = null;
                filterState.wordCountOption = null;
                initGroupData();
                selectedGroupId = "0";
                refreshLeftList();
                refreshRightList();
            }
            // Runs after either reset branch, so the shown label follows the cleared state.
            filterState.refreshSelectedLabel();
        } else
        if (view.getId() == R.id.shaixuan_commit)
        {
            // Commit dismisses the popup, collects the options, then refreshes the label;
            // filterChanged keeps its value.
            filterState.dismissPopup();
            filterState.collectOptions();
            filterState.refreshSelectedLabel();
            return;
        }
    }

    /**
     * Finds the group whose id, its display name, equals s, turns its first option with category
     * "1" back to "0", and stops. It then redraws both lists. A null s throws NullPointerException
     * while groups is non-empty.
     */
    public final void clearGroupSelection(String s)
    {
label0:
        for (int i = 0; i < groups.size(); i++)
        {
            ChapterGroup chaptergroup = (ChapterGroup)groups.get(i);
            if (!s.equals(chaptergroup.getGroupId()))
            {
                continue;
            }
            Iterator iterator = chaptergroup.getChapters().iterator();
            BookDetail bookdetail;
            do
            {
                if (!iterator.hasNext())
                {
                    // No option in the matching group has category "1", so the outer loop ends
                    // without changes.
                    break label0;
                }
                bookdetail = (BookDetail)iterator.next();
            } while (!bookdetail.category.equals("1"));
            bookdetail.category = "0";
            // Only the first flagged option of the first matching group is cleared.
            break;
        }

        // Creates the adapters if absent; unlike the refresh methods, it does not attach them to
        // the lists.
        if (leftAdapter == null)
        {
            leftAdapter = new ShaixuanLeftAdapter(this);
        }
        leftAdapter.notifyDataSetChanged();
        if (rightAdapter == null)
        {
            rightAdapter = new ShaixuanRightAdapter(this);
        }
        rightAdapter.notifyDataSetChanged();
    }
}
