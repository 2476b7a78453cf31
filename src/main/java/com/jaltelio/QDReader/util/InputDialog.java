package com.jaltelio.QDReader.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A dialog that asks the user for one line of text and posts it, inside the JSON it was opened
 * with (under "Content"), to a server address; the server's "Message" is shown when it answers,
 * the default message when it doesn't.
 */
public final class InputDialog {
	private final Context context;
	private final String url;
	private final String defaultMessage;
	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;
	private final DialogMessageHandler handler = new DialogMessageHandler(this);

	public InputDialog(Context context, String url, String defaultMessage) {
		this.context = context;
		this.url = url;
		this.defaultMessage = defaultMessage;
	}

	/** Opens the dialog; its button submits the text typed with the given JSON. */
	public final void show(String title, JSONObject json) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText editText = new EditText(context);
		Button button = new Button(context);
		button.setText("提交");
		button.setOnClickListener(new SubmitClickListener(this, editText, json));
		layout.addView(editText);
		layout.addView(button);
		alertDialog = new AlertDialog.Builder(context).setTitle(title).setView(layout).create();
		alertDialog.show();
	}

	static ProgressDialog getProgressDialog(InputDialog dialog) {
		return dialog.progressDialog;
	}

	static String getDefaultMessage(InputDialog dialog) {
		return dialog.defaultMessage;
	}

	static void showMessage(InputDialog dialog, String message) {
		Toast.makeText(dialog.context, message, Toast.LENGTH_SHORT).show();
	}

	static void submit(final InputDialog dialog, final JSONObject json, String text) {
		try {
			json.put("Content", text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dialog.alertDialog != null)
			dialog.alertDialog.dismiss();
		dialog.progressDialog = ProgressDialog.show(dialog.context, null, "正在提交...");
		new Thread() {
			public void run() {
				Message msg = dialog.handler.obtainMessage(1, post(dialog.url, json.toString()));
				dialog.handler.sendMessage(msg);
			}
		}.start();
	}

	/** The reply's text, or null when the request fails. */
	static String post(String address, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; )
				bytes.write(buf, 0, n);
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
