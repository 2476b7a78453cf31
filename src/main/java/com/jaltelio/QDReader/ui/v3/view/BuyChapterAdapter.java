/*
 * Binds the chapter JSON objects in the owning BuyChapterView's chapters array to rows of a
 * buy-chapter list. Count and items are read live from owner.chapters, so the adapter keeps no
 * copy of the data. getView inflates a row only when no recycled view is given and caches its
 * child views in a holder stored as the view's tag. It then fills in the name, the price (with a
 * struck-through old price when discounted), an optional price-type label and the checkbox state.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class BuyChapterAdapter extends BaseAdapter {

    public BuyChapterAdapter(BuyChapterView chapterView) {
        owner = chapterView;
    }

    final BuyChapterView owner;

    @Override
    public int getCount() {
        // A null chapters array gives an empty list instead of an error.
        return owner.chapters == null ? 0 : owner.chapters.length();
    }

    @Override
    public Object getItem(int index) {
        Object obj = getChapter(index);
        return obj;
    }

    private JSONObject getChapter(int index) {
        // optJSONObject yields null for an out-of-range index or a non-object entry, so callers
        // must handle a null chapter.
        return owner.chapters != null ? owner.chapters.optJSONObject(index) : null;
    }

    @Override
    public long getItemId(int y) {
        // The id is just the position, so ids shift whenever the array changes.
        int s = y;
        return (long) s;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup g) {
        View v = convertView;
        JSONObject o = null;
        try {
            o = getChapter(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (o != null) {
            // Only a fresh row needs its holder built; a recycled view already carries the holder
            // in its tag from an earlier call.
            if (convertView == null) {
                v = owner.inflater.inflate(R.layout.buychapter_item, null);
                BuyChapterViewHolder holder = new BuyChapterViewHolder((byte) 0);
                holder.chapterName = (TextView) v.findViewById(R.id.txtChapterName);
                holder.checkBox = (CheckBox) v.findViewById(R.id.cbxBatchSelect);
                holder.chapterPrice = (TextView) v.findViewById(R.id.txtChapterPrice);
                holder.priceType = (TextView) v.findViewById(R.id.price_type);
                holder.normalPrice = (TextView) v.findViewById(R.id.normalPrice);
                v.setTag(holder);
            }

            BuyChapterViewHolder holder = (BuyChapterViewHolder) v.getTag();
            holder.chapterName.setText(o.optString("ChapterName"));
            // In wholesale mode the per-chapter price is hidden, but the text below is still set.
            if (BuyChapterView.getWholeSale(owner) == 1) {
                holder.chapterPrice.setVisibility(View.GONE);
            } else {
                holder.chapterPrice.setVisibility(View.VISIBLE);
            }
            // NormalPrice 与 Price 不同时，显示划线的原价并高亮现价
            if ((float) o.optInt("NormalPrice") != o.optInt("Price", 0)) {
                holder.normalPrice.setVisibility(View.VISIBLE);
                SpannableString oldPrice = new SpannableString(new StringBuilder().append(o.optInt("NormalPrice", 0)).append(BuyChapterView.getString(owner,R.string.dian_one)).toString());
                oldPrice.setSpan(new StrikethroughSpan(), 0, oldPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.normalPrice.setText(oldPrice);
                SpannableString nowPrice = new SpannableString(new StringBuilder().append(o.optInt("Price", 0)).append(BuyChapterView.getString(owner,R.string.dian_one)).toString());
                // The colour span covers only the digits: for Price 12 it spans 0..2, and the
                // appended unit text keeps the default colour.
                nowPrice.setSpan(new ForegroundColorSpan(owner.getResources().getColor(R.color.month_bag_fontbg)), 0, new StringBuilder().append(o.optInt("Price", 0)).toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.chapterPrice.setText(nowPrice);

            } else {
                // Hiding normalPrice here stops a recycled row from showing a stale old price left
                // over from a discounted chapter.
                holder.normalPrice.setVisibility(View.GONE);
                holder.chapterPrice.setText(new StringBuilder().append(o.optInt("Price", 0)).append(BuyChapterView.getString(owner,R.string.dian_one)).toString());
            }

            if (o.optInt("AddPrice", 0) == 1) {
                holder.priceType.setVisibility(View.VISIBLE);
                holder.priceType.setText(BuyChapterView.getString(owner,R.string.zuozhe_zizhu_dingjia));
            } else {
                holder.priceType.setVisibility(View.GONE);
            }

            // The chapter matching the activity's current chapterId always shows as checked,
            // whatever its IsChecked flag says.
            if (o.optInt("ChapterId", 0) == owner.activity.chapterId) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(o.optInt("IsChecked", 0) == 1);
            }
        }
        // When no chapter exists at this index, the given convertView is returned unchanged.
        return v;
    }
}
