/*
 * List adapter for the book-store recommendation list. It reads its rows from
 * recommendView.recommendBooks and draws group headers and trailing "more" links by comparing each
 * record's score with its neighbours' scores. getView writes the current record into the view's
 * shared selectedBook field and keeps scratch strings in its own fields. Row clicks are not
 * handled here: each clickable child is tagged with its position and given a listener owned by
 * BookStoreRecommendView. The selected index kept on the view decides which row's bottom menu is
 * open.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

final class RecommendBookAdapter extends BaseAdapter {
	
    /**
     * Scratch fields overwritten for each row in getView; they hold only the values of the last
     * row bound.
     */
    String categoryName;
    String lastChapterText;
    /**
     * Read again from the settings on every getView call.
     */
    private boolean noImage;
	String bookTitle;
	
	/**
	 * The adapter keeps no rows of its own. Every call reads the owner's current recommendBooks,
	 * so replacing that list takes effect on the next getCount and getView.
	 */
	public RecommendBookAdapter(BookStoreRecommendView pThis) {
		recommendView = pThis;
	}

    public final void clearSelection() {
        // -1 matches no row position, so on the next bind every bottom menu is hidden.
        BookStoreRecommendView.setSelectedIndex(recommendView, -1);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount() {
        // A null list counts as empty, so no rows are shown before the data arrives.
        return recommendView.recommendBooks != null ? recommendView.recommendBooks.size() : 0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int position) {
        // The position itself serves as both item and id; callers that need the record read
        // recommendBooks at that index.
        return Integer.valueOf(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // score: 1 when this item starts a new group, current_score: 1 when it ends one
        int current_score;
        // Both flags reuse their locals. score first holds the previous record's score and then
        // the header flag. current_score first holds a neighbour's score and then the footer flag.
        int score;
        // The current record is stored on the shared view rather than a local, so the neighbour
        // comparisons below and the listeners bound later read this position's book.
        recommendView.selectedBook =  (BookRecord) recommendView.recommendBooks.get(position);
        // First item always starts a group; a later item starts one only when its score differs
        // from the previous item's. Scores 5,5,3 give flags 1,0,1.
        if (position > 0) {
            score  = ((BookRecord) recommendView.recommendBooks.get(position - 1)).score;
            current_score = recommendView.selectedBook.score;
            if (score == current_score)
                score = 0;
            else
                score = 1;
        } else {
            score = 1;
        }
        // Last item always ends a group; otherwise it ends one when the next item's score differs.
        // Scores 5,5,3 give flags 0,1,1.
        if (position < recommendView.recommendBooks.size() -1) {
            current_score = ((BookRecord) recommendView.recommendBooks.get(position + 1)).score;
            if (current_score == recommendView.selectedBook.score)
                current_score = 0;
            else
                current_score = 1;
        } else {
            current_score = 1;
        }
        // The score lookups above already dereference this record, so a null element fails there
        // before this check is reached.
        if (recommendView.selectedBook == null)
            return null;
        // view is the row handed back to the list, and itemHolder gives direct access to its
        // children without further findViewById calls.
        View view;
        RecommendItemHolder itemHolder;
		// A recycled view without a holder tag is not one of these rows, so a fresh row is
		// inflated in that case.
		if (convertView == null || convertView.getTag() == null) {
			// The row is inflated with a null parent, so the list attaches it itself and the
			// layout's root attributes are not resolved against a parent.
			view = recommendView.inflater.inflate(R.layout.bookstore_complete_view_item, null);
			itemHolder = new RecommendItemHolder();
            // Field names differ from the ids they are bound to, for example arrowImage holds the
            // cover view and priceText the item_author view. Keep these pairings when changing the
            // layout.
            itemHolder.arrowImage = (ImageView) view.findViewById(R.id.bookstore_booklist_item_cover);
            itemHolder.titleText = (TextView) view.findViewById(R.id.bookstore_booklist_item_name);
            itemHolder.priceText = (TextView) view.findViewById(R.id.bookstore_booklist_item_author);
            itemHolder.nameText = (TextView) view.findViewById(R.id.bookstore_booklist_item_chapter);
            itemHolder.extraText = (TextView) view.findViewById(R.id.bookstore_booklist_item_extra);
            itemHolder.numberText = (TextView) view.findViewById(R.id.bookstore_booklist_item_index);
            itemHolder.subText = (TextView) view.findViewById(R.id.bookstore_booklist_item_wordcount);
            itemHolder.scoreText = (TextView) view.findViewById(R.id.bookdirectory_qd_group);
            itemHolder.contentLayout = (LinearLayout) view.findViewById(R.id.bookstore_booklist_booklayout);
            itemHolder.moreText = (TextView) view.findViewById(R.id.bookstore_booklist_item_category);
            itemHolder.titleLayout = (RelativeLayout) view.findViewById(R.id.recommend_title);
            itemHolder.pageText = (TextView) view.findViewById(R.id.group_title);
            itemHolder.addBookImage = (ImageView) view.findViewById(R.id.add_book);
            itemHolder.tagText = (TextView) view.findViewById(R.id.more);
            // Set only when the row is first built; recycled rows keep whatever visibility they
            // already had.
            itemHolder.addBookImage.setVisibility(View.VISIBLE);
            itemHolder.bottomLayout = (LinearLayout) view.findViewById(R.id.book_list_item_menu);
            itemHolder.lineView = (View) view.findViewById(R.id.book_list_item_menu_read);
            itemHolder.dividerView = (View) view.findViewById(R.id.book_list_item_add_shelf);
            itemHolder.huiImage = (ImageView) view.findViewById(R.id.hui);
            // The holder tag is what marks a row as reusable in the else branch below.
            view.setTag(itemHolder);
		} else {
			// A recycled row keeps the listeners, tags and visibilities of its last position, so
			// every field bound below must be set again for each position.
			itemHolder = (RecommendItemHolder)convertView.getTag();
            view = convertView;
		}
		
		// textId is reused, first for chapterCount and later for score.
		int textId;
        // Any exception while binding is printed and the partly bound row is still returned, so
        // one bad record leaves stale fields rather than breaking the list.
        try {
			bookTitle = recommendView.selectedBook.bookTitle;
            // The header text is set only when the header is shown, so a hidden header may keep a
            // recycled row's text while it is GONE.
            if (score != 0) {
                itemHolder.titleLayout.setVisibility(View.VISIBLE);
                itemHolder.pageText.setText(bookTitle);
            } else {
                itemHolder.titleLayout.setVisibility(View.GONE);
            }
            if (current_score != 0) {
                itemHolder.tagText.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tagText.setVisibility(View.GONE);
            }
            // The badge shows when either hotFlag or newFlag is exactly 1; any other value counts
            // as not set.
            if (recommendView.selectedBook.hotFlag == 1 || recommendView.selectedBook.newFlag == 1) {
                itemHolder.huiImage.setVisibility(View.VISIBLE);
            } else {
                itemHolder.huiImage.setVisibility(View.GONE);
            }
            // A null categoryName fails on length() and is caught below, which leaves the rest of
            // the row unbound.
            categoryName = recommendView.selectedBook.categoryName;
            // Category names longer than 8 characters are cut to 8 plus "...", so a 10-character
            // name shows 11 characters.
            if (categoryName.length() > 8)
                categoryName = new StringBuilder(String.valueOf(recommendView.selectedBook.categoryName.substring(0, 8))).append("...").toString();
			// lastChapterName is trimmed and then passed through TimeFormatter.formatText before
			// it is shown; a null value throws and ends binding here.
			lastChapterText = recommendView.selectedBook.lastChapterName.toString().trim();
			lastChapterText = TimeFormatter.formatText(lastChapterText);
            itemHolder.nameText.setVisibility(View.VISIBLE);
            itemHolder.nameText.setText(lastChapterText);
			if (recommendView.selectedBook.authorName != null) {
                itemHolder.priceText.setText(new StringBuilder(String.valueOf(recommendView.selectedBook.coverPath)).append(" 著").toString());
			} else {
                itemHolder.priceText.setText(new StringBuilder(String.valueOf(recommendView.selectedBook.coverPath)).append(" 著").toString());
			}
			
			
			// True when the setting is at its default "0"; in that case covers are hidden off
			// Wi-Fi, otherwise they are always loaded.
			noImage = SettingsStore.getString("SettingBookStoreNoImage","0").equalsIgnoreCase("0");
			
			// The cover is hidden only when off Wi-Fi and noImage is false, that is when the
			// setting is anything other than "0". For example, setting "1" off Wi-Fi hides the
			// cover, while setting "0" always loads it.
			if (!com.jaltelio.QDReader.analytics.HttpHelper.isWifi(recommendView.activity) && !noImage) {
                itemHolder.arrowImage.setVisibility(View.GONE);
			} else {
                itemHolder.arrowImage.setVisibility(View.VISIBLE);
                BookStoreRecommendView.getImageLoader(recommendView).loadCover(recommendView.selectedBook.readPosition, itemHolder.arrowImage);
			}
            // These three views are hidden on every row, and nothing in this adapter shows them
            // again.
            itemHolder.extraText.setVisibility(View.GONE);
            itemHolder.numberText.setVisibility(View.GONE);
            itemHolder.subText.setVisibility(View.GONE);
			
			// A value of 0 hides the cover and author line; 1 restores them under the same network
			// rule as above; any other value leaves the earlier visibility.
			textId = recommendView.selectedBook.chapterCount;
			if (textId == 0) {
                // This overrides the network-based cover visibility set above.
                itemHolder.arrowImage.setVisibility(View.GONE);
                itemHolder.priceText.setVisibility(View.GONE);
				// Both branches set the same text, and an authorName of null throws here and is
				// caught below.
				if(recommendView.selectedBook.authorName.equals("") || recommendView.selectedBook.authorName.length() == 0){
                    itemHolder.titleText.setText(categoryName);

				} else{
                    itemHolder.titleText.setText(categoryName);
				}				
                itemHolder.titleText.setText(categoryName);
				
			} else if (textId == 1) {
				// Same rule as the first cover check: the cover shows on Wi-Fi, or off Wi-Fi when
				// noImage is true.
				if(com.jaltelio.QDReader.analytics.HttpHelper.isWifi(recommendView.activity))
				{ 
                    itemHolder.arrowImage.setVisibility(View.VISIBLE);
                   
				} else if(noImage) {
                    itemHolder.arrowImage.setVisibility(View.VISIBLE);
                   
				} else 
                    itemHolder.arrowImage.setVisibility(View.GONE);

                itemHolder.priceText.setVisibility(View.VISIBLE);
				if(recommendView.selectedBook.authorName.equals("") || recommendView.selectedBook.authorName.length() == 0){
                    itemHolder.titleText.setText(categoryName);
				} else {
                    itemHolder.titleText.setText(categoryName);
				}				

			} 
            // moreText, bound to the item_category view, receives authorName. The shortened
            // categoryName reaches the screen only through titleText, and only when chapterCount
            // is 0 or 1.
            itemHolder.moreText.setVisibility(View.VISIBLE);
            itemHolder.moreText.setText(recommendView.selectedBook.authorName);
			
            // Both menu buttons share the owning view's listener, and the position tags set next
            // are how that listener finds the record.
            itemHolder.lineView.setOnClickListener(recommendView.menuClickListener);
            itemHolder.dividerView.setOnClickListener(recommendView.menuClickListener);
            // The row position is stored as the tag so shared listeners can find which record was
            // tapped.
            itemHolder.lineView.setTag(Integer.valueOf(position));
            itemHolder.dividerView.setTag(Integer.valueOf(position));
            itemHolder.addBookImage.setTag(Integer.valueOf(position));
			
            // Only the row whose index matches the selected index shows its menu, so recycled rows
            // do not keep another row's open menu.
            if (BookStoreRecommendView.getSelectedIndex(recommendView) == position) {
                itemHolder.bottomLayout.setVisibility(View.VISIBLE);
            } else {
                itemHolder.bottomLayout.setVisibility(View.GONE);
            }
			
            // Called after the tags and the menu visibility are set, and it hands the owning view
            // this row's holder and position.
            BookStoreRecommendView.bindMenuClick(recommendView,itemHolder,position);
			textId = recommendView.selectedBook.score;
			
			// A non-positive score hides the "more" link even on the last row of a group,
			// overriding the earlier setting.
			if(textId <= 0){
                itemHolder.tagText.setVisibility(View.GONE);
            }
			else if(current_score != 0
					&& textId > 0) {
                // The header's listener and tag are set only on rows that end a group with a
                // positive score. When such a row also starts its group, the header and the "more"
                // link report the same position.
                itemHolder.tagText.setVisibility(View.VISIBLE);
                itemHolder.tagText.setTag(Integer.valueOf(position));
                itemHolder.tagText.setOnClickListener(BookStoreRecommendView.getMoreClickListener(recommendView));
                itemHolder.titleLayout.setTag(Integer.valueOf(position));
                itemHolder.titleLayout.setOnClickListener(BookStoreRecommendView.getMoreClickListener(recommendView));
			}
			
            // Set on every row that binds without an exception, so a recycled row body points at
            // its current position.
            itemHolder.contentLayout.setTag(Integer.valueOf(position));
            itemHolder.contentLayout.setOnClickListener(recommendView.pageClickListener);
		} catch (Exception e) {
            e.printStackTrace();
        }
        return view;
	}

    /**
     * The owning view, set once in the constructor; the lists, listeners, inflater and shared
     * selectedBook are all reached through it.
     */
    final BookStoreRecommendView recommendView;
}
