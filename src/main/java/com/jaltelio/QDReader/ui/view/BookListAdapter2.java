/*
 * Binds the owner's recommendBooks list to the rows of the book store list, one row per model.
 * Rows are grouped by equal score between neighbours: the first row of a run shows a header with
 * its book title, and the last row shows a group label. Each bind writes the row's model into
 * owner.selectedModel, reuses a BookListViewHolder kept as the view's tag, and tags clickable
 * children with the position for the owner's shared listeners. The action menu is shown only on
 * the row whose position equals the owner's gallery index.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

final class BookListAdapter2 extends BaseAdapter
{
    /**
     * Scratch strings shared across getView calls; each bind overwrites them before they are used.
     */
    String chapterText;
    String bookName;
    String shortDesc;
    final BookStoreRecommendView owner;

    public BookListAdapter2(BookStoreRecommendView owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Recomputed on every bind from the SettingBookStoreNoImage preference.
     */
    private boolean noImage;

    public final void clearSelection()
    {
        // Setting the index to -1 collapses every row's menu, since no position matches it on the
        // next bind.
        owner.setGalleryIndex(-1);
    }

    @Override
    public final int getCount()
    {
        if(owner.recommendBooks != null)
            return owner.recommendBooks.size();
        else
            return 0;
    }

    @Override
    public final Object getItem(int i)
    {
        // Items are identified by position only; getView reads the model itself from
        // owner.recommendBooks.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        BookListViewHolder holder = null;
        // Overwritten on every call, so after a layout pass selectedModel holds whichever row was
        // bound last.
        owner.selectedModel = owner.recommendBooks.get(i);
        // flag: the next item starts another group; flag1: this item starts a new group
        boolean flag = true;
        // Only rows before the last have a next neighbour to compare; the last row keeps flag true
        // and always shows the group label. Example: scores 5,5,3 give headers on rows 0 and 2 and
        // group labels on rows 1 and 2.
        if(i < -1 + owner.recommendBooks.size())
            if(owner.recommendBooks.get(i + 1).score == owner.selectedModel.score)
                flag = false;
            else
                flag = true;
        boolean flag1;
        // The first row has no predecessor and always opens a group with a header.
        if(i > 0)
        {
            if(owner.recommendBooks.get(i - 1).score == owner.selectedModel.score)
                flag1 = false;
            else
                flag1 = true;
        } else
        {
            flag1 = true;
        }

        if(owner.selectedModel == null)
            return null;

        // A recycled view is reused only if it carries a holder tag; otherwise a new row is
        // inflated without a parent, and its children are looked up once and cached in a fresh
        // holder.
        if(view == null || view.getTag() == null)  {
            view = owner.inflater.inflate(R.layout.bookstore_complete_view_item, null);
            holder = new BookListViewHolder();
            holder.coverView = (ImageView)view.findViewById(R.id.bookstore_booklist_item_cover);
            holder.nameView = (TextView)view.findViewById(R.id.bookstore_booklist_item_name);
            holder.authorView = (TextView)view.findViewById(R.id.bookstore_booklist_item_author);
            holder.chapterView = (TextView)view.findViewById(R.id.bookstore_booklist_item_chapter);
            holder.extraView = (TextView)view.findViewById(R.id.bookstore_booklist_item_extra);
            holder.indexView = (TextView)view.findViewById(R.id.bookstore_booklist_item_index);
            holder.wordCountView = (TextView)view.findViewById(R.id.bookstore_booklist_item_wordcount);
            holder.moreView = (TextView)view.findViewById(R.id.bookdirectory_qd_group);
            holder.bookLayout = (LinearLayout)view.findViewById(R.id.bookstore_booklist_booklayout);
            holder.categoryView = (TextView)view.findViewById(R.id.bookstore_booklist_item_category);
            holder.recommendTitleLayout = (RelativeLayout)view.findViewById(R.id.recommend_title);
            holder.kuaibenIcon = (ImageView)view.findViewById(R.id.hui);
            holder.titleView = (TextView)view.findViewById(R.id.group_title);
            holder.addBookView = (ImageView)view.findViewById(R.id.add_book);
            holder.groupLabel = (TextView)view.findViewById(R.id.more);
            // The add-book icon is made visible once, at inflation; binding never hides it.
            holder.addBookView.setVisibility(View.VISIBLE);

            holder.menuLayout = ((LinearLayout)view.findViewById(R.id.book_list_item_menu));
            holder.readButton = view.findViewById(R.id.book_list_item_menu_read);
            holder.addShelfView = view.findViewById(R.id.book_list_item_add_shelf);
            view.setTag(holder);
        } else {
            holder = (BookListViewHolder) view.getTag();
        }

        // Any exception while binding is printed and the row is still returned, possibly only
        // partly updated.
        try
        {
            bookName = owner.selectedModel.bookTitle;
            if(flag1)
            {
                holder.recommendTitleLayout.setVisibility(View.VISIBLE);
                holder.titleView.setText(bookName);
            } else
            {
                holder.recommendTitleLayout.setVisibility(View.GONE);
            }
            if(flag)
                holder.groupLabel.setVisibility(View.VISIBLE);
            else
                holder.groupLabel.setVisibility(View.GONE);
            shortDesc = owner.selectedModel.categoryName;

            // Category names over 8 characters are cut: a 10-character name becomes its first 8
            // characters plus three dots.
            if(shortDesc.length() > 8)
                shortDesc = (new StringBuilder(String.valueOf(owner.selectedModel.categoryName.substring(0, 8)))).append("...").toString();

            // The chapter name is trimmed before TimeFormatter.format, and the chapter line is
            // always made visible.
            chapterText = owner.selectedModel.lastChapterName.toString().trim();
            chapterText = TimeFormatter.format(chapterText);
            holder.chapterView.setVisibility(View.VISIBLE);
            holder.chapterView.setText(chapterText);
            if(owner.selectedModel.authorName != null)
                holder.authorView.setText((new StringBuilder(String.valueOf(owner.selectedModel.coverPath))).append(" \u8457").toString());
            else
                holder.authorView.setText((new StringBuilder(String.valueOf(owner.selectedModel.coverPath))).append(" \u8457").toString());

            // A newChapterCount of exactly 1 shows the kuaiben icon; any other value hides it,
            // which also clears it on recycled rows.
            if(owner.selectedModel.newChapterCount == 1)
            {
                holder.kuaibenIcon.setVisibility(View.VISIBLE);
                holder.kuaibenIcon.setImageResource(R.drawable.kuaiben_icon);
            } else
            {
                holder.kuaibenIcon.setVisibility(View.GONE);
            }
            // The comparison ignores case and the default is "0", so with the preference unset
            // noImage is true and covers always load.
            noImage = AppDataCenter.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("0")?true:false;
            // The cover is hidden only when off Wi-Fi and noImage is false; otherwise the image load
            // is started.
            if(!com.jaltelio.QDReader.analytics.HttpHelper.isWifi(owner.activity) && !noImage)
            {
                holder.coverView.setVisibility(View.GONE);
            } else
            {
                holder.coverView.setVisibility(View.VISIBLE);
                owner.getImageLoader().loadCover(owner.selectedModel.readPosition, holder.coverView);
            }
            holder.extraView.setVisibility(View.GONE);
            holder.indexView.setVisibility(View.GONE);
            holder.wordCountView.setVisibility(View.GONE);
            // Only chapterCount 0 and 1 change the layout further: 0 hides cover and author, 1
            // re-applies the Wi-Fi/noImage cover rule and shows the author; both put the shortened
            // category text in the name line.
            if(owner.selectedModel.chapterCount == 0)
            {
                holder.coverView.setVisibility(View.GONE);
                holder.authorView.setVisibility(View.GONE);
                if(owner.selectedModel.authorName.equals("") || owner.selectedModel.authorName.length() == 0)
                    holder.nameView.setText(shortDesc);
                else
                    holder.nameView.setText(shortDesc);
                holder.nameView.setText(shortDesc);
            } else if(owner.selectedModel.chapterCount == 1)
            {
                if(com.jaltelio.QDReader.analytics.HttpHelper.isWifi(owner.activity) || noImage)
                    holder.coverView.setVisibility(View.VISIBLE);
                else
                    holder.coverView.setVisibility(View.GONE);
                holder.authorView.setVisibility(View.VISIBLE);
                if(owner.selectedModel.authorName.equals("") || owner.selectedModel.authorName.length() == 0)
                    holder.nameView.setText(shortDesc);
                else
                    holder.nameView.setText(shortDesc);
            }
            holder.categoryView.setVisibility(View.VISIBLE);
            holder.categoryView.setText(owner.selectedModel.authorName);
            // Both menu buttons share one listener from the owner and carry the row position as an
            // Integer tag.
            holder.readButton.setOnClickListener(owner.menuItemClickListener);
            holder.addShelfView.setOnClickListener(owner.menuItemClickListener);
            holder.readButton.setTag(Integer.valueOf(i));
            holder.addShelfView.setTag(Integer.valueOf(i));
            holder.addBookView.setTag(Integer.valueOf(i));
            BookStoreRecommendView.bindItemClick(owner, holder, i);
            BookStoreRecommendView.bindItemClick(owner, holder, i);
            holder.addBookView.setTag(Integer.valueOf(i));
            // The header and group label get the owner's book store listener only when the score
            // is positive.
            if(owner.selectedModel.score > 0)
            {
                holder.groupLabel.setTag(Integer.valueOf(i));
                holder.groupLabel.setOnClickListener(owner.getBookStoreClickListener());
                holder.recommendTitleLayout.setTag(Integer.valueOf(i));
                holder.recommendTitleLayout.setOnClickListener(owner.getBookStoreClickListener());
            }
            holder.bookLayout.setTag(Integer.valueOf(i));
            holder.bookLayout.setOnClickListener(owner.arrowClickListener);
            if(owner.getGalleryIndex() == i)
                holder.menuLayout.setVisibility(View.VISIBLE);
            else
                holder.menuLayout.setVisibility(View.GONE);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return view;
    }

}
