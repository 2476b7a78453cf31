/*
 * Binds the host's topBooks list to rows of the recommend list: each row shows a book's text
 * fields, a cover when images are allowed, a group header and "more" link at score boundaries, an
 * ad at two chosen positions, a row of featured tags and a pop-out menu for the selected row.
 * Binding writes shared state back into the host: selectedModel, dataProvider and the tag cursor
 * loadedPage. positionMap remembers which position each view holder last showed, so
 * refreshShownItems can act on the menus of rows that are not selected.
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
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.SlideAnimationHelper;
import com.jaltelio.QDReader.ui.widget.PositionLayoutParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import java.util.HashMap;
import java.util.Set;

final class BookListAdapter5 extends BaseAdapter {
	private boolean showImages;
	String shortName;
	final BookStoreRecommendView2 host;
	String groupTitle;
	/**
	 * Position whose menu row is expanded; -1, set by the constructor and clearSelection, means
	 * none.
	 */
	private int selectedPosition;
	String displayName;
	/**
	 * Keys are view holders and values the last position each was bound to; a recycled holder's
	 * entry is overwritten, so the map keeps one entry per inflated row.
	 */
	private HashMap positionMap;
	private LinearLayout currentLayout;

	/**
	 * These static accessors give other classes in the package access to the private
	 * selectedPosition and currentLayout.
	 */
	static BookStoreRecommendView2 getHost(BookListAdapter5 adapter) {
		return adapter.host;
	}

	static int getSelectedPosition(BookListAdapter5 adapter) {
		return adapter.selectedPosition;
	}

	static void setSelectedPosition(BookListAdapter5 adapter, int position) {
		adapter.selectedPosition = position;
	}

	public BookListAdapter5(BookStoreRecommendView2 host) {
		super();

		this.selectedPosition = -1;
		this.host = host;
		this.positionMap = new HashMap();
	}

	static LinearLayout getCurrentLayout(BookListAdapter5 adapter) {
		return adapter.currentLayout;
	}

	static void setCurrentLayout(BookListAdapter5 adapter, LinearLayout layout) {
		adapter.currentLayout = layout;
	}

	public final void clearSelection() {
		this.selectedPosition = -1;
	}

	@Override
	public final int getCount() {
		// A null topBooks counts as empty, so no rows show before data arrives.
		return this.host.topBooks == null ? 0 : this.host.topBooks.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return ((long)position);
	}

	@Override
	public final View getView(int position, View convertview, ViewGroup parent) {
		BookViewHolder viewholder;
		// Stores the bound book in the host's shared selectedModel, so after a layout pass it
		// holds the last row rendered.
		this.host.selectedModel = (BookRecord)this.host.topBooks.get(position);
		View resultview = convertview;
		// A group header is shown where the score differs from the previous item, a "more" link where it differs from the next
		boolean showGroupTitle = position > 0 ? (((BookRecord)this.host.topBooks.get(position - 1)).score == this.host.selectedModel.score ? false : true) : true;
		// Example: scores 5, 5, 3 give row 0 a header and no link, row 1 only the link, and row 2
		// both, as the last row always gets the link.
		boolean showMore = position < this.host.topBooks.size() - 1 ? (((BookRecord)this.host.topBooks.get(position + 1)).score == this.host.selectedModel.score ? false : true) : true;
		if(this.host.selectedModel == null) {
			resultview = null;
		}
		else {
			// A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
			// inflated and every child is looked up once.
			if(convertview == null || convertview.getTag() == null) {
				resultview = this.host.inflater.inflate(R.layout.bookstore_complete_view_item, null);

				viewholder = new BookViewHolder();
				viewholder.arrowView = ((ImageView)resultview.findViewById(R.id.bookstore_booklist_item_cover));
				viewholder.authorView = ((TextView)resultview.findViewById(R.id.bookstore_booklist_item_name));
				viewholder.chapterView = ((TextView)resultview.findViewById(R.id.bookstore_booklist_item_author));
				viewholder.timeView = ((TextView)resultview.findViewById(R.id.bookstore_booklist_item_chapter));
				viewholder.extraView = ((TextView)resultview.findViewById(R.id.bookstore_booklist_item_extra));
				viewholder.descView = ((TextView)resultview.findViewById(R.id.bookstore_booklist_item_index));
				viewholder.nameView = ((TextView)resultview.findViewById(R.id.bookstore_booklist_item_wordcount));
				viewholder.loadMoreView = ((TextView)resultview.findViewById(R.id.bookdirectory_qd_group));
				viewholder.footer = ((LinearLayout)resultview.findViewById(R.id.bookstore_booklist_booklayout));
				BookViewHolder.setTagsLayout(viewholder, (PredicateLayout)resultview.findViewById(R.id.main_hot));
				viewholder.recommendTitleLayout = ((RelativeLayout)resultview.findViewById(R.id.recommend_title));
				viewholder.countView = ((TextView)resultview.findViewById(R.id.bookstore_booklist_item_category));
				viewholder.groupTitleView = ((TextView)resultview.findViewById(R.id.group_title));
				viewholder.coverView = ((ImageView)resultview.findViewById(R.id.add_book));
				viewholder.shelfText = ((TextView)resultview.findViewById(R.id.more));
				viewholder.adView = ((AdView)resultview.findViewById(R.id.recommend_ad));
				viewholder.coverView.setVisibility(0);
				BookViewHolder.getTagsLayout(viewholder).setVisibility(0);
				viewholder.tagsContainer = ((LinearLayout)resultview.findViewById(R.id.book_list_item_menu));
				viewholder.buttonView = resultview.findViewById(R.id.book_list_item_menu_read);
				viewholder.shelfButton = resultview.findViewById(R.id.book_list_item_add_shelf);
				resultview.setTag(viewholder);
			}
			else {
				viewholder = (BookViewHolder)convertview.getTag();
			}

			try {
				this.groupTitle = this.host.selectedModel.bookTitle;

				if(showGroupTitle) {
					viewholder.recommendTitleLayout.setVisibility(0);

					viewholder.groupTitleView.setText(this.groupTitle);
				}
				else {
					viewholder.recommendTitleLayout.setVisibility(8);
				}

				if(showMore) {
					viewholder.shelfText.setVisibility(0);
				}
				else {
					viewholder.shelfText.setVisibility(8);
				}

				// The ad slot shows only at secondGroupIndex or thirdGroupIndex while
				// shouldRefresh is set, and loadAds runs on each bind of those rows; the tags
				// layout stays visible only at the second index.
				if(position == this.host.secondGroupIndex && (this.host.shouldRefresh)) {
					viewholder.adView.setVisibility(0);
					viewholder.adView.setPositionMark("bookstore2");
					viewholder.adView.loadAds();
					BookViewHolder.getTagsLayout(viewholder).setVisibility(0);
				}
				else {
					BookViewHolder.getTagsLayout(viewholder).setVisibility(8);
					viewholder.adView.setVisibility(8);
				}

				if(position == this.host.thirdGroupIndex && (this.host.shouldRefresh)) {
					viewholder.adView.setVisibility(0);
					viewholder.adView.setPositionMark("bookstore3");
					viewholder.adView.loadAds();
				}
				else if(position != this.host.secondGroupIndex) {
					viewholder.adView.setVisibility(8);
				}

				this.shortName = this.host.selectedModel.categoryName;
				// Example: a 10-character category becomes its first 8 characters plus "...", 11
				// in all.
				if(this.shortName.length() > 8) {
					this.shortName = new StringBuilder(String.valueOf(this.host.selectedModel.categoryName.substring(0, 8))).append("...").toString();
				}

				this.displayName = this.host.selectedModel.lastChapterName.toString().trim();
				this.displayName = TimeFormatter.format(this.displayName);
				viewholder.timeView.setVisibility(0);
				viewholder.timeView.setText(this.displayName);
				if(this.host.selectedModel.authorName != null) {
					viewholder.chapterView.setText(new StringBuilder(String.valueOf(this.host.selectedModel.coverPath)).append(" \u8457").toString());
				}
				else {
					viewholder.chapterView.setText(new StringBuilder(String.valueOf(this.host.selectedModel.coverPath)).append(" \u8457").toString());
				}

				if(this.selectedPosition == position) {
					viewholder.tagsContainer.setVisibility(0);
				}
				else {
					viewholder.tagsContainer.setVisibility(8);
				}

				// Covers load on Wi-Fi always, elsewhere only when SettingBookStoreNoImage equals
				// "0", ignoring case.
				this.showImages = SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("0");
				if((com.jaltelio.QDReader.analytics.HttpHelper.isWifi(this.host.activity)) || (this.showImages)) {
					viewholder.arrowView.setVisibility(0);
					BookStoreRecommendView2.getImageLoader(this.host).loadCover(this.host.selectedModel.readPosition, viewholder.arrowView);
				}
				else {
					viewholder.arrowView.setVisibility(8);
				}

				viewholder.extraView.setVisibility(8);
				viewholder.descView.setVisibility(8);
				viewholder.nameView.setVisibility(8);
				viewholder.countView.setVisibility(0);
				// chapterCount 0 hides the cover and chapter line; 1 shows the chapter line and
				// recomputes cover visibility; other values change none of these views here.
				if(this.host.selectedModel.chapterCount == 0) {
					viewholder.arrowView.setVisibility(8);
					viewholder.chapterView.setVisibility(8);
					viewholder.authorView.setText(this.shortName);
					viewholder.countView.setText(this.host.selectedModel.authorName);
				}
				else if(this.host.selectedModel.chapterCount == 1) {
					if((com.jaltelio.QDReader.analytics.HttpHelper.isWifi(this.host.activity)) || (this.showImages)) {
						viewholder.arrowView.setVisibility(0);
					}
					else {
						viewholder.arrowView.setVisibility(8);
					}

					viewholder.chapterView.setVisibility(0);
					viewholder.authorView.setText(this.shortName);
					viewholder.countView.setText(this.host.selectedModel.authorName);
				}

				// A new SearchStarter is made on every bind and replaces the host's dataProvider,
				// which TagClickListener5 calls with a tapped tag's text.
				BookListAdapter5.this.host.dataProvider = new SearchStarter(this);
				viewholder.buttonView.setOnClickListener(BookListAdapter5.this.host.menuClickListener);
				viewholder.shelfButton.setOnClickListener(BookListAdapter5.this.host.menuClickListener);
				// The host's listeners are shared by all rows, so each clickable view is tagged
				// with its row position for the listener to read.
				viewholder.buttonView.setTag(Integer.valueOf(position));
				viewholder.shelfButton.setTag(Integer.valueOf(position));
				viewholder.coverView.setTag(Integer.valueOf(position));
				this.positionMap.put(viewholder, Integer.valueOf(position));
				viewholder.coverView.setOnClickListener(new ShelfAddClickListener(this, viewholder, position));
				viewholder.shelfText.setTag(Integer.valueOf(position));
				viewholder.shelfText.setOnClickListener(BookListAdapter5.this.host.refreshClickListener);
				viewholder.recommendTitleLayout.setTag(Integer.valueOf(position));
				viewholder.recommendTitleLayout.setOnClickListener(BookListAdapter5.this.host.refreshClickListener);
				viewholder.footer.setTag(Integer.valueOf(position));
				viewholder.footer.setOnClickListener(BookListAdapter5.this.host.moreClickListener);
				// Cleared first so the child count below equals the number of tags added in this
				// bind.
				BookViewHolder.getTagsLayout(viewholder).removeAllViews();
				// Fill the tag row, continuing from where the previous row stopped
				int tagIndex = BookListAdapter5.this.host.loadedPage;
				while(tagIndex < BookListAdapter5.this.host.featuredJson.length()) {
					String labelstr = BookListAdapter5.this.host.featuredJson.optJSONObject(tagIndex).optString("Label");
					if(BookViewHolder.getTagsLayout(viewholder).getChildCount() < BookListAdapter5.this.host.featuredJson.length()) {
						View tagView = BookListAdapter5.this.host.createTagView(labelstr);
						BookViewHolder.getTagsLayout(viewholder).addView(tagView, new PositionLayoutParams(15, 15));
					}

					++tagIndex;
				}

				// Example: with 6 featured entries and loadedPage 2, entries 2 to 5 add 4 tags,
				// loadedPage becomes 6 and, reaching the length, wraps to 0; a start at or past
				// the length adds nothing and also resets to 0.
				BookListAdapter5.this.host.loadedPage += BookViewHolder.getTagsLayout(viewholder).getChildCount();
				if(BookListAdapter5.this.host.loadedPage >= BookListAdapter5.this.host.featuredJson.length()) {
					BookListAdapter5.this.host.loadedPage = 0;
				}
				
				return resultview;
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return resultview;
	}

	/**
	 * For each holder whose last position is not the selected one and whose menu is on screen,
	 * runs SlideAnimationHelper.animateLayout on that menu; the selected row's holder is left
	 * alone.
	 */
	static void refreshShownItems(BookListAdapter5 adapter) {
		for(BookViewHolder holder : (Set<BookViewHolder>) adapter.positionMap.keySet()) {
			int index = ((Integer)adapter.positionMap.get(holder)).intValue();
			if(adapter.selectedPosition != index) {
				if((holder.tagsContainer.isShown())) {
					SlideAnimationHelper.animateLayout(holder.tagsContainer, true);
				}
			}
		}
	}
}
