/*
 * Maps each of the five tab labels to pager position 0 to 4 and only moves the pager. Tab
 * highlighting, data loading and the cursor update follow from
 * BookStorePageListener.onPageSelected.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

//==============================点击事件===================================
final class BookStoreClickListener implements View.OnClickListener
{
	final BookStoreActivity activity;
	
	BookStoreClickListener(BookStoreActivity bookStoreActivity)
	  {
	    super();
	    this.activity= bookStoreActivity;
	  }
	
	
	
	@Override
	public final void onClick(View v)
	{
		
		// A view id with no case here does nothing, so a new tab needs its own case.
		switch (v.getId())
        {
            case R.id.bookstore_btn1:                          // 0
                activity.pager.setCurrentItem(0, true);
                break;
            case R.id.bookstore_btn2:// 1
                activity.pager.setCurrentItem(1, true);
                break;
            case R.id.bookstore_btn3:// 2
                activity.pager.setCurrentItem(2, true);
                break;
            case R.id.bookstore_btn4:// 3
                activity.pager.setCurrentItem(3, true);
                break;
            case R.id.bookstore_btn5:// 4
                activity.pager.setCurrentItem(4, true);
                break;
        }
	}

}
