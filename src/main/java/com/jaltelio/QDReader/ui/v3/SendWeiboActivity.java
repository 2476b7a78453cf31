/*
 * Lets the user write a post, tag books in it and submit it. Chosen books come back through
 * onActivityResult, which adds each ID to a comma-separated list and appends a coloured "@name"
 * tag to the text. sendWeibo captures the text and hands the loading view and a SendWeiboCallback
 * to HttpHelper.loadList. The package-level static getters give the listener and callback classes
 * read access to the source, the attach flag, the captured content, the IDs and the edit box.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

public class SendWeiboActivity extends BaseActivity {
	private String source;
	private LinearLayout loadingView;
	private EditText editText;
	private TextView sendButton;
	private TextView aboutBookView;
	private TextView backButton;
	private int bookAttached = 0;//记录是否关联了书籍
	private String bookIds;//书籍ID,多条用逗号隔开
	private String bookName;
	private String content;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.send_weibo_layout);
		source = getIntent().getStringExtra("source");
    	loadingView = (LinearLayout) findViewById(R.id.loading);
    	// Starts hidden; its only other use here is being passed to HttpHelper.loadList in
    	// sendWeibo.
    	loadingView.setVisibility(View.GONE);
		backButton = (TextView) findViewById(R.id.back_btn);
		editText=(EditText)findViewById(R.id.send_weibo_edittext);
		aboutBookView=(TextView)findViewById(R.id.about_book);
		sendButton=(TextView)findViewById(R.id.send_btn);
		backButton.setOnClickListener(new SendWeiboCloseListener(this));
		aboutBookView.setOnClickListener(new OpenBookSearchClickListener(this));
		sendButton.setOnClickListener(new SubmitClickListener(this));
	}	
	public final void sendWeibo(){
		// The text is copied at send time, and getContent returns this copy, not whatever is in
		// the box later.
		this.content = editText.getText().toString();
		HttpHelper.loadList(ApiUrls.ADD_TWITTER_URL,new SendWeiboCallback(this),loadingView);
	}
	/**
	 * 接收添加书籍返回来的ID和书名
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handled only when both the request code and the result code are 123; any other result
		// passes through after the super call.
		if (requestCode == 123 && resultCode == 123) {
			if (data == null) {
				return;
			}
			if (data.hasExtra("BookId")) {
				// IDs build up across picks, e.g. "12" and then "34" gives "12,34"; nothing
				// removes repeats.
				if(bookIds != null){
					bookIds = bookIds+","+data.getStringExtra("BookId");
				}else{
					bookIds = data.getStringExtra("BookId");
				}
			}
			if (data.hasExtra("BookName")) {
				bookName = data.getStringExtra("BookName");
				// The current text is taken as a plain string, the font-tagged " @name" is added,
				// and the whole is parsed as HTML. The cursor is then moved to the end.
				editText.setText(Html.fromHtml(editText.getText().toString() + "<font color='#0057b9'> @" + bookName + "</font>"));
				editText.setSelection(editText.getText().toString().length());
				
				// Set only when a name arrives, so a result carrying only an ID leaves the flag at
				// 0.
				bookAttached = 1;
			}
		}
	}

	static String getSource(SendWeiboActivity activity) {
		return activity.source;
	}

	static int getBookAttached(SendWeiboActivity activity) {
		return activity.bookAttached;
	}

	static String getContent(SendWeiboActivity activity) {
		return activity.content;
	}

	static String getBookIds(SendWeiboActivity activity) {
		return activity.bookIds;
	}

	static EditText getEditText(SendWeiboActivity activity) {
		return activity.editText;
	}
}
