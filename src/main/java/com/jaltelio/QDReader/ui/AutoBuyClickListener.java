/*
 * Routes clicks from the auto-buy screen to actions on the shared AutoBuyActivity: toggling
 * select-all, confirming a cancel, going back and showing a help dialog. Select-all rebuilds the
 * activity's selectedItems from autoBuyArray indices, flips allSelected and asks the adapter to
 * redraw.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

final class AutoBuyClickListener implements View.OnClickListener
{
	final AutoBuyActivity activity;

	AutoBuyClickListener(AutoBuyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if (view.getId() == R.id.autobuy_selectall)
		{
			// Select-all does nothing until autoBuyArray has been set.
			if (null != this.activity.autoBuyArray)
			{
				if (null == this.activity.selectedItems)
					this.activity.selectedItems = new ArrayList();
				// Clearing first means toggling off leaves an empty list and toggling on never
				// adds an index twice.
				this.activity.selectedItems.clear();
				if (!this.activity.allSelected)
				{
					for (int j = 0; j < this.activity.autoBuyArray.length(); j++)
						this.activity.selectedItems.add(Integer.valueOf(j));
					this.activity.selectAllButton.setText(this.activity.getResources().getString(R.string.quxiao));
				}else{
					this.activity.selectAllButton.setText(this.activity.getResources().getString(R.string.quanxuan));
				}
				if (this.activity.allSelected)
					this.activity.allSelected = false;
				else
					this.activity.allSelected = true;
				if (this.activity.adapter != null)
					this.activity.adapter.notifyDataSetChanged();
			}
		}
		else if (view.getId() == R.id.autobuy_cancel)
			this.activity.confirmCancel();
			else if (view.getId() == R.id.btnBack)
				this.activity.finish();
			else if (view.getId() == R.id.btnHelp && !this.activity.isFinishing())
				new CustomAlertDialog(this.activity)
						.setTitle(AutoBuyActivity.getStringRes(this.activity, R.string.ruheshezhi_zidong_dingyue))
						.setDesc(AutoBuyActivity.getStringRes(this.activity, R.string.dakai_shuji_tiaozhuan))
						.setPositiveButton(this.activity.getResources().getString(R.string.queding), null)
						.show();
	}
}
