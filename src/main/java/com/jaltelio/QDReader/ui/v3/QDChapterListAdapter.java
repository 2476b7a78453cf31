/*
 * Feeds a book's chapter directory into a pinned-section list, one row per chapter with its name,
 * update time or expiry, lock and download icons, and an edit-mode checkbox. Whether filtering is
 * on decides which list a position indexes, and every lookup honours that same choice. Sections
 * come from chapter units when the book has any, and from volumes otherwise. getSectionForPosition
 * maps a row to a section index, getGroupNames supplies the titles at the same indexes, and
 * getPositionForSection maps a section back to its first chapter. getItemView fills each row, and
 * updateItemView decides whether the row's own group header is shown.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterUnit;
import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader.ui.view.PinnedSectionAdapter;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Adapter for the chapter directory list; every lookup reads the live lists held by the directory
 * activity, so counts and items always reflect its current state.
 */
final class QDChapterListAdapter extends PinnedSectionAdapter {
	/**
	 * The pattern gives minute precision with no seconds. SimpleDateFormat keeps internal state,
	 * so this one instance must not be used from several threads at once.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	final QDDirectoryActivity directoryActivity;
	/**
	 * Used only to get the LayoutInflater for newly created rows.
	 */
	private Context context;

	@Override
	public final Object getItem(int position) {
		// Returns the ChapterItem itself, so callers can cast it directly, and it follows the same
		// filtered or full-list choice.
		return getChapterItem(position);
	}
	
	public QDChapterListAdapter(QDDirectoryActivity activity, Context context)
	{
		directoryActivity = activity;
		this.context = context;
	}

	@Override
	public final int getCount()
	{
		// When filtering is on, the count comes from the filtered list, matching getChapterItem.
		if (QDDirectoryActivity.isFiltered(directoryActivity))
			return QDDirectoryActivity.getFilteredChapters(directoryActivity).size();
		return QDDirectoryActivity.getChapterList(directoryActivity).size();
	}

	public final ChapterItem getChapterItem(int position)
	{
		// When filtering is on, positions index the filtered list, not the full chapter list.
		if (QDDirectoryActivity.isFiltered(directoryActivity))
			return QDDirectoryActivity.getFilteredChapters(directoryActivity).get(position);
		else
			return QDDirectoryActivity.getChapterList(directoryActivity).get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// Row ids are positions, so the same id names a different chapter once filtering changes
		// the list.
		return position;
	}

	@Override
	protected final void updateItemView(View convertView, int position, boolean headerOrFooter)
	{
		// The group header is shown for header or footer rows, and for position 0 while filtering;
		// every other row hides it.
		if (!headerOrFooter && (!QDDirectoryActivity.isFiltered(directoryActivity) || position != 0))
			convertView.findViewById(R.id.layoutQDGroup).setVisibility(View.GONE);
		else
		{
			convertView.findViewById(R.id.layoutQDGroup).setVisibility(View.VISIBLE);
			TextView textView = (TextView)convertView.findViewById(R.id.bookdirectory_qd_group);
			// getSectionForPosition returns 0 when no unit or volume matches, so such rows show
			// the first group's name.
			int section = getSectionForPosition(position);
			String str = this.getGroupNames()[section];
			textView.setText(str);			
		}
	}
	
	@Override
	public final View getItemView(int position, View convertView)
	{
		View view;
		ChapterViewHolder holder;
		String chapterStr;
		// Rows are recycled; the holder stored in the view tag saves repeated findViewById calls.
		if (convertView == null)
		{
			// Inflated without a parent, so the row is not attached here; the list attaches the
			// returned view itself.
			view = LayoutInflater.from(this.context).inflate(R.layout.v3_bookdirectory_qd_item, null);
			holder = new ChapterViewHolder();
			holder.setChapterNameText((TextView)view.findViewById(R.id.txtChapterName));
			holder.setUpdateTimeText((TextView)view.findViewById(R.id.txtUpdateTime));
			holder.setCheckBox((CheckBox)view.findViewById(R.id.cbx));
			holder.setDownloadImage((ImageView)view.findViewById(R.id.imgDownload));
			holder.setLockImage((ImageView)view.findViewById(R.id.imgLock));	
			view.setTag(holder);			
		}
		else
		{
			view = convertView;
			holder = (ChapterViewHolder)view.getTag();
		}

		// The item is read on every bind, so a recycled row always shows the activity's current
		// data.
		ChapterItem item = getChapterItem(position);

		// Every branch below sets both icons' visibility, because a recycled row may still show
		// state from another chapter.
		if (item.isVip == 1)
		{
			// For VIP chapters, isDownloaded 1 gives an open lock, 2 means timed access whose
			// expiry decides the lock, and any other value falls back to the purchased-id check.
			if (item.isDownloaded == 1)
			{
				holder.getLockImage().setImageResource(R.drawable.v5_icon_unlock);
				holder.getLockImage().setVisibility(View.VISIBLE);
				holder.getDownloadImage().setVisibility(View.GONE);
			}
			else if (item.isDownloaded == 2)
			{
				// Only here, on an unexpired timed chapter, is the update-time text set to the
				// expiry; the block at 160 skips it in exactly this case, so the two conditions
				// must stay complementary.
				if (item.expiredTime > System.currentTimeMillis())
				{
					//未过期
					holder.getUpdateTimeText().setText(Html.fromHtml("<font color='green'>" + "到期时间:" + TimeFormatter.format(item.expiredTime) + "</font>"));
					holder.getLockImage().setImageResource(R.drawable.v5_icon_unlock);
					holder.getLockImage().setVisibility(View.VISIBLE);
					holder.getDownloadImage().setVisibility(View.GONE);
				}
				else
				{
					//过期
					holder.getUpdateTimeText().setText(Html.fromHtml("<font color='red'>" + "已过期" + "</font>"));
					// An expired timed chapter looks like an unbought one: closed lock and no
					// download icon.
					holder.getLockImage().setImageResource(R.drawable.v5_icon_lock);
					holder.getLockImage().setVisibility(View.VISIBLE);
					holder.getDownloadImage().setVisibility(View.GONE);
				}
			}
			else
			{					
				// binarySearch needs the purchased ids sorted ascending; an unsorted array can
				// miss ids that were bought.
				if (QDDirectoryActivity.getPurchasedIds(directoryActivity) != null && Arrays.binarySearch(QDDirectoryActivity.getPurchasedIds(directoryActivity), item.chapterId) >= 0)
				{
					//已经购买，未运行下载
					holder.getLockImage().setImageResource(R.drawable.v5_icon_unlock);
					// For example, purchased ids {10, 42, 77} and chapterId 42 give index 1, so
					// the row shows an open lock and the download icon; chapterId 50 gives a
					// negative index and a closed lock.
					holder.getLockImage().setVisibility(View.VISIBLE);
					holder.getDownloadImage().setVisibility(View.VISIBLE);
				}
				else
				{
					//未购买
					holder.getLockImage().setImageResource(R.drawable.v5_icon_lock);
					holder.getLockImage().setVisibility(View.VISIBLE);
					holder.getDownloadImage().setVisibility(View.GONE);
				}
			}
		}
		else
		{
			// Free chapters never show a lock; the download icon is shown only while isDownloaded
			// is not 1.
			if (item.isDownloaded == 1)
			{
				holder.getLockImage().setVisibility(View.GONE);
				holder.getDownloadImage().setVisibility(View.GONE);
			}
			else
			{
				//允许免费下载
				holder.getLockImage().setVisibility(View.GONE);
				holder.getDownloadImage().setVisibility(View.VISIBLE);
			}
		}

		// Runs in every case except an unexpired timed chapter, so a recycled row never keeps an
		// old expiry label.
		if (item.isDownloaded != 2 || item.expiredTime <= System.currentTimeMillis())
		{
			// An updateTime of 0 means no time is known, so the text is cleared instead of showing
			// the epoch.
			if (item.updateTime == 0)
				holder.getUpdateTimeText().setText("");
			else
			{
				// updateTime is taken as epoch milliseconds, which is what Date expects, and the
				// label from the string resource is put before the formatted time.
				Date date = new Date(item.updateTime);
				holder.getUpdateTimeText().setText(QDDirectoryActivity.loadString(directoryActivity, R.string.shijian_maohao) + dateFormat.format(date));
			}
		}

		// Under filtering, the position is mapped back to the chapter's index in the full list
		// before it is compared with the current chapter.
		int chapterIndex = QDDirectoryActivity.isFiltered(directoryActivity) ? QDDirectoryActivity.getChapterIndexAt(directoryActivity, position) : position;
		// Only the reader's current chapter gets the selected colour. Every other row is set back
		// to black, which recycled rows need.
		if (chapterIndex == QDDirectoryActivity.getCurrentIndex(directoryActivity))
			holder.getChapterNameText().setTextColor(this.directoryActivity.getResources().getColor(R.color.readmenu_listitem_selected_color));
		else
			holder.getChapterNameText().setTextColor(this.directoryActivity.getResources().getColor(R.color.black));
		if (QDDirectoryActivity.isEditMode(directoryActivity))
		{
			holder.getCheckBox().setVisibility(View.VISIBLE);
			// The selection must be loaded before indexOfSelected is asked about this chapter.
			QDDirectoryActivity.ensureSelectionLoaded(directoryActivity);
			// The checkbox is set both ways on every bind, so a recycled row never keeps another
			// chapter's check.
			if (QDDirectoryActivity.indexOfSelected(directoryActivity, item.chapterId) >= 0)
				holder.getCheckBox().setChecked(true);
			else
				holder.getCheckBox().setChecked(false);
		}
		else
			holder.getCheckBox().setVisibility(View.GONE);
		chapterStr = item.chapterName;
		holder.getChapterNameText().setText(chapterStr);

		return view;
	}

	/**
	 * Fills a pinned header view with a group title and uses from as the background alpha, which
	 * Drawable.setAlpha takes in the range 0 to 255. The cast needs the header root to be a
	 * LinearLayout with a background.
	 */
	@Override
	public final void bindSectionView(View convertView, int section, int from)
	{
		((TextView)convertView.findViewById(R.id.bookdirectory_qd_group)).setText(getGroupNames()[getSectionForPosition(section)]);
		((LinearLayout)convertView).getBackground().setAlpha(from);
	}

	/**
	 * Returns the first chapter in the full list that belongs to the section; out-of-range
	 * sections are clamped to the first or last one.
	 */
	@Override
	public final int getPositionForSection(int section)
	{
		// Clamping makes any section usable. For example, with 3 units, section 5 becomes 2 and
		// section -1 becomes 0.
		if (section < 0)
			section = 0;
		// Units are matched by unitId and volumes by case-insensitive volumeCode, the same rules
		// getSectionForPosition uses, so the two mappings agree.
		if (QDDirectoryActivity.hasChapterUnits(directoryActivity))
		{
			// If the unit list is empty, section becomes -1 and get throws.
			if (section >= QDDirectoryActivity.getChapterUnits(directoryActivity).size())
				section = QDDirectoryActivity.getChapterUnits(directoryActivity).size() - 1;
			ChapterUnit unit = QDDirectoryActivity.getChapterUnits(directoryActivity).get(section);

			// Scans the full list even under filtering, so the index it returns is a full-list
			// position.
			for (int i = 0; i < QDDirectoryActivity.getChapterList(directoryActivity).size(); i++)
			{
				// The first match wins, so the result is the lowest full-list index in that
				// section. For example, if unit 2 starts at index 4 of 10 chapters, section 2
				// returns 4.
				ChapterItem item2 = QDDirectoryActivity.getChapterList(directoryActivity).get(i);
				if (unit.unitId == item2.unitId)
					return i;
			}
		}
		else
		{
			// Same clamp for volumes; an empty volume list makes the section -1, and get then
			// throws.
			if (section >= QDDirectoryActivity.getVolumes(directoryActivity).size())
				section = QDDirectoryActivity.getVolumes(directoryActivity).size() - 1;
			VolumeInfo volume = QDDirectoryActivity.getVolumes(directoryActivity).get(section);

			for (int i = 0; i < QDDirectoryActivity.getChapterList(directoryActivity).size(); i++)
			{
				ChapterItem item2 = QDDirectoryActivity.getChapterList(directoryActivity).get(i);
				// volume.volumeCode must not be null, or equalsIgnoreCase throws; a null chapter
				// code simply fails to match.
				if (volume.volumeCode.equalsIgnoreCase(item2.volumeCode))
					return i;
			}
		}
		// Falls back to 0 when no chapter matches the section.
		return 0;
	}

	/**
	 * Returns the unit or volume index for a row, or 0 when nothing matches; only the unfiltered
	 * path checks the position's range.
	 */
	@Override
	public final int getSectionForPosition(int position)
	{
		ChapterItem chapter;
		if (QDDirectoryActivity.isFiltered(directoryActivity))
			chapter = QDDirectoryActivity.getFilteredChapters(directoryActivity).get(position);
		else
		{
			// For example, with 20 chapters, position 20 or higher returns section 0 instead of
			// throwing.
			if (position >= QDDirectoryActivity.getChapterList(directoryActivity).size())
				return 0;
			chapter = QDDirectoryActivity.getChapterList(directoryActivity).get(position);
		}
		if (QDDirectoryActivity.hasChapterUnits(directoryActivity))
		{
			for (int i = 0; i < QDDirectoryActivity.getChapterUnits(directoryActivity).size(); i++) {
				ChapterUnit unit = QDDirectoryActivity.getChapterUnits(directoryActivity).get(i);
				// The first unit whose id equals the chapter's unitId gives the section.
				if (unit.unitId == chapter.unitId)
					return i;
			}
		}
		else
		{
			// Volume codes match case-insensitively, so "A1" and "a1" count as the same volume.
			for (int i = 0; i < QDDirectoryActivity.getVolumes(directoryActivity).size(); i++) {
				VolumeInfo volume = QDDirectoryActivity.getVolumes(directoryActivity).get(i);
				if (volume.volumeCode.equalsIgnoreCase(chapter.volumeCode))
					return i;
			}
		}
		// A chapter whose unit or volume is not listed falls into section 0, the same default
		// getPositionForSection falls back to.
		return 0;
	}

	/**
	 * Section titles come from units when the book has them, otherwise from volumes, so their
	 * indexes line up with getSectionForPosition.
	 */
	private String[] getGroupNames()
	{
		int i;
		String[] arrayOfString;
		// hasChapterUnits must give the same answer here as in getSectionForPosition, or the
		// titles and section indexes would come from different lists.
		if (QDDirectoryActivity.hasChapterUnits(directoryActivity))
		{
			// The array is rebuilt on every call, so each header bind makes a fresh copy of the
			// names.
			arrayOfString = new String[QDDirectoryActivity.getChapterUnits(directoryActivity).size()];
			for (i = 0; i < QDDirectoryActivity.getChapterUnits(directoryActivity).size(); i++)
				arrayOfString[i] = QDDirectoryActivity.getChapterUnits(directoryActivity).get(i).unitName;
		}
		else
		{
			arrayOfString = new String[QDDirectoryActivity.getVolumes(directoryActivity).size()];
			for (i = 0; i < QDDirectoryActivity.getVolumes(directoryActivity).size(); i++)
				arrayOfString[i] = QDDirectoryActivity.getVolumes(directoryActivity).get(i).volumeName;
		}
		return arrayOfString;
	}
}
