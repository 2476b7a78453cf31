/*
 * Opens a daily-reading book, or puts it on the shelf first. Each listener holds one list
 * position; an unselected item is added to the shelf through the controller on its first click.
 * Once selected, a click reads BookId from the controller's item map and starts TextReadActivity.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.util.Map;

final class BookOpenClickListener implements View.OnClickListener
{
	private int position;
	public boolean selected;
	final DailyReadingController controller;

	BookOpenClickListener(DailyReadingController controller)
	{
		this.controller = controller;
	}

	public final void setSelected(boolean s)
	{
		this.selected = s;
	}

	public final void setPosition(int pos)
	{
		this.position = pos;
	}

	public final void onClick(View view)
	{
		if (this.selected)
		{
			try
			{
				// BookId must be a String of digits in the item map; a bad cast, number format or
				// position throws and lands in the failure toast below.
				Integer id = Integer.valueOf(Integer.parseInt((String) ((Map) DailyReadingController.getItems(this.controller).get(this.position)).get("BookId")));
				// Ids of zero or less are skipped with no message.
				if (id.intValue() > 0)
				{
					// The book is ensured for the current user before the reader starts.
					BookDao.ensureBook(id.intValue(), DailyReadingController.getActivity(this.controller).app.getQdUserId());
					Intent intent = new Intent();
					intent.putExtra("QDBookId", id.intValue());
					intent.setClass(DailyReadingController.getActivity(this.controller).context, TextReadActivity.class);
					DailyReadingController.getActivity(this.controller).context.startActivity(intent);
				}
			} catch (Exception e)
			{
				DailyReadingController.getActivity(this.controller).toaster.show(DailyReadingController.getActivity(this.controller).context, DailyReadingController.getOpenFailedMessage(this.controller), 0);
				return;
			}
		}else{
			this.controller.addBookToShelf(this.position);
			// Marks the item selected so the next click opens it.
			this.selected = true;
		}
	}
}
