/*
 * Shows a vertical list of clickable rows in a focusable PopupWindow below an anchor view and
 * reports which row was tapped by its index. Rows added through addItem or addTextItem get a
 * divider before every row except the first and an Integer tag holding their position. onClick
 * forwards that tag to the IndexSelectListener and then closes the popup. The activity constructor
 * wraps the list in a ScrollView, while the two filter-view constructors use the list itself as
 * the popup content and keep a reference to their filter view.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.FinishedBookFilterView;
import com.jaltelio.QDReader.ui.view.FilterView;
import com.jaltelio.QDReader_C90.R;

public final class MorePopupMenu implements View.OnClickListener {
    private IndexSelectListener itemClickListener;
    private LayoutInflater inflater;
    private LinearLayout container;
    private ScrollView scrollView;
    private PopupWindow popupWindow;
    private BaseActivity activity;
    private FilterView owner;
    private FinishedBookFilterView host;

    /**
     * The empty BitmapDrawable background, together with focusable and outside-touchable, lets
     * outside touches and the back key dismiss the popup.
     */
    public MorePopupMenu(BaseActivity activity) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        scrollView = new ScrollView(activity);
        container = new LinearLayout(activity);
        container.setBackgroundResource(R.drawable.v5_spinner_bg);
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(container);
        popupWindow = new PopupWindow(scrollView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.moreAnimation);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public MorePopupMenu(Context context, FilterView owner) {
        inflater = LayoutInflater.from(context);
        // The context must be a BaseActivity or this cast throws ClassCastException; showAt later
        // needs its dpToPx.
        this.activity = (BaseActivity) context;
        this.owner = owner;
        container = new LinearLayout(context);
        container.setBackgroundResource(R.drawable.v5_spinner_bg);
        container.setOrientation(LinearLayout.VERTICAL);
        popupWindow = new PopupWindow(container);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.moreAnimation);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public MorePopupMenu(Context context, FinishedBookFilterView owner) {
        inflater = LayoutInflater.from(context);
        this.activity = (BaseActivity) context;
        this.host = owner;
        container = new LinearLayout(context);
        container.setBackgroundResource(R.drawable.v5_spinner_bg);
        container.setOrientation(LinearLayout.VERTICAL);
        popupWindow = new PopupWindow(container);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.moreAnimation);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Children alternate row, divider, row, so childCount/2 is the row index. The first row sees 0
     * children and gets 0, the second sees 2 after its divider and gets 1, and the third sees 4
     * and gets 2.
     */
    public final void addItem(View view) {
        if (container.getChildCount() != 0) {
            View line = inflater.inflate(R.layout.more_popou_line, null);
            container.addView(line);
        }
        view.setTag(container.getChildCount() / 2);
        view.setOnClickListener(this);
        container.addView(view);
    }

    /**
     * Added with no divider, no tag and no click listener, so taps on this view never reach
     * onClick.
     */
    public final void addCustomView(FilterPopupView customView) {
        container.addView(customView);
    }
    public final void addTextItem(String text) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.more_popou_text_item, null);
        TextView view = (TextView) layout.findViewById(R.id.textview);
        view.setText(text);
        if (container.getChildCount() != 0) {
            View line = inflater.inflate(R.layout.more_popou_line, null);
            container.addView(line);
        }
        // The tag and the listener go on the inner TextView, while the whole RelativeLayout is the
        // child added to the container; taps on the layout outside the TextView are not reported.
        view.setTag(container.getChildCount() / 2);
        view.setOnClickListener(this);
        container.addView(layout);
    }

    public final void showAt(View view) {
        try {
            // The -7 dp offset moves the popup up so it overlaps the bottom edge of the anchor;
            // any exception from showing is ignored.
            popupWindow.showAsDropDown(view, 0, activity.dpToPx(-7.0F));
            popupWindow.update();
        }catch (Exception e) {
        }
    }

    public final void showAtCenter(View view) {
        try {
            // The anchor's pixel width is halved and used directly as the horizontal offset in pixels.
            popupWindow.showAsDropDown(view, view.getWidth()/2, activity.dpToPx(-7.0F));
            popupWindow.update();
        } catch (Exception e) {

        }
    }

    public final void setOnItemClickListener(IndexSelectListener listener) {
        itemClickListener = listener;
    }

    @Override
    public final void onClick(View view) {
        if (itemClickListener != null) {
            // Unboxes the tag, so the clicked view must come from addItem or addTextItem; the
            // listener runs before the popup is dismissed.
            itemClickListener.onIndexSelected((Integer) view.getTag());
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public final void dismiss() {
        // The null and isShowing checks make repeated dismiss calls do nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Told by the filter popup once its last filter item is removed: nothing is left to show.
     */
    public final void onEmpty() {
        dismiss();
    }
}
