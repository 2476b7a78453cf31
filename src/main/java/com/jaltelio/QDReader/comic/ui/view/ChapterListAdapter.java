/*
 * Adapter that shows each JSON entry of the owner's chapterArray as a row with chapter name,
 * price, an optional struck-through normal price, an extra label when AddPrice is 1, and a
 * checkbox. It reads the array, the inflater, the activity's current chapter id and string
 * resources straight from BuyChapterView, so each row reflects the owner's state at the moment it
 * is bound.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class ChapterListAdapter extends BaseAdapter {
    final BuyChapterView owner;

    public ChapterListAdapter(BuyChapterView owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        // The count is read from the owner's array on each call, so it follows whatever array the
        // owner holds at that time.
        return this.owner.chapterArray.length();
    }

    @Override
    public final Object getItem(int position) {
        // Items are just positions; getView reads the actual data from chapterArray itself.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        JSONObject chapterInfo = null;
        // If the entry can't be read as an object, the stack trace is printed and the view is
        // returned as passed in, with nothing bound.
        try {
            chapterInfo = this.owner.chapterArray.getJSONObject(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (chapterInfo != null) {
            // Rows are inflated once; the holder kept in the tag lets recycled rows skip the
            // findViewById lookups.
            if (convertView == null) {
                convertView = this.owner.inflater.inflate(R.layout.buychapter_item, null);
                ChapterViewHolder holder = new ChapterViewHolder((byte) 0);
                holder.statusView = (TextView) convertView.findViewById(R.id.txtChapterName);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbxBatchSelect);
                holder.countView = (TextView) convertView.findViewById(R.id.txtChapterPrice);
                holder.titleView = (TextView) convertView.findViewById(R.id.price_type);
                holder.dateView = (TextView) convertView.findViewById(R.id.normalPrice);
                convertView.setTag(holder);
            }
            ChapterViewHolder holder2 = (ChapterViewHolder) convertView.getTag();
            holder2.statusView.setText(chapterInfo.optString("ChapterName"));
            // Visibility 8 is GONE and 0 is VISIBLE; the price text below is still set in both
            // cases.
            if (BuyChapterView.getWholeSale(this.owner) == 1) {
                holder2.countView.setVisibility(8);
            } else {
                holder2.countView.setVisibility(0);
            }
            boolean canBuy;
            // When the prices differ both are shown: NormalPrice 10 and Price 8 give a
            // struck-through 10 plus the dian_one string, and 8 plus that string with only the
            // digit 8 coloured.
            if (((float) chapterInfo.optInt("NormalPrice")) != chapterInfo.optInt("Price", 0)) {
                holder2.dateView.setVisibility(0);
                SpannableString text = new SpannableString(new StringBuilder(String.valueOf(chapterInfo.optInt("NormalPrice", 0))).append(BuyChapterView.loadString(this.owner, R.string.dian_one)).toString());
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the strike covers exactly the current
                // text.
                text.setSpan(new StrikethroughSpan(), 0, text.length(), 33);
                holder2.dateView.setText(text);
                SpannableString text2 = new SpannableString(new StringBuilder(String.valueOf(chapterInfo.optInt("Price", 0))).append(BuyChapterView.loadString(this.owner, R.string.dian_one)).toString());
                text2.setSpan(new ForegroundColorSpan(this.owner.getResources().getColor(R.color.month_bag_fontbg)), 0, new StringBuilder(String.valueOf(chapterInfo.optInt("Price", 0))).toString().length(), 33);
                holder2.countView.setText(text2);
            } else {
                holder2.dateView.setVisibility(8);
                holder2.countView.setText(new StringBuilder(String.valueOf(chapterInfo.optInt("Price", 0))).append(BuyChapterView.loadString(this.owner, R.string.dian_one)).toString());
            }
            if (chapterInfo.optInt("AddPrice", 0) == 1) {
                holder2.titleView.setVisibility(0);
                holder2.titleView.setText(BuyChapterView.loadString(this.owner, R.string.zuozhe_zizhu_dingjia));
            } else {
                holder2.titleView.setVisibility(8);
            }
            CheckBox checkBox = holder2.checkBox;
            // The checkbox is set on every bind because rows are recycled; the activity's current
            // chapter is always ticked, and other chapters follow IsChecked.
            if (chapterInfo.optInt("ChapterId", 0) == this.owner.activity.chapterId) {
                canBuy = true;
            } else {
                canBuy = chapterInfo.optInt("IsChecked", 0) == 1;
            }
            checkBox.setChecked(canBuy);
        }
        return convertView;
    }
}
