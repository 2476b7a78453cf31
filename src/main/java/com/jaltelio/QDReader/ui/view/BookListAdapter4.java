/*
 * Binds controller.featuredBooks into rows grouped by the items' progress values, where a run of
 * neighbouring items with equal progress forms one group. The first row of a run shows the title
 * layout with localPath as its text, and the last row shows the "more" view. Each bind tags the
 * clickable views with the row position and attaches the controller's shared listeners. The
 * add-book icon gets a MenuToggleListener2, which uses the static accessors to keep
 * selectedPosition and openMenu in step across rows.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.model.ChapterDetail;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

/**
 * Adapter over controller.featuredBooks; getView writes the current item into
 * controller.selectedBookItem, so the controller's model always reflects the last row bound.
 */
public final class BookListAdapter4 extends BaseAdapter
{
    String groupTitle;
    /**
     * Menu layout of the row whose menu was last opened, or null; always set together with
     * selectedPosition by MenuToggleListener2.
     */
    private LinearLayout openMenu;

    /**
     * Set to -1 when a menu is closed, but it starts at 0, so MenuToggleListener2 also checks
     * openMenu for null before acting on it.
     */
    private int selectedPosition;
    String shortName;
    String summary;
    final ShowBookHeaderView controller;
    private boolean noImage;

    public BookListAdapter4(ShowBookHeaderView controller)
    {
    	super();
        this.controller = controller;
    }

    /**
     * These static accessors exist for MenuToggleListener2, which reads and writes the private
     * menu state from outside.
     */
    static int getSelectedPosition(BookListAdapter4 adapter)
    {
        return adapter.selectedPosition;
    }

    static void setSelectedPosition(BookListAdapter4 adapter, int position)
    {
        adapter.selectedPosition = position;
    }

    static LinearLayout getOpenMenu(BookListAdapter4 adapter)
    {
        return adapter.openMenu;
    }

    static void setOpenMenu(BookListAdapter4 adapter, LinearLayout menu)
    {
        adapter.openMenu = menu;
    }

    @Override
    public final int getCount()
    {
        // A null list counts as empty, so no rows are requested.
        int i = 0;
        if (controller.featuredBooks != null)
            i = controller.featuredBooks.size();
        return i;
    }

    /**
     * Returns null only when the list is null; an index outside the list throws from the list's
     * get.
     */
    private ChapterDetail getBookItem(int paramInt)
    {
        if (controller.featuredBooks != null)
            return (ChapterDetail)controller.featuredBooks.get(paramInt);
        return null;
    }

    @Override
    public final long getItemId(int paramInt)
    {
        return paramInt;
    }

    @Override
    public final Object getItem(int paramInt)
    {
        return getBookItem(paramInt);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        controller.selectedBookItem = getBookItem(position);
        // With no item, result stays null and getView returns null.
        if (controller.selectedBookItem != null) {
            // the first item of a group shows the group header, the last one shows the "more" link
            boolean z = true;
            // Example with progress values [2, 2, 5]: row 0 shows the header and hides "more", row
            // 1 hides the header and shows "more", and row 2 shows both.
            if (position > 0) {
                if (getBookItem(position - 1).progress == controller.selectedBookItem.progress) {
                    z = false;
                } else {
                    z = true;
                }
            }
            // True at the last index or when the next item's progress differs from this one.
            boolean z2 = (position < controller.featuredBooks.size() - 1) ? getBookItem(position + 1).progress == controller.selectedBookItem.progress ? false : true : true;
            ViewHolder holder = null;
            // A recycled view is reused only when it carries a ViewHolder tag; otherwise a fresh
            // row is inflated and the holder is stored as its tag.
            if (convertView == null || convertView.getTag() == null) {
                result = controller.inflater.inflate(R.layout.bookstore_complete_view_item, null);
                holder = new ViewHolder();
                holder.coverView = (ImageView) result.findViewById(R.id.bookstore_booklist_item_cover);
                holder.nameView = (TextView) result.findViewById(R.id.bookstore_booklist_item_name);
                holder.authorView = (TextView) result.findViewById(R.id.bookstore_booklist_item_author);
                holder.chapterView = (TextView) result.findViewById(R.id.bookstore_booklist_item_chapter);
                holder.extraView = (TextView) result.findViewById(R.id.bookstore_booklist_item_extra);
                holder.indexView = (TextView) result.findViewById(R.id.bookstore_booklist_item_index);
                holder.wordCountView = (TextView) result.findViewById(R.id.bookstore_booklist_item_wordcount);
                holder.groupView = (TextView) result.findViewById(R.id.bookdirectory_qd_group);
                holder.bookLayout = (LinearLayout) result.findViewById(R.id.bookstore_booklist_booklayout);
                holder.titleLayout = (RelativeLayout) result.findViewById(R.id.recommend_title);
                holder.categoryView = (TextView) result.findViewById(R.id.bookstore_booklist_item_category);
                holder.groupTitle = (TextView) result.findViewById(R.id.group_title);
                holder.addBookIcon = (ImageView) result.findViewById(R.id.add_book);
                holder.moreView = (TextView) result.findViewById(R.id.more);
                holder.menuLayout = (LinearLayout) result.findViewById(R.id.book_list_item_menu);
                holder.readMenuView = result.findViewById(R.id.book_list_item_menu_read);
                holder.addShelfView = result.findViewById(R.id.book_list_item_add_shelf);
                result.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                result = convertView;
            }
            // Any exception while binding is printed and swallowed, so the row is returned partly
            // bound rather than failing the list.
            try {
                groupTitle = controller.selectedBookItem.localPath;
                if (z) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.groupTitle.setText(groupTitle);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }
                if (z2) {
                    holder.moreView.setVisibility(View.VISIBLE);
                } else {
                    holder.moreView.setVisibility(View.GONE);
                }
                shortName = controller.selectedBookItem.extra;
                // A 10-character extra becomes its first 8 characters plus "...", while 8 or fewer
                // pass through unchanged.
                if (shortName.length() > 8) {
                    shortName = controller.selectedBookItem.extra.substring(0, 8) + "...";
                }
                // The trimmed url text is passed through TimeFormatter; if the result is empty,
                // the chapter line is hidden instead of showing blank text.
                summary = controller.selectedBookItem.url.toString().trim();
                summary = TimeFormatter.formatText(summary);
                holder.nameView.setText(shortName);
                holder.chapterView.setVisibility(View.VISIBLE);
                if (summary.length() <= 0) {
                    holder.chapterView.setVisibility(View.GONE);
                } else {
                    holder.chapterView.setVisibility(View.VISIBLE);
                    holder.chapterView.setText(summary);
                }
                holder.authorView.setText(controller.selectedBookItem.title + " \u8457");
                String isShowImage = SettingsStore.getString("SettingBookStoreNoImage", "0");
                // noImage is true when the setting holds "0", which is also its default when the
                // setting is unset.
                noImage = isShowImage.equalsIgnoreCase("0");
                // The cover is loaded through the controller's image loader only when (network is
                // available or the setting is "0") and controller.noImageMode is off. Every other
                // case shows the default cover.
                if (com.jaltelio.QDReader.analytics.HttpHelper.isNetworkAvailable(controller.activity) || noImage) {
                    holder.coverView.setVisibility(View.VISIBLE);
                    if (!controller.noImageMode) {
                        ShowBookHeaderView.getImageLoader(controller).loadCover(controller.selectedBookItem.size, holder.coverView);
                    } else {
                        holder.coverView.setImageResource(R.drawable.defaultcover);
                    }
                } else {
                    holder.coverView.setVisibility(View.VISIBLE);
                    holder.coverView.setImageResource(R.drawable.defaultcover);
                }
                holder.extraView.setVisibility(View.GONE);
                holder.indexView.setVisibility(View.GONE);
                holder.wordCountView.setVisibility(View.GONE);
                if (controller.selectedBookItem.hash != null) {
                    holder.categoryView.setVisibility(View.VISIBLE);
                    holder.categoryView.setText(controller.selectedBookItem.hash);
                } else {
                    holder.categoryView.setVisibility(View.GONE);
                }

                // Giving the category label a listener that does nothing makes the label handle
                // its own clicks.
                holder.categoryView.setOnClickListener(new NoOpClickListener2(this));

                holder.readMenuView.setOnClickListener(controller.extraClickListener);
                holder.addShelfView.setOnClickListener(controller.extraClickListener);
                // Position tags let the shared listeners tell which row was clicked. Read and
                // add-shelf use extraClickListener, "more" and the title use leftClickListener,
                // and the book body uses rightClickListener.
                holder.readMenuView.setTag(Integer.valueOf(position));
                holder.addShelfView.setTag(Integer.valueOf(position));
                holder.addBookIcon.setTag(Integer.valueOf(position));

                // A new listener is made on each bind so it captures this row's current holder and
                // position, which change as views are recycled.
                holder.addBookIcon.setOnClickListener(new MenuToggleListener2(this, holder, position));

                holder.moreView.setTag(Integer.valueOf(position));
                holder.moreView.setOnClickListener(controller.leftClickListener);

                holder.titleLayout.setTag(Integer.valueOf(position));
                holder.titleLayout.setOnClickListener(controller.leftClickListener);

                holder.bookLayout.setTag(Integer.valueOf(position));
                holder.bookLayout.setOnClickListener(controller.rightClickListener);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
