/*
 * Shows the reading display settings: full screen, tap-to-open menu, rotation, brightness,
 * page-flip effect and sleep time. onCreate loads the stored values from BookDao and SettingsStore
 * into the checkboxes and labels, then attaches the listeners. Brightness is edited in a dialog
 * that showBrightnessDialog builds. The page-flip and wake-lock choice dialogs come from
 * onCreateDialog by id. Static accessors expose private widgets to the listener classes, which
 * receive this activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

public class ScreenDisplayActivity extends BaseActivity {

	private RelativeLayout turnStyleLayout;// 翻页效果
	private RelativeLayout brightnessLayout;// 屏幕亮度
	private RelativeLayout fullScreenLayout;// 全屏显示是否显示状态栏
	private RelativeLayout menuLayout;// 屏幕中间击开弹出
	private RelativeLayout rotateScreenLayout;// 屏幕旋转
	private RelativeLayout shutDownLayout;// 休眠时间
	private CheckBox fullScreenCheck;// 是否全屏显示
	private CheckBox menuCheck;// 是否屏幕中间点击弹出窗口
	private CheckBox rotateCheck;// 屏幕是否随手机旋转而旋转
	private View backButton;// 返回按钮
	private TextView turnText;// 文言显示翻页效果
	private TextView shutDownText;// 显示时间
	private TextView lightText;// 亮度百分比显示
	private CheckBox systemBrightnessCheck;// 系统默认亮度复选框
	SeekBar brightnessSeekBar;//亮度进度条显示
	String brightnessText;// 亮度文字
	String[] pageFlipOptions;
	String[] wakeLockOptions;

	public final int stateOff = 0;
	public final int stateOn = 1;
	/**
	 * Position in read_wakelock_array, mapped from the stored SettingWakeLock code in onCreate.
	 */
	int wakeLockIndex;
	/**
	 * Stored SettingPageSwitch value, used directly as an index into read_pageflip_array.
	 */
	int pageFlipIndex;// 翻页效果

	static CheckBox getSystemBrightnessCheck(ScreenDisplayActivity self) {
		return self.systemBrightnessCheck;
	}

	static TextView getTurnText(ScreenDisplayActivity self) {
		return self.turnText;
	}

	static TextView getShutDownText(ScreenDisplayActivity self) {
		return self.shutDownText;
	}

	static TextView getLightText(ScreenDisplayActivity self) {
		return self.lightText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.screen_show_layout);

		turnStyleLayout = (RelativeLayout) findViewById(R.id.turn_style);
		brightnessLayout = (RelativeLayout) findViewById(R.id.brightness_set);
		fullScreenLayout = (RelativeLayout) findViewById(R.id.full_screen_layout);
		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		rotateScreenLayout = (RelativeLayout) findViewById(R.id.rotate_screen_layout);
		shutDownLayout = (RelativeLayout) findViewById(R.id.shut_down);
		fullScreenCheck = (CheckBox) findViewById(R.id.full_screen);
		menuCheck = (CheckBox) findViewById(R.id.menu);
		rotateCheck = (CheckBox) findViewById(R.id.rotate_screen);
		backButton = findViewById(R.id.btnBack);
		turnText = (TextView) findViewById(R.id.turn_text);
		shutDownText = (TextView) findViewById(R.id.shut_text);
		lightText = (TextView) findViewById(R.id.light_text);
		ArrayList<SettingItem> settings = BookDao.getSettings();
		// Keys and values are compared case-insensitively, and unrecognised keys are ignored.
		for (SettingItem i : settings) {
			if (i.key.equalsIgnoreCase("SettingFullScreen")) {
				// Any value other than "0" checks full screen.
				if (i.value.equalsIgnoreCase("0")) {
					fullScreenCheck.setChecked(false);
				} else {
					fullScreenCheck.setChecked(true);
				}
			} else if (i.key.equalsIgnoreCase("SettingPopMenu")) {
				// Inverted mapping: "0" checks the menu box and anything else clears it.
				if (i.value.equalsIgnoreCase("0")) {
					menuCheck.setChecked(true);
				} else {
					menuCheck.setChecked(false);
				}
			} else if (i.key.equalsIgnoreCase("SettingScreenOrientation")) {
				// Only "1" checks rotation.
				if (i.value.equalsIgnoreCase("1")) {
					rotateCheck.setChecked(true);
				} else {
					rotateCheck.setChecked(false);
				}
			} else if (i.key.equalsIgnoreCase("SettingBrightness")) {
				// The label shows the stored value minus one, so "51" displays "50%". A
				// non-numeric value throws NumberFormatException.
				int curBrightness = Integer.valueOf(i.value) - 1;
				lightText.setText(curBrightness + "%");
			}
		}
		
		
		String key = SettingsStore.getString("SettingPageSwitch", "0");
		pageFlipIndex = Integer.valueOf(key);
		pageFlipOptions = getResources().getStringArray(R.array.read_pageflip_array);
		// A stored index outside the array's range throws ArrayIndexOutOfBoundsException.
		turnText.setText(pageFlipOptions[pageFlipIndex]);
		String read_wake_lock = SettingsStore.getString("SettingWakeLock", "2");
		// Maps stored codes to array positions: "0"→0, "2"→1, "5"→2, "10"→3 and "1"→4. The default
		// "2" gives 1, and an unknown code leaves the index at 0.
		if (read_wake_lock.equalsIgnoreCase("0")) {
			wakeLockIndex = 0;
		} else if (read_wake_lock.equalsIgnoreCase("1")) {
			wakeLockIndex = 4;
		} else if (read_wake_lock.equalsIgnoreCase("2")) {
			wakeLockIndex = 1;
		} else if (read_wake_lock.equalsIgnoreCase("5")) {
			wakeLockIndex = 2;
		} else if (read_wake_lock.equalsIgnoreCase("10")) {
			wakeLockIndex = 3;
		}
		wakeLockOptions = getResources().getStringArray(R.array.read_wakelock_array);
		shutDownText.setText(wakeLockOptions[wakeLockIndex]);
		// One listener serves every row, the checkboxes and the back button, and tells them apart
		// inside ScreenDisplayClickListener.
		View.OnClickListener onclick = new ScreenDisplayClickListener(this);

		// The checkboxes get a change listener here and a click listener below, so a tap reaches
		// both.
		fullScreenCheck
				.setOnCheckedChangeListener(new FullScreenCheckListener(this));
		menuCheck.setOnCheckedChangeListener(new PopMenuCheckListener(this));
		rotateCheck.setOnCheckedChangeListener(new OrientationCheckListener(this));

		turnStyleLayout.setOnClickListener(onclick);
		brightnessLayout.setOnClickListener(onclick);
		fullScreenCheck.setOnClickListener(onclick);
		menuCheck.setOnClickListener(onclick);
		rotateCheck.setOnClickListener(onclick);
		shutDownLayout.setOnClickListener(onclick);
		backButton.setOnClickListener(onclick);
	}
	/**
	 * 点击亮度布局时，弹出亮度设置对话框
	 */
	static void showBrightnessDialog(ScreenDisplayActivity self) {
		// Each call inflates a fresh view and replaces systemBrightnessCheck and
		// brightnessSeekBar, so the listeners reach the current dialog's widgets through the
		// accessors.
		LayoutInflater inflater = (LayoutInflater) self
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_light, null);
		self.systemBrightnessCheck = (CheckBox) view.findViewById(R.id.is_system);
		self.brightnessSeekBar = (SeekBar) view.findViewById(R.id.seekbar);

		String systemBrightness = SettingsStore.getString("SettingSystemBrightness",null);
		// If SettingSystemBrightness is unset or is neither "0" nor "1", the checkbox and seek bar
		// keep their layout defaults.
		if ("0".equals(systemBrightness)) {
			self.systemBrightnessCheck.setChecked(false);
			self.brightnessSeekBar.setVisibility(View.VISIBLE);
		} else if ("1".equals(systemBrightness)) {
			self.systemBrightnessCheck.setChecked(true);
			self.brightnessSeekBar.setVisibility(View.GONE);
		}
		self.brightnessSeekBar.setMax(100);
		// The seek bar takes the stored value unchanged, while onCreate shows it minus one.
		// parseInt throws on a non-numeric value.
		self.brightnessText = SettingsStore.getString("SettingBrightness","0");
		int curBrightness = Integer.parseInt(self.brightnessText);
		self.brightnessSeekBar.setProgress(curBrightness);

		self.systemBrightnessCheck
				.setOnCheckedChangeListener(new SystemBrightnessCheckListener(
						self));
		new CustomAlertDialog(self)
				.setTitle(
						self.getStringRes(R.string.liangdu_shezhi))
				.setCustomView(view)
				.setPositiveButton(self.getStringRes(R.string.queding),
						new BrightnessConfirmListener(self))
				.setNegativeButton(self.getStringRes(R.string.quxiao), new NoOpClickListener(self)).show();
	}

	/**
	 * 根据资源id获取字符串
	 **/
	private String getStringRes(int id) {
		return getResources().getString(id);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		CustomAlertDialog createDialog = null;
		switch (id) {
		case 0:
			createDialog = new CustomAlertDialog(this);
			createDialog.setTitle(getStringRes(R.string.fanye_xiaoguo));
			createDialog.setSingleChoiceItems(R.array.read_pageflip_array,
					pageFlipIndex,new PageSwitchChoiceListener(this));
			// The single button uses the cancel string and is passed as the positive button.
			createDialog.setPositiveButton(getStringRes(R.string.quxiao),new CancelClickListener(this));
			break;
		case 1:
			createDialog = new CustomAlertDialog(this);
			createDialog.setSingleChoiceItems(R.array.read_wakelock_array,
					wakeLockIndex,new WakeLockChoiceListener(this));
			createDialog.setPositiveButton(getStringRes(R.string.quxiao),new DismissOnClickListener(this));
			break;
		}
		return createDialog.dialog;
	}

}
