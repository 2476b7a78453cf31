/*
 * Holds filter choices for the finished-books list and shows them in a drop-down popup built from
 * FilterPanelView. requestFilterResult joins the category, word-range and unit-type codes, all
 * "-1" by default, with the activity's order and finishType into a query URL. It then asks
 * AllFinishedBookActivity to reload its list from that URL. Dismissing the popup triggers that
 * request only when the panel's resetFlag is set.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.model.BookDetail;
import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

public final class FinishedBookFilterView extends LinearLayout {
    public BookDetail bookDetail;
    com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity activity;
    /**
     * The code fields are sent as query values, while the tag strings are only joined for the
     * analytics event.
     */
    public String categoryId = "-1";
    public BookDetail finishType;
    public List filterItems = new ArrayList();
    public PopupWindow popupWindow;
    public FilterPanelView filterPanel;
    public String requestUrl;
    public BookDetail selectedBookDetail;
    public String tagIds = "";
    public String tagRange = "";
    public String tagUnit = "";
    public String unitType = "-1";
    public String wordRange = "-1";
    public String wordRangeName;
    public BookDetail wordRangeItem;
    public BookDetail unitTypeItem;

    public FinishedBookFilterView(Context context) {
        super(context);
        activity = (com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity) context;
    }

    public final void showPopup() {
        // No popup is shown for a finishing activity, since adding a window there can fail with a
        // bad window token.
        if (!activity.isFinishing()) {
            // The panel is created once and kept, so its selections survive between popups; the
            // PopupWindow itself is rebuilt on each call.
            if (filterPanel == null) {
                filterPanel = new FilterPanelView(activity, this);
            }

            popupWindow = new PopupWindow(filterPanel);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
            // panel.
            popupWindow.setWidth(-1);
            popupWindow.setHeight(-2);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.moreAnimation);
            // A background drawable is set because older PopupWindow versions only dismiss on
            // outside touches when one is present.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow = popupWindow;
            try {
                // Anchored under the title bar and shifted up by 2 dp; a failure to show is
                // printed and ignored.
                popupWindow.showAsDropDown(activity.findViewById(R.id.about_title), 0, activity.dpToPx(-2F));
                popupWindow.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the chosen item of one filter group: "0" category, "1" word range, "2" unit type (the
     * groups FilterPanelView gives its items in introduction).
     */
    public final void removeTag(String group) {
        // Any other group value leaves all three items unchanged.
        if ("0".equals(group)) {
            finishType = null;
        } else if ("1".equals(group)) {
            wordRangeItem = null;
        } else if ("2".equals(group)) {
            unitTypeItem = null;
        }
    }

    public final void dismissPopup() {
        // Nothing happens unless the popup is showing; after dismissal the list reloads only if
        // the panel reports resetFlag.
        if (popupWindow != null && popupWindow.isShowing()) {
            com.jaltelio.QDReader.util.DialogHelper.dismissPopup(popupWindow);
            if (filterPanel.resetFlag) {
                requestFilterResult();
            }
        }
    }

    public final void requestFilterResult() {
        StringBuffer stringbuffer = new StringBuffer();
        StringBuffer stringbuffer1 = new StringBuffer();
        // With default values this appends &categoryId=-1&wordRange=-1&unitType=-1.
        StringBuffer stringbuffer2 = stringbuffer.append((new StringBuilder("&categoryId=")).append(categoryId).toString()).append((new StringBuilder("&wordRange=")).append(wordRange).toString()).append((new StringBuilder("&unitType=")).append(unitType).toString());
        StringBuffer stringbuffer3 = stringbuffer1.append(tagIds).append(" ").append(tagRange).append(" ").append(tagUnit);
        // Example: order 1 and finishType 2 with the defaults give
        // FINISH_DATA_URL?order=1&finishType=2&categoryId=-1&wordRange=-1&unitType=-1.
        requestUrl = (new StringBuilder(com.jaltelio.QDReader.util.ApiUrls.FINISH_DATA_URL + "?")).append("order=").append(activity.order).append("&finishType=").append(activity.finishType).append(stringbuffer2.toString()).toString();
        activity.logCmfuEvent("ComplteBookFilterResult", "", "", stringbuffer3.toString(), "", activity.app.imei);
        activity.loadBookListByCategory(requestUrl);
    }

    /**
     * Does nothing before the first showPopup, since the panel is created there.
     */
    public final void setPopupText(String s) {
        if (filterPanel != null) {
            filterPanel.clearGroupSelection(s);
        }
    }
}
