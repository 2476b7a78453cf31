/*
 * Shows a bottom-docked purchase panel for one book, where the user picks how many units to rent.
 * onCreate reads the intent extras and loads the book entity by book id and user id. It then turns
 * the passed JSON into grid options and attaches the button and grid listeners. The listener,
 * handler and loader classes receive this activity and reach its private state through the static
 * accessors. buildBagIdsString uses selectedUnits, buyAll, availableBag and selectedBag to build
 * the id string and to set purchasedCount and unpurchasedCount.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.alipay.GridViewForScrollview;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentMonthActivity extends BaseActivity {
	TextView noticeText;
	TextView durationView;
	TextView priceView;
	TextView balanceView;
	TextView cancelButton;
	TextView okButton;
	private GridViewForScrollview gridView;
	LayoutInflater inflater;
	private LoadingDialog loadingDialog;
	LinearLayout infoLayout;
	private ImageView topLine;// 每份分割线（上）
	private ImageView bottomLine;// 每份分割线（下）
	public BookEntity userInfo;
	private int colorBlack;// 黑色
	private int colorFont;// 浮层选择字体颜色

	public JSONObject bagJson;
	int balance;// 账户余额
	/**
	 * Read from UserUnitBag.AvailableBag. Unless buyAll is set, it caps how many ids from
	 * selectedUnits buildBagIdsString joins.
	 */
	int availableBag;
	int currBagCount;
	/**
	 * Starts from the same SelectedBag extra as selectedBag.
	 */
	int bagCountSelected = 0;
	int bookId;
	int chapterId = 0;// 目前显示章节
	int requestCode = 0;
	/**
	 * When true, buildBagIdsString joins every selected id and counts all selectedBag units as
	 * purchased.
	 */
	boolean buyAll = false;
	JSONObject userUnitBag;// 解析出来的用户打包数据
	ArrayList bagList;
	String selectedUnits;// 选择的单元id集合，以逗号分隔
	JSONObject json;
	int selectedBag;// 选中的份数

	int unpurchasedCount;// 未购买的册数
	int purchasedCount;// 购买的册数
	int totalRentPrice;
	private List unitList = new ArrayList();

	boolean isSubmitting = false;

	/**
	 * Filled by parseUnitBagJson with one RentRadioItem per price entry.
	 */
	private List bagItems = new ArrayList();// 存放打包条目列表
	private JSONObject pendingJson;// 缓存参数

	private List rentOptions = new ArrayList();

	private Handler handler = new RentMonthHandler(this);

	View.OnClickListener clickListener = new RentMonthButtonListener(this);

	View.OnClickListener backClickListener = new RentMonthOptionSelectListener(this);

	/**
	 * These static accessors let the separate listener, handler and loader classes, which are each
	 * given this activity, read and write its private fields.
	 */
	static ImageView getBottomLine(RentMonthActivity self) {
		return self.bottomLine;
	}

	static ImageView getTopLine(RentMonthActivity self) {
		return self.topLine;
	}

	static List getUnitList(RentMonthActivity self) {
		return self.unitList;
	}

	static int getColorBlack(RentMonthActivity self) {
		return self.colorBlack;
	}

	static int getColorFont(RentMonthActivity self) {
		return self.colorFont;
	}

	static List getBagItems(RentMonthActivity self) {
		return self.bagItems;
	}

	static List getRentOptions(RentMonthActivity self) {
		return self.rentOptions;
	}

	static JSONObject getPendingJson(RentMonthActivity self) {
		return self.pendingJson;
	}

	static void setPendingJson(RentMonthActivity self, JSONObject object) {
		self.pendingJson = object;
	}

	static LoadingDialog getLoadingDialog(RentMonthActivity self) {
		return self.loadingDialog;
	}

	static Handler getHandler(RentMonthActivity self) {
		return self.handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or Android throws. Bottom gravity with
		// full width and wrapped height docks the window as a panel at the screen's foot.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		setContentView(R.layout.rent_month_activity);
		inflater = LayoutInflater.from(this);
		gridView = (GridViewForScrollview) findViewById(R.id.gridview);
		loadingDialog = new LoadingDialog(this, (byte) 0);
		noticeText = (TextView) findViewById(R.id.rent_notice_txt);
		durationView = (TextView) findViewById(R.id.rent_during_time_value);
		priceView = (TextView) findViewById(R.id.rent_price_value);
		balanceView = (TextView) findViewById(R.id.rent_balance_value);
		cancelButton = (TextView) findViewById(R.id.rent_cancel_btn);
		okButton = (TextView) findViewById(R.id.rent_ok_btn);
		infoLayout = (LinearLayout) findViewById(R.id.rent_info_layout);
		topLine = (ImageView) findViewById(R.id.img_line_top);
		bottomLine = (ImageView) findViewById(R.id.img_line_bottom);
		colorBlack = getResources().getColor(R.color.btn_black);
		colorFont = getResources().getColor(R.color.month_bag_fontbg);

		Intent intent = getIntent();
		// Each extra is read only when present, so a missing one leaves the field at its default.
		if (intent.hasExtra("Balance"))
			balance = intent.getIntExtra("Balance", 0);

		if (intent.hasExtra("SelectedBag"))
			bagCountSelected = selectedBag = intent.getIntExtra("SelectedBag", 0);
		if (intent.hasExtra("TotalRentPrice"))
			totalRentPrice = intent.getIntExtra("TotalRentPrice", 0);

		if (intent.hasExtra("ChapterId"))
			chapterId = intent.getIntExtra("ChapterId", 0);

		if (intent.hasExtra("QDBookId"))
			bookId = intent.getIntExtra("QDBookId", 0);
		// A missing or zero book id shows an error and returns early, so no listeners are attached
		// and no JSON is parsed.
		if (bookId == 0) {
			showMessage(getStringRes(R.string.canshu_cuowu), 0);
			return;
		}

		// userInfo supplies qdUserId to startDownloadService, so it must be set before a download
		// is started.
		userInfo = BookDao.getBook(bookId, app.getQdUserId());

		if (intent.hasExtra("Json")) {
			// Unparsable JSON leaves json null, so parseUnitBagJson adds no options.
			try {
				json = new JSONObject(intent.getStringExtra("Json"));
				AppLogger.debug("json=======" + json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (intent.hasExtra("SelectedUnits"))
			selectedUnits = intent.getStringExtra("SelectedUnits");

		if (intent.hasExtra("RequestCodeByRentMonthBag"))
			requestCode = intent.getIntExtra("RequestCodeByRentMonthBag", 0);

		// Must follow the json assignment and the gridView lookup, because parsing sets the grid's
		// adapter.
		parseUnitBagJson();

		cancelButton.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);
		gridView.setOnItemClickListener(new RentMonthItemClickListener(this));

	}

	/**
	 * 开启下载服务，下载指定章节
	 **/
	public final void startDownloadService(ArrayList chapterList) {
		// Uses an explicit service class together with the custom action. BookName is sent empty
		// and IsDownloadBook as 0, alongside the chapter list.
		Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS");
		intent.setClass(this, DownloadService.class);
		intent.putExtra("QDBookId", bookId);
		intent.putExtra("BookName", "");
		intent.putExtra("IsDownloadBook", 0);
		intent.putExtra("ChapterList", chapterList);
		intent.putExtra("QDUserId", userInfo.qdUserId);
		startService(intent);
	}

	/**
	 * 根据资源id获取字符串
	 **/
	static String getStringById(RentMonthActivity self, int id) {
		return self.getStringRes(id);
	}

	/**
	 * 根据资源id获取字符串
	 **/
	private String getStringRes(int id) {
		return getResources().getString(id);
	}

	/**
	 * 提示语框，显示信息
	 **/
	public final void showMessage(final String content, final int toastTime) {
		// Skipped once the activity is finishing, so nothing is posted for a closing window.
		if (!isFinishing()) {
			handler.post(new LoginPromptRunnable(this, content, toastTime));
		}
	}

	/**
	 * 获取选中的电子书id 拼接成1,2,3格式的字符串
	 **/
	static StringBuffer buildBagIdsString(RentMonthActivity self) {
		// Precondition: selectedUnits must be non-null, and in the capped branch it must hold at
		// least availableBag ids. Example: "11,12,13" with selectedBag 3, availableBag 2 and
		// buyAll false gives "11,12", purchasedCount 2 and unpurchasedCount 1.
		StringBuffer buffer = new StringBuffer();
		String[] split = self.selectedUnits.split(",");

		// This branch and the next one join every id with commas and add no trailing comma.
		if (self.buyAll) {
			for (int i = 0; i < split.length; i++) {
				if (i == (split.length - 1))
					buffer.append(split[i]);
				else
					buffer.append(split[i] + ",");
			}
		} else {
			if (self.availableBag >= self.selectedBag) {
				for (int i = 0; i < split.length; i++) {
					if (i == (split.length - 1))
						buffer.append(split[i]);
					else
						buffer.append(split[i] + ",");
				}
			} else {
				// Only the first availableBag ids are joined.
				for (int i = 0; i < self.availableBag; i++) {
					if (i == (self.availableBag - 1)) {
						buffer.append(split[i]);
					} else {
						buffer.append(split[i] + ",");
					}
				}
			}
		}
		// The counts come from selectedBag and availableBag, not from how many ids were appended.
		if (self.buyAll) {
			self.unpurchasedCount = 0;
			self.purchasedCount = self.selectedBag;
		} else {
			self.unpurchasedCount = self.selectedBag - self.availableBag;
			self.purchasedCount = self.availableBag;
		}
		AppLogger.debug("购买册数:" + self.purchasedCount);
		AppLogger.debug("未购买的册数:" + self.unpurchasedCount);
		return buffer;
	}

	/**
	 * 显示加载框并在后台执行加载任务
	 **/
	static void showLoadingThenRun(RentMonthActivity self, int unitId, int option) {
		if (self.loadingDialog != null) {
			self.loadingDialog.showMessage("");
		}
		// Shows the loading dialog with empty text, then runs the loader for the given unit and
		// option off the UI thread.
		self.runInBackground(new RentMonthInfoLoader(self, unitId, option));
	}

	/**
	 * 显示加载框并在后台加载章节列表
	 **/
	static void showLoadingWithText(RentMonthActivity self, final String text) {
		if (self.loadingDialog == null || !self.loadingDialog.isShowing()) {
			self.loadingDialog.showMessage("");
		}

		// Hands the text to ChapterListLoader, which runs in the background.
		self.runInBackground(new ChapterListLoader(self, text));

	}

	/**
	 * 解析传入的打包数据
	 **/
	@SuppressWarnings("unchecked")
	private void parseUnitBagJson() {

		if (json != null) {

			if (json.has("UserUnitBag")) {
				userUnitBag = json.optJSONObject("UserUnitBag");

				if (userUnitBag != null) {
					// CurrBagCnt is read only when AvailableBag exists, and optInt gives 0 if it
					// is absent.
					if (userUnitBag.has("AvailableBag")) {
						availableBag = userUnitBag.optInt("AvailableBag");
						currBagCount = userUnitBag.optInt("CurrBagCnt");
					}
				}
			}

			if (json.has("UserUnitBagBuyTypeList")) {

				JSONArray bagPriceItemsArray = json
						.optJSONArray("UserUnitBagBuyTypeList");
				// optJSONArray returns null when the value is not an array, and parsing stops
				// there.
				if (bagPriceItemsArray == null) {
					return;
				}

				for (int i = 0; i < bagPriceItemsArray.length(); i++) {
					if (i != bagPriceItemsArray.length()) {
						JSONObject object = bagPriceItemsArray.optJSONObject(i);

						// Entries that are not JSON objects are skipped.
						if (object != null) {
							RentRadioItem rentRadioItem = new RentRadioItem(this, (byte) 0);
							rentRadioItem.count = object.optInt("Amount", 0);
							// Integer division truncates: a Price of 1550 becomes 15.
							rentRadioItem.amount = object.optInt("Price", 0) / 100;
							bagItems.add(rentRadioItem);
						}
					}

					RentRadioAdapter rentRadioAdapter = new RentRadioAdapter(this, (byte) 0);
					gridView.setAdapter(rentRadioAdapter);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On release, a point outside the decor view's hit rectangle finishes the activity, so
		// tapping outside the panel closes it.
		if ((event.getAction() == MotionEvent.ACTION_UP)) {
			Rect rect = new Rect(0, 0, 0, 0);
			getWindow().getDecorView().getHitRect(rect);
			if (rect.contains((int) event.getX(), (int) event.getY()))
				return super.onTouchEvent(event);
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
