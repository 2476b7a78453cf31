/*
 * Manages the book categories kept in the "category" table: adding new ones, renaming them in edit
 * mode, and deleting empty ones after a confirmation. refreshList loads the list on a background
 * thread through BookShelfLoadTask. The static accessors let the adapter, handler and listeners in
 * this package read the edit mode and inflater, and record which category row and name field are
 * being edited. Edit mode swaps the visible btnSend and btnEdit buttons. Saving checks every name
 * before it writes any row, then leaves edit mode and reloads. Back, whether the button or the
 * key, leaves edit mode first and closes the screen only when not editing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BookShelfManager extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener
{

    BookShelfManager activity;
    ShelfManagerAdapter categoryAdapter;
    PullToRefreshListView bookshelfList;
    Handler handler = new BookShelfHandler(this);

    /**
     * Raw list that onClick casts to ArrayList<VolumeRecord>. It must be non-null before save is
     * pressed.
     */
    ArrayList categoryList;

    private boolean isBusy;
    private LayoutInflater layoutInflater;

    private boolean isEditMode = false;

    private EditText addCategoryEdit;

    private HashMap selectedItems = new HashMap();

    /**
     * The category whose row is being renamed and that row's text field. The typed name is copied
     * into the record only on save.
     */
    private VolumeRecord selectedCategory;

    private TextView categoryNameText;

    /**
     * Static accessors used by helper classes in the package, which cannot reach these private
     * members directly.
     */
    static String getDeleteText(BookShelfManager manager)
    {
        return manager.getStringRes(R.string.yi_shanchu);
    }

    static boolean isEditing(BookShelfManager manager)
    {
        return manager.isEditMode;
    }

    static LayoutInflater getInflater(BookShelfManager manager)
    {
        return manager.layoutInflater;
    }

    static void setSelectedCategory(BookShelfManager manager, VolumeRecord category)
    {
        manager.selectedCategory = category;
    }

    static void setCategoryNameText(BookShelfManager manager, TextView view)
    {
        manager.categoryNameText = view;
    }

    static void setBusy(BookShelfManager manager, boolean busy)
    {
        manager.isBusy = busy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = this;

        setContentView(R.layout.bookshelf_manager);

        bookshelfList = ((PullToRefreshListView) findViewById(R.id.bookshelf_list));
        layoutInflater = LayoutInflater.from(this);

        addCategoryEdit = ((EditText) findViewById(R.id.bookshelf_shelf_add_text));
        this.addCategoryEdit.setOnEditorActionListener(new SearchEnterListener(this));

        findViewById(R.id.btnBack).setOnClickListener(this);

        findViewById(R.id.btnSend).setOnClickListener(this);
        findViewById(R.id.btnEdit).setOnClickListener(this);
        findViewById(R.id.bookshelf_shelf_add).setOnClickListener(this);

        this.bookshelfList.setOnItemClickListener(this);

        refreshList();
    }

    @Override
    public void onClick(View view)
    {
        // Set only when an add succeeds, so the adapter is notified only after a new row has been
        // inserted.
        boolean isAllCategoryNameOK = false;
        switch (view.getId())
        {
            case R.id.btnBack:
                if (isEditMode)
                {
                    isEditMode = false;
                    // 8 is View.GONE and 0 is View.VISIBLE. Leaving edit mode hides save, shows
                    // edit again and reloads the list.
                    findViewById(R.id.btnSend).setVisibility(8);
                    findViewById(R.id.btnEdit).setVisibility(0);
                    refreshList();
                }
                else
                {
                    finish();
                }
                break;
            case R.id.btnEdit:
                isEditMode = true;
                findViewById(R.id.btnSend).setVisibility(0);
                findViewById(R.id.btnEdit).setVisibility(8);
                // The adapter may still be null if the first load has not finished. Notifying it
                // redraws the rows in their edit form.
                if (categoryAdapter != null)
                    categoryAdapter.notifyDataSetChanged();
                break;
            case R.id.btnSend:
                // Only the row recorded through setSelectedCategory has its text copied back here.
                // Every other record is saved with the name it already holds.
                if (selectedCategory != null && categoryNameText != null)
                    selectedCategory.name = categoryNameText.getText().toString().trim();
                // All names are checked before any write, so one bad name stops the whole save.
                // For example, names "Fav" and "" show the empty-name toast and return with
                // nothing updated. An 11-character name shows the too-long toast instead.
                for (VolumeRecord item : (ArrayList<VolumeRecord>) categoryList)
                {
                    if (item.name.trim().length() == 0)
                    {
                        toaster.show(activity, getStringRes(R.string.fenleiming_buneng_weikong), 0);
                        return;
                    }
                    if (item.name.trim().length() > 10)
                    {
                        toaster.show(activity, getStringRes(R.string.fenleiming_chang_shuru), 0);
                        return;
                    }
                }
                for (VolumeRecord item : (ArrayList<VolumeRecord>) categoryList)
                {
                    // Id is removed from the values so the update does not rewrite the key column.
                    // The row is matched by its id in the where clause.
                    ContentValues cv = item.toContentValues();
                    cv.remove("Id");
                    AppDataCenter.getDb().update("category",
                            cv, "Id=" + item.id);
                }

                isEditMode = false;
                findViewById(R.id.btnSend).setVisibility(8);
                findViewById(R.id.btnEdit).setVisibility(0);
                refreshList();
                break;
            case R.id.bookshelf_shelf_add:
                // The trimmed name must be 1 to 10 characters. The name that gets stored is the
                // untrimmed text, though.
                if (this.addCategoryEdit.getText().toString().trim().length() == 0)
                {
                    toaster.show(this, getStringRes(R.string.qing_shuru_fenzuming), 0);
                }
                else if (this.addCategoryEdit.getText().toString().trim().length() > 10)
                {
                    toaster.show(this, getStringRes(R.string.fenleiming_chang_shuru), 0);
                }
                else
                {
                    isAllCategoryNameOK = true;
                    VolumeRecord record = new VolumeRecord();
                    // Creation time in epoch milliseconds.
                    record.createTime = System.currentTimeMillis();
                    record.name = this.addCategoryEdit.getText().toString();
                    ContentValues cv = record.toContentValues();
                    // Id is removed so the insert does not write the new record's id column.
                    cv.remove("Id");
                    AppDataCenter.getDb().insert("category", cv);
                    refreshList();
                    toaster.show(this, getStringRes(R.string.yi_tianjia), 0);
                    logEvent("BooksView", "", "", "AddCategoryItem", "", app.imei);
                    // Clears the input and hides the keyboard after a successful add.
                    this.addCategoryEdit.setText("");
                    ((InputMethodManager) getSystemService("input_method"))
                            .hideSoftInputFromWindow(this.addCategoryEdit.getWindowToken(), 0);
                }
                if (isAllCategoryNameOK)
                {
                    // refreshList loads asynchronously, so this only redraws the data the adapter
                    // already holds.
                    categoryAdapter.notifyDataSetChanged();
                }
                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 4 is KeyEvent.KEYCODE_BACK. It is handled the same way as the back button and consumed
        // by returning true.
        if (keyCode == 4)
        {
            if (isEditMode)
            {
                isEditMode = false;
                findViewById(R.id.btnSend).setVisibility(8);
                findViewById(R.id.btnEdit).setVisibility(0);
                refreshList();
            }
            else
            {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private String getStringRes(int id)
    {
        return activity.getString(id);
    }

    public final void refreshList()
    {
        // Each call starts a new background load. Calls are not merged.
        runInBackground(new BookShelfLoadTask(this));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {

    }

    /**
     * Categories with chapterCount above 0 are refused with a toast. Otherwise a confirmation
     * dialog is shown, and DeleteBookClickListener acts on the chosen category if the user
     * confirms. Nothing is shown once the activity is finishing.
     */
    public final void confirmDelete(VolumeRecord category)
    {
        if (isFinishing())
            return;

        if (category.chapterCount > 0)
        {
            toaster.show(activity, getStringRes(R.string.gaifenlei_bucunzai_wufashanchu), 0);
        }
        else
        {
            String title = getStringRes(R.string.shancu_dangqian_fenlei);
            String text = getStringRes(R.string.zhende_yaoshanchu_fenlei) + category.name
                    + getStringRes(R.string.ma_wenhao);
            DeleteBookClickListener listener = new DeleteBookClickListener(this, category);
            if (!isFinishing()) {
                new CustomAlertDialog(this).setTitle(title)
                        .setDesc(text)
                        .setPositiveButton(getStringRes(R.string.queren), listener)
                        .setNegativeButton(getStringRes(R.string.quxiao), null)
                        .show();
            }
        }
    }

}
