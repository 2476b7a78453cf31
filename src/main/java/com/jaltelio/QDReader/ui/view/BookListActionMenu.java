/*
 * Carries out the per-book actions offered from a book list: adding to the shelf, choosing a
 * category, opening the detail or interaction screen, deleting, buying chapters and stopping
 * downloads. Each public method takes a BookEntity and either starts an activity or service
 * through the host activity, or shows a CustomAlertDialog. Each dialog's listener class receives
 * this menu and the book, so it can finish the work after the user chooses. stopDownload and
 * onBookRemoved end by posting a NotifyAdapterRunnable 100 ms later on the shared handler, so the
 * adapter is refreshed after the request has been made.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BitmapHelper;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

public final class BookListActionMenu
{
  /**
   * Built together with the menu, so it posts to the constructing thread's looper; that thread
   * must have a Looper or construction throws.
   */
  Handler handler26 = new Handler();
  BaseActivity activity2;
  BookSearchAdapter callback;
  BitmapHelper downloadHelper;

  /**
   * The context must be a BaseActivity; any other Context fails the cast with ClassCastException.
   */
  public BookListActionMenu(Context context, BookSearchAdapter paramBookSearchAdapter)
  {
    this.activity2 = ((BaseActivity)context);
    this.callback = paramBookSearchAdapter;
    this.downloadHelper = new BitmapHelper(this.activity2, null);
  }

  public final void addToShelf(BookEntity paramBookEntity)
  {
   // Only books with categoryId -100 or the recommend flag are added; for any other book the call
   // does nothing.
   if ((paramBookEntity.categoryId == -100) || (paramBookEntity.isRecommend))
    {
      // The listener is set on the activity before the add call, so it is already in place when
      // the activity reports back; it carries this book for onSet.
      this.activity2.bookshelfListener = new BookOperationCallback(this, paramBookEntity);
      this.activity2.app.pendingCount = 101;
      this.activity2.addBookToShelf(paramBookEntity.positionThree, paramBookEntity.bookName, paramBookEntity.author, true, "", paramBookEntity.cover);
    }
  }

  public final void showCategoryDialog(BookEntity paramBookEntity)
  {
    if (!this.activity2.isFinishing())
    {
      ArrayList localArrayList = BookDao.getCategories();
      String[] arrayOfString = new String[localArrayList.size()];
      // Copies each category name into the array; on the pass where i reaches the size it shows
      // the dialog and returns, so with no categories the dialog list is empty.
      for (int i = 0; ; i++)
      {
        if (i >= localArrayList.size())
        {
          ChangeSettingDialogListener localChangeSettingDialogListener = new ChangeSettingDialogListener(this, localArrayList, paramBookEntity);
          // Item 0 is preselected, and the listener gets the same category list so a chosen index
          // maps back to its VolumeRecord.
          new CustomAlertDialog(this.activity2).setTitle(this.activity2.getString(R.string.qing_xuanzhe_fenlei)).setSingleChoiceItems(arrayOfString, 0, localChangeSettingDialogListener).setNegativeButton(this.activity2.getString(R.string.quxiao), null).show();
          return;
        }
        arrayOfString[i] = ((VolumeRecord)localArrayList.get(i)).name;
      }
    }
  }

  public final void openBookDetail(BookEntity paramBookEntity)
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("QDBookId", paramBookEntity.positionThree);
    localIntent.setClass(this.activity2, ShowBookActivity.class);
    this.activity2.startActivity(localIntent);
  }

  public final void openInteraction(BookEntity paramBookEntity)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this.activity2, InteractionActivity.class);
    localIntent.putExtra("BookName", paramBookEntity.bookName);
    localIntent.putExtra("qdbookid", paramBookEntity.positionThree);
    this.activity2.startActivity(localIntent);
  }

  public final void showDeleteBookDialog(BookEntity paramBookEntity)
  {
    if (this.activity2.isFinishing())
      return;
    LinearLayout localLinearLayout = new LinearLayout(this.activity2);
    localLinearLayout.setOrientation(1);
    localLinearLayout.setPadding(10, 10, 10, 10);
    TextView localTextView = new TextView(this.activity2);
    localTextView.setText(this.activity2.getString(R.string.zhende_shanchu_benshu));
    localLinearLayout.addView(localTextView);
    // The checkbox is always created and handed to the listener, but for recommended books it is
    // never added to the layout, so it stays unchecked.
    CheckBox localCheckBox = new CheckBox(this.activity2);
    if (!paramBookEntity.isRecommend)
      if (paramBookEntity.type.equalsIgnoreCase("qd"))
      {
        localCheckBox.setText(this.activity2.getString(R.string.tongshi_shanchu_wangzhan));
        localLinearLayout.addView(localCheckBox);
        // For "qd" books the box is in the layout but hidden, so the user cannot tick it.
        localCheckBox.setVisibility(View.GONE);
      }
      else
      {
        localCheckBox.setText(this.activity2.getString(R.string.shanchu_bendi_wenjian));
        localLinearLayout.addView(localCheckBox);
      }
    CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.activity2);
    localCustomAlertDialog.setTitle(this.activity2.getString(R.string.shanchu_shuji));
    DeleteFileClickListener localDeleteFileClickListener = new DeleteFileClickListener(this, localCheckBox, paramBookEntity);
    localCustomAlertDialog.setCustomView(localLinearLayout);
    localCustomAlertDialog.setPositiveButton(this.activity2.getString(R.string.queren), localDeleteFileClickListener);
    localCustomAlertDialog.setNegativeButton(this.activity2.getString(R.string.quxiao), null);
    localCustomAlertDialog.show();
  }

  /**
   * Prepends the book id to the comma-separated SettingRecommendRemoved list unless the stored
   * text already contains it; for stored "12,34" and id 5 the result is "5,12,34".
   */
  static void saveRemovedRecommendation(BookEntity paramBookEntity)
  {
    String str1 = SettingsStore.getString("SettingRecommendRemoved", "");
    if (!str1.contains(new StringBuilder(String.valueOf(paramBookEntity.positionThree)).toString()))
    {
      String[] arrayOfString = str1.split(",");
      String str2 = new StringBuilder(String.valueOf(paramBookEntity.positionThree)).toString();
      if ((arrayOfString != null) && (arrayOfString.length > 0))
      {
        int i = arrayOfString.length;
        for (int j = 0; j < i; j++)
        {
          String str3 = arrayOfString[j];
          str2 = str2 + "," + str3;
        }
      }
      SettingsStore.putString("SettingRecommendRemoved", str2);
    }
  }

  public final void buyChapter(BookEntity paramBookEntity)
  {
    // A status of -1 blocks buying and only shows a toast.
    if (paramBookEntity.status == -1)
    {
      this.activity2.toaster.show(this.activity2, this.activity2.getString(R.string.qing_xiazaihou_goumai), 0);
    }
    else
      try
      {
        // A result of 0 means there is no chapter to buy, handled just below.
        int i = BookDatabase.getInstance(paramBookEntity.positionThree).getFirstUndownloadedVipChapterId();
        if (i == 0)
        {
          this.activity2.toaster.show(this.activity2, this.activity2.getString(R.string.meiyou_kegoumai_zhangjie), 0);
        }
        else
        {
          // The book is saved before BuyActivity opens, with an empty list as the third argument.
          BookManager.saveBook(paramBookEntity, null, new ArrayList(), this.activity2.app);
          Intent localIntent = new Intent();
          localIntent.putExtra("QDBookId", paramBookEntity.positionThree);
          localIntent.putExtra("ChapterId", i);
          localIntent.setClass(this.activity2, BuyActivity.class);
          localIntent.putExtra("isRead", true);
          this.activity2.startActivity(localIntent);
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        this.activity2.toaster.showResource(this.activity2, R.string.dakaishujishibai_qingjianchasdkahou);
      }
  }

  public final void stopDownload(BookEntity paramBookEntity)
  {
    Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_STOP_DOWNLOAD");
    localIntent.setClass(this.activity2, DownloadService.class);
    localIntent.putExtra("QDBookId", paramBookEntity.positionThree);
    localIntent.putExtra("QDUserId", paramBookEntity.qdUserId);
    this.activity2.startService(localIntent);
    notifyAdapterDelayed();
  }

  private void notifyAdapterDelayed()
  {
    // Runs the refresh on the thread that built the menu, 100 ms after this call.
    this.handler26.postDelayed(new  NotifyAdapterRunnable(this), 100L);
  }

  public final void onBookRemoved(BookEntity paramBookEntity)
  {
    // Passes only the book id to the helper, then schedules the same delayed refresh as
    // stopDownload.
    this.downloadHelper.downloadBook(paramBookEntity.positionThree);
    notifyAdapterDelayed();
  }
}
