/*
 * Builds the reading screen's overlay menu and turns taps on it into calls on a ReaderMenuView
 * controller, with most actions also logged through the hosting TextReadActivity. The two-argument
 * constructor inflates a top bar, a bottom bar and several sliding panels (options, page flip,
 * auto scroll, custom colour, progress), and routes nearly every click through one onClick switch.
 * A set of boolean fields records which panel is open; onClick, hideMenu and dispatchTouchEvent
 * read them, and package-level static accessors expose them to the listener and helper objects
 * built in the constructor. updateState must run before the progress, interaction and reset
 * actions, because it loads bookPage, progressRange and the restore snapshot they read.
 */
package com.jaltelio.QDReader.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.paging.PageProvider;
import com.jaltelio.QDReader.paging.ChapterPage;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.UpdateNotifyHelper;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.ReaderMenuView;
import com.jaltelio.QDReader.ui.v3.view.ReadingLayout;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.ui.widget.IndexChangeListener;
import com.jaltelio.QDReader.ui.widget.QDColorPickerView;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.wheelview.NumericWheelAdapter;
import com.jaltelio.QDReader.wheelview.WheelView;
import com.jaltelio.QDReader_C90.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Timer;

/**
 * A LinearLayout that is its own click, checked-change and colour-index listener, so every control
 * funnels into onClick, onCheckedChanged or onIndexChanged on this one object.
 */
public class QDReaderMenu extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IndexChangeListener {

	/**
	 * Inflated container holding both bars and all panels; the constructor adds it to this layout
	 * as its only child.
	 */
	private RelativeLayout menuRoot;

	// top toolbar
	private RelativeLayout topLayout;
	private ImageView backImage;
	private ImageView orientationImage;
	private ImageView timeImage;
	private ImageView noticeImage;
	private ImageView markImage;

	// bottom toolbar
	private LinearLayout bottomLayout;
	private LinearLayout catalogueLayout;
	private LinearLayout optionLayout;
	private LinearLayout offLightLayout;
	private LinearLayout progressLayout;
	private LinearLayout interactionLayout;
	private TextView catalogueText;
	private TextView optionText;
	private TextView offLightText;
	private TextView progressText;
	private TextView interactionText;

	// option toolbar
	private LinearLayout optionContainer;
	/**
	 * Options panel inflated from a portrait or landscape layout chosen once in the constructor,
	 * then placed inside optionContainer; its visibility is toggled directly rather than the
	 * container's.
	 */
	private LinearLayout optionPanel;
	private LinearLayout fontSizeDecreaseButton;
	private LinearLayout fontSizeIncreaseButton;
	private LinearLayout spacingReduceButton;
	private LinearLayout spacingIncreaseButton;
	private TextView fontSizeText;
	private TextView spacingText;
	/**
	 * Scroll view holding the background style thumbnails; the two arrow images step it one focus
	 * move left or right.
	 */
	private HorizontalScrollView styleScroll;
	private ImageView styleBg1Image;
	private ImageView styleBg2Image;
	private ImageView styleBg4Image;
	private ImageView styleBg5Image;
	private ImageView styleBg6Image;
	private ImageView styleBg7Image;
	private ImageView styleBg8Image;
	private ImageView styleBg9Image;
	private ImageView styleBg10Image;
	private ImageView styleArrowPrevImage;
	private ImageView styleArrowNextImage;
	/**
	 * Brightness slider; the constructor fixes its maximum at 10, and showBottomLayout resyncs it
	 * from the controller each time the bottom bar opens.
	 */
	private SeekBar lightSeekBar;
	private LinearLayout systemCheckLayout;
	private CheckBox systemCheckBox;
	private ImageView customBgImage;
	private Button autoScrollButton;
	private Button pageFlipButton;
	private Button resetButton;
	private ImageView moreImage;
	
	// progress bar
	private LinearLayout progressPanel;
	private Button progressPrevButton;
	private Button progressNextButton;
	private TextView progressTitleText;
	private TextView progressValueText;
	private SeekBar progressSeekBar;
	private ImageView progressResetImage;
	private ImageView progressPrevImage;
	private ImageView progressNextImage;

	// page flip toolbar
	private LinearLayout pageFlipLayout;
	private Button pageNoneButton;
	private Button pageRealButton;
	private Button pageDragButton;
	private Button pageFlingButton;
	private Button pageDragVerticalButton;
	private Button pageFlingVerticalButton;

	// auto scroll toolbar
	private LinearLayout autoScrollLayout;
	private TextView autoScrollText;
	private Button autoScrollDecreaseButton;
	private Button autoScrollIncreaseButton;
	private ImageView autoScrollStopImage;

	// color picker
	private LinearLayout colorPanel;
	private LinearLayout colorPickerLayout;
	/**
	 * Colour picker created in code rather than inflated; it reports picks back through
	 * onIndexChanged.
	 */
	private QDColorPickerView colorPicker;
	private TextView backColorText;
	private TextView fontColorText;
	private TextView customerText;
	private TextView customerResetText;
	private ImageView backColorImage;
	private ImageView fontColorImage;
	
	// animations
	private Animation topEnterAnim;
	private Animation topExitAnim;
	private Animation bottomEnterAnim;
	private Animation bottomExitAnim;
	private Animation optionEnterAnim;
	private Animation optionExitAnim;
	private Animation pageFlipEnterAnim;
	private Animation pageFlipExitAnim;
	private Animation autoScrollEnterAnim;
	private Animation autoScrollExitAnim;
	/**
	 * Like topEnterAnim, used only through getProgressEnterAnim; the progress panel itself plays
	 * progressPanelEnterAnim.
	 */
	private Animation progressEnterAnim;
	private Animation customBgExitAnim;
	private Animation customBgEnterAnim;
	private Animation progressPanelEnterAnim;
	private Animation progressPanelExitAnim;

	private TextReadActivity readActivity;
	private ReaderMenuView readController;
	private LoadingDialog loadingDialog;

	/**
	 * Mirrors the book's updateNotify value: 0 shows the plain notice icon, any other value the
	 * checked one; a tap flips it between exactly 0 and 1.
	 */
	private int noticeState;

	/**
	 * Panel flags: hideMenu closes whichever set flag comes first in its fixed order, and the
	 * swipe gesture is ignored while any of them is set.
	 */
	private boolean optionMenuShowing;
	private boolean pageFlipMenuShowing;
	/**
	 * True from the auto scroll button until a stop; while set, taps on empty menu area toggle the
	 * speed panel instead of hiding the menu.
	 */
	private boolean autoScrolling;
	private boolean autoScrollPanelShowing;
	private boolean customBgShowing;
	private boolean progressShowing;
	/**
	 * Chooses which colour a picker selection changes: false for the background, true for the
	 * font; it is passed with every index to the controller.
	 */
	private boolean fontColorSelected;

	/**
	 * Snapshot taken in updateState; the restore button uses these four values to put back the
	 * look that was active when the menu was last refreshed.
	 */
	private int customerId;
	private String customerName;
	private int customerType;
	private int customerTheme;

	/**
	 * Page source from the controller; stays null until updateState succeeds, and updateProgress
	 * does nothing while it is null.
	 */
	private PageProvider bookPage;

	/**
	 * Popup owner supplied through setListener; both stop paths of auto scroll call dismissSafely
	 * on it, so it must be set before scrolling can be stopped.
	 */
	private MenuPopupWindow listener;
	private LinearLayout timePickerLayout;
	private boolean timeChecked;
	private CheckBox timeCheckBox;
	private UpdateNotifyHelper tracker;

	/**
	 * Position captured from bookPage in updateState; the progress reset tap passes its first two
	 * entries back to the controller, so it needs at least two elements.
	 */
	private int[] progressRange;

	/**
	 * Coordinates of the last ACTION_DOWN, compared with the ACTION_UP point to detect a rightward
	 * swipe.
	 */
	private float touchStartX;
	private float touchStartY;

	/**
	 * Created lazily by scheduleTtsStop and dropped by cancelTtsStop, because a cancelled Timer
	 * cannot take new tasks.
	 */
	private Timer timer;

	/**
	 * Layout-inflation constructor: it only calls super, so no child views, animations or
	 * controller are set up; the rest of this class relies on the two-argument constructor.
	 */
	public QDReaderMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds the whole menu: loads animations, inflates every bar and panel, wires all listeners
	 * to this object and attaches listener objects to six animations. The activity must be a
	 * TextReadActivity, or the cast below throws ClassCastException.
	 */
	public QDReaderMenu(Activity activity, ReaderMenuView controller) {
		super(activity);

		this.readActivity = (TextReadActivity) activity;
		this.readController = controller;

		// Lets the view take focus in touch mode so the key listener set at the end of the
		// constructor can receive key events.
		setFocusableInTouchMode(true);

		// Read once, so the portrait or landscape options layout chosen below stays fixed for the
		// life of this menu object.
		int orientation = getResources().getConfiguration().orientation;
		tracker = new UpdateNotifyHelper(this.readActivity);
		loadingDialog = new LoadingDialog(this.readActivity);

		// Each panel gets its own Animation instance even where the resource is shared, because an
		// animation listener belongs to one instance; sharing one would make, for example, the
		// option panel's exit listener also fire when the page flip panel closes.
		topEnterAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_top_enter);
		topExitAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_top_exit);
		bottomEnterAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_bottom_enter);
		bottomExitAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_bottom_exit);
		optionEnterAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_bottom_enter);
		optionExitAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_bottom_exit);
		pageFlipEnterAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_bottom_enter);
		pageFlipExitAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_bottom_exit);
		autoScrollEnterAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_bottom_enter);
		autoScrollExitAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_bottom_exit);
		progressEnterAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_bottom_enter);
		customBgExitAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_bottom_exit);
		customBgEnterAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_bottom_enter);
		progressPanelEnterAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_bottom_enter);
		progressPanelExitAnim = AnimationUtils.loadAnimation(this.readActivity, R.anim.reader_menu_bottom_exit);

		// Inflated without a parent, so the XML root's layout parameters are not applied; the tree
		// is attached later by addView.
		menuRoot = (RelativeLayout) LayoutInflater.from(this.readActivity).inflate(R.layout.reader_menu_layout, null);
		topLayout = (RelativeLayout) menuRoot.findViewById(R.id.layoutMenuTop);
		bottomLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutMenuBottom);
		backImage = (ImageView) menuRoot.findViewById(R.id.imgBack);
		orientationImage = (ImageView) menuRoot.findViewById(R.id.imgOrientation);
		timeImage = (ImageView) menuRoot.findViewById(R.id.imgTing);
		noticeImage = (ImageView) menuRoot.findViewById(R.id.imgNotice);
		markImage = (ImageView) menuRoot.findViewById(R.id.imgMark);
		catalogueLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutReadMenu);
		optionLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutReadOption);
		offLightLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutReadOffLight);
		progressLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutReadProgress);
		interactionLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutReadInteraction);
		catalogueText = (TextView) menuRoot.findViewById(R.id.btnReadMenu);
		optionText = (TextView) menuRoot.findViewById(R.id.btnReadOption);
		offLightText = (TextView) menuRoot.findViewById(R.id.btnReadOffLight);
		progressText = (TextView) menuRoot.findViewById(R.id.btnReadProgress);
		interactionText = (TextView) menuRoot.findViewById(R.id.btnReadInteraction);
		optionContainer = (LinearLayout) menuRoot.findViewById(R.id.layoutOptionMenuContainer);

		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			optionPanel = (LinearLayout) LayoutInflater.from(this.readActivity).inflate(R.layout.readmenu_optionmenu_portrait_layout, null);
		else
			optionPanel = (LinearLayout) LayoutInflater.from(this.readActivity).inflate(R.layout.readmenu_optionmenu_landspace_layout, null);

		fontSizeDecreaseButton = (LinearLayout) optionPanel.findViewById(R.id.btnFontsizeDecrease);
		fontSizeIncreaseButton = (LinearLayout) optionPanel.findViewById(R.id.btnFontsizeIncrease);
		spacingReduceButton = (LinearLayout) optionPanel.findViewById(R.id.btnVerticalSpacingReduce);
		spacingIncreaseButton = (LinearLayout) optionPanel.findViewById(R.id.btnVerticalSpacingIncrease);
		fontSizeText = (TextView) optionPanel.findViewById(R.id.txvFontSize);
		spacingText = (TextView) optionPanel.findViewById(R.id.txvVerticalSpacing);
		styleScroll = (HorizontalScrollView) optionPanel.findViewById(R.id.hsvStylebg);
		styleBg1Image = (ImageView) optionPanel.findViewById(R.id.imgStylebg1);
		styleBg2Image = (ImageView) optionPanel.findViewById(R.id.imgStylebg2);
		styleBg4Image = (ImageView) optionPanel.findViewById(R.id.imgStylebg4);
		styleBg5Image = (ImageView) optionPanel.findViewById(R.id.imgStylebg5);
		styleBg6Image = (ImageView) optionPanel.findViewById(R.id.imgStylebg6);
		styleBg7Image = (ImageView) optionPanel.findViewById(R.id.imgStylebg7);
		styleBg8Image = (ImageView) optionPanel.findViewById(R.id.imgStylebg8);
		styleBg9Image = (ImageView) optionPanel.findViewById(R.id.imgStylebg9);
		styleBg10Image = (ImageView) optionPanel.findViewById(R.id.imgStylebg10);
		styleArrowPrevImage = (ImageView) optionPanel.findViewById(R.id.imgStyleArrowPrev);
		styleArrowNextImage = (ImageView) optionPanel.findViewById(R.id.imgStyleArrowNext);
		lightSeekBar = (SeekBar) optionPanel.findViewById(R.id.seekBarLight);
		// Brightness steps run from 0 to 10, the same scale as the controller's getBrightness
		// value loaded into it by showBottomLayout.
		lightSeekBar.setMax(10);
		systemCheckLayout = (LinearLayout) optionPanel.findViewById(R.id.layoutCbxSystem);
		systemCheckBox = (CheckBox) optionPanel.findViewById(R.id.cbxSystem);
		customBgImage = (ImageView) optionPanel.findViewById(R.id.imgCustomBG);
		autoScrollButton = (Button) optionPanel.findViewById(R.id.btnAutoScroll);
		pageFlipButton = (Button) optionPanel.findViewById(R.id.btnPageFlip);
		resetButton = (Button) optionPanel.findViewById(R.id.btnReset);
		moreImage = (ImageView) optionPanel.findViewById(R.id.imgMore);
		optionContainer.addView(optionPanel);

		progressPanel = (LinearLayout) menuRoot.findViewById(R.id.layoutProgress);
		progressPrevButton = (Button) menuRoot.findViewById(R.id.btnProgressPrev);
		progressNextButton = (Button) menuRoot.findViewById(R.id.btnProgressNext);
		progressTitleText = (TextView) menuRoot.findViewById(R.id.txvProgressTitle);
		progressValueText = (TextView) menuRoot.findViewById(R.id.txvProgressValue);
		progressSeekBar = (SeekBar) menuRoot.findViewById(R.id.seekBarProgress);
		progressResetImage = (ImageView) menuRoot.findViewById(R.id.imgProgressReset);
		progressPrevImage = (ImageView) menuRoot.findViewById(R.id.imgProgressPrev);
		progressNextImage = (ImageView) menuRoot.findViewById(R.id.imgProgressNext);

		pageFlipLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutPageFlip);
		pageNoneButton = (Button) menuRoot.findViewById(R.id.btnPageNone);
		pageRealButton = (Button) menuRoot.findViewById(R.id.btnPageReal);
		pageDragButton = (Button) menuRoot.findViewById(R.id.btnPageDrag);
		pageFlingButton = (Button) menuRoot.findViewById(R.id.btnPageFling);
		pageDragVerticalButton = (Button) menuRoot.findViewById(R.id.btnPageDragVertical);
		pageFlingVerticalButton = (Button) menuRoot.findViewById(R.id.btnPageFlingVertical);

		autoScrollLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutAutoScroll);
		autoScrollText = (TextView) menuRoot.findViewById(R.id.txvAutoScroll);
		autoScrollDecreaseButton = (Button) menuRoot.findViewById(R.id.btnAutoScrollDecrease);
		autoScrollIncreaseButton = (Button) menuRoot.findViewById(R.id.btnAutoScrollIncrease);
		autoScrollStopImage = (ImageView) menuRoot.findViewById(R.id.imgAutoScrollStop);

		colorPanel = (LinearLayout) menuRoot.findViewById(R.id.layoutColorPanel);
		colorPickerLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutColorPicker);
		// fontColorSelected still has its default false here, so the picker always starts in
		// background mode; later switches reach the controller through onIndexChanged rather than
		// the picker.
		colorPicker = new QDColorPickerView(this.readActivity, fontColorSelected);
		colorPicker.setListener(this);
		colorPickerLayout.addView(colorPicker);
		backColorText = (TextView) menuRoot.findViewById(R.id.txvBackColor);
		fontColorText = (TextView) menuRoot.findViewById(R.id.txvFontColor);
		customerText = (TextView) menuRoot.findViewById(R.id.txvCustomer);
		customerResetText = (TextView) menuRoot.findViewById(R.id.txvCustomerReset);
		backColorImage = (ImageView) menuRoot.findViewById(R.id.imgBackColor);
		fontColorImage = (ImageView) menuRoot.findViewById(R.id.imgFontColor);

		addView(menuRoot);

		// The menu itself is a click target; a tap that lands on no child control reaches onClick
		// with this view's id and falls to the default branch.
		setOnClickListener(this);
		backImage.setOnClickListener(this);
		orientationImage.setOnClickListener(this);
		timeImage.setOnClickListener(this);
		noticeImage.setOnClickListener(this);
		markImage.setOnClickListener(this);
		catalogueLayout.setOnClickListener(this);
		optionLayout.setOnClickListener(this);
		offLightLayout.setOnClickListener(this);
		progressLayout.setOnClickListener(this);
		interactionLayout.setOnClickListener(this);
		fontSizeDecreaseButton.setOnClickListener(this);
		fontSizeIncreaseButton.setOnClickListener(this);
		spacingReduceButton.setOnClickListener(this);
		spacingIncreaseButton.setOnClickListener(this);
		styleBg1Image.setOnClickListener(this);
		styleBg2Image.setOnClickListener(this);
		styleBg4Image.setOnClickListener(this);
		styleBg5Image.setOnClickListener(this);
		styleBg6Image.setOnClickListener(this);
		styleBg7Image.setOnClickListener(this);
		styleBg8Image.setOnClickListener(this);
		styleBg9Image.setOnClickListener(this);
		styleBg10Image.setOnClickListener(this);
		styleArrowPrevImage.setOnClickListener(this);
		styleArrowNextImage.setOnClickListener(this);
		customBgImage.setOnClickListener(this);
		autoScrollButton.setOnClickListener(this);
		pageFlipButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		moreImage.setOnClickListener(this);
		systemCheckLayout.setOnClickListener(this);
		// The checkbox reports through onCheckedChanged; the surrounding layout's click toggles
		// it, which triggers the same callback.
		systemCheckBox.setOnCheckedChangeListener(this);
		lightSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
		pageNoneButton.setOnClickListener(this);
		pageRealButton.setOnClickListener(this);
		pageDragButton.setOnClickListener(this);
		pageFlingButton.setOnClickListener(this);
		pageDragVerticalButton.setOnClickListener(this);
		pageFlingVerticalButton.setOnClickListener(this);

		progressPrevButton.setOnClickListener(this);
		progressNextButton.setOnClickListener(this);
		progressResetImage.setOnClickListener(this);
		progressPrevImage.setOnClickListener(this);
		progressNextImage.setOnClickListener(this);
		progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));

		autoScrollDecreaseButton.setOnClickListener(this);
		autoScrollIncreaseButton.setOnClickListener(this);
		autoScrollStopImage.setOnClickListener(this);

		backColorText.setOnClickListener(this);
		fontColorText.setOnClickListener(this);
		customerText.setOnClickListener(this);
		customerResetText.setOnClickListener(this);

		// Only the six animations below get listeners; the other nine run with none, so nothing
		// extra happens when they end.
		setOnKeyListener(new MenuKeyListener(this));
		bottomEnterAnim.setAnimationListener(new MenuShowAnimationListener(this));
		topExitAnim.setAnimationListener(new MenuAutoHideCheckListener(this));
		optionExitAnim.setAnimationListener(new MenuHideAnimationListener(this));
		pageFlipExitAnim.setAnimationListener(new MenuAnimationEndListener(this));
		customBgExitAnim.setAnimationListener(new CustomBgHideAnimationListener(this));
		progressPanelExitAnim.setAnimationListener(new ProgressHideAnimationListener(this));
	}

	/**
	 * Refreshes every control from the controller. Returns early, leaving all earlier values in
	 * place, when getReaderSettings yields null. A ChapterPage shows the interaction entry and the
	 * notice icon (hidden when bookStatus equals the finished-book string); any other page type
	 * hides both.
	 */
	public final void updateState() {
		bookPage = readController.getReaderSettings();
		if (bookPage == null)
			return;
		if (bookPage instanceof ChapterPage) {
			interactionLayout.setVisibility(View.VISIBLE);
			noticeState = readActivity.book.updateNotify;
			if (noticeState == 0) {
				noticeImage.setImageResource(R.drawable.v5_reading_notice);
			} else {
				noticeImage.setImageResource(R.drawable.v5_reading_notice_checked);
			}
			if (readActivity.book.bookStatus != null && readActivity.book.bookStatus.equals(getString(R.string.yijing_wanben))) {
				noticeImage.setVisibility(View.GONE);
			} else {
				noticeImage.setVisibility(View.VISIBLE);
			}
		} else {
			interactionLayout.setVisibility(View.GONE);
			noticeImage.setVisibility(View.GONE);
		}
		// setChecked invokes onCheckedChanged only when the state actually changes, so refreshing
		// can rewrite the stored brightness setting and reapply the window brightness.
		if (readController.getChapterCount() == 1) {
			systemCheckBox.setChecked(true);
		} else {
			systemCheckBox.setChecked(false);
		}
		// The labels show whatever getTimeLeft and getPageCount return; the font size and spacing
		// buttons read the same getters back after each change.
		int fontSize = readController.getTimeLeft();
		fontSizeText.setText(String.valueOf(fontSize));
		int spacing = readController.getPageCount();
		spacingText.setText(String.valueOf(spacing));

		// Stored for the progress reset tap, so reset returns to where the reader stood when the
		// menu was last refreshed, not when the panel opened.
		progressRange = bookPage.getPosition();

		// Snapshot read only by the restore-original-mode tap.
		customerType = readController.getCurrentPageNo();
		customerId = readController.getBackgroundId();
		customerName = readController.getChapterName();
		customerTheme = readController.getFontSize();

		// The disabled button marks the current page mode; codes 0 to 5 match selectPageFlip, and
		// unknown codes mark the no-animation button. Buttons are only disabled here, never
		// re-enabled.
		switch (readController.getPageMode()) {
		case 0:
			pageNoneButton.setEnabled(false);
			break;
		case 1:
			pageRealButton.setEnabled(false);
			break;
		case 2:
			pageDragButton.setEnabled(false);
			break;
		case 3:
			pageFlingButton.setEnabled(false);
			break;
		case 4:
			pageDragVerticalButton.setEnabled(false);
			break;
		case 5:
			pageFlingVerticalButton.setEnabled(false);
			break;
		default:
			pageNoneButton.setEnabled(false);
		}

		// A count of 0 gives the night-mode label with the dark icon, anything else the day-mode
		// label with the light icon, matching what the day/night tap sets.
		if (readController.getBookmarkCount() == 0) {
			offLightText.setText(getString(R.string.yejian));
			Drawable tp = getResources().getDrawable(R.drawable.v5_reading_dark);
			offLightText.setCompoundDrawablesWithIntrinsicBounds(null, tp, null, null);
		} else {
			offLightText.setText(getString(R.string.rijian));
			Drawable tp = getResources().getDrawable(R.drawable.v5_reading_light);
			offLightText.setCompoundDrawablesWithIntrinsicBounds(null, tp, null, null);
		}
	}

	/**
	 * Marks one background thumbnail as selected. With resetOther, all nine thumbnails first
	 * return to their normal images, so exactly one ends up marked; for example, (7, true) resets
	 * all nine then selects bg7. -999 selects nothing, and any other unknown id falls back to bg1.
	 */
	public final void highlightBackground(final int themeId, final boolean resetOther) {
		if (resetOther) {
			resetStyleBackgrounds();
			// When resetting, the day/night label is also put back to its night-mode form if
			// getBookmarkCount is 0; with any other count the label is left as it is.
			if (readController.getBookmarkCount() == 0) {
				offLightText.setText(getString(R.string.yejian));
				Drawable tp = getResources().getDrawable(R.drawable.v5_reading_dark);
				offLightText.setCompoundDrawablesWithIntrinsicBounds(null, tp, null, null);
			}
		}
		switch (themeId) {
		case -999:
			break;
		case 1:
			styleBg1Image.setImageResource(R.drawable.v5_readmenu_bg1_selected);
			break;
		case 2:
			styleBg2Image.setImageResource(R.drawable.v5_readmenu_bg2_selected);
			break;
		case 4:
			styleBg4Image.setImageResource(R.drawable.v5_readmenu_bg4_selected);
			break;
		case 5:
			styleBg5Image.setImageResource(R.drawable.v5_readmenu_bg5_selected);
			break;
		case 6:
			styleBg6Image.setImageResource(R.drawable.v5_readmenu_bg6_selected);
			break;
		case 7:
			styleBg7Image.setImageResource(R.drawable.v5_readmenu_bg7_selected);
			break;
		case 8:
			styleBg8Image.setImageResource(R.drawable.v5_readmenu_bg8_selected);
			break;
		case 9:
			styleBg9Image.setImageResource(R.drawable.v5_readmenu_bg9_selected);
			break;
		case 10:
			styleBg10Image.setImageResource(R.drawable.v5_readmenu_bg10_selected);
			break;
		default:
			styleBg1Image.setImageResource(R.drawable.v5_readmenu_bg1_selected);
			break;
		}
	}

	/**
	 * Detects a rightward swipe across the menu and calls toggleAutoPage for it, logged as the
	 * catalogue action. The event is always passed on to super, so child views still get their
	 * normal touch and click handling.
	 */
	@Override
  	public boolean dispatchTouchEvent(MotionEvent event) {
		final float eventX = event.getX();
		final float eventY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchStartX = eventX;
			touchStartY = eventY;

			break;
		}
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP: {
			// Example: down at (100, 300), up at (180, 302) gives distanceX 80 and distanceY 2,
			// which meets the test below; an exactly horizontal swipe with distanceY 0 does not.
			final float distanceX = (float) Math.abs(eventX - touchStartX);
			final float distanceY = (float) Math.abs(eventY - touchStartY);

			Logger.debug("distanceX = " + distanceX);
			Logger.debug("distanceY = " + distanceY);

			// a rightward swipe opens the catalogue when no sub panel is showing
			if (distanceX > 50 && distanceY > 0 && eventX > touchStartX && !optionMenuShowing && !pageFlipMenuShowing
					&& !progressShowing && !customBgShowing && !autoScrollPanelShowing) {
				readController.toggleAutoPage();
				readActivity.logEvent("readMenu", "", "", "catalogue", "", readActivity.app.imei);
			}

			break;
		}
		case MotionEvent.ACTION_CANCEL:
			break;
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * Frees the picker's bitmaps; the null check allows calls on a menu built with the XML
	 * constructor.
	 */
	public final void recycleColorPicker() {
		if (colorPicker != null) {
			colorPicker.recycleBitmaps();
		}
	}

	/**
	 * Dispatches every click by view id. Most cases forward to one controller method and then log
	 * an event. The panel-opening cases set a showing flag before starting an animation, because
	 * hideMenu and the swipe gesture decide what to do from those flags.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBack: // 返回
			readController.exitReader();
			readActivity.logEvent("readMenu", "", "", "back", "", readActivity.app.imei);
			break;
		case R.id.imgOrientation: // 跳转横竖屏
			readController.pauseReading();
			readActivity.logEvent("readMenu", "", "", "orientation", "", readActivity.app.imei);
			break;
		// Closes the menu, then builds a timer dialog from a freshly inflated layout. Both wheels
		// start at the current hour and minute, and the picker is hidden when the new checkbox
		// starts checked. The positive button's listener receives both wheels and the starting
		// time.
		case R.id.imgTing: // 听书
			hideMenu();
			Calendar calendar = Calendar.getInstance();
			final int cur_hour = calendar.get(Calendar.HOUR_OF_DAY);
			final int cur_mins = calendar.get(Calendar.MINUTE);

			LayoutInflater layoutInflater = LayoutInflater.from(readActivity);
			View layout = layoutInflater.inflate(R.layout.time_layout, null);
			timePickerLayout = (LinearLayout) layout.findViewById(R.id.timePicker1);
			timeCheckBox = (CheckBox) layout.findViewById(R.id.time_cbx);
			// Taken from the new layout's checkbox, then kept current by MenuToggleListener
			// through setTimeChecked.
			timeChecked = timeCheckBox.isChecked();
			timeCheckBox.setOnCheckedChangeListener(new MenuToggleListener(this));
			if (timeChecked) {
				timePickerLayout.setVisibility(View.GONE);
			} else {
				timePickerLayout.setVisibility(View.VISIBLE);
			}
			WheelView hour = (WheelView) layout.findViewById(R.id.hour);
			NumericWheelAdapter hourAdapter = new NumericWheelAdapter(23);
			hour.setAdapter(hourAdapter);
			hour.setCyclic();
			hour.setCurrentItem(cur_hour);

			final WheelView minute = (WheelView) layout.findViewById(R.id.mins);
			NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(59, "%02d");
			minute.setAdapter(minuteAdapter);
			minute.setCyclic();
			minute.setCurrentItem(cur_mins);
			hour.textSize = 20;
			minute.textSize = 20;

			CustomAlertDialog builder = new CustomAlertDialog(readActivity);
			builder.setTitle(getString(R.string.langdu_dingshi));
			TimePickerClickListener listener = new TimePickerClickListener(this, hour, minute, cur_hour, cur_mins);
			builder.setCustomView(layout);
			builder.setPositiveButton(getString(R.string.queren), listener);
			builder.setNegativeButton(getString(R.string.quxiao), null);
			builder.show();
			readActivity.logEvent("readMenu", "", "", "TTS", "", readActivity.app.imei);
			break;
		case R.id.imgNotice: // 更新提醒
			hideMenu();
			// The helper's toggle is called first and the local state is then flipped, so an
			// updateNotify value of 2 read by updateState becomes 0 on the first tap.
			tracker.toggleUpdateNotify();
			if (noticeState == 0) {
				noticeState = 1;
				noticeImage.setImageResource(R.drawable.v5_reading_notice_checked);
			} else {
				noticeState = 0;
				noticeImage.setImageResource(R.drawable.v5_reading_notice);
			}
			break;
		// This entry is only visible after updateState found a ChapterPage, which also guarantees
		// bookPage is non-null for getChapterId.
		case R.id.layoutReadInteraction: {
			Intent intent = new Intent(readActivity, InteractionActivity.class);
			intent.putExtra("qdbookid", readActivity.book.positionThree);
			intent.putExtra("requestPage", "pj");
			intent.putExtra("chapterId", bookPage.getChapterId());
			readActivity.startActivity(intent);
			break;
		}
		// Flipping the checkbox here triggers onCheckedChanged, so tapping the row and tapping the
		// box itself behave the same.
		case R.id.layoutCbxSystem:
			if (systemCheckBox.isChecked()) {
				systemCheckBox.setChecked(false);
			} else {
				systemCheckBox.setChecked(true);
			}
			break;
		// The cast requires the controller to be a ReadingLayout; any other ReaderMenuView here
		// throws ClassCastException.
		case R.id.imgMark: // 更新书签
			hideMenu();
			((ReadingLayout) readController).downloadCurrentChapter();
			readActivity.logEvent("readMenu", "", "", "AutoDownloadBookMark", "", readActivity.app.imei);
			readActivity.logEvent("readMenu", "", "", "updateBookMark", "", readActivity.app.imei);
			readActivity.logEvent("readMenu", "", "", "downloadBookMark", "", readActivity.app.imei);
			break;
		case R.id.layoutReadMenu: // 目录
			readController.toggleAutoPage();
			readActivity.logEvent("readMenu", "", "", "catalogue", "", readActivity.app.imei);
			break;
		// hideMenu runs first so the bars leave before the progress panel arrives, and
		// updateProgress fills the title and percentage before the panel becomes visible.
		case R.id.layoutReadProgress: // 进度
			hideMenu();
			updateProgress();
			progressShowing = true;
			progressPanel.setVisibility(View.VISIBLE);
			progressPanel.startAnimation(progressPanelEnterAnim);
			break;
		case R.id.layoutReadOption: // 选项
			hideMenu();
			optionMenuShowing = true;
			optionPanel.setVisibility(View.VISIBLE);
			optionPanel.startAnimation(optionEnterAnim);
			break;
		// toggleDayNight returning 1 switches the label to its day-mode form with the light icon;
		// any other return shows the night-mode form.
		case R.id.layoutReadOffLight: // 日间黑夜
			if (readController.toggleDayNight() == 1) {
				offLightText.setText(getString(R.string.rijian));
				Drawable tp = getResources().getDrawable(R.drawable.v5_reading_light);
				offLightText.setCompoundDrawablesWithIntrinsicBounds(null, tp, null, null);
			} else {
				offLightText.setText(getString(R.string.yejian));
				Drawable tp = getResources().getDrawable(R.drawable.v5_reading_dark);
				offLightText.setCompoundDrawablesWithIntrinsicBounds(null, tp, null, null);
			}
			readActivity.logEvent("readMenu", "", "", "offlight", "", readActivity.app.imei);
			break;
		// The label is the speed string resource followed by 100 minus getReadingMode(); a reading
		// mode of 30 shows 70. The value is read back after setNightMode so the label matches the
		// controller.
		case R.id.btnAutoScrollDecrease: // 滚屏速度-
			readController.setNightMode(true);
			autoScrollText.setText(new StringBuilder(String.valueOf(this.getString(R.string.gunpingsudu))).append(100 - readController.getReadingMode()).toString());
			break;
		case R.id.btnAutoScrollIncrease: // 滚屏速度+
			readController.setNightMode(false);
			autoScrollText.setText(new StringBuilder(String.valueOf(this.getString(R.string.gunpingsudu))).append(100 - readController.getReadingMode()).toString());
			break;
		// Clears both auto scroll flags before the exit animation, so a later tap on empty space
		// hides the menu instead of reopening the speed panel.
		case R.id.imgAutoScrollStop: // 停止滚屏
			autoScrolling = false;
			autoScrollPanelShowing = false;
			autoScrollLayout.setVisibility(View.INVISIBLE);
			autoScrollLayout.startAnimation(autoScrollExitAnim);
			this.listener.dismissSafely();
			readController.stopAutoScroll();
			break;
		// Only records the target and moves the marker image; the colour itself changes when the
		// picker next reports an index.
		case R.id.txvBackColor: // 背景颜色
			fontColorSelected = false;
			backColorImage.setVisibility(View.VISIBLE);
			fontColorImage.setVisibility(View.INVISIBLE);
			break;
		case R.id.txvFontColor: // 字体颜色
			fontColorSelected = true;
			backColorImage.setVisibility(View.INVISIBLE);
			fontColorImage.setVisibility(View.VISIBLE);
			break;
		case R.id.txvCustomer: // 自定义颜色
			readController.openCustomer();
			break;
		// Restores the snapshot from updateState. A positive background id is reapplied and
		// highlighted; otherwise setTopOffset(-1) is used if a chapter name was captured, else
		// setAutoScroll(false, customerType), and all thumbnails are cleared. Either way
		// setAutoScroll(true, customerTheme) runs last. Example: id 0 and an empty name gives
		// setAutoScroll(false, customerType) followed by setAutoScroll(true, customerTheme).
		case R.id.txvCustomerReset: // 恢复原模式
			if (customerId > 0) {
				readController.setTopOffset(customerId);
				highlightBackground(customerId, true);
			} else {
				if (!TextUtils.isEmpty(customerName)) {
					readController.setTopOffset(-1);
				} else {
					readController.setAutoScroll(false, customerType);
				}
				resetStyleBackgrounds();
			}
			readController.setAutoScroll(true, customerTheme);
			break;
		// The shown value is read back from the controller after the change instead of being
		// computed here, so the label always equals what the controller reports.
		case R.id.btnFontsizeDecrease: // 缩小字体
			readController.setFontSize(false);
			int fontSize = readController.getTimeLeft();
			fontSizeText.setText(String.valueOf(fontSize));
			readActivity.logEvent("readMenu", "", "", "FontsizeDecrease", "", readActivity.app.imei);
			break;
		case R.id.btnFontsizeIncrease: // 放大字体
			readController.setFontSize(true);
			// Reuses the fontSize local declared in the previous case; a variable declared in one
			// case is in scope for the rest of the switch block, but must be assigned again.
			fontSize = readController.getTimeLeft();
			fontSizeText.setText(String.valueOf(fontSize));
			readActivity.logEvent("readMenu", "", "", "FontsizeIncrease", "", readActivity.app.imei);
			break;
		case R.id.btnVerticalSpacingReduce: // 缩小行间距
			readController.setVolumeKeyTurn(false);
			int spacing = readController.getPageCount();
			spacingText.setText(String.valueOf(spacing));
			readActivity.logEvent("readMenu", "", "", "VerticalSpacingReduce", "", readActivity.app.imei);
			break;
		case R.id.btnVerticalSpacingIncrease: // 放大行间距
			readController.setVolumeKeyTurn(true);
			// Same reuse of a switch-scoped local as in the font size case.
			spacing = readController.getPageCount();
			spacingText.setText(String.valueOf(spacing));
			readActivity.logEvent("readMenu", "", "", "VerticalSpacingIncrease", "", readActivity.app.imei);
			break;
		// The flag is set before the option panel's exit animation starts, so the listener
		// attached to optionExitAnim can tell through isCustomBgShowing which panel was requested;
		// the colour panel is not made visible in this method.
		case R.id.imgCustomBG: // 自定义背景
			customBgShowing = true;
			optionPanel.setVisibility(View.INVISIBLE);
			optionPanel.startAnimation(optionExitAnim);
			break;
		// Scrolls one focus step and swaps the arrows, so only one arrow is visible at a time.
		case R.id.imgStyleArrowPrev: // 上一页风格背景
			styleScroll.arrowScroll(View.FOCUS_LEFT);
			styleArrowNextImage.setVisibility(View.VISIBLE);
			styleArrowPrevImage.setVisibility(View.GONE);
			break;
		case R.id.imgStyleArrowNext: // 下一页风格背景
			styleScroll.arrowScroll(View.FOCUS_RIGHT);
			styleArrowNextImage.setVisibility(View.GONE);
			styleArrowPrevImage.setVisibility(View.VISIBLE);
			break;
		// Each thumbnail applies its number through setTopOffset and then highlights itself,
		// clearing the other eight.
		case R.id.imgStylebg1: // 风格背景1
			readController.setTopOffset(1);
			highlightBackground(1, true);
			readActivity.logEvent("readMenu", "", "", "background1", "", readActivity.app.imei);
			break;
		case R.id.imgStylebg2: // 风格背景2
			readController.setTopOffset(2);
			highlightBackground(2, true);
			readActivity.logEvent("readMenu", "", "", "background2", "", readActivity.app.imei);
			break;
		case R.id.imgStylebg4: // 风格背景4
			readController.setTopOffset(4);
			highlightBackground(4, true);
			readActivity.logEvent("readMenu", "", "", "background4", "", readActivity.app.imei);
			break;
		case R.id.imgStylebg5: // 风格背景5
			readController.setTopOffset(5);
			highlightBackground(5, true);
			readActivity.logEvent("readMenu", "", "", "background5", "", readActivity.app.imei);
			break;
		case R.id.imgStylebg6: // 风格背景6
			readController.setTopOffset(6);
			highlightBackground(6, true);
			readActivity.logEvent("readMenu", "", "", "background6", "", readActivity.app.imei);
			break;
		case R.id.imgStylebg7: // 风格背景7
			readController.setTopOffset(7);
			highlightBackground(7, true);
			readActivity.logEvent("readMenu", "", "", "background7", "", readActivity.app.imei);
			break;
		case R.id.imgStylebg8: // 风格背景8
			readController.setTopOffset(8);
			highlightBackground(8, true);
			readActivity.logEvent("readMenu", "", "", "background8", "", readActivity.app.imei);
			break;
		case R.id.imgStylebg9: // 风格背景9
			readController.setTopOffset(9);
			highlightBackground(9, true);
			readActivity.logEvent("readMenu", "", "", "background9", "", readActivity.app.imei);
			break;
		case R.id.imgStylebg10: // 风格背景10
			readController.setTopOffset(10);
			highlightBackground(10, true);
			readActivity.logEvent("readMenu", "", "", "background10", "", readActivity.app.imei);
			break;
		// Sets autoScrolling before the option panel leaves, so later taps on empty space toggle
		// the speed panel instead of closing the menu.
		case R.id.btnAutoScroll: // 自动滚屏
			autoScrolling = true;
			optionPanel.setVisibility(View.INVISIBLE);
			optionPanel.startAnimation(optionExitAnim);
			readController.showMenu();
			readActivity.logEvent("readMenu", "", "", "AutoScroll", "", readActivity.app.imei);
			break;
		// Same pattern as the custom background case: flag first, then the exit animation whose
		// listener can read isPageFlipMenuShowing.
		case R.id.btnPageFlip: // 翻页设置
			pageFlipMenuShowing = true;
			optionPanel.setVisibility(View.INVISIBLE);
			optionPanel.startAnimation(optionExitAnim);
			break;
		case R.id.btnReset: // 恢复默认设置
			readController.lockOrientation();
			readActivity.logEvent("readMenu", "", "", "RestoreSetting", "", readActivity.app.imei);
			break;
		case R.id.imgMore: // 更多设置
			readController.saveSettings();
			readActivity.logEvent("readMenu", "", "", "moreSetting", "", readActivity.app.imei);
			break;
		// These ids map to codes 0 to 5, the same numbering updateState uses to mark the current
		// mode.
		case R.id.btnPageNone:
			this.selectPageFlip(0);
			break;
		case R.id.btnPageReal:
			this.selectPageFlip(1);
			break;
		case R.id.btnPageDrag:
			this.selectPageFlip(2);
			break;
		case R.id.btnPageFling:
			this.selectPageFlip(3);
			break;
		case R.id.btnPageDragVertical:
			this.selectPageFlip(4);
			break;
		case R.id.btnPageFlingVertical:
			this.selectPageFlip(5);
			break;
		// isNightMode decides whether a previous chapter exists; otherwise a toast is shown. After
		// a move, the progress panel is refreshed from bookPage.
		case R.id.btnProgressPrev:
		case R.id.imgProgressPrev:
			if (readController.isNightMode()) {
				readController.scrollToTop();
				updateProgress();
				return;
			}
			readActivity.showToast("当前已经是第一章");
			break;
		case R.id.btnProgressNext:
		case R.id.imgProgressNext:
			// With no next chapter, a ChapterPage book shows the loading dialog and starts
			// ChapterLoadTask on a new thread; any other book only shows a toast. That thread is
			// not the UI thread, so it must not touch views directly; the handler from getHandler
			// is available to it.
			if (readController.hasNextChapter()) {
				readController.goNextChapter();
				updateProgress();
				return;
			}
			if (bookPage instanceof ChapterPage) {
				loadingDialog.showMessage(readActivity.getString(R.string.check_udpate_chapter_title));
				new Thread(new ChapterLoadTask(this)).start();
				return;
			}
			readActivity.showToast("当前已是最后一章");
			break;
		// Sends the position captured by updateState back with a 0 third argument; the null checks
		// skip the tap if updateState never ran.
		case R.id.imgProgressReset:
			if (readController != null && progressRange != null) {
				readController.handleMenuResult(progressRange[0], progressRange[1], 0);
				updateProgress();
			}
			break;
		// Reached by taps on the menu background and any unmatched id. While auto scrolling, each
		// tap refreshes the speed label and toggles the speed panel; otherwise it closes the top
		// layer of the menu.
		default:
			if (autoScrolling) {
				autoScrollText.setText(new StringBuilder(String.valueOf(this.getString(R.string.gunpingsudu))).append(100 - readController.getReadingMode()).toString());
				if (!autoScrollPanelShowing) {
					autoScrollPanelShowing = true;
					autoScrollLayout.setVisibility(View.VISIBLE);
					autoScrollLayout.startAnimation(autoScrollEnterAnim);
				} else {
					autoScrollPanelShowing = false;
					autoScrollLayout.setVisibility(View.INVISIBLE);
					autoScrollLayout.startAnimation(autoScrollExitAnim);
				}
			} else {
				hideMenu();
			}
			break;
		}
	}

	/**
	 * Registered only on the system brightness checkbox. Checked means follow the system: the
	 * stored setting becomes "1", the saved brightness is restored and the window is updated.
	 * Unchecked stores "0" and applies the controller's own 0 to 10 brightness value to the
	 * window.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		readController.setStatusBarVisible(isChecked ? 1 : 0);
		SettingsStore.putString("SettingSystemBrightness", isChecked ? "1" : "0");
		if (isChecked) {
			readController.getBrightnessController().restoreBrightness(readActivity);
			readController.getBrightnessController();
			readController.getBrightnessController().updateWindow(readActivity.getWindow());
			readActivity.logEvent("readMenu", "", "", "systemBrightness", "", readActivity.app.imei);
		} else {
			readController.getBrightnessController().applyBrightness(readActivity, readController.getBrightness());
			readController.getBrightnessController();
			readController.getBrightnessController().updateWindow(readActivity.getWindow());
			readActivity.logEvent("readMenu", "", "", "NotsystemBrightness", "", readActivity.app.imei);
		}
	}

	/**
	 * Called by the colour picker; fontColorSelected decides whether the index is applied to the
	 * font or the background.
	 */
	@Override
	public final void onIndexChanged(int themeIndex) {
		readController.setAutoScroll(fontColorSelected, themeIndex);
	}

	/**
	 * FLAG_FORCE_NOT_FULLSCREEN keeps the status bar visible while the menu is up; hideMenu clears
	 * it. The brightness slider is resynced on every open, so it tracks changes made elsewhere.
	 */
	public final void showBottomLayout() {
		readActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		bottomLayout.setVisibility(View.VISIBLE);
		bottomLayout.startAnimation(bottomEnterAnim);
		lightSeekBar.setProgress(readController.getBrightness());
	}
	
	/**
	 * Closes one layer per call, checked in this order: options, page flip, custom background,
	 * progress, then auto scroll, and only when none apply, the two bars. With the progress panel
	 * open, one call removes only that panel. The four panel flags are not cleared here; the
	 * static reset accessors exist for that.
	 */
	public final void hideMenu() {
		// Cleared on every call, even when only a panel closes and the bars stay up.
		readActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		if (optionMenuShowing) {
			optionPanel.setVisibility(View.INVISIBLE);
			optionPanel.startAnimation(optionExitAnim);
		} else if (pageFlipMenuShowing) {
			pageFlipLayout.setVisibility(View.INVISIBLE);
			pageFlipLayout.startAnimation(pageFlipExitAnim);
		} else if (customBgShowing) {
			colorPanel.setVisibility(View.INVISIBLE);
			colorPanel.startAnimation(customBgExitAnim);
		} else if (progressShowing) {
			progressPanel.setVisibility(View.INVISIBLE);
			progressPanel.startAnimation(progressPanelExitAnim);
		} else if (autoScrolling) {
			if (autoScrollPanelShowing) {
				autoScrollPanelShowing = false;
				autoScrollLayout.setVisibility(View.INVISIBLE);
				autoScrollLayout.startAnimation(autoScrollExitAnim);
			} else {
				readController.stopAutoScroll();
				listener.dismissSafely();
				autoScrolling = false;
			}
		} else {
			topLayout.setVisibility(View.INVISIBLE);
			topLayout.startAnimation(topExitAnim);
			bottomLayout.setVisibility(View.INVISIBLE);
			bottomLayout.startAnimation(bottomExitAnim);
		}
	}

	/**
	 * Puts all nine thumbnails back to their unselected images; there is no bg3 thumbnail.
	 */
	private void resetStyleBackgrounds() {
		styleBg1Image.setImageResource(R.drawable.v5_readmenu_bg1);
		styleBg2Image.setImageResource(R.drawable.v5_readmenu_bg2);
		styleBg4Image.setImageResource(R.drawable.v5_readmenu_bg4);
		styleBg5Image.setImageResource(R.drawable.v5_readmenu_bg5);
		styleBg6Image.setImageResource(R.drawable.v5_readmenu_bg6);
		styleBg7Image.setImageResource(R.drawable.v5_readmenu_bg7);
		styleBg8Image.setImageResource(R.drawable.v5_readmenu_bg8);
		styleBg9Image.setImageResource(R.drawable.v5_readmenu_bg9);
		styleBg10Image.setImageResource(R.drawable.v5_readmenu_bg10);
	}

	/**
	 * Shows the current chapter title and reading percentage. Nothing happens before updateState
	 * sets bookPage, or when the title is null, in which case the slider and percentage also stay
	 * unchanged.
	 */
	public final void updateProgress() {
		if (bookPage == null)
			return;

		String title = bookPage.getChapterName();
		if (title != null) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// narrow screens get a shorter chapter title
				if (((ReadingLayout) readController).getWindowWidthValue() < 720) {
					title = (title.length() > 5 ? new StringBuilder().append(title.substring(0, 5)).append("...").toString() : title);
				} else {
					title = (title.length() > 10 ? new StringBuilder().append(title.substring(0, 10)).append("...").toString() : title);
				}
				progressTitleText.setText(title);
			} else {
				progressTitleText.setText(title);
			}
			// The slider works in tenths of a percent: a progress of 0.4567 gives 45.67 percent,
			// slider position 456 and the label "45.7%". DecimalFormat rounds half-even by
			// default.
			final float percent = bookPage.getProgress() * 100;
			progressSeekBar.setProgress((int) (percent * 10));
			
			String result;
			DecimalFormat nf = new DecimalFormat("#0.0");
			result = new StringBuilder(String.valueOf(nf.format(percent))).append("%").toString();
			progressValueText.setText(result);
		}
	}

	/**
	 * Asks whether to be reminded of new chapters. Skipped while the activity is finishing, since
	 * showing a dialog then would fail. The checkbox is passed to both button listeners so either
	 * can read the choice.
	 */
	public final void showReminderDialog() {
		if (!readActivity.isFinishing()) {
			LinearLayout reminderLayout = new LinearLayout(readActivity);
			reminderLayout.setOrientation(LinearLayout.VERTICAL);
			reminderLayout.setPadding(10, 10, 10, 10);
			TextView messageText = new TextView(readActivity);
			messageText.setText(getString(R.string.xinzhangjie_tixinnin));
			messageText.setTextSize(18);
			messageText.setTextColor(0xff707070);
			reminderLayout.addView(messageText);
			CheckBox remindCheckBox = new CheckBox(readActivity);
			remindCheckBox.setText(getString(R.string.xiacibuzaitishi));
			remindCheckBox.setButtonDrawable(R.drawable.checkbox_selector);
			remindCheckBox.setTextColor(0xff707070);
			reminderLayout.addView(remindCheckBox);
			
			CustomAlertDialog builder;
			NoticeCheckClickListener yesButton;
			ConfirmClickListener noButton;
			
			builder = new CustomAlertDialog(readActivity);
			builder.setTitle(getString(R.string.gengxintixing));
			yesButton = new NoticeCheckClickListener(this, remindCheckBox);
			noButton = new ConfirmClickListener(this, remindCheckBox);
			builder.setCustomView(reminderLayout);
			builder.setPositiveButton(getString(R.string.tixingwo), yesButton);
			builder.setNegativeButton(getString(R.string.buyongle), noButton);
			builder.show();
		}
	}

	/**
	 * Re-enables all six mode buttons, disables the chosen one as the selection marker, logs codes
	 * 0 to 5, and then passes the code to the controller. An unknown code is still passed on, but
	 * it marks the realistic-flip button and logs nothing.
	 */
	private void selectPageFlip(int type) {
		pageNoneButton.setEnabled(true);
		pageRealButton.setEnabled(true);
		pageDragButton.setEnabled(true);
		pageFlingButton.setEnabled(true);
		pageDragVerticalButton.setEnabled(true);
		pageFlingVerticalButton.setEnabled(true);
		switch (type) {
		case 3: // 滑动翻页
			pageFlingButton.setEnabled(false);
			readActivity.logEvent("readMenu", "", "", "readermenu_pageflip3", "", readActivity.app.imei);
			break;
		case 2: // 自由翻页
			pageDragButton.setEnabled(false);
			readActivity.logEvent("readMenu", "", "", "readermenu_pageflip2", "", readActivity.app.imei);
			break;
		case 1: // 仿真翻页
			pageRealButton.setEnabled(false);
			readActivity.logEvent("readMenu", "", "", "readermenu_pageflip1", "", readActivity.app.imei);
			break;
		case 0: // 不翻页
			pageNoneButton.setEnabled(false);
			readActivity.logEvent("readMenu", "", "", "readermenu_pageflip0", "", readActivity.app.imei);
			break;
		case 4: // 自由翻页（上下）
			pageDragVerticalButton.setEnabled(false);
			readActivity.logEvent("readMenu", "", "", "readermenu_pageflip4", "", readActivity.app.imei);
			break;
		case 5: // 滑动翻页（上下）
			pageFlingVerticalButton.setEnabled(false);
			readActivity.logEvent("readMenu", "", "", "readermenu_pageflip5", "", readActivity.app.imei);
			break;
		default:
			pageRealButton.setEnabled(false);
			break;
		}
		readController.setPageMode(type);
	}

	/**
	 * Schedules TtsStopTimerTask after delay seconds on a shared Timer whose task runs on the
	 * Timer's own background thread. Repeated calls add more tasks to the same timer rather than
	 * replacing earlier ones. delay * 1000 is int arithmetic, so a negative or overflowing product
	 * makes Timer.schedule throw IllegalArgumentException.
	 */
	final static void scheduleTtsStop(final QDReaderMenu menu, final int delay) {
		if (menu.timer == null)
			menu.timer = new Timer();
		menu.timer.schedule(new TtsStopTimerTask(menu), delay * 1000);
	}

	/** Cancels the pending timer set by scheduleTtsStop, if any. */
	final static void cancelTtsStop(final QDReaderMenu menu) {
		// Timer.cancel drops every pending task and leaves the timer unusable, so the field is
		// cleared and the next schedule builds a fresh one.
		if (menu.timer != null) {
			menu.timer.cancel();
			menu.timer = null;
		}
	}

	/*
	 * Accessors for the menu's helper classes
	 */

	static UpdateNotifyHelper getTracker(QDReaderMenu menu) {
		return menu.tracker;
	}

	static Animation getTopEnterAnim(QDReaderMenu menu) {
		return menu.topEnterAnim;
	}

	static Animation getProgressEnterAnim(QDReaderMenu menu) {
		return menu.progressEnterAnim;
	}

	static TextReadActivity getReadActivity(QDReaderMenu menu) {
		return menu.readActivity;
	}

	static ReaderMenuView getReadController(QDReaderMenu menu) {
		return menu.readController;
	}

	static LoadingDialog getLoadingDialog(QDReaderMenu menu) {
		return menu.loadingDialog;
	}

	static MenuPopupWindow getListener(QDReaderMenu menu) {
		return menu.listener;
	}

	static RelativeLayout getTopLayout(QDReaderMenu menu) {
		return menu.topLayout;
	}

	static SeekBar getLightSeekBar(QDReaderMenu menu) {
		return menu.lightSeekBar;
	}

	static CheckBox getSystemCheckBox(QDReaderMenu menu) {
		return menu.systemCheckBox;
	}

	static TextView getProgressValueText(QDReaderMenu menu) {
		return menu.progressValueText;
	}

	/**
	 * Field initializers run before the constructor body, so the handler receives this menu while
	 * its views and controller are still null.
	 */
	private Handler handler = new MenuHandler(this);

	static Handler getHandler(QDReaderMenu menu) {
		return menu.handler;
	}

	static LinearLayout getPageFlipLayout(QDReaderMenu menu) {
		return menu.pageFlipLayout;
	}

	static LinearLayout getColorPanel(QDReaderMenu menu) {
		return menu.colorPanel;
	}

	static Animation getColorEnterAnim(QDReaderMenu menu) {
		return menu.customBgEnterAnim;
	}

	/**
	 * Derived from the top bar's visibility rather than a flag, so it reflects the state left by
	 * the most recent show or hide call.
	 */
	static boolean isTopShowing(QDReaderMenu menu) {
		return menu.topLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Must be called before auto scroll can be stopped, because both stop paths call dismissSafely
	 * on this object.
	 */
	public final void setListener(MenuPopupWindow listener) {
		this.listener = listener;
	}

	static Animation getPageFlipEnterAnim(QDReaderMenu menu) {
		return menu.pageFlipEnterAnim;
	}

	static LinearLayout getTimePickerLayout(QDReaderMenu menu) {
		return menu.timePickerLayout;
	}

	/**
	 * Tracks the timer dialog's checkbox as captured when the dialog was built and as later
	 * updated through setTimeChecked.
	 */
	static boolean isTimeChecked(QDReaderMenu menu) {
		return menu.timeChecked;
	}

	static void setTimeChecked(QDReaderMenu menu, boolean timeChecked) {
		menu.timeChecked = timeChecked;
	}

	static void resetOptionMenuShowing(QDReaderMenu menu) {
		menu.optionMenuShowing = false;
	}

	static boolean isOptionMenuShowing(QDReaderMenu menu) {
		return menu.optionMenuShowing;
	}

	static void resetPageFlipMenuShowing(QDReaderMenu menu) {
		menu.pageFlipMenuShowing = false;
	}

	static boolean isPageFlipMenuShowing(QDReaderMenu menu) {
		return menu.pageFlipMenuShowing;
	}

	static boolean isAutoScrolling(QDReaderMenu menu) {
		return menu.autoScrolling;
	}

	static boolean isAutoScrollPanelShowing(QDReaderMenu menu) {
		return menu.autoScrollPanelShowing;
	}

	static boolean isCustomBgShowing(QDReaderMenu menu) {
		return menu.customBgShowing;
	}

	static void resetCustomBgShowing(QDReaderMenu menu) {
		menu.customBgShowing = false;
	}

	/**
	 * View has no getString, so resources are resolved through the hosting activity; a menu built
	 * by the XML constructor has no activity here.
	 */
	private String getString(int resId) {
		return readActivity.getString(resId);
	}

	static void resetProgressShowing(QDReaderMenu menu) {
		menu.progressShowing = false;
	}

	static boolean isProgressShowing(QDReaderMenu menu) {
		return menu.progressShowing;
	}
}
