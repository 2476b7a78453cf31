package com.jaltelio.QDReader.ui.v3.view;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.appdatacenter.SettingsStore;
import com.jaltelio.QDReader.appdatacenter.net.HttpUtil;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

// 书籍列表适配器
public final class BookListAdapter extends BaseAdapter {
    final BookStoreBookListView host;
    private boolean noImageMode;

    public BookListAdapter(BookStoreBookListView host) {
        this.host = host;
    }

    public final void refresh() {
        // 清空选中项
        BookStoreBookListView.setSelectedPosition(host, -1);
    }

    @Override
    public final int getCount() {
        // 获取数据条数
        return host.bookArray != null ? host.bookArray.length() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    // 构建列表项
    @Override
    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        BookStoreItemHolder holder;
        try {
            // Any JSON error in this row, from a bad index to a missing key, lands in the catch
            // below, and the row is returned half bound.
            JSONObject jsonObject = host.bookArray.getJSONObject(i);
            if(jsonObject == null) {
                return null;
            }
            // Rows are recycled: a reused view keeps the visibility and text from its last row. A
            // field hidden here is never made visible again, except where a branch sets VISIBLE
            // itself.
            if (convertView == null) {
                convertView = host.inflater.inflate(R.layout.bookstore_search_booklibrary_listview_item, null);
                holder = new BookStoreItemHolder();
                holder.rankImage = (ImageView) convertView.findViewById(R.id.bookstore_booklist_item_cover);
                holder.descText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_category);
                holder.labelText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_name);
                holder.statusText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_author);
                holder.titleText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_desc);
                holder.timeText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_time);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.bookstore_list_item_add);
                holder.divider = (TextView) convertView.findViewById(R.id.bookstore_list_item_add_shelf);
                holder.footerView = (TextView) convertView.findViewById(R.id.bookstore_list_item_menu_read);
                holder.rankLayout = (LinearLayout) convertView.findViewById(R.id.bookstore_list_item_menu);
                holder.rankText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_extra);
                holder.authorText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_wordcount);
                holder.actionText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_unitCount);
                holder.countText = (TextView) convertView.findViewById(R.id.bookstore_booklist_item_unitSaleCount);
                holder.lastLayout = (LinearLayout) convertView.findViewById(R.id.last_layout);
                holder.huiImage = (ImageView) convertView.findViewById(R.id.hui);
                convertView.setTag(holder);
            } else {
                holder = (BookStoreItemHolder) convertView.getTag();
            }
            // The position tags let the shared menu listener tell which row was clicked.
            holder.coverImage.setTag(i);
            holder.divider.setTag(i);
            holder.footerView.setTag(i);
            holder.footerView.setOnClickListener(host.itemMenuClickListener);
            holder.divider.setOnClickListener(host.itemMenuClickListener);
            if (jsonObject.has("AuthorName")) {
                holder.statusText.setText(jsonObject.getString("AuthorName") + " " +
                        BookStoreBookListView.getStringResource(host, R.string.zhu_one));
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
            // When a review count is present it overwrites the author text set just above, and
            // hides the title and time lines.
            if (jsonObject.has("ReviewPostCnt")) {
                holder.statusText.setText(BookStoreBookListView.getStringResource(host, R.string.pinglunshu_maohao)
                        + jsonObject.getString("ReviewPostCnt"));
                holder.titleText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
            }
            if (jsonObject.has("CategoryName") || jsonObject.has("BookName")) {
                // The category prefix is only shown while host.isActive; the book name is cut to 8
                // characters either way.
                if (jsonObject.has("CategoryName") && jsonObject.has("BookName") && host.isActive) {
                    holder.labelText.setText("[" + jsonObject.getString("CategoryName") + "]"
                            + TimeFormatter.ellipsize(jsonObject.getString("BookName"), 8));
                } else if (jsonObject.has("BookName")) {
                    holder.labelText.setText(TimeFormatter.ellipsize(jsonObject
                            .getString("BookName"), 8));
                } else if (jsonObject.has("CategoryName")) {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(jsonObject.optString("CategoryName"));
                }
            } else {
                holder.statusText.setVisibility(View.GONE);
                holder.descText.setVisibility(View.GONE);
            }
            // The VIP chapter id is read even when only the free id exists. If it is missing,
            // getInt throws and the rest of the row is skipped.
            if (jsonObject.has("LastUpdateChapterID") || jsonObject.has("LastVipUpdateChapterId")) {
                int lastFreeChapterId = 0, lastVipChapterId;
                if (jsonObject.has("LastUpdateChapterID")) {
                    lastFreeChapterId = jsonObject.getInt("LastUpdateChapterID");
                }
                lastVipChapterId = jsonObject.getInt("LastVipUpdateChapterId");
                // The server can send the literal text "null" for the description, so that value
                // is treated as absent.
                if (jsonObject.has("Description") && !jsonObject.optString("Description").equals("null")) {
                    holder.titleText.setText(jsonObject.getString("Description"));
                } else if (lastFreeChapterId > lastVipChapterId) {
                    holder.titleText.setText(BookStoreBookListView.getStringResource(host, R.string.zuixing)
                            + jsonObject.getString("LastUpdateChapterName"));
                    long lastUpdateTime = jsonObject.getLong("LastChapterUpdateTime");
                    // An empty formatted time leaves the time line blank rather than showing the
                    // surrounding labels alone.
                    if (TimeFormatter.formatTime(lastUpdateTime).length() > 0) {
                        holder.timeText.setText(BookStoreBookListView.getStringResource(host, R.string.lianzaizhong_kongge)
                                + TimeFormatter.formatTime(lastUpdateTime)
                                + BookStoreBookListView.getStringResource(host, R.string.pilianggengxin));
                    } else {
                        holder.timeText.setText("");
                    }
                } else {
                    holder.titleText.setText(BookStoreBookListView.getStringResource(host, R.string.zuixing)
                            + jsonObject.getString("LastVipUpdateChapterName"));
                    long lastUpdateTime = jsonObject.getLong("LastVipChapterUpdateTime");
                    if (TimeFormatter.formatTime(lastUpdateTime).length() > 0) {
                        holder.timeText.setText(BookStoreBookListView.getStringResource(host, R.string.lianzaizhong_kongge)
                                + TimeFormatter.formatTime(lastUpdateTime)
                                + BookStoreBookListView.getStringResource(host, R.string.pilianggengxin));
                    } else {
                        holder.timeText.setText("");
                    }
                }
            } else {
                holder.titleText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
            }
            // The flag is true when the setting is "0", and the cover loads if either this is true
            // or the network is available.
            noImageMode = SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("0");
            if (HttpUtil.isNetworkAvailable(host.activity) || noImageMode) {
                holder.rankImage.setVisibility(View.VISIBLE);
                BookStoreBookListView.getDataManager(host).loadCover(jsonObject.getInt("BookId"), holder.rankImage);
            } else {
                holder.rankImage.setVisibility(View.GONE);
            }
            if (jsonObject.has("ExtraName") || jsonObject.has("WordsCount")) {
                holder.lastLayout.setVisibility(View.VISIBLE);
            } else {
                holder.lastLayout.setVisibility(View.GONE);
            }
            if (jsonObject.has("ExtraName")) {
                holder.rankText.setVisibility(View.VISIBLE);
                holder.rankText.setText(jsonObject.getString("ExtraName") + jsonObject.getString("ExtraValue"));
            } else {
                holder.rankText.setVisibility(View.GONE);
            }
            if (jsonObject.has("WordsCount")) {
                int num = jsonObject.getInt("WordsCount");
                if (num > 0) {
                    holder.authorText.setVisibility(View.VISIBLE);
                    holder.authorText.setText(TimeFormatter.formatCount(num));
                } else {
                    holder.authorText.setVisibility(View.GONE);
                }
            } else {
                holder.authorText.setVisibility(View.GONE);
            }
            // A unit buy or lease flag replaces whatever title text was set above with the fixed
            // red notice.
            if (jsonObject.optInt("EnableBookUnitBuy") == 1 ||
                    jsonObject.optInt("EnableBookUnitLease") == 1) {
                holder.titleText.setText(Html.fromHtml("<font color='#b53322'>可分册租赁、分册购买</font>"));
                holder.huiImage.setVisibility(View.VISIBLE);
            } else {
                holder.huiImage.setVisibility(View.GONE);
            }
            // The sold count takes priority over the subcategory name; a count of 0 falls through
            // to the subcategory.
            if (jsonObject.has("UnitBuyCount") && jsonObject.getInt("UnitBuyCount") != 0) {
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(BookStoreBookListView.getStringResource(host, R.string.yi_xiaoshou) +
                        jsonObject.getString("UnitBuyCount") + BookStoreBookListView.getStringResource(host, R.string.ben_one));
            } else if (jsonObject.has("SubCategoryName")) {
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(jsonObject.getString("SubCategoryName"));
            } else {
                holder.countText.setVisibility(View.GONE);
            }

            // This checks UnitCount but reads UnitBuyCount. When UnitBuyCount is absent, getInt
            // throws and the menu binding below is skipped.
            if (jsonObject.has("UnitCount") && jsonObject.getInt("UnitBuyCount") != 0) {
                holder.actionText.setVisibility(View.VISIBLE);
                holder.actionText.setText(BookStoreBookListView.getStringResource(host, R.string.gong_one) +
                        jsonObject.getString("UnitCount") + BookStoreBookListView.getStringResource(host, R.string.ce_one));
            } else {
                holder.actionText.setVisibility(View.GONE);
            }
            // Only the selected row shows its menu, and refresh() clears the selection by setting
            // it to -1.
            if (BookStoreBookListView.getSelectedPosition(host) == i) {
                holder.rankLayout.setVisibility(View.VISIBLE);
            } else {
                holder.rankLayout.setVisibility(View.GONE);
            }
            BookStoreBookListView.bindMenuItem(host, holder, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a JSON error this can still be null if no view had been inflated yet.
        return convertView;
    }
}
