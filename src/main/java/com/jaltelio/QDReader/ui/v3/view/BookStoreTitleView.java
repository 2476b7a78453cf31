/*
 * Builds the bookstore title bar by inflating a layout into this RelativeLayout and wiring its
 * filter, search, menu, back and gender views to one shared click listener. The gender icon's
 * picture and the checkmarks in the gender popup both follow the host activity's app.siteTypeId,
 * where 0 and 1 pick the two variants. The gender icon and the menu button each open a
 * MorePopupMenu anchored at them. Item clicks in those popups go to separate listener objects that
 * hold this view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.widget.MorePopupMenu;
import com.jaltelio.QDReader_C90.R;

public class BookStoreTitleView extends RelativeLayout {

    /**
     * Host activity; its app.siteTypeId drives the gender icon and the popup checkmarks.
     */
    BookStoreActivity activity;
    /**
     * Created during field initialisation, before either constructor body runs, so it already
     * exists when initViews attaches it to all five views.
     */
    View.OnClickListener clickListener = new TitleClickListener(this);
    ImageView filterButton;
    public ImageView genderIcon;
    LayoutInflater inflater;

    ImageView menuButton;
    PopupWindow popupWindow;
    ImageView searchButton;
    public View backButton;
    public RelativeLayout rootView;

    public BookStoreTitleView(Context context) {
        super(context);
        // The context must be a BookStoreActivity; any other Context throws ClassCastException
        // here, including from layout inflation through the second constructor.
        activity = (BookStoreActivity) context;
        inflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so the root's layout_ attributes are ignored; the addView
        // call below supplies the size instead.
        rootView = (RelativeLayout) inflater.inflate(R.layout.bookstore_title_layout, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        addView(rootView, -1, -2);
        // Must follow addView, because findViewById searches this view's children and finds
        // nothing before the inflated tree is attached.
        initViews();
    }

    public BookStoreTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BookStoreActivity) context;
        inflater = LayoutInflater.from(activity);
        rootView = (RelativeLayout) inflater.inflate(R.layout.bookstore_title_layout, null);
        addView(rootView, -1, -2);
        initViews();
    }

    private void initViews() {
        filterButton = (ImageView) findViewById(R.id.bookstore_filter_btn);
        searchButton = (ImageView) findViewById(R.id.bookstore_search_btn);
        menuButton = (ImageView) findViewById(R.id.bookstore_menu_btn);
        genderIcon = (ImageView) findViewById(R.id.boy_or_girl);
        backButton = findViewById(R.id.bookstore_back);
        // For any siteTypeId other than 0 or 1, the icon keeps whatever drawable the layout gives
        // it.
        if (activity.app.siteTypeId == 0) {
            genderIcon.setImageResource(R.drawable.v5_bookstore_title_man);
        } else if (activity.app.siteTypeId == 1) {
            genderIcon.setImageResource(R.drawable.v5_bookstore_title_girl);
        }
        filterButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        genderIcon.setOnClickListener(clickListener);
    }

    /**
     * Inflates the same preference layout twice, once per row, and adds the man row first and the
     * woman row second.
     */
    public final void showGenderPreference() {
        View manPreferenceView = inflater.inflate(R.layout.bookstore_preference_layout, null);
        ImageView manChoose = (ImageView) manPreferenceView.findViewById(R.id.preference_choose);
        ((TextView) manPreferenceView.findViewById(R.id.preference_title)).setText(R.string.nansheng_pianhao);
        // Visibility 0 is VISIBLE and 4 is INVISIBLE, which hides the checkmark but keeps its
        // space. With siteTypeId 0 the man check shows and the woman check is hidden. With 1 the
        // man check is hidden and the woman check keeps the layout's own visibility.
        if (activity.app.siteTypeId == 0) {
            manChoose.setVisibility(0);
        } else if (activity.app.siteTypeId == 1) {
            manChoose.setVisibility(4);
        }
        if (activity.app.siteTypeId == 1) {
            manChoose.setVisibility(4);
        }
        View womanPreferenceView = inflater.inflate(R.layout.bookstore_preference_layout, null);
        ImageView womanChoose = (ImageView) womanPreferenceView.findViewById(R.id.preference_choose);
        ((TextView) womanPreferenceView.findViewById(R.id.preference_title)).setText(R.string.nvsheng_pianhao);
        if (activity.app.siteTypeId == 0) {
            womanChoose.setVisibility(4);
        }

        MorePopupMenu popup = new MorePopupMenu(activity);
        popup.addItem(manPreferenceView);
        popup.addItem(womanPreferenceView);
        popup.setOnItemClickListener(new TitleGenderSwitchListener(this));
        popup.showAt(genderIcon);
    }

    /**
     * Adds two text items in the order of the two string resources; their clicks go to a
     * TitleItemClickListener that holds this view.
     */
    public final void showBrowseMenu() {
        MorePopupMenu popup = new MorePopupMenu(activity);
        popup.addTextItem(activity.getString(R.string.liulanjilu));
        popup.addTextItem(activity.getString(R.string.chong_zhi));
        popup.setOnItemClickListener(new TitleItemClickListener(this));
        popup.showAt(menuButton);

    }

    /**
     * Does nothing while popupWindow is null.
     */
    public final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
