/*
 * Records which reward tier and which plan the user picked in the owning CuiGengView, and sends
 * the share request when submit is tapped. Each option group marks its current pick by disabling
 * that layout and enabling the rest of the group. The owner's selectedTier, selectedPlan, provider
 * and share flags are read and written directly.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class RewardLayoutClickListener implements View.OnClickListener {
	/**
	 * Shared view whose fields hold the selections that the submit branch later reads.
	 */
	final CuiGengView owner;

	RewardLayoutClickListener(CuiGengView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.ds_layout1: 
			// Disabling the tapped layout and enabling the other three keeps exactly one of
			// layouts 1 to 4 disabled as the visible current tier.
			owner.selectedTier = 1;
			owner.layout1.setEnabled(false);
			owner.layout2.setEnabled(true);
			owner.layout3.setEnabled(true);
			owner.layout4.setEnabled(true);
			break;
		case R.id.ds_layout2:
			owner.selectedTier = 2;
			owner.layout1.setEnabled(true);
			owner.layout2.setEnabled(false);
			owner.layout3.setEnabled(true);
			owner.layout4.setEnabled(true);
			break;
		case R.id.ds_layout3:
			owner.selectedTier = 3;
			owner.layout1.setEnabled(true);
			owner.layout2.setEnabled(true);
			owner.layout3.setEnabled(false);
			owner.layout4.setEnabled(true);
			break;
		case R.id.ds_layout4:
			
			owner.selectedTier = 4;
			owner.layout1.setEnabled(true);
			owner.layout2.setEnabled(true);
			owner.layout3.setEnabled(true);
			owner.layout4.setEnabled(false);
			
			break;
		// Layouts 6 to 8 form a separate group that sets selectedPlan independently of
		// selectedTier.
		case R.id.ds_layout6:						
				
			owner.selectedPlan = 1;
			owner.layout6.setEnabled(false);
			owner.layout7.setEnabled(true);
			owner.layout8.setEnabled(true);
			break;
		case R.id.ds_layout7:
			
			owner.selectedPlan = 2;
			owner.layout6.setEnabled(true);
			owner.layout7.setEnabled(false);
			owner.layout8.setEnabled(true);
			break;
		case R.id.ds_layout8:				
			
			// This layout records plan 5, so clicks here give selectedPlan only the values 1, 2 or
			// 5.
			owner.selectedPlan = 5;
			owner.layout6.setEnabled(true);
			owner.layout7.setEnabled(true);
			owner.layout8.setEnabled(false);		
		
			break;
		case R.id.ds_submit_btn:		
						
			// Nothing is shared or logged when provider is null; otherwise the last chosen plan
			// and tier go out with the Sina and QQ flags, and the same values go to the event log.
			if(owner.provider != null){					
				owner.provider.shareContent("cg", owner.selectedPlan, "", 0, 0, owner.selectedTier, "", CuiGengView.getSinaSelected(owner), CuiGengView.getQqSelected(owner));
				// 事件统计
				owner.activity.logCmfuEvent("cg",
						String.valueOf(owner.selectedPlan),
						String.valueOf(CuiGengView.getSinaSelected(owner)),
						String.valueOf(CuiGengView.getQqSelected(owner)),
						String.valueOf(owner.authErrorCode),
						owner.activity.app.imei);
			}		
			break;
		}
	}	
}
