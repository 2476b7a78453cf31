/*
 * Shows one book cell on the shelf grid: cover, name without its extension, upper-cased type, a
 * new-chapter badge, a download progress ring and a select-mode mask. BooksRowAdapter creates
 * cells and calls bind and bindProgress for each book. Taps and long presses go to
 * ThumbClickListener and ThumbLongClickListener, which read the package-visible book, selection
 * and activity fields and reach the grid through getHost.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.service.download.DownloadTaskInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.widget.QDCircleProgressBar;
import com.jaltelio.QDReader_C90.R;

public final class BookThumbView extends RelativeLayout {

	public ImageView cover;
	public TextView nameText;
	public TextView typeText;
	LayoutInflater inflater;
	public QDCircleProgressBar progressBar;

	public ImageView newIcon;
	public ImageView selectIcon;
	public View editMask;
	BooksViewActivity activity;
	BookShelfPagerView selection;
	com.jaltelio.QDReader.model.BookEntity book;
	RelativeLayout root;
	private BooksThumbView host;
	private ImageLoader imageLoader;

	/**
	 * Gives same-package listeners access to the private host grid, e.g. to compare the selection
	 * size with the shown list.
	 */
	static BooksThumbView getHost(BookThumbView thumb) {
		return thumb.host;
	}

	/**
	 * ctx is cast to BooksViewActivity, so any other activity type fails here; the inflated layout
	 * is wrapped in this layout, which takes the click and long-click listeners.
	 */
	public BookThumbView(BaseActivity ctx,
			BookShelfPagerView selection, BooksThumbView host) {
		super(ctx);
		this.host = host;
		activity = (BooksViewActivity) ctx;
		this.selection = selection;
		imageLoader = new ImageLoader(activity);
		setGravity(Gravity.CENTER_HORIZONTAL);
		inflater = LayoutInflater.from(activity);
		root = (RelativeLayout) inflater.inflate(
				R.layout.booksview_thumbitem, null);
		cover = (ImageView) root.findViewById(R.id.bookListIcon);
		nameText = (TextView) root.findViewById(R.id.txtBookName);
		progressBar = (QDCircleProgressBar) root.findViewById(R.id.downloadprogress);
		typeText = (TextView) root.findViewById(R.id.txtBookType);
		newIcon = (ImageView) root.findViewById(R.id.bookNewIcon);
		editMask = root.findViewById(R.id.v3_thumb_editmask);
		selectIcon = (ImageView) root.findViewById(R.id.v3_thumb_select);
		addView(root, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setOnClickListener(new ThumbClickListener(this));
		setOnLongClickListener(new ThumbLongClickListener(this));
	}

	/**
	 * Fills the cell from a book. bookName and type must not be
	 * null.
	 */
	public void bind(com.jaltelio.QDReader.model.BookEntity book) {
		this.book = book;
		String showString = book.bookName;
		// Cuts only at the last dot, so "story.part1.txt" shows as "story.part1"; a name without a
		// dot shows unchanged.
		if (book.bookName.contains(".")) {
			showString = book.bookName.substring(0,
					book.bookName
							.lastIndexOf("."));
		}
		nameText.setText(showString);
		typeText.setText(book.type.toUpperCase());

		// Falls back to the default cover when the path is null, empty, or its bitmap does not
		// load.
		if (book.cover != null && book.cover.length() > 0) {
			Bitmap bitmap = BooksViewActivity.loadBitmap(book.cover);
			if (bitmap != null) {
				cover.setImageBitmap(bitmap);
			} else {
				cover.setImageResource(R.drawable.defaultcover);
			}
		} else {
			cover.setImageResource(R.drawable.defaultcover);
		}

		// The image loader is started after the default cover is set, so the default stays until
		// it replaces the image.
		if (book.categoryId == -100) {
			imageLoader.loadCover(book.positionThree, cover);
		}

		// Local books load their cover from "<cover dir><id>.jpg".
		if (book.isRecommend) {
			imageLoader.loadCover(book.positionThree, cover,
					activity.app.getDataHelper().getCoverDir() + book.positionThree + ".jpg");
		}

		// Only a positive hasNew shows the badge; zero or negative hides it.
		if (book.hasNew > 0) {
			newIcon.setVisibility(View.VISIBLE);
		} else {
			newIcon.setVisibility(View.GONE);
		}

		// Membership is checked with contains on the shared selection, so selected cells get a
		// darker mask (alpha 200) than unselected ones (alpha 100).
		if (selection.isSelectMode()) {
			editMask.setVisibility(View.VISIBLE);
			selectIcon.setVisibility(View.VISIBLE);
			if (selection.selectedItems.contains(book)) {
				editMask.getBackground().setAlpha(200);
				selectIcon
						.setImageResource(R.drawable.v5_thumb_editmask_selected);
			} else {
				editMask.getBackground().setAlpha(100);
				selectIcon
						.setImageResource(R.drawable.v5_thumb_editmask_unselected);
			}
		} else {
			editMask.setVisibility(View.GONE);
			selectIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * A null task means no download for this book, so the ring stays hidden; otherwise it shows
	 * the task's progress.
	 */
	public void bindProgress(DownloadTaskInfo downloadTaskInfo) {
		progressBar.setVisibility(View.GONE);
		if (downloadTaskInfo != null) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(downloadTaskInfo.progress);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

}
