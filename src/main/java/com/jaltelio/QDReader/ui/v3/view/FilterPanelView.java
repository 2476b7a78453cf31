/*
 * Builds a two-pane filter picker: a left list of filter groups and a right list of options for
 * the chosen group, with cancel, reset and commit buttons. buildFilterData reads parallel
 * string-array resources into BookDetail option rows and wraps each option list in a ChapterGroup
 * whose name is its index as a string. selectedGroupId picks the group whose options
 * loadRightItems puts into rightItems, which RightSubAdapter draws. Option taps record choices on
 * the shared FinishedBookFilterView. Commit copies those choices into its filterItems, and reset
 * clears them and rebuilds every row unselected.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookDetail;
import com.jaltelio.QDReader.model.ChapterGroup;
import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FilterPanelView extends LinearLayout implements View.OnClickListener
{
    /**
     * Set true by reset and by RightSubAdapter.selectChild when an option is picked; set false by
     * cancel.
     */
    public boolean resetFlag = false;
    /**
     * Shared filter state: selectChild writes the chosen values and items here, and onClick clears
     * or collects them.
     */
    FinishedBookFilterView filterSelection;
    ListView leftListView;
    LeftGroupAdapter leftAdapter;
    RightSubAdapter rightAdapter;
    ListView rightListView;
    /**
     * Index of the shown group as a string, compared with ChapterGroup.getGroupName(); "0" is the
     * first group.
     */
    String selectedGroupId = "0";
    AllFinishedBookActivity activity;
    TextView cancelButton;
    /**
     * Each names array pairs index for index with its values array; a values array shorter than
     * its names array makes buildFilterData throw ArrayIndexOutOfBoundsException.
     */
    String[] categoryNames;
    String[] categoryValues;
    String[] countNames;
    String[] countValues;
    /**
     * One ChapterGroup per entry of groupNames, in resource order; null until buildFilterData
     * runs.
     */
    List groups;
    String[] groupNames;
    /**
     * Options drawn by RightSubAdapter; left unchanged when no group matches selectedGroupId.
     */
    List rightItems;
    RelativeLayout rootLayout;
    TextView commitButton;
    TextView resetButton;
    String[] unitNames;
    String[] unitValues;

    public FilterPanelView(Context context, FinishedBookFilterView filterDialog)
    {
        super(context);
        // The context must be an AllFinishedBookActivity, or this cast throws ClassCastException.
        activity = (AllFinishedBookActivity) context;
        filterSelection = filterDialog;

        rootLayout = (RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.v5_shaixuan_main_layout, null);
        // -1 is MATCH_PARENT, so the inflated layout fills this view both ways.
        addView(rootLayout, new LinearLayout.LayoutParams(-1, -1));
        // 取消
        cancelButton = (TextView)rootLayout.findViewById(R.id.shaixuan_cancel);
        // 重置
        resetButton = (TextView)rootLayout.findViewById(R.id.shaixuan_reset);
        // 确定
        commitButton =(TextView)rootLayout.findViewById(R.id.shaixuan_commit);

        leftListView = (ListView)rootLayout.findViewById(R.id.left_group_listview);
        rightListView = (ListView)rootLayout.findViewById(R.id.right_sub_listview);

        leftListView.setOnItemClickListener(new LeftGroupClickListener(this));

        // The groups are built before the lists are bound, so both lists show them from the start.
        buildFilterData();
        refreshLeftList();

        cancelButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    /**
     * Reloads the right pane first, then binds the left adapter (created once) and redraws it so
     * the highlight follows selectedGroupId.
     */
    private void refreshLeftList()
    {
        loadRightItems();

        if (leftAdapter == null)
        {
            leftAdapter = new LeftGroupAdapter(this);
        }
        leftListView.setAdapter(leftAdapter);
        leftAdapter.notifyDataSetChanged();
    }

    /**
     * Static entry point that LeftGroupClickListener uses to reload the right pane.
     */
    static void reloadRightItems(FilterPanelView panelView)
    {
        panelView.loadRightItems();
    }

    /**
     * Scans for the group whose name equals selectedGroupId, ignoring case; for example "1"
     * matches the second group, which buildFilterData named "1". Does nothing while groups is
     * null.
     */
    private void loadRightItems() {
        if (this.groups != null) {
            for (int i = 0; i < this.groups.size(); i++) {
                ChapterGroup group = (ChapterGroup)this.groups.get(i);
                if (selectedGroupId.equalsIgnoreCase(group.getGroupName())) {
                    this.rightItems = group.getChapters();
                    break;
                }
            }
            if (this.rightAdapter == null) {
                this.rightAdapter = new RightSubAdapter(this);
            }
            this.rightListView.setAdapter(this.rightAdapter);
            this.rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every call makes new BookDetail rows with selected "0", so a reset drops earlier selection
     * flags. introduction "0", "1" or "2" records which list an option belongs to, and selectChild
     * uses it to pick the filter fields to set. groupNames needs at least three entries for the
     * publisher lookups, and at most three, because childrenList holds only three lists.
     */
    private void buildFilterData()
    {
        groups = new ArrayList();

        groupNames = getResources().getStringArray(R.array.filter_complete_wanben_group_name_array);
        categoryNames = getResources().getStringArray(R.array.filter_complete_pop_category_name);
        countNames=getResources().getStringArray(R.array.filter_complete_pop_count_name);
        unitNames=getResources().getStringArray(R.array.filter_complete_pop_unit_type);
        categoryValues = getResources().getStringArray(R.array.filter_complete_pop_category_value);
        countValues = getResources().getStringArray(R.array.filter_complete_pop_count_value);
        unitValues=getResources().getStringArray(R.array.filter_complete_pop_unit_value);

        List childrenList = new ArrayList();

        List categoryList = new ArrayList();
        for (int i = 0; i < categoryNames.length; i++)
        {
            BookDetail item = new BookDetail();
            item.language = categoryNames[i];
            item.value = categoryValues[i];
            item.selected = "0";
            item.introduction = "0";
            item.publisher = groupNames[0];
            categoryList.add(item);
        }
        childrenList.add(categoryList);

        List countList = new ArrayList();
        for(int i=0;i<countNames.length;i++){
            BookDetail item=new BookDetail();
            item.language=countNames[i];
            item.value=countValues[i];
            item.selected="0";
            item.introduction="1";
            item.publisher=groupNames[1];
            countList.add(item);
        }
        childrenList.add(countList);

        List unitList=new ArrayList();
        for(int i=0;i<unitNames.length;i++){
            BookDetail item=new BookDetail();
            item.language=unitNames[i];
            item.value=unitValues[i];
            item.selected="0";
            item.introduction="2";
            // Only the first unit option gets "1" for both finishValue and orderValue; every later
            // one gets "2". selectChild copies these onto the activity.
            if(i==0){
                item.finishValue="1";
                item.orderValue="1";
            }else{
                item.finishValue="2";
                item.orderValue="2";
            }
            item.publisher=groupNames[2];
            unitList.add(item);
        }
        childrenList.add(unitList);

        // The group id holds the display name and the group name holds the index; for example the
        // third group gets name "2".
        for (int i = 0; i < groupNames.length; i++)
        {
            ChapterGroup group = new ChapterGroup();
            group.setGroupId(groupNames[i]);
            group.setGroupName(String.valueOf(i));
            group.setChapters((List)childrenList.get(i));
            groups.add(group);
        }

    }

    /**
     * Cancel closes the popup and returns without refreshing the activity's filter text. Reset and
     * commit both end at activity.updateFilterText, and any other view returns at once.
     */
    public final void onClick(View view)
    {
        if (view.getId() == R.id.shaixuan_cancel)
        {
            resetFlag = false;
            // 取消，关闭dialog
            filterSelection.dismissPopup();
            return;
        }
        // 重置
        if (view.getId() == R.id.shaixuan_reset)
        {
            // Puts the filter back to its "-1" and empty-string values and forgets the three
            // chosen items.
            resetFlag = true;
            filterSelection.categoryId = "-1";
            filterSelection.tagIds = "";
            filterSelection.unitType="-1";
            filterSelection.tagRange="";

            filterSelection.filterItems.clear();
            filterSelection.finishType=null;
            filterSelection.wordRangeItem=null;
            filterSelection.unitTypeItem=null;

            // Rebuilding gives unselected rows, and the selection jumps back to the first group.
            buildFilterData();

            selectedGroupId = "0";
            refreshLeftList();
            loadRightItems();
        }else if(view.getId() == R.id.shaixuan_commit){
            // Builds filterItems from the remembered choices in a fixed order: finish type, word
            // range, unit type. Null choices are skipped, so the list ends with zero to three
            // items.
            filterSelection.dismissPopup();
            //syncronize the filter is selected
            filterSelection.filterItems.clear();
            if(filterSelection.finishType!=null){
                filterSelection.filterItems.add(filterSelection.finishType);
            }
            if(filterSelection.wordRangeItem!=null){
                filterSelection.filterItems.add(filterSelection.wordRangeItem);
            }
            if(filterSelection.unitTypeItem!=null){
                filterSelection.filterItems.add(filterSelection.unitTypeItem);
            }
            //确定

        }else{
            return;
        }
        activity.updateFilterText();
    }

    /**
     * Finds the first group whose id (its display name) equals groupId and clears the first
     * selected option in it. selectChild keeps at most one option selected per list, so this
     * removes that list's choice. Both adapters are then created if missing and redrawn.
     */
    public final void clearGroupSelection(String groupId)
    {
        for (int i = 0; i < groups.size(); i++)
        {
            ChapterGroup group = (ChapterGroup)groups.get(i);
            if (groupId.equals(group.getGroupId()))
            {
                Iterator iterator = group.getChapters().iterator();
                do
                {
                    if (!iterator.hasNext())
                        break;
                    BookDetail filterItem = (BookDetail)iterator.next();
                    if (filterItem.selected.equals("1"))
                    {
                        filterItem.selected = "0";
                        break;
                    }
                } while (true);
                break;
            }

        }
        if (leftAdapter == null)
        {
            leftAdapter = new LeftGroupAdapter(this);
        }
        leftAdapter.notifyDataSetChanged();
        if (rightAdapter == null)
        {
            rightAdapter = new RightSubAdapter(this);
        }
        rightAdapter.notifyDataSetChanged();
    }


}
