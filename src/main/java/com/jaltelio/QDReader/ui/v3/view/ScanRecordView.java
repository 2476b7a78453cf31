/*
 * List screen for scan records that inflates the shared booklist layout, hides its loading
 * indicator, and wires item-click and scroll listeners. Those listeners and the handler live in
 * helper classes, which reach private state through the static accessors at the bottom.
 * refreshList creates the BookListAdapter on first use and pushes recordArray into it.
 * showPopupMenu places a small two-entry menu near a tapped row and tags both entries with the row
 * position.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.data.ScanRecordPresenter;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BitmapHelper;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.view.SearchItemCallback;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class ScanRecordView extends RelativeLayout {

    private SearchItemCallback searchCallback;
    boolean initialized = true;
    public boolean hasMore = false;
    LayoutInflater inflater;
    public BitmapHelper bookshelfHelper;

    LinearLayout contentView;
    ListView listView;
    BookListAdapter adapter;

    ArrayList records = new ArrayList();
    JSONArray recordArray;
    /** 1 while the list shows the local records, 0 while it shows the server's recommendations. */
    int mode;
    BaseActivity activity;
    public int pageIndex = 0;

    Handler handler = new ScanRecordHandler(this);
    TextView emptyView;
    PopupWindow popupWindow;

    OnClickListener addBookClickListener = new PositionClickListener(this);

    OnClickListener readClickListener = new ScanActionClickListener(this);

    private ScanRecordPresenter presenter;

    public final void refreshList() {
        // The adapter is created on the first refresh and reused afterwards, so later calls only
        // swap the data and notify the list.
        if (adapter == null) {
            adapter = new BookListAdapter(activity, true);
            listView.setAdapter(adapter);
        }
        // The adapter gets whatever JSONArray recordArray holds at this moment, so assign it
        // before calling.
        adapter.setBooks(recordArray);
        adapter.notifyDataSetChanged();
    }

    public ScanRecordView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        // The context must be a BaseActivity, or this cast throws.
        activity = (BaseActivity) context;
        initialized = true;
        presenter = new ScanRecordPresenter(activity);
        bookshelfHelper = new BitmapHelper(activity);
        inflater = LayoutInflater.from(activity);

        contentView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist,
                null);
        LinearLayout loadingView = (LinearLayout) contentView
                .findViewById(R.id.bookstore_loading);
        // The loading indicator is hidden at once, and nothing in this class shows it again.
        loadingView.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        addView(contentView, params);
        listView = (ListView)contentView.findViewById(R.id.lstBooklist);

        emptyView = (TextView) contentView.findViewById(R.id.txtEmpty);
        listView.setOnItemClickListener(new ScanItemClickListener(this));
        listView.setOnScrollListener(new ScanScrollListener(this));

    }


    public final void openBook(int qdBookId) {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", qdBookId);
        intent.setClass(activity, ShowBookActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 展示弹出菜单
     */
    @SuppressWarnings("deprecation")
    public final void showPopupMenu(View anchorView, int position) {
        View view = inflater.inflate(R.layout.recomend_item_menu, null);
        // 设置想要显示的View
        TextView add_book = (TextView)view.findViewById(R.id.add_book);
        TextView open_to_read = (TextView)view.findViewById(R.id.open_to_read);

        // Both entries carry the row position as a tag, so the single shared readClickListener can
        // find the row that was tapped.
        add_book.setTag(position);
        open_to_read.setTag(position);
        add_book.setOnClickListener(readClickListener);
        open_to_read.setOnClickListener(readClickListener);

        // A new PopupWindow is built on every call. The field keeps only the latest one, which is
        // the window dismissPopupMenu closes.
        popupWindow = new PopupWindow(view);
        // 设置弹出窗口的宽
        popupWindow.setWidth(activity.dpToPx(90));
        // 设置弹出窗口的高
        popupWindow.setHeight(activity.dpToPx(100));
        // 让PopupWindow获取焦点
        popupWindow.setFocusable(true);
        // 设置允许触摸
        popupWindow.setTouchable(true);
        // 设置外部能够点击
        popupWindow.setOutsideTouchable(true);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
        // 设置一个透明的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];

        // getLocationInWindow fills location with the anchor's window x and y. The popup goes 50dp
        // left of and 30dp below that point; for example, an anchor at (400, 600) at density 2
        // puts it at (300, 660).
        anchorView.getLocationInWindow(location);
        // Any exception from showing the popup is swallowed, so the menu simply does not appear.
        try {
            // 设置PopupWindow的显示位置
            popupWindow.showAtLocation(listView, Gravity.TOP
                    | Gravity.LEFT, location[0] - activity.dpToPx(50), location[1] + activity.dpToPx(30));
            popupWindow.update();
        } catch (Exception e) {

        }

    }

    public final void dismissPopupMenu() {
        // Does nothing if no menu has been shown yet.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * These static accessors let the listener and handler classes in this package read private
     * fields and the hosting activity's strings.
     */
    static ScanRecordPresenter getPresenter(ScanRecordView view) {
        return view.presenter;
    }

    static SearchItemCallback getSearchCallback(ScanRecordView view) {
        return view.searchCallback;
    }

    static String getActivityString(ScanRecordView view, int resId) {
        return view.activity.getString(resId);
    }


}
