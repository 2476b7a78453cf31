/*
 * Lists the books set up for automatic purchase and lets the user select some and cancel them.
 * onCreate wires the views and listeners, shows the loading panel and calls loadAutoBuyList. That
 * method clears the selection and requests the list over HTTP with an AutoBuyHost callback.
 * bindListView then shows either the list with its button row or the empty text, depending on
 * autoBuyArray. confirmCancel asks for confirmation before an AutoBuyConfirmListener acts on
 * selectedItems, and the static helpers give the listener, adapter and handler classes access to
 * private state.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class AutoBuyActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		int screenFlags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		getWindow().setFlags(screenFlags, screenFlags);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.autobuy);

		imageLoader = new ImageLoader(this);
		listView = (ListView) findViewById(R.id.autobuy_list);
		emptyText = (TextView) findViewById(R.id.txtEmpty);
		buttonLayout = (LinearLayout) findViewById(R.id.btnLayout);
		selectAllButton = (Button) findViewById(R.id.autobuy_selectall);
		cancelButton = (Button) findViewById(R.id.autobuy_cancel);
		backButton = findViewById(R.id.btnBack);
		loadingLayout = (LinearLayout) findViewById(R.id.autobuy_loading);
		helpButton = (TextView) findViewById(R.id.btnHelp);

		listView.setOnItemClickListener(new AutoBuyItemClickListener(this));
		AutoBuyClickListener clickListener = new AutoBuyClickListener(this);
		cancelButton.setOnClickListener(clickListener);
		selectAllButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		helpButton.setOnClickListener(clickListener);

		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		loadAutoBuyList();
	}

	public final void confirmCancel() {
		// With nothing selected only a toast is shown; otherwise the message places the count
		// between two strings, so with 3 selected it reads shifou_quxiao_xuanzhong, then 3, then
		// ben_shu.
		if (selectedItems.size() <= 0) {
			toaster.show(this, this.getResources().getString(R.string.qingxuanzeyaoquxiaodeshuji), Toast.LENGTH_SHORT);
		} else if (!isFinishing()) {
			String title = getStringRes(R.string.tishi);
			String message = getStringRes(R.string.shifou_quxiao_xuanzhong) + selectedItems.size() + getStringRes(R.string.ben_shu);

			AutoBuyConfirmListener autoBuyConfirmListener = new AutoBuyConfirmListener(this);
			// The dialog is only shown while the activity is not finishing, since showing a dialog
			// for a finishing activity can throw.
			if (!isFinishing()) {
				new CustomAlertDialog(this).setTitle(title).setDesc(message).setPositiveButton(this.getResources().getString(R.string.queding), autoBuyConfirmListener)
						.setNegativeButton(this.getResources().getString(R.string.quxiao), null).show();
			}

		}
	}

	/**
	 * Puts the screen into the loading state and runs LoadAutoBuyRunnable on a new background
	 * thread kept in loadThread; unlike loadAutoBuyList it does not reset selectedItems.
	 */
	static void startLoadingThread(AutoBuyActivity autoBuyActivity) {
		autoBuyActivity.loadingLayout.setVisibility(View.VISIBLE);
		autoBuyActivity.listView.setVisibility(View.GONE);
		autoBuyActivity.emptyText.setVisibility(View.GONE);
		autoBuyActivity.loadThread = new Thread(new LoadAutoBuyRunnable(autoBuyActivity));
		autoBuyActivity.loadThread.start();
	}


	static void refreshList(AutoBuyActivity autoBuyActivity) {
		autoBuyActivity.loadAutoBuyList();
	}

	/**
	 * 加载自动订阅书籍列表
	 */
	private void loadAutoBuyList() {
		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		// A fresh list on each load drops selections that referred to the previous data.
		selectedItems = new ArrayList();
		// The response comes back through the AutoBuyHost callback rather than as a return value.
		HttpHelper.get(ApiUrls.GET_AUTO_BUY_URL, new AutoBuyHost(this), true);
	}

	static void bindListView(AutoBuyActivity autoBuyActivity) {
		// A null or zero-length autoBuyArray shows emptyText and hides the button row; otherwise a
		// new adapter is built over the current data on every call.
		if (autoBuyActivity.autoBuyArray != null && autoBuyActivity.autoBuyArray.length() > 0) {
			autoBuyActivity.adapter = new AutoBuyAdapter(autoBuyActivity);
			autoBuyActivity.listView.setAdapter(autoBuyActivity.adapter);
			autoBuyActivity.adapter.notifyDataSetChanged();
			autoBuyActivity.listView.setVisibility(View.VISIBLE);
			autoBuyActivity.emptyText.setVisibility(View.GONE);
			autoBuyActivity.buttonLayout.setVisibility(View.VISIBLE);
		} else {
			autoBuyActivity.buttonLayout.setVisibility(View.GONE);
			autoBuyActivity.listView.setVisibility(View.GONE);
			autoBuyActivity.emptyText.setVisibility(View.VISIBLE);
		}
	}

	static String getStringRes(AutoBuyActivity autoBuyActivity, int id) {
		return autoBuyActivity.getStringRes(id);
	}

	boolean loaded = false;
	Thread loadThread;
	LinearLayout loadingLayout;
	ListView listView;
	/**
	 * Items the user marked for cancellation; its size is the count shown in confirmCancel, and a
	 * size of zero blocks the dialog.
	 */
	public ArrayList selectedItems;
	TextView emptyText;
	Button selectAllButton;
	Button cancelButton;
	View backButton;
	Handler uiHandler = new AutoBuyHandler(this);
	AutoBuyAdapter adapter;
	/**
	 * Response data for the auto-buy list; bindListView reads it to choose between the list and
	 * the empty view.
	 */
	JSONArray autoBuyArray;
	boolean allSelected;
	private LinearLayout buttonLayout;
	TextView helpButton;
	ImageLoader imageLoader;

	static ImageLoader getController(AutoBuyActivity autoBuyActivity) {
		return autoBuyActivity.imageLoader;
	}

	private String getStringRes(int id) {
		return this.getResources().getString(id);
	}
}
