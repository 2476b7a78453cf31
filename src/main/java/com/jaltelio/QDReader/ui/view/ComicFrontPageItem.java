/*
 * Builds one comic cell for a front-page grid. The constructor inflates a layout and keeps handles
 * to its title, chapter-count, corner badge, selector background and cover views, and the public
 * fields expose these to callers. setInfo fills the texts and picks the badge from a status code.
 * setCover and clearCover swap the cover image, and setItemSize sizes the cell, cover and selector
 * for the grid. The later methods use the views found in the constructor, so the layout must
 * contain every id looked up there.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.DensityUtil;
import com.jaltelio.QDReader_C90.R;

public final class ComicFrontPageItem extends LinearLayout {

	Context context;
	public View rootView;// 布局里的根控件
	public SuperscriptView superscriptView;// 标注控件
	public TextView titleView;// 漫画名
	public TextView countsView;// 话数
	public View selector;// 单项背景
	public ImageView coverView;// 封面

	public ComicFrontPageItem(Context paramContext) {
		super(paramContext);
		this.context = paramContext;
		// The layout is inflated with a null parent, so its root layout parameters are not
		// applied. The root is then added as the single child of this LinearLayout.
		this.rootView = LayoutInflater.from(context).inflate(
				R.layout.comic_frontpage_layout_item, null);
		// 背景 - 选择器
		this.selector = this.rootView.findViewById(R.id.selector);
		this.titleView = ((TextView) this.rootView.findViewById(R.id.title));
		this.countsView = ((TextView) this.rootView.findViewById(R.id.counts));
		this.superscriptView = ((SuperscriptView) this.rootView
				.findViewById(R.id.superScriptView));
		// 封面
		this.coverView = ((ImageView) this.rootView
				.findViewById(R.id.comic_cover));
		addView(this.rootView);
	}

	/**
	 * 设置信息
	 */
	public void setInfo(String title, String counts, int superscript) {

		// Colours are set on every call, not only once, so each fill leaves the three text views
		// in the same colours.
		this.titleView.setTextColor(getResources().getColor(R.color.btn_black));
		this.countsView.setTextColor(getResources()
				.getColor(R.color.btn_black));
		this.superscriptView.setTextColor(getResources().getColor(
				R.color.white));
		// 加载信息
		this.titleView.setText(title);
		this.countsView.setText(counts);

		// 根据字段判断，0完结，1连载
		switch (superscript) {
		case 0:
			this.superscriptView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.yiwanjie_icon));
			this.superscriptView
					.setText(context.getResources().getString(R.string.yiwanjie));
			break;
		case 1:
			this.superscriptView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.lianzaizhong_icon));
			this.superscriptView
					.setText(context.getResources().getString(R.string.lianzaizhong));
			break;
		// Any other status code clears the badge background but keeps whatever text the badge last
		// had.
		default:
			this.superscriptView.setBackgroundDrawable(null);
			break;
		}
	}

	/**
	 * 设置封面
	 */
	public void setCover(Bitmap paramBitmap) {
		this.coverView.setImageBitmap(paramBitmap);
	}

	/**
	 * Clears the bitmap first, then shows the empty_photo placeholder drawable in its place.
	 */
	public void clearCover() {
		this.coverView.setImageBitmap(null);
		this.coverView.setImageResource(R.drawable.empty_photo);
	}

	/**
	 * 重新设置尺寸
	 */
	public void setItemSize(int width, int height) {
		// The cell is 35 dp taller than the cover. With height 200 px on a 2.0 density screen, the
		// cell gets 70 + 200 = 270 px, while the cover and the selector both get exactly width by
		// height.
		LayoutParams layoutParams = new LayoutParams(width,
				DensityUtil.dpToPx(getContext(), 35.0f) + height);
		FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
				width, height);
		this.selector.setLayoutParams(localLayoutParams);
		this.selector.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.comic_front_page_item_selector));
		setLayoutParams(layoutParams);
		// FIT_XY stretches the bitmap to fill the given box, so a cover with a different aspect
		// ratio is distorted rather than cropped.
		this.coverView.setScaleType(ImageView.ScaleType.FIT_XY);
		this.coverView.setLayoutParams(localLayoutParams);
	}
}
