/*
 * Wraps a CustomAlertDialog around an inflated layout that hosts a QDColorPickerView. Each index
 * change from the picker is stored in color. Confirm, cancel and key events go to
 * ConfirmClickListener, CancelClickListener and ColorPickerKeyListener, and each of them is given
 * this instance. The dialog is fully built in the constructor, so setTitle and show can be called
 * right after it.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.ui.widget.IndexChangeListener;
import com.jaltelio.QDReader.ui.widget.QDColorPickerView;
import com.jaltelio.QDReader_C90.R;

//自定义颜色选择控件，用于自定义阅读样式
public final class ColorPickerDialog implements IndexChangeListener
{
    private Context context;
    private QDColorPickerView colorPicker;
    private CustomAlertDialog dialog;
    private LinearLayout colorPickerLayout;
    ColorPickListener listener;
    
    /**
     * The last index reported by the picker; it stays 0 until the first change arrives.
     */
    int color;

    public ColorPickerDialog(Context context,ColorPickListener listener)
    {
        this.context = context;
        this.listener = listener;
        
        dialog = new CustomAlertDialog(this.context);
        
        LayoutInflater inflater = LayoutInflater.from(this.context);    		 
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.readstyle_colorpickerdialog_layout, null);
        
        colorPickerLayout = (LinearLayout)view.findViewById(R.id.layoutColorPicker);        
        // The picker is created in code and added to the inflated container. Registering this as
        // its listener is the only thing that keeps color up to date.
        colorPicker = new QDColorPickerView(this.context);
        colorPicker.setListener(this);
        colorPickerLayout.addView(colorPicker);
        
        dialog.setCustomView(view);
        dialog.setPositiveButton(R.string.queding, new ConfirmClickListener(this));
        dialog.setNegativeButton(R.string.quxiao, new CancelClickListener(this));
        dialog.setOnKeyListener(new ColorPickerKeyListener(this));
    }    
   
    public void setTitle(int title){
    	if(dialog!=null){
    		dialog.setTitle(title);
    	}
    }
    
    public void show()
    {
        dialog.show();
    }

	@Override
	public void onIndexChanged(int index) {		
		// The picker's index is stored directly as the color value, without any conversion.
		color = index;
	}
}
