/*
 * Lets the reader view and change reading-style settings: font size, background image, background
 * and font colors, font face, line spacing and text padding. onCreate binds the setting rows,
 * fills each row's summary from the stored settings, and gives every row one shared
 * ReadStyleClickListener. That listener and the other helper classes reach this activity's private
 * members through the static accessors. They then open the choice dialogs built in onCreateDialog,
 * the font-size seek-bar dialog, the font chooser, the color picker or the system image picker.
 * The image picker's result comes back through onActivityResult.
 */
package com.jaltelio.QDReader.ui.v3;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.dao.SettingsStore;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader.model.SettingItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.ColorPickerDialog;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

import java.io.File;
import java.util.ArrayList;

public class ReadStyleActivity extends BaseActivity{ 
    private RelativeLayout fontSizeLayout;
    private RelativeLayout backgroundLayout;
    private RelativeLayout bgColorLayout;
    private RelativeLayout fontColorLayout;
    private RelativeLayout fontSetLayout;
    private RelativeLayout lineSpacingLayout;
    private RelativeLayout fontPaddingLayout;
    private TextView backgroundText;
    TextView fontSizeText;
    private TextView lineHeightText;
    private TextView fontStoreText;
    TextView fontPaddingText;
    TextView fontSizeDialogText;
    private View backButton;
    String[] lineHeightOptions;
    String[] backgroundOptions;
    String[] fontPaddingOptions;
    String currentValue;
    /**
     * Preselected index for both the line-height and the padding choice dialogs; onCreate writes
     * it from either setting.
     */
    int selectedLineHeight;
    /**
     * Position of the current background in backgroundOptions, also used as the preselected item
     * of the background dialog.
     */
    int backgroundIndex;
    int bgColor = 0;
    int fontColor = 0xFFFFFF;

    /**
     * Ids switched on in onCreateDialog.
     */
    public final int DIALOG_LINE_HEIGHT = 0;
    public final int DIALOG_FONT_SIZE = 1;
    public final int DIALOG_BACKGROUND = 2;
    public final int DIALOG_FONT_PADDING = 3;
    
    public ReadStyleActivity() {
        super();
    }

    /**
     * Package-level static bridges let the helper listener classes read the private summary views
     * and call the private dialog and string helpers.
     */
    static TextView getLineHeightText(ReadStyleActivity activity) {
        return activity.lineHeightText;
    }

    static TextView getBackgroundText(ReadStyleActivity activity) {
        return activity.backgroundText;
    }

    static void invokeShowFontSizeDialog(ReadStyleActivity activity) {
        activity.showFontSizeDialog();
    }

    static String loadStringFrom(ReadStyleActivity activity, int id) {
        return activity.getStringRes(id);
    }
    
    private String getStringRes(final int id) {
        return getResources().getString(id);
    }
    
    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // requestFeature must run before setContentView adds content, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Keeps the status bar visible even if the window would otherwise go fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.read_style_layout);
        
        lineHeightText =(TextView) findViewById(R.id.line_height_text);
        fontSizeLayout =(RelativeLayout) findViewById(R.id.font_size);
        backgroundLayout=(RelativeLayout) findViewById(R.id.bg);
        bgColorLayout=(RelativeLayout) findViewById(R.id.bg_color);
        fontColorLayout=(RelativeLayout) findViewById(R.id.font_color);
        fontSetLayout=(RelativeLayout) findViewById(R.id.font_set);
        lineSpacingLayout=(RelativeLayout) findViewById(R.id.line_spacing);
        fontPaddingLayout = (RelativeLayout) findViewById(R.id.font_padding);
        fontStoreText =(TextView) findViewById(R.id.font_store);
        backButton =  findViewById(R.id.btnBack);
        backgroundText = (TextView) findViewById(R.id.back_bg_text);
        fontSizeText = (TextView) findViewById(R.id.font_size_text);
        fontPaddingText = (TextView) findViewById(R.id.font_padding_text);
        lineHeightOptions = this.getResources().getStringArray(R.array.read_lineheight_array);
        fontPaddingOptions = this.getResources().getStringArray(R.array.read_font_padding);

        // Only keys present in this list get their summary filled; a row whose setting is absent
        // keeps its layout default.
        ArrayList<SettingItem> items = BookDao.getSettings();

        for (SettingItem item : items) {
            if (item.key.equalsIgnoreCase("SettingFontSize")) {
                // A non-numeric stored size throws NumberFormatException here; the shown text is
                // the number followed by the unit string.
                int size = Integer.valueOf(item.value);
                fontSizeText.setText(String.valueOf(size) + getStringRes(R.string.hao_zi));
            } else if (item.key.equalsIgnoreCase("SettingBackImage")) {
                // Loaded only when this key appears, so backgroundOptions stays null otherwise.
                backgroundOptions = this.getResources().getStringArray(R.array.read_background_image);
                final String back = SettingsStore.getString("SettingBackImage", "-1");
                if (back.equals("-999")) {
                    // The "-999" marker maps straight to option 9 instead of going through the
                    // index arithmetic.
                    backgroundText.setText(backgroundOptions[9]);
                } else {
                    // Stored values 1 and 2 map to index 0 and 1, and anything above 2 maps two
                    // lower. For example, "3" gives 2 and then 1, and "11" gives 10 and then 9.
                    backgroundIndex = Integer.valueOf(back).intValue() - 1;

                    if (backgroundIndex > 1) {
                        backgroundIndex--;
                    }

                    // Out-of-range results, including a stored "0" or the "-1" set after picking
                    // a gallery image, fall back to option 0.
                    if (backgroundIndex < 0 || backgroundIndex > 9) {
                        backgroundIndex = 0;
                    }

                    backgroundText.setText(backgroundOptions[backgroundIndex]);
                }
            } else if (item.key.equalsIgnoreCase("SettingBackColor") ||
                    item.key.equalsIgnoreCase("SettingFontColor")) {
                // color settings have no summary text
            } else if (item.key.equalsIgnoreCase("SettingLineHeight")) {
                // The stored string is used directly as an array index, so it must lie within
                // read_lineheight_array.
                selectedLineHeight = Integer.valueOf(SettingsStore.getString(
                        "SettingLineHeight", "0"));
                lineHeightText.setText(lineHeightOptions[selectedLineHeight]);
            } else if (item.key.equalsIgnoreCase("SettingReadPadding")) {
                // Reuses selectedLineHeight for the padding index, which must lie within
                // read_font_padding.
                selectedLineHeight = Integer.valueOf(SettingsStore.getString(
                        "SettingReadPadding", "0"));
                fontPaddingText.setText(fontPaddingOptions[selectedLineHeight]);
            }
        }
        
        // One listener instance serves every row and the back button, telling them apart by the
        // clicked view.
        final ReadStyleClickListener clickListener = new ReadStyleClickListener(this);
        fontSizeLayout.setOnClickListener(clickListener);
        backgroundLayout.setOnClickListener(clickListener);
        bgColorLayout.setOnClickListener(clickListener);
        fontColorLayout.setOnClickListener(clickListener);
        fontSetLayout.setOnClickListener(clickListener);
        lineSpacingLayout.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        fontPaddingLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path;
        switch (requestCode) {
            // Request code 101 matches the one used in pickBackgroundImage.
            case 101:
                if (resultCode == RESULT_OK) {
                    final Uri uri = data.getData();
                    final String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    // Resolves the returned content Uri to a file path through the media DATA
                    // column.
                    final Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);

                    try {
                        final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(columnIndex);
                        // Saves the path and sets the background choice to "-1", which onCreate
                        // later maps to option 0. If the query or read throws, the error is logged
                        // and neither setting is written.
                        SettingsStore.putString("SettingBackImagePath", path);
                        SettingsStore.putString("SettingBackImage", "-1");
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                } else {
                    // A cancelled or failed pick only shows a toast; stored settings are left
                    // unchanged.
                    showToast("选取图片失败");
                }
                break;
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        CustomAlertDialog builder = null;
        switch (id) {
            case DIALOG_LINE_HEIGHT:
                builder = new CustomAlertDialog(this);
                // The three choice dialogs share one shape: a single-choice list preselected from
                // a field, a listener that applies the pick, and a cancel button with its own
                // listener.
                builder.setSingleChoiceItems(R.array.read_lineheight_array,
                        selectedLineHeight, new LineHeightDialogListener(this));
                builder.setPositiveButton(getStringRes(R.string.quxiao), new StyleDialogDismissListener(this));

                break;
            case DIALOG_FONT_SIZE:
                // The font-size case shows its own seek-bar dialog instead of filling builder.
                showFontSizeDialog();
                break;
            case DIALOG_BACKGROUND:
                builder = new CustomAlertDialog(this);
                // The background list is passed to the listener as well, so it can map the chosen
                // index to its label.
                final String[] background_options = this.getResources().getStringArray(R.array.read_background_image);
                builder.setSingleChoiceItems(R.array.read_background_image,
                        backgroundIndex, new ReadStyleBackImageListener(this, background_options));
                builder.setPositiveButton(getStringRes(R.string.quxiao), new ReadStyleCancelListener(this));
                break;
            case DIALOG_FONT_PADDING:
                builder = new CustomAlertDialog(this);
                builder.setSingleChoiceItems(R.array.read_font_padding,
                        selectedLineHeight, new ReadStylePaddingListener(this));
                builder.setPositiveButton(getStringRes(R.string.quxiao), new ReadStyleDismissListener(this));
                break;
        }

        return builder.dialog;
    }

    private void showFontSizeDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_seekbar, null);

        SeekBar seekbar = (SeekBar) v.findViewById(R.id.seekbar);
        // With a range of 0 to 80 and an offset of 12, the bar spans font sizes 12 to 92. A stored
        // "20" starts the bar at progress 8.
        seekbar.setMax(80);

        // Kept in a field so the seek-bar listener can work from the size that was stored when the
        // dialog opened.
        fontSizeValue = SettingsStore.getString("SettingFontSize", "0");

        fontSizeDialogText = (TextView) v.findViewById(R.id.font_size);
        // Shows the label followed by the stored size; the seek-bar listener holds
        // fontSizeDialogText to update it while dragging.
        fontSizeDialogText.setText(getStringRes(R.string.ziti_daxiao_maohao) + fontSizeValue);
        // the seek bar starts at font size 12
        seekbar.setProgress(Integer.parseInt(fontSizeValue) - 12);
        seekbar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this));
        final CustomAlertDialog builder = new CustomAlertDialog(this);
        builder.setTitle(getStringRes(R.string.ziti_daxiao)).setCustomView(v)
                .setPositiveButton(getStringRes(R.string.queding), new FontSizeConfirmListener(this, seekbar))
                .setNegativeButton(getStringRes(R.string.quxiao), new EmptyDialogListener(this))
                .show();
    }

    /**
     * Stored font size as a string, read each time the font-size dialog opens.
     */
    String fontSizeValue;
    
    public final void showFontChooser() {
        // Skips building a dialog for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        
        final CustomAlertDialog builder = new CustomAlertDialog(this);
        builder.setTitle(this.getStringRes(R.string.zitishezhi));

        final File file = new File(app.getDataHelper().getFontPath());
        // Creates the font directory when it is absent, so the listing below reads an existing
        // directory.
        if (!file.exists()) {
            file.mkdirs();
        }

        final TtfFileFilter filter = new TtfFileFilter(this);
        final String fontName = SettingsStore.getString(
                "SettingFont", "");

        File[] fontList = file.listFiles(filter);
        // Slot 0 is the system font and font files fill slots 1 to n. With files a.ttf and b.ttf,
        // and SettingFont equal to b.ttf's absolute path, cur becomes 2.
        String[] fontString = new String[fontList.length + 1];
        fontString[0] = this.getStringRes(R.string.xitong_ziti);
        int cur = 0;
        for (int i = 0; i < fontList.length; i++) {
            fontString[i + 1] = fontList[i].getName();
            // The path comparison ignores case; if no file matches, the system font at slot 0
            // stays selected.
            if (fontList[i].getAbsolutePath().equalsIgnoreCase(fontName)) {
                cur = i + 1;
            }
        }

        // The listener gets the file array, whose index is one less than the list position because
        // slot 0 is the system font.
        builder.setSingleChoiceItems(fontString, cur, new FontDialogListener(this, fontList));
        // A null listener lets the cancel button simply close the dialog.
        builder.setNegativeButton(getStringRes(R.string.quxiao), null);
        builder.show();
    }
    
    public final void pickBackgroundImage() {
        // ACTION_GET_CONTENT with the openable category and an image type asks for an image that
        // can be opened as a stream. The chooser lets the user pick which app supplies it.
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getStringRes(R.string.xuanzhe_tupian)), 101);
    }

    public final void showColorPicker(boolean isFontColor) {
        // The same flag picks the dialog title and tells the callback whether to store a font
        // color or a background color.
        final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, new ColorPickCallback(this, isFontColor));
        if (isFontColor) {
            colorPickerDialog.setTitle(R.string.zitiyanse);
        } else {
            colorPickerDialog.setTitle(R.string.beijingyanse);
        }
        colorPickerDialog.show();
    }    

}
