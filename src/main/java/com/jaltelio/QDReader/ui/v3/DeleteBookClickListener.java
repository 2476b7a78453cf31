/*
 * Dialog button handler that deletes one category record through AppDao, then removes it from the
 * manager's list, refreshes, closes the dialog and toasts. If the delete throws, it shows a
 * failure toast and leaves the list and dialog untouched.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.dao.AppDao;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader_C90.R;

final class DeleteBookClickListener implements DialogInterface.OnClickListener
{
	final BookShelfManager manager;
	private final VolumeRecord item;

	DeleteBookClickListener(final BookShelfManager manager, final VolumeRecord item)
	{
		this.manager = manager;
		this.item = item;
	}

	@Override
	public final void onClick(final DialogInterface di, final int which)
	{
		try
		{
			AppDao.deleteCategory(this.item.id);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			this.manager.toaster.showResource(this.manager.activity, R.string.caozuoshibai_qingjianchasdkahouchongshi);
			return;
		}
		// Runs only after the store delete succeeded, so the in-memory list never loses an item
		// the store still holds.
		this.manager.categoryList.remove(item);
		this.manager.refreshList();
		DialogHelper.dismissDialog(di);
		this.manager.toaster.show(this.manager.activity, BookShelfManager.getDeleteText(this.manager), 0);
	}
}
