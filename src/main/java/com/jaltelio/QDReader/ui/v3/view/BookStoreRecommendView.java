/*
 * Builds a book store recommendation page. The page is a pull-to-refresh list with a pager gallery
 * as its header and a footer bar, plus a small popup menu per book for adding it to the shelf or
 * opening it to read. The constructor inflates the views and wires their listeners. loadData or
 * loadRecommendData then request the list, but only while bookArray is still null. buildGallery
 * turns galleryArray into pager pages and updateBookList turns bookArray into BookRecord lists, so
 * each array must be set before the method that reads it runs. Menu clicks read an integer row
 * position back from the view tag and use it to index recommendBooks.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.callback.LoadablePage;
import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.tool.LoadingView;
import com.jaltelio.QDReader.util.ImageHelper;
import com.jaltelio.QDReader.ui.v3.BookStore_SiteType_Activity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
public final class BookStoreRecommendView extends RelativeLayout implements LoadablePage {
	public RecommendDataListener dataListener;
	private RequestCallback dataCallback;
	RecommendBookAdapter bookAdapter;
	ApiClient controller;
	JSONArray galleryArray;
	LinearLayout loadingLayout;
	private ImageView pointImage;
	private ImageView leftArrow;
	private ImageView rightArrow;
	JSONArray bookArray;
	RelativeLayout recommendLayout;
	LinearLayout toTopLayout;
	TextView toTopText;
	PopupWindow menuPopup;
	/**
	 * Selected gallery page; buildGallery passes it when drawing the dot indicator so that dot is
	 * marked.
	 */
	int currentPage = 0;
	boolean isLoading;
	View galleryHeader;
	PullToRefreshListView listView;

	/**
	 * Holds only the entries whose OrderIdEx is 1; menu positions index into this list, not into
	 * allBooks.
	 */
	ArrayList recommendBooks = new ArrayList<>();
	/**
	 * Holds every entry parsed from bookArray, in response order.
	 */
	ArrayList allBooks = new ArrayList<>();
	/**
	 * Counts GroupId changes seen while parsing; secondGroupIndex and thirdGroupIndex record the
	 * element index where this count first reached 1 and 2, with 0 meaning not yet set.
	 */
	int groupCount = 0;
	/**
	 * Serves as the loop cursor of updateBookList; the data listener receives whatever it holds
	 * when that method starts, which is null on the first call and the last parsed element after a
	 * call that parsed entries.
	 */
	JSONObject currentJson = null;
	BookRecord currentBook;
	private LinearLayout selectedItemLayout;
	private ImageLoader imageLoader;
	public ImageHelper imageHelper;
	boolean noImage;
	private ViewPagerAdapter galleryAdapter;
	private int selectedIndex;
	BookRecord selectedBook = null;
	JSONObject currentItem;
	private RelativeLayout galleryContainer;
	private List galleryViews = new ArrayList<>();
	LayoutInflater inflater;
	BookStore_SiteType_Activity activity;
	public QDViewPager gallery;
	Handler handler = new CoverRecommendHandler(this);
	int thirdGroupIndex = 0;
	int galleryCount = 0;
	String requestUrl;
	ArrayList pendingBooks = new ArrayList<>();
	ArrayList secondaryBooks = new ArrayList<>();
	int secondGroupIndex = 0;

	public BookStoreRecommendView(Context context, ViewPager pager) {
		super(context);
		// The Context is cast to the host activity, so constructing this view with any other
		// Context throws ClassCastException.
		this.activity = (BookStore_SiteType_Activity)context;
		this.imageLoader = new ImageLoader(this.activity);
		this.imageHelper = new ImageHelper();
		ImageHelper helper = this.imageHelper;
		this.inflater = LayoutInflater.from(this.activity);
		this.recommendLayout = (RelativeLayout)this.inflater.inflate(R.layout.bookstore_recommend_layout, null);
		// -1 is MATCH_PARENT for width and height, so the inflated page fills this view.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		this.addView(this.recommendLayout, params);
		this.loadingLayout = (LinearLayout)this.recommendLayout.findViewById(R.id.bookstore_loading);
		this.listView = (PullToRefreshListView)this.recommendLayout.findViewById(R.id.lstRecommendlist);
		this.galleryHeader = (LinearLayout)this.inflater.inflate(R.layout.bookstore_sitetype_gallery, null);
		this.gallery = (QDViewPager)this.galleryHeader.findViewById(R.id.myGallery);
		this.galleryContainer = (RelativeLayout)this.galleryHeader.findViewById(R.id.viewPageLayout);
		this.gallery.setParentPager(pager);
		this.pointImage = (ImageView)this.galleryHeader.findViewById(R.id.point);
		this.leftArrow = (ImageView)this.galleryHeader.findViewById(R.id.left_arrow);
		this.rightArrow = (ImageView)this.galleryHeader.findViewById(R.id.right_arrow);
		// Header and footer are added here, before updateBookList sets the list adapter.
		this.listView.addHeaderView(this.galleryHeader);
		this.isLoading = false;
		this.toTopLayout = (LinearLayout)this.inflater.inflate(R.layout.bookstore_recomend_footer, null);
		this.listView.addFooterView(this.toTopLayout);
		this.toTopText = (TextView)this.toTopLayout.findViewById(R.id.to_top);
		// 4 is INVISIBLE: the footer keeps its space but stays hidden until updateBookList makes
		// it visible.
		this.toTopLayout.setVisibility(4);
		this.toTopLayout.setOnClickListener(new ToTopClickListener(this));
		this.listView.setOnRefreshListener(new RefreshListListener(this));
		this.leftArrow.setOnClickListener(new LeftArrowClickListener(this));
		this.rightArrow.setOnClickListener(new NextPageClickListener(this));
		this.gallery.setOnPageChangeListener(new PageChangeListener(this));
		// The callback is created once here and reused by every loadRecommendData request.
		if(this.dataCallback == null) {
			this.dataCallback = new BookListRequestCallback(this);
		}

	}

	/**
	 * These field initializers run right after super(), before the constructor body, so the
	 * listeners exist before any method hands them out.
	 */
	private View.OnClickListener itemClickListener = new TagClickListener(this);
	View.OnClickListener menuClickListener = new BookMenuClickListener(this);
	private View.OnClickListener moreClickListener = new MoreClickListener(this);
	View.OnClickListener pageClickListener = new BookItemClickListener(this);

	/**
	 * Each holder's add button gets its own listener carrying that holder and its row position.
	 */
	static void bindMenuClick(BookStoreRecommendView recommendView, RecommendItemHolder holder, int position) {
		holder.addBookImage.setOnClickListener(new AddShelfClickListener(recommendView, holder, position));
	}

	/**
	 * Supplies the toast text shown when the tapped book is already on the shelf.
	 */
	static String getBookCountText(BookStoreRecommendView recommendView) {
		return recommendView.getStringRes(R.string.benshu_yicunzai);
	}

	/**
	 * Pages are built only on the first call, while galleryAdapter is null; later calls only
	 * refresh the adapter and redraw the dots. galleryArray must be non-null before the first
	 * call, since the loop reads its length.
	 */
	static void buildGallery(BookStoreRecommendView recommendView) {
		recommendView.galleryHeader.setVisibility(0);
		if(recommendView.galleryAdapter == null) {
			recommendView.galleryAdapter = new ViewPagerAdapter(recommendView);

			for(int i = 0; i < recommendView.galleryArray.length(); ++i) {
				JSONObject item = null;

				try {
					item = recommendView.galleryArray.getJSONObject(i);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// An element that cannot be read as an object ends the loop, so the elements after
				// it get no page.
				if(item == null) {
					break;
				}

				RelativeLayout itemLayout = (RelativeLayout)recommendView.inflater.inflate(R.layout.recommend_gallery_item, null);
				ImageView coverView = (ImageView)itemLayout.findViewById(R.id.recommend_header_cover);
				TextView infoText = (TextView)itemLayout.findViewById(R.id.book_infor);
				TextView nameText = (TextView)itemLayout.findViewById(R.id.book_name);
				TextView authorText = (TextView)itemLayout.findViewById(R.id.book_author);
				infoText.setText(item.optString("Description").replaceAll("<br>", ""));
				nameText.setText(item.optString("BookName"));
				// The author line is shown only for a non-empty AuthorName; otherwise it is GONE
				// and takes no space.
				if(item.optString("AuthorName") != null && item.optString("AuthorName").length() > 0) {
					authorText.setVisibility(0);
					authorText.setText(item.optString("AuthorName") + "/\u8457");
				} else {
					authorText.setVisibility(8);
				}

				// Covers show when this setting is "0"; with any other value they show only while
				// HttpHelper.isWifi returns true.
				boolean showImage = SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("0");
				long bookId = item.optInt("BookId");
				if(bookId > 0L) {
					if(!showImage && !com.jaltelio.QDReader.analytics.HttpHelper.isWifi(recommendView.activity)) {
						coverView.setVisibility(8);
					} else {
						coverView.setVisibility(0);
						// large book ids use the cover service, others the static image path
						String url = bookId >= 50000000L
								? ApiUrls.BOOK_COVER_URL + "bookid=" + bookId
								: "http://cover.example/books/" + bookId + "/" + bookId + ".jpg";
						// For BookId 60000000 the URL is BOOK_COVER_URL followed by
						// "bookid=60000000"; the callback also receives the page and its three
						// text views.
						recommendView.imageLoader.load(url, coverView, null, new CoverImageCallback(recommendView, itemLayout, infoText, nameText, authorText));
					}
				} else if(item.optString("BookStatus") != null && item.optString("BookStatus").length() > 0) {
					if(!showImage && !com.jaltelio.QDReader.analytics.HttpHelper.isWifi(recommendView.activity)) {
						coverView.setVisibility(8);
					} else {
						coverView.setVisibility(0);
						recommendView.imageLoader.loadImage(item.optString("BookStatus"), coverView);
					}
				}

				// Every readable item gets a page, even when its cover is hidden.
				recommendView.galleryViews.add(itemLayout);
			}

			// An empty array hides both the pager and its container, and the adapter is never
			// attached.
			if(recommendView.galleryArray.length() == 0) {
				recommendView.gallery.setVisibility(8);
				recommendView.galleryContainer.setVisibility(8);
			} else {
				recommendView.gallery.setVisibility(0);
				recommendView.galleryContainer.setVisibility(0);
				recommendView.gallery.setAdapter(recommendView.galleryAdapter);
			}
		}

		recommendView.galleryAdapter.notifyDataSetChanged();
		// The dot bitmap is drawn with one dot per gallery item, currentPage marked and a 20dp
		// size converted to pixels.
		recommendView.pointImage.setImageBitmap(recommendView.activity.createDotsBitmap(recommendView.activity.dpToPx(20.0F), recommendView.galleryArray.length(), recommendView.currentPage));
		// galleryCount keeps its previous value when the array is empty.
		if(recommendView.galleryArray != null && recommendView.galleryArray.length() > 0) {
			recommendView.galleryCount = recommendView.galleryArray.length();
		}

	}

	/**
	 * Fills allBooks and recommendBooks from bookArray and attaches the list adapter; when
	 * bookArray is null, only the listener call and the list's visibility change happen.
	 */
	static void updateBookList(BookStoreRecommendView recommendView) {
		if(recommendView.dataListener != null) {
			recommendView.dataListener.onDataLoaded(recommendView.currentJson);
		}

		recommendView.listView.setVisibility(0);
		if(recommendView.bookArray != null) {
			// Both lists are cleared first so that a repeated call does not duplicate entries.
			recommendView.recommendBooks.clear();
			recommendView.allBooks.clear();

			for(int i = 0; i < recommendView.bookArray.length(); ++i) {
				recommendView.currentJson = recommendView.bookArray.optJSONObject(i);
				recommendView.currentBook = new BookRecord();
				// Response keys land in BookRecord fields under other names (BookId in
				// readPosition, BookName in categoryName, GroupId in score, AuthorName in
				// coverPath); the menu listener reads them back through the same mapping.
				recommendView.currentBook.readPosition = recommendView.currentJson.optInt("BookId");
				recommendView.currentBook.categoryName = recommendView.currentJson.optString("BookName");
				recommendView.currentBook.lastChapterName = recommendView.currentJson.optString("Description");
				recommendView.currentBook.score = recommendView.currentJson.optInt("GroupId");
				recommendView.currentBook.bookTitle = recommendView.currentJson.optString("GroupName");
				recommendView.currentBook.wordCount = recommendView.currentJson.optInt("OrderIdEx");
				recommendView.currentBook.chapterCount = recommendView.currentJson.optInt("IsShowCover");
				recommendView.currentBook.authorName = recommendView.currentJson.optString("CategoryName");
				recommendView.currentBook.coverPath = recommendView.currentJson.optString("AuthorName");
				recommendView.currentBook.newChapterCount = recommendView.currentJson.optInt("WholeSale");
				recommendView.currentBook.enableBookUnitLease = recommendView.currentJson.optInt("EnableBookUnitLease");
				recommendView.currentBook.enableBookUnitBuy = recommendView.currentJson.optInt("EnableBookUnitBuy");
				recommendView.allBooks.add(recommendView.currentBook);
				if(recommendView.currentJson.optInt("OrderIdEx") == 1) {
					recommendView.recommendBooks.add(recommendView.currentBook);
				}

				// a change of group id starts the next group
				if(i > 0 && recommendView.bookArray.optJSONObject(i - 1).optInt("GroupId") != recommendView.currentBook.score) {
					recommendView.groupCount++;
				}

				// With GroupIds 5,5,7,7,9, groupCount becomes 1 at i=2, giving secondGroupIndex=2,
				// and 2 at i=4, giving thirdGroupIndex=4. Increments need i > 0, so an index of 0
				// can only mean unset.
				if(recommendView.groupCount == 1 && recommendView.secondGroupIndex == 0) {
					recommendView.secondGroupIndex = i;
					Logger.debug("set sencond:" + recommendView.secondGroupIndex);
				}

				if(recommendView.groupCount == 2 && recommendView.thirdGroupIndex == 0) {
					recommendView.thirdGroupIndex = i;
					Logger.debug("set third:" + recommendView.thirdGroupIndex);
				}

				// The adapter is created and attached on the first parsed element only; later
				// iterations and later calls just notify it.
				if(recommendView.bookAdapter == null) {
					recommendView.bookAdapter = new RecommendBookAdapter(recommendView);
					recommendView.bookAdapter.clearSelection();
					recommendView.listView.setAdapter(recommendView.bookAdapter);
				}

				recommendView.bookAdapter.notifyDataSetChanged();
				// The footer and its text become visible only after at least one element has been
				// parsed.
				recommendView.toTopLayout.setVisibility(0);
				recommendView.toTopText.setVisibility(0);
				recommendView.toTopText.setText(recommendView.getStringRes(R.string.huidaodingbu));
			}
		}

	}

	/**
	 * Sends the same request as loadData but with the shared dataCallback and no loading view.
	 * Nothing is sent once bookArray is set. With categoryId 3 and selectedPosition 1, the URL is
	 * RECOMMEND_LIST_URL followed by "?ccId=3&tId=1".
	 */
	public final void loadRecommendData() {
		if(this.controller == null) {
			this.controller = new ApiClient(this.activity);
		}

		if(this.bookArray == null) {
			// noImage is true only when the setting equals "1", ignoring case.
			if(SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("1")) {
				this.noImage = true;
			} else {
				this.noImage = false;
			}

			this.requestUrl = ApiUrls.RECOMMEND_LIST_URL + "?ccId=" + this.activity.categoryId + "&tId=" + this.activity.selectedPosition;
			HttpHelper.load(this.requestUrl, this.dataCallback, (View)null);
		}

	}

	/**
	 * The id reaches ShowBookActivity as the int extra "QDBookId".
	 */
	public final void openBookDetail(int bookId) {
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.setClass(this.activity, ShowBookActivity.class);
		this.activity.startActivity(intent);
	}

	public final void showBookMenu(View anchor, int position) {
		View menuView = this.inflater.inflate(R.layout.recomend_item_menu, null);
		TextView addBookText = (TextView)menuView.findViewById(R.id.add_book);
		TextView openToReadText = (TextView)menuView.findViewById(R.id.open_to_read);
		// Both menu entries carry the row position as their tag so that BookMenuClickListener can
		// find the book in recommendBooks.
		addBookText.setTag(Integer.valueOf(position));
		openToReadText.setTag(Integer.valueOf(position));
		addBookText.setOnClickListener(this.menuClickListener);
		openToReadText.setOnClickListener(this.menuClickListener);
		// Each call makes a new popup and replaces the field, so dismissMenu closes only the most
		// recent one.
		this.menuPopup = new PopupWindow(menuView);
		this.menuPopup.setWidth(this.activity.dpToPx(90.0F));
		this.menuPopup.setHeight(this.activity.dpToPx(100.0F));
		this.menuPopup.setFocusable(true);
		this.menuPopup.setTouchable(true);
		this.menuPopup.setOutsideTouchable(true);
		this.menuPopup.setAnimationStyle(R.style.PopupAnimationAlpha);
		// The popup is focusable and outside-touchable, with a background drawable set, so that a
		// tap outside it can close it.
		this.menuPopup.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		anchor.getLocationInWindow(location);

		try {
			// Gravity 51 is TOP|LEFT, so the offsets count from the window's top-left corner: the
			// menu opens 50dp left of and 30dp below the anchor's origin. Any exception while
			// showing is swallowed and the menu does not appear.
			this.menuPopup.showAtLocation(this.listView, 51,
					location[0] - this.activity.dpToPx(50.0F),
					location[1] + this.activity.dpToPx(30.0F));
			this.menuPopup.update();
		} catch (Exception e) {}
	}

	public final void dismissMenu() {
		if(this.menuPopup != null) {
			this.menuPopup.dismiss();
		}

	}

	private String getStringRes(int resId) {
		return this.activity.getString(resId);
	}

	/**
	 * This is the LoadablePage entry point. It builds a fresh BookStoreResponseCallback per
	 * request and passes loadingLayout to HttpHelper.load instead of null.
	 */
	@Override
	public final void loadData() {
		if(this.controller == null) {
			this.controller = new ApiClient(this.activity);
		}

		if(this.bookArray == null) {
			if(SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("1")) {
				this.noImage = true;
			} else {
				this.noImage = false;
			}

			this.requestUrl = ApiUrls.RECOMMEND_LIST_URL + "?ccId=" + this.activity.categoryId + "&tId=" + this.activity.selectedPosition;
			HttpHelper.load(this.requestUrl, new BookStoreResponseCallback(this), this.loadingLayout);
		}

	}

	/**
	 * Turns the loading area into a failure state: the spinner is hidden, the empty view and the
	 * network-failure prompt are shown, and the reset text is wired to retry.
	 */
	static void showLoadFailed(BookStoreRecommendView recommendView) {
		if(recommendView.loadingLayout != null) {
			recommendView.loadingLayout.setVisibility(0);
			((LoadingView)recommendView.loadingLayout.findViewById(R.id.loadingView)).setVisibility(8);
			((LinearLayout)recommendView.loadingLayout.findViewById(R.id.emptyView)).setVisibility(0);
			TextView resetText = (TextView)recommendView.loadingLayout.findViewById(R.id.reset_textview);
			((TextView)recommendView.loadingLayout.findViewById(R.id.promtText)).setText(R.string.lianwangshibai_jianchawangluo);
			resetText.setOnClickListener(new RetryClickListener(recommendView));
		}

	}

	/**
	 * These static helpers give other classes in this package access to the view's private fields.
	 */
	static ImageLoader getImageLoader(BookStoreRecommendView recommendView) {
		return recommendView.imageLoader;
	}

	static ImageView getPointImage(BookStoreRecommendView recommendView) {
		return recommendView.pointImage;
	}

	static RequestCallback getDataCallback(BookStoreRecommendView recommendView) {
		return recommendView.dataCallback;
	}

	static List getGalleryViews(BookStoreRecommendView recommendView) {
		return recommendView.galleryViews;
	}

	/**
	 * selectedIndex and selectedItemLayout are written and read only through these helpers; no
	 * other code in this class touches them.
	 */
	static void setSelectedIndex(BookStoreRecommendView recommendView, int index) {
		recommendView.selectedIndex = index;
	}

	static int getSelectedIndex(BookStoreRecommendView recommendView) {
		return recommendView.selectedIndex;
	}

	static LinearLayout getSelectedItemLayout(BookStoreRecommendView recommendView) {
		return recommendView.selectedItemLayout;
	}

	static void setSelectedItemLayout(BookStoreRecommendView recommendView, LinearLayout layout) {
		recommendView.selectedItemLayout = layout;
	}

	static View.OnClickListener getMoreClickListener(BookStoreRecommendView recommendView) {
		return recommendView.moreClickListener;
	}

    //标签选择事件Listener
    static final class TagClickListener implements View.OnClickListener {
        final BookStoreRecommendView owner;

        TagClickListener(BookStoreRecommendView v2) {
            this.owner = v2;
        }

        @Override
        public final void onClick(View v) {
            // The tag's string form must parse as an integer, or Integer.valueOf throws
            // NumberFormatException; a null tag throws NullPointerException.
            int tag = Integer.valueOf(v.getTag().toString()).intValue();
            owner.showBookMenu(v, tag);
        }
    }

    // 推荐列表的书籍条目点击动作
    static final class BookMenuClickListener implements View.OnClickListener {
        final BookStoreRecommendView host;

        BookMenuClickListener(BookStoreRecommendView host) {
            this.host = host;
        }

        @Override
        public final void onClick(View view) {
            // The position indexes recommendBooks, so it must be below that list's size.
            int position = Integer.valueOf(view.getTag().toString());
            String coverPath = ((BookRecord)(host.recommendBooks.get(position))).coverPath;
            int bookId = ((BookRecord)(host.recommendBooks.get(position))).readPosition;// 书籍id
            String bookName = ((BookRecord)(host.recommendBooks.get(position))).categoryName;// 书籍名称
            String desc = ((BookRecord)(host.recommendBooks.get(position))).summary;
            // The record is looked up for the current user to decide whether the book is already
            // on the shelf.
            BookEntity book = BookDao.getBook(bookId, host.activity.app.getQdUserId());
            // 添加至书架
            if (view.getId() == R.id.book_list_item_add_shelf || view.getId() == R.id.add_book) {
                host.dismissMenu();
                // 已放入书架
                if (book != null && book.categoryId != -100) {
                    host.activity.toaster.show(host.activity, BookStoreRecommendView.getBookCountText(host), 0);
                } else {
                    BookStore_SiteType_Activity activity = host.activity;
                    activity.addBookToShelf(bookId, bookName, coverPath, true,
                            "RecommendView", desc);
                    // Disabling the clicked view keeps a second tap from adding the book again;
                    // the following cast requires that view to be a TextView.
                    view.setEnabled(false);
                    ((TextView) view).setText(R.string.yijiaru_shujia);
                }
                // 点击菜单项时阅读
            } else if (view.getId() == R.id.book_list_item_menu_read || view.getId() == R.id.open_to_read) {
                // Non-positive ids are ignored, and the menu then stays open.
                if (bookId > 0) {
                    host.activity.openBook(bookId, "RecommendView");
                    host.dismissMenu();
                }
            }
        }
    }
}
