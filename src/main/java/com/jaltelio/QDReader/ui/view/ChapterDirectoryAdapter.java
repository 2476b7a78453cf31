/*
 * Feeds the book directory's pinned-section list: each row is a ChapterItem from the owner's
 * groupList, and sections are the owner's chapterList units when that list is non-empty, otherwise
 * its loadedGroups volumes. Rows map to sections by matching unitId against units, or volumeCode
 * against volumes ignoring case, and getGroupNames builds section titles from the same source so
 * their indexes line up. Each row is swapped for the locally stored record from a groupMap loaded
 * lazily from BookDatabase, then drawn with lock, download and time state. All state lives on the
 * owning BookDirectoryView, which this adapter only reads, apart from filling groupMap.
 */
package com.jaltelio.QDReader.ui.view;

import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterUnit;
import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

final class ChapterDirectoryAdapter extends PinnedSectionAdapter {
    final BookDirectoryView owner;
    /**
     * One formatter reused for every row's update time.
     */
    java.text.SimpleDateFormat dateFormat;

    public ChapterDirectoryAdapter(BookDirectoryView parent) {
        super();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        owner = parent;
    }

    @Override
    public final Object getItem(int position) {
        return getChapterItem(position);
    }

    @Override
    public final int getCount() {
        // A null groupList yields no rows.
        return owner.groupList != null ? owner.groupList.size() : 0;
    }

    // Prefers the locally stored chapter record over the directory entry when one exists
    private ChapterItem getChapterItem(int i) {
        ChapterItem chapterItem = (ChapterItem) owner.groupList.get(i);
        // Loaded once and cached on the owner, so later rows skip the database until groupMap is
        // null again.
        if (owner.groupMap == null) {
            if (((ShowBookActivity) owner.act).bookEntity != null) {
                try {
                    owner.groupMap = BookDatabase.getInstance(owner.bookId).getChapterMap();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // A failed read leaves an empty map, so rows fall back to their directory
                    // entries and the read is not retried.
                    owner.groupMap = new HashMap<Integer, ChapterItem>();
                }
            } else {
                owner.groupMap = new HashMap<Integer, ChapterItem>();
            }
        }
        // Keyed by chapterId: a directory entry with chapterId 42 is replaced by groupMap's entry
        // 42 when there is one.
        chapterItem = owner.groupMap.containsKey(Integer.valueOf(chapterItem.chapterId)) ? (ChapterItem) owner.groupMap.get(Integer.valueOf(chapterItem.chapterId)) : chapterItem;
        return chapterItem;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    protected final void updateItemView(View view, int i, boolean isThisSection) {
        // Only a row that starts a section shows the group header, titled from the section this
        // position belongs to; 0 is View.VISIBLE and 8 is View.GONE here and below.
        if (isThisSection) {
            view.findViewById(R.id.layoutQDGroup).setVisibility(0);
            ((TextView) view.findViewById(R.id.bookdirectory_qd_group)).setText(getGroupNames()[getSectionForPosition(i)]);
        } else
        {
            view.findViewById(R.id.layoutQDGroup).setVisibility(8);
        }
    }

    @Override
    public final View getItemView(int i, View view) {
        ChapterViewHolder holder;
        // A recycled view keeps its ChapterViewHolder in the tag; only a new view is inflated and
        // has its children looked up.
        if (view == null) {
            view = owner.inflater.inflate(R.layout.v3_bookdirectory_qd_item, null);
            holder = new ChapterViewHolder();
            holder.chapterNameText = (TextView) view.findViewById(R.id.txtChapterName);
            holder.updateTimeText = (TextView) view.findViewById(R.id.txtUpdateTime);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.bookdirectory_qd_item);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cbx);
            holder.downloadImage = (ImageView) view.findViewById(R.id.imgDownload);
            holder.lockImage = (ImageView) view.findViewById(R.id.imgLock);
            view.setTag(holder);
        } else
        {
            holder = (ChapterViewHolder) view.getTag();
        }
        ChapterItem chapteritem = getChapterItem(i);
        // VIP rows show the lock image and hide the download image: isDownloaded 1 shows it
        // unlocked, and 2 shows it unlocked with green text built from expiredTime while that time
        // is still ahead. Once that time has passed it shows locked with red text, and any other
        // value shows it locked.
        if (chapteritem.isVip == 1) {
            if (chapteritem.isDownloaded == 1) {
                holder.lockImage.setImageResource(R.drawable.v5_icon_unlock);
                holder.lockImage.setVisibility(0);
                holder.downloadImage.setVisibility(8);
            } else
            if (chapteritem.isDownloaded == 2) {
                if (chapteritem.expiredTime > System.currentTimeMillis()) {
                    holder.updateTimeText.setText(Html.fromHtml((new StringBuilder("<font color='green'>\u5230\u671F\u65F6\u95F4:")).append(TimeFormatter.format(chapteritem.expiredTime)).append("</font>").toString()));
                    holder.lockImage.setImageResource(R.drawable.v5_icon_unlock);
                    holder.lockImage.setVisibility(0);
                    holder.downloadImage.setVisibility(8);
                } else
                {
                    holder.updateTimeText.setText(Html.fromHtml("<font color='red'>\u5DF2\u8FC7\u671F</font>"));
                    holder.lockImage.setImageResource(R.drawable.v5_icon_lock);
                    holder.lockImage.setVisibility(0);
                    holder.downloadImage.setVisibility(8);
                }
            } else
            {
                holder.lockImage.setImageResource(R.drawable.v5_icon_lock);
                holder.lockImage.setVisibility(0);
                holder.downloadImage.setVisibility(8);
            }
        } else
        if (chapteritem.isDownloaded == 1) {
            holder.lockImage.setVisibility(8);
            holder.downloadImage.setVisibility(8);
        } else
        {
            holder.lockImage.setVisibility(8);
            holder.downloadImage.setVisibility(0);
        }
        // Rows with isDownloaded 2 and a future expiredTime skip this; every other row, including
        // an expired isDownloaded 2 row, gets its time text replaced by the formatted updateTime,
        // or emptied when updateTime is 0.
        if (chapteritem.isDownloaded == 2 && chapteritem.expiredTime > System.currentTimeMillis()) {
        } else
        {
            if (chapteritem.updateTime == 0L)
            {
                holder.updateTimeText.setText("");
            } else
            {
                java.util.Date date = new Date(chapteritem.updateTime);
                holder.updateTimeText.setText((new StringBuilder(String.valueOf(owner.act.getString(R.string.shijian_maohao)))).append(dateFormat.format(date)).toString());
            }
        }
        String chapterName = chapteritem.chapterName;
        holder.chapterNameText.setText(chapterName);
        // The selection checkbox is hidden on every row.
        holder.checkBox.setVisibility(8);
        return view;
    }

    @Override
    public final void bindSectionView(View view, int i, int i1) {
        ((TextView) view.findViewById(R.id.bookdirectory_qd_group)).setText(getGroupNames()[getSectionForPosition(i)]);
        android.widget.LinearLayout linearlayout = (android.widget.LinearLayout) view;
        // The alpha argument goes straight to the background drawable, whose setAlpha takes 0 to
        // 255.
        linearlayout.getBackground().setAlpha(i1);
    }

    @Override
    public final int getPositionForSection(int i) {
        // Clamps the section into range, then returns the first row in that unit or volume; e.g.
        // with 3 units, section 7 becomes 2 and the result is the first row whose unitId equals
        // unit 2's.
        if (i < 0)
            i = 0;
        ChapterUnit chapterunit;
        if (owner.chapterList != null && owner.chapterList.size() > 0) {
            if (i >= owner.chapterList.size())
                i = owner.chapterList.size() - 1;
            chapterunit = (ChapterUnit) owner.chapterList.get(i);
            for (int k = 0; k < owner.groupList.size(); k++)
                if (chapterunit.unitId == ((ChapterItem) owner.groupList.get(k)).unitId) {
                    return k;
                }
        } else {
            // Volume branch: same clamp, then the first row whose volumeCode matches ignoring
            // case.
            if (i >= owner.loadedGroups.size())
                i = owner.loadedGroups.size() - 1;
            VolumeInfo volumeinfo = (VolumeInfo) owner.loadedGroups.get(i);
            for (int j = 0; j < owner.groupList.size(); j++)
                if (volumeinfo.volumeCode.equalsIgnoreCase(((ChapterItem) owner.groupList.get(j)).volumeCode)) {
                    return j;
                }
        }
        // A section with no matching rows maps to row 0.
        return 0;

    }

    @Override
    public final int getSectionForPosition(int i) {
        ChapterItem chapteritem;
        // Inverse of getPositionForSection: returns the index of the first unit or volume that
        // matches this row, or 0 when none does.
        chapteritem = (ChapterItem) owner.groupList.get(i);
        if (owner.chapterList != null && owner.chapterList.size() > 0) {
            for (int k = 0; k < owner.chapterList.size(); k++)
                if (((ChapterUnit) owner.chapterList.get(k)).unitId == chapteritem.unitId) {
                    return k;
                }
        } else {
            for (int j = 0; j < owner.loadedGroups.size(); j++)
                if (((VolumeInfo) owner.loadedGroups.get(j)).volumeCode.equalsIgnoreCase(chapteritem.volumeCode)) {
                    return j;
                }
        }
        return 0;
    }

    private String[] getGroupNames()
    {
        // Rebuilt on each call in section order, so the index from getSectionForPosition picks the
        // matching title directly.
        String as[];
        if (owner.chapterList != null && owner.chapterList.size() > 0)
        {
            as = new String[owner.chapterList.size()];
            for (int i = 0; i < owner.chapterList.size(); i++)
                as[i] = ((ChapterUnit) owner.chapterList.get(i)).unitName;

        } else
        {
            as = new String[owner.loadedGroups.size()];
            for (int j = 0; j < owner.loadedGroups.size(); j++)
                as[j] = ((VolumeInfo) owner.loadedGroups.get(j)).volumeName;

        }
        return as;
    }
}
