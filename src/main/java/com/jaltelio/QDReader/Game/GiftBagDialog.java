/*
 * Shows the outcome of claiming a gift bag activation code in a titleless dialog using the dialog
 * style. onCreate inflates the layout, binds the views and wires the copy and give-up labels to
 * DialogClickListener and CancelClickListener. showResult writes to those views, so it must run
 * after onCreate. Code outside the class reaches the copy label through getCopyText.
 */
package com.jaltelio.QDReader.Game;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.download.ActivationResult;
import com.jaltelio.QDReader_C90.R;

public final class GiftBagDialog extends Dialog {
	private TextView activationCodeText;
	private TextView activationCodeValue;
	private TextView copyText;
	/**
	 * Used to fetch strings and the clipboard service.
	 */
	public Context context;
	private TextView giveUpText;
	private TextView infoText;
	private TextView titleText;

	/**
	 * Static accessor that gives listeners outside the class the copy label.
	 */
	static TextView getCopyText(GiftBagDialog dialog) {
		return dialog.copyText;
	}

	public GiftBagDialog(Context paramContext) {
		super(paramContext, R.style.dialog);
		this.context = paramContext;
	}

	// Copies the shown activation code to the clipboard
	static void copyActivationCode(GiftBagDialog dialog) {
		((ClipboardManager) dialog.context
				.getSystemService(Context.CLIPBOARD_SERVICE))
				.setText(dialog.activationCodeValue.getText().toString());
		// Confirms the copy with a toast built from a string resource.
		Toast.makeText(dialog.context, dialog.context.getString(R.string.jihuoma_fuzhidao_jiantieban), 5000).show();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.gift_bag_populayout);
		this.titleText = (TextView) findViewById(R.id.titleText);
		this.activationCodeText = (TextView) findViewById(R.id.activationCodeText);
		this.activationCodeValue = (TextView) findViewById(R.id.activationCodeValue);
		this.infoText = (TextView) findViewById(R.id.infoText);
		this.copyText = (TextView) findViewById(R.id.copyText);
		this.copyText.setOnClickListener(new DialogClickListener(this));
		this.giveUpText = (TextView) findViewById(R.id.giveUpText);
		this.giveUpText.setOnClickListener(new CancelClickListener(this));
	}

	// Status "0" shows the received code, status "2" shows the failure message
	public final void showResult(ActivationResult paramActivationResult) {
		// Any other status changes nothing, leaving whatever the layout or an earlier call showed.
		if (paramActivationResult.getStatus().equals("0")) {
			this.titleText.setText(this.context.getString(R.string.lingqu_chenggong));
			this.activationCodeText.setVisibility(View.VISIBLE);
			this.activationCodeValue.setVisibility(View.VISIBLE);
			this.activationCodeValue.setText(paramActivationResult
					.getActivationCode());
			this.infoText.setVisibility(View.VISIBLE);
			this.infoText.setText(this.context.getString(R.string.chakan_jihuoma_liebiao));
			this.copyText.setVisibility(View.VISIBLE);
			this.giveUpText.setVisibility(View.VISIBLE);
		}
		if (paramActivationResult.getStatus().equals("2")) {
			this.titleText.setText(this.context.getString(R.string.lingqu_shibai));
			this.activationCodeText.setVisibility(View.GONE);
			this.activationCodeValue.setVisibility(View.GONE);
			this.infoText.setVisibility(View.VISIBLE);
			// The failure text comes from the result's message rather than from a resource.
			this.infoText.setText(paramActivationResult.getMessage());
			this.giveUpText.setVisibility(View.GONE);
			// On failure the copy label is relabelled as a confirm button and keeps its current
			// visibility and listener.
			this.copyText.setText(this.context.getString(R.string.queding));
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Only defers to Dialog and adds no behaviour of its own.
		return super.onTouchEvent(event);
	}
}
