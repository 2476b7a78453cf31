/*
 * Holds the views of one chapter row so they can be looked up once and then reached again through
 * plain getters and setters, with no logic of its own.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ChapterViewHolder {
	private ImageView lockImage;
	private CheckBox checkBox;
	private TextView updateTimeText;
	private ImageView downloadImage;
	private TextView chapterNameText;

	/**
	 * Each getter returns null until its matching setter has run, because nothing here fills or
	 * checks the fields.
	 */
	public TextView getChapterNameText(){
		return this.chapterNameText;
	}
	
	public void setChapterNameText(TextView chapterName){
		this.chapterNameText = chapterName;
	}
	
	public TextView getUpdateTimeText(){
		return this.updateTimeText;
	}
	
	public void setUpdateTimeText(TextView updateTime){
		this.updateTimeText = updateTime;
	}
	
	public ImageView getDownloadImage(){
		return this.downloadImage;
	}
	
	public void setDownloadImage(ImageView downloadImage){
		this.downloadImage = downloadImage;
	}
	
	public void setLockImage(ImageView lockImage){
		this.lockImage = lockImage;
	}
	
	public ImageView getLockImage(){
		return this.lockImage;
	}
	
	public CheckBox getCheckBox(){
		return checkBox;
	}
	
	public void setCheckBox(CheckBox checkBox){
		this.checkBox = checkBox;
	}
}
