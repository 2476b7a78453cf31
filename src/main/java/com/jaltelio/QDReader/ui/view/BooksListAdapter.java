/*
 * Adapts the owner's shownBooks list into shelf rows: getView binds one BookEntity into a recycled
 * row through a cached BookViewHolder2, filling name, icons, cover, status text, download
 * progress, checkbox and a per-row action menu. Every bound holder is recorded with its position
 * in viewHolderMap, which hideShownMenus and setDownloadProgress walk later to reach rows already
 * on screen. selectedPosition decides which single row shows its menu, and owner.pagerView's
 * select mode switches rows between checkbox and button display. Static accessors expose the
 * owner, the holder map and the button refresh to the listener classes that receive this adapter.
 */
package com.jaltelio.QDReader.ui.view;
import com.jaltelio.QDReader.util.TimeFormatter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.service.download.DownloadManager2;
import com.jaltelio.QDReader.service.download.DownloadTaskInfo;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.SlideAnimationHelper;
import com.jaltelio.QDReader.ui.widget.QDCircleProgressBar;
import com.jaltelio.QDReader_C90.R;

import java.util.HashMap;

final class BooksListAdapter extends BaseAdapter {

	public BooksListAdapter(BookListView owner, Context context) {
		this.owner = owner;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	// Position of the item whose menu is shown, -1 for none
	int selectedPosition = -1;
	
	// Store the view_holder:position key-value pair in the listView
	private HashMap<BookViewHolder2, Integer> viewHolderMap = new HashMap<BookViewHolder2, Integer>();
	
	// layoutInflater, get the xml layout instance
	final LayoutInflater inflater;

	/**
	 * Used only to build the inflater in the constructor.
	 */
	private Context context;

	/**
	 * item click
	 */
	View.OnClickListener itemClickListener = new ItemClickListener(this);

	/**
	 * item long click
	 */
	View.OnLongClickListener itemLongClickListener = new ItemLongClickListener(this);
	
	/**
	 * One instance is shared by every menu view of every row; the row's book reaches it through
	 * each view's tag, set in getView.
	 */
	View.OnClickListener menuClickListener = new MenuClickListener(this);
	
	/**
	 * Supplies shownBooks, pagerView, activity and strings; the adapter keeps no book list of its
	 * own.
	 */
	final BookListView owner;
	
	/**
	 * The static accessors let the listener classes, which are built with this adapter, reach its
	 * state.
	 */
	static BookListView getOwner(BooksListAdapter adapter) {
		return adapter.owner;
	}

	static HashMap<BookViewHolder2, Integer> getViewHolderPositions(BooksListAdapter adapter) {
		return adapter.viewHolderMap;
	}

	static void refreshButton(BooksListAdapter adapter, BookViewHolder2 holder) {
		adapter.updateButton(holder);
	}

	/**
	 * Callers need to refresh the list afterwards, since no row's menu is hidden here.
	 */
	public final void clearSelection() {
		selectedPosition = -1;
	}
	
	@Override
	public final int getCount() {
		// A null list counts as empty, so the ListView asks for no rows before the owner has
		// loaded books.
		return (owner.shownBooks == null ? 0 : owner.shownBooks.size());
	}

	@Override
	public final Object getItem(int position) {
		// Items are reached through owner.shownBooks, not through getItem.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Get the view of the list item.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// getCount guards against null but this line does not, so it relies on shownBooks being
		// set whenever the list asks for a row.
		BookEntity book = (BookEntity) owner.shownBooks.get(position);
		
		// Runs before any field of the book is read, so everything bound below sees the entry
		// after this call.
		BookListView.formatBookEntry(owner, book);
		
		
		// Only a fresh row builds a holder; a recycled row reuses the holder stored in its tag, so
		// every view below must be reset on each bind or it keeps the previous book's state.
		if (convertView == null) {
			
			// Inflate the layout
			convertView = inflater.inflate(R.layout.booksview_list_item, null);
			
			BookViewHolder2 holder = new BookViewHolder2((byte) 0);
			
			// ViewHolder pattern, cache the view reference for the smooth display in the list
			holder.downloadProgress = (QDCircleProgressBar) convertView.findViewById(R.id.downloadprogress);
			holder.bookName = (TextView) convertView.findViewById(R.id.bookName);
			holder.bookListIcon = (ImageView) convertView.findViewById(R.id.bookListIcon);
			holder.bookIcon = (ImageView) convertView.findViewById(R.id.icon_book);
			holder.bookPercent = (TextView) convertView.findViewById(R.id.bookPercent);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.booksview_list_item_cbx);
			holder.bookNewIcon = (ImageView) convertView.findViewById(R.id.bookNewIcon);
			holder.bookAuthor = (TextView) convertView.findViewById(R.id.book_author);
			holder.bookLatest = (TextView)convertView.findViewById(R.id.book_latest);
			holder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.book_list_button);
			holder.bookDescription = (TextView) convertView.findViewById(R.id.bookDescription);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.booksview_list_item_menu);
			holder.menuDownload = (TextView) convertView.findViewById(R.id.booksview_list_item_menu_download);
			holder.menuInteraction = (TextView) convertView.findViewById(R.id.booksview_list_item_menu_interaction);
			holder.menuDelete = convertView.findViewById(R.id.booksview_list_item_menu_delete);
			holder.menuBuy = (TextView) convertView.findViewById(R.id.booksview_list_item_menu_buy);
			holder.menuMore = (ImageButton) convertView.findViewById(R.id.booksview_list_item_menu_more);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.booksview_list_item);
			holder.bookInfo = (TextView) convertView.findViewById(R.id.booksview_list_item_book_info);
			holder.addShelf = (TextView) convertView.findViewById(R.id.booksview_list_item_add_shelf);
			holder.bookFrom = (TextView) convertView.findViewById(R.id.book_from);
			
			
			convertView.setTag(holder);
		}
		
		BookViewHolder2 holder = (BookViewHolder2) convertView.getTag();
		
		String name = book.bookName;
		if (name != null) {
			// replaceAll takes a regular expression and removes every match anywhere in the name,
			// e.g. "story.txt" shows as "story".
			name = name.replaceAll(".txt", "");
			name = name.replaceAll(".umd", "");
			name = name.replaceAll(".epub", "");
			name = name.replaceAll(".chm", "");
		}
		holder.bookName.setText(name);
		
		
		
		holder.bookIcon.setVisibility(View.VISIBLE);
		
		// A null type is handled like "qd": the rent icon when lastRentExpiredTime is above 0,
		// otherwise no icon; unknown non-null types fall back to the txt icon.
		if (book.type != null) {
			if (book.type.equalsIgnoreCase("umd")) {
				holder.bookIcon.setImageResource(R.drawable.v5_icon_umd);
				
			} else if (book.type.equalsIgnoreCase("qd")) {
				if (book.lastRentExpiredTime > 0) {
					holder.bookIcon.setImageResource(R.drawable.v5_icon_rent);
				} else {
					holder.bookIcon.setVisibility(View.GONE);
				}
			} else if (book.type.equalsIgnoreCase("epub")) {
				holder.bookIcon.setImageResource(R.drawable.v5_icon_epub);
			} else if (book.type.equalsIgnoreCase("chm")) {
				holder.bookIcon.setImageResource(R.drawable.v5_icon_chm);
			} else {
				holder.bookIcon.setImageResource(R.drawable.v5_icon_txt);
			}
		} else {
			if (book.lastRentExpiredTime > 0) {
				holder.bookIcon.setImageResource(R.drawable.v5_icon_rent);
			} else {
				holder.bookIcon.setVisibility(View.GONE);
			}
		}
		
		// A missing cover, or one loadBitmap cannot produce, shows the default cover so a recycled
		// row never keeps another book's image.
		if (book.cover == null || book.cover.length() <= 0) {
			holder.bookListIcon.setImageResource(R.drawable.defaultcover);
		} else {
			Bitmap bitmap = owner.activity.loadBitmap(book.cover);
			if (bitmap != null) {
				holder.bookListIcon.setImageBitmap(bitmap);
			} else {
				holder.bookListIcon.setImageResource(R.drawable.defaultcover);
			}
		}
		
		holder.downloadProgress.setVisibility(View.GONE);
		
		String author = book.author + " " + BookListView.getString(owner, R.string.zhu);
		if (book.bookStatus != null) {
			author = author + "  " + book.bookStatus;
		}
		holder.bookAuthor.setText(author);
		
		// Only above this threshold does the row show localLastVipChapterName; otherwise the text
		// is cleared for the recycled view.
		if(book.positionThree > 50000000){
			holder.bookFrom.setText(book.localLastVipChapterName);
		}else{
			holder.bookFrom.setText("");
		}
		
		// note is the default line; only "qd" books replace it below, and any other type shows
		// note as is.
		String chapterName = book.note;
		holder.bookNewIcon.setVisibility(View.GONE);
		if (book.hasNew > 0) {
			holder.bookNewIcon.setVisibility(View.VISIBLE);
		} else {
			holder.bookNewIcon.setVisibility(View.GONE);
		}
		
		if ( (book.type != null && book.type.equalsIgnoreCase("qd")) ) {
			boolean vipBook = false;
			// vipBook is true unless bookStatus is exactly "1", including when bookStatus is null.
			if (book.bookStatus == null || !book.bookStatus.equals("1")) {
				vipBook = true;
			}
			
			// A bookStatus equal, ignoring case, to either finished-status string replaces the
			// line with one of two fixed texts, chosen by whether unit buy or unit lease is
			// enabled.
			if (book.bookStatus != null && (book.bookStatus.equalsIgnoreCase(BookListView.getString(owner, R.string.yijing_wanben)) || book.bookStatus.equalsIgnoreCase(BookListView.getString(owner, R.string.yiwancheng)))) {
				if (book.enableBookUnitBuy == 1 || book.enableBookUnitLease == 1)
					chapterName = BookListView.getString(owner, R.string.wanben_tehui);
				else {
					chapterName = BookListView.getString(owner, R.string.wanben);
				}
			} else {
				// When localLastChapterId exceeds localLastVipChapterId the row shows
				// localLastChapterTime and localLastChapterName; otherwise localLastVipChapterTime
				// with the book name.
				boolean useLastVipChapter = book.localLastChapterId > book.localLastVipChapterId;
				String time;
				if (useLastVipChapter) {
					time = TimeFormatter.formatTime(book.localLastChapterTime);
					chapterName = book.localLastChapterName;
				} else {
					time = TimeFormatter.formatTime(book.localLastVipChapterTime);
					chapterName = book.bookName;
				}
				if (chapterName == null) {
					chapterName = "";
				}
				// status -1 or a non-vip book gives "time&nbsp;&nbsp;name"; any other case inserts
				// the pilianggengxin string between them, e.g. time "10:00" and name "Ch 5" become
				// "10:00&nbsp;&nbsp;<that string>&nbsp;&nbsp;Ch 5".
				if (book.status == -1 || !vipBook) {
					if (time != null && time.length() > 0) {
						chapterName = time + "&nbsp;&nbsp;" + chapterName;
					} else {
						chapterName = "&nbsp;&nbsp;" + chapterName;
					}
				} else {
					if (time != null && time.length() > 0) {
						chapterName = time + "&nbsp;&nbsp;" + BookListView.getString(owner, R.string.pilianggengxin) + "&nbsp;&nbsp;" + chapterName;
					} else {
						chapterName = BookListView.getString(owner, R.string.pilianggengxin) + "&nbsp;&nbsp;" + chapterName;
					}
				}
			}
		}
	 
		
		// fromHtml turns the &nbsp; entities built above into spaces.
		holder.bookLatest.setText(Html.fromHtml(chapterName));
		
		// Later checks override earlier ones, so for a book with unReadChapter 5 and status -1 the
		// not-downloaded text wins over the red count.
		String unreadChapter = "";
		if (book.unReadChapter > 0) {
			unreadChapter = "<font color='#cb0b3e'>" + book.unReadChapter + "</font> " + BookListView.getString(owner, R.string.zhang_wei_du);
		} else if (book.unReadChapter == -999) {
			unreadChapter = BookListView.getString(owner, R.string.yiduwan);
		} else if (book.position >= book.lastChapterId) {
			// A null type is treated like "qd" here, as in the icon choice above.
			if (book.type == null || book.type.equalsIgnoreCase("qd")) {
				unreadChapter = BookListView.getString(owner, R.string.yiduwan);
			}
		}
		if (book.lastChapterId == 0) {
			unreadChapter = BookListView.getString(owner, R.string.shangwei_yuedu);
		}
		if (book.status == -1) {
			unreadChapter = BookListView.getString(owner, R.string.shangwei_xiazai);
		}
		// Any non-null type other than "qd" shows draft, discarding every text chosen above.
		if (book.type != null && !book.type.equalsIgnoreCase("qd")) {
			unreadChapter = book.draft;
		}
		
		
		// 如果是同步电子书，使用图片加载器
		if (book.categoryId == -100) {
			// These books clear the status text and load their cover through the image loader,
			// replacing the bitmap set earlier.
			unreadChapter = "";
			BookListView.getImageLoader(owner).loadCover(book.positionThree, holder.bookListIcon);
		}
		
		if (book.isRecommend) {
			unreadChapter = "";
			// Recommended books load their cover under a file name built from the user id,
			// positionThree and ".jpg".
			BookListView.getImageLoader(owner).loadCover(book.positionThree, holder.bookListIcon, owner.activity.app.getQdUserId() + "" + book.positionThree + ".jpg");
		}
		
		// Recommended rows blank the latest-chapter line set at the earlier setText and show
		// signStatusText there instead.
		if (book.isRecommend) {
			holder.bookLatest.setText("");
			holder.bookDescription.setText(book.signStatusText==null?"":book.signStatusText);
		} else {
			holder.bookDescription.setText("");
		}
		
		// With a last-read chapter the status becomes that chapter name plus a read marker, then
		// the status text chosen above; non-"qd" types use an inline literal marker, others the
		// duguo string.
		if (book.lastReadChapter != null && book.lastReadChapter.length() > 0) {
			String readInfo = book.lastReadChapter + BookListView.getString(owner, R.string.duguo) + "&nbsp;&nbsp;" + unreadChapter;
			
			// A null type is treated like "qd" whenever a last-read chapter name is present.
			if (book.type != null && !book.type.equalsIgnoreCase("qd")) {
				unreadChapter = book.lastReadChapter+"&nbsp;&nbsp;已读&nbsp;&nbsp;"+unreadChapter;
			} else {
				unreadChapter = readInfo;
			}
		}
		
		holder.bookPercent.setText(Html.fromHtml(unreadChapter));
		
		// positionThree is the key the download manager uses for tasks, so a running task shows
		// its progress ring and replaces the status text.
		DownloadTaskInfo downloadTask = DownloadManager2.getInstance().findTask(book.positionThree);
		
		if ( downloadTask != null ) {
			holder.downloadProgress.setVisibility(View.VISIBLE);
			holder.downloadProgress.setProgress(downloadTask.progress);
			holder.bookPercent.setText(BookListView.getString(owner, R.string.xiazaizhong));
		}
		
		// The checkbox tag stores the row position; when every shown book is selected the pager
		// switches its label.
		if (owner.pagerView.isSelectMode()) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setTag(Integer.valueOf(position));
			if (owner.pagerView.selectedItems.contains(book)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			if (owner.pagerView.selectedItems.size() == owner.shownBooks.size())
				owner.pagerView.showCancelEditLabel();
		}
		else { 
			holder.checkBox.setVisibility(View.GONE);
		}
		
		// Records the position this holder now shows, so hideShownMenus and setDownloadProgress
		// can map holders back to books in shownBooks.
		viewHolderMap.put(holder, position);
		// A new listener is built on each bind so it carries this holder and position.
		holder.buttonLayout.setOnClickListener(new ButtonClickListener(this, holder, position));
	    
	    // Show or hide the button depending on edit mode
	    updateButton(holder);
	    
	    
		// A running task turns the first menu action into tingzhi; otherwise status below 0 gives
		// xiazai and any other status pilianggengxin.
		if(DownloadManager2.getInstance().findTask(book.positionThree) != null){
			holder.menuDownload.setText(BookListView.getString(owner, R.string.tingzhi));
		}else {
			if (book.status < 0)
				holder.menuDownload.setText(BookListView.getString(owner, R.string.xiazai));
			else
				holder.menuDownload.setText(BookListView.getString(owner, R.string.pilianggengxin));
		}
		holder.menuDownload.setOnClickListener(menuClickListener);
		
		holder.menuInteraction.setOnClickListener(menuClickListener);
		holder.menuDelete.setOnClickListener(menuClickListener);
		holder.menuMore.setOnClickListener(menuClickListener);
		holder.menuBuy.setOnClickListener(menuClickListener);
		
		holder.addShelf.setOnClickListener(menuClickListener);
		holder.bookInfo.setOnClickListener(menuClickListener);
		
		// add book object
		holder.menuDownload.setTag(book);
		// Each menu view carries the bound book as its tag, which is what lets one shared listener
		// serve all rows.
		holder.menuBuy.setTag(book);
		holder.menuMore.setTag(book);
		holder.menuInteraction.setTag(book);
		holder.menuDelete.setTag(book);
		holder.addShelf.setTag(book);
		holder.bookInfo.setTag(book);
		
		
		// Defaults for a normal row are restored before the branches below, since the holder may
		// still hold a recommended row's layout.
		holder.menuDelete.setVisibility(View.VISIBLE);
		holder.addShelf.setVisibility(View.GONE);
		holder.bookInfo.setVisibility(View.GONE);
		holder.menuMore.setVisibility(View.VISIBLE);
		
		
		// A positionThree of 0 or below hides download, interaction and buy for every kind of
		// book.
		if(book.positionThree > 0){
			if (book.isRecommend) {
				holder.addShelf.setVisibility(View.VISIBLE);
				holder.bookInfo.setVisibility(View.VISIBLE);
				holder.menuDownload.setVisibility(View.GONE);
				holder.menuInteraction.setVisibility(View.GONE);
				holder.menuBuy.setVisibility(View.GONE);
				holder.menuDelete.setVisibility(View.VISIBLE);
				holder.menuMore.setVisibility(View.GONE);
			} else if (book.categoryId == -100) {
				// This first VISIBLE is always replaced by the stored-book check below, which
				// queries BookDao on every bind of such a row.
				holder.addShelf.setVisibility(View.VISIBLE);
				holder.bookInfo.setVisibility(View.VISIBLE);
				holder.menuDownload.setVisibility(View.GONE);
				holder.menuInteraction.setVisibility(View.GONE);
				holder.menuBuy.setVisibility(View.GONE);
				holder.menuDelete.setVisibility(View.VISIBLE);
				holder.menuMore.setVisibility(View.GONE);
				
				// Offer "add to shelf" only when the book is not stored yet
				if (BookDao.getBook(book.positionThree, owner.activity.app.getQdUserId()) == null)
					holder.addShelf.setVisibility(View.VISIBLE);
				else 
					holder.addShelf.setVisibility(View.GONE);
			}
			else {
				// Normal shelf books keep the delete and more actions set as defaults above and
				// add the other three.
				holder.menuDownload.setVisibility(View.VISIBLE);
				holder.menuInteraction.setVisibility(View.VISIBLE);
				holder.menuBuy.setVisibility(View.VISIBLE);
			}
			
		}else{
			holder.menuDownload.setVisibility(View.GONE);
			holder.menuInteraction.setVisibility(View.GONE);
			holder.menuBuy.setVisibility(View.GONE);
		}
		
		// Only the row at selectedPosition shows its menu, so at most one row's menu is open after
		// binding.
		if (selectedPosition == position) {
			holder.contentLayout.setVisibility(View.VISIBLE);
		}else{
			holder.contentLayout.setVisibility(View.GONE);
		}
		
		// Runs after the status text is set, so for a book with a download task it replaces the
		// generic downloading text with the queue or progress state chosen from info.stage.
		setDownloadProgress(book.positionThree);
		
		// Tag
		holder.itemLayout.setTag(position);
		// The item tag holds the position, giving the shared click and long-click listeners the
		// row index.
		holder.itemLayout.setOnClickListener(itemClickListener);
		holder.itemLayout.setOnLongClickListener(itemLongClickListener);
				
		return convertView;
	}
	
	/**
	 * Hide the shown menus of all items except the selected one.
	 */
	static void hideShownMenus(BooksListAdapter adapter) {
		
		// Get the view_holder:position key-value pair in the listView
		for (BookViewHolder2 holder : adapter.viewHolderMap.keySet()) {
			// Positions come from the last bind of each holder, so rows scrolled off may still be
			// listed with old positions.
			int position = Integer.valueOf(adapter.viewHolderMap.get(holder));
			
			// hide the menu of an item that is no longer selected
			if (adapter.selectedPosition != position && holder.contentLayout.isShown()) {
				// Only menus currently shown are animated, so rows already hidden are left
				// untouched.
				SlideAnimationHelper.animateLayout(holder.contentLayout, true);
			}
		}

	}
	 
	/**
	 * Modify the download progress of the book and reset the text of the download_state
	 */
	public final void setDownloadProgress(final int bid) {
		
		// Scans every tracked holder, so any row bound to this id is updated, not only the one
		// just bound.
		for (BookViewHolder2 holder : viewHolderMap.keySet()) {
			int position = viewHolderMap.get(holder);
			// Skips stale entries whose stored position lies beyond the current list, for example
			// after the list shrinks.
			if (position < owner.shownBooks.size()) {
				BookEntity book = (BookEntity) owner.shownBooks.get(position);
				if (book.positionThree == bid) {
					DownloadTaskInfo info = DownloadManager2.getInstance().findTask(bid);
					if (info != null) {
						holder.downloadProgress.setVisibility(View.VISIBLE);
						holder.downloadProgress.setProgress(info.progress);
						
						// Stage 0 shows the queued text, 1 and 2 share one text, and any other
						// value, including negatives, gets the third.
						if (info.stage == 0) {
							holder.bookPercent.setText(BookListView.getString(owner, R.string.paiduizhong));
						} else if (info.stage == 1) {
							holder.bookPercent.setText(BookListView.getString(owner, R.string.zhengzai_xiazai_zhangjie));
						} else if (info.stage == 2) {
							holder.bookPercent.setText(BookListView.getString(owner, R.string.zhengzai_xiazai_zhangjie));
						} else {
							holder.bookPercent.setText(BookListView.getString(owner, R.string.zhengzaixiazai_zhangjie));
						}
						
					} else {
						// Hides the ring once the task is gone but leaves the status text
						// unchanged.
						holder.downloadProgress.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	    
	private void updateButton(BookViewHolder2 holder) {
		// Called from getView and through refreshButton, so toggling select mode needs a rebind or
		// refresh of each row to show or hide the button.
		if (owner.pagerView.isSelectMode()) {
			holder.buttonLayout.setVisibility(View.GONE);
		} else {
			holder.buttonLayout.setVisibility(View.VISIBLE);
		}
	}

}
