/*
 * Lets the user write a reply to a review. onCreate reads the review id and nick name from the
 * launching intent, shows the nick name in the hint, wires the back and send buttons and an emoji
 * grid, and forces the soft keyboard up. Tapping an emoji appends a "[fn=N]" tag drawn as an
 * image, while the text itself keeps the plain tag. Sending non-empty text shows a loading dialog
 * and passes the text to PostCommentRunnable on a background thread. getProgressDialog lets other
 * classes in the package reach that dialog.
 */
package com.jaltelio.QDReader.ui.v3;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.EmojiGridAdapter;
import com.jaltelio.QDReader_C90.R;

/**
 * Comment screen for replying to a review; the emoji grid, text watcher hooks and screen height
 * are set up here; a tapped emoji cell appends its tag to the text.
 */
public class BookForumCommentPublish extends BaseActivity implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener {

	BookForumCommentPublish activity;

	EditText contentEditText;
	private LoadingDialog progressDialog;

	private EmojiGridAdapter faceGrid =null;

	private ImageView headerImage =null;

	Handler handler = new CommentPublishHandler(this);

	private int screenHeight;

	ApiClient emojiHelper;
	String nickName;
	int reviewId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		emojiHelper = new ApiClient(this);

		activity = this;
		this.setContentView(R.layout.bookstore_comment_publish);

		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnSend).setOnClickListener(this);

		contentEditText = (EditText) findViewById(R.id.comment_publish_content);

		GridView emojiGrid = (GridView) findViewById(R.id.emoji_content_gridview);
		faceGrid = new EmojiGridAdapter(this);
		emojiGrid.setAdapter(faceGrid);
		emojiGrid.setOnItemClickListener(this);

		// Defaults to 0 when the intent carries no "ReviewId" extra.
		reviewId = getIntent().getIntExtra("ReviewId", 0);

		// If the extra is absent this is null, and string concatenation then puts the word "null"
		// after the hint prefix.
		nickName = getIntent().getStringExtra("NickName");
		contentEditText.setHint(activity.getString(R.string.huifu_at)
				+ nickName);

		InputMethodManager imm= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(contentEditText, InputMethodManager.SHOW_FORCED);

		// Height in pixels, read once when the activity is created.
		screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSend:
			String content = contentEditText.getText().toString();
			// Only a zero-length string is refused here, so text of spaces alone still goes on to
			// be posted.
			if (content.length() <= 0) {
				toaster.show(this, this.activity
						.getString(R.string.qing_shuru_fabiaopinglun), 0);
			} else {
				// The dialog is created on the first send and reused on later sends.
				if (progressDialog == null) {
					progressDialog = new LoadingDialog(activity);
				}
				progressDialog.showMessage(this.activity
						.getString(R.string.zhengzai_fabiao_pinglun));
				// The runnable gets the string captured above, so edits made after tapping send do
				// not change what it posts.
				runInBackground(new PostCommentRunnable(this, content));
				break;
			}
		}
	}

	/**
	 * The three TextWatcher callbacks do nothing.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Emoji numbers are 1-based, so grid position 0 loads emoji 1 and produces the tag
		// "[fn=1]".
		Bitmap bit = EmojiGridAdapter.loadEmojiBitmap(this, position + 1);
		ImageSpan span = new ImageSpan(activity, bit);

		String key = "[fn=" + (position + 1) + "]";
		SpannableString spanText = new SpannableString(key);
		// The tag is 4 characters of "[fn=", then the digits, then "]". For example, pos 9 gives
		// "[fn=9]" (6 characters) and pos 10 gives "[fn=10]" (7). Three-digit numbers take the
		// last branch, which uses 8.
		int pos = position + 1;

		// the span covers the whole "[fn=N]" tag, whose length grows with the digits of N
		if (pos < 10)
			spanText.setSpan(span, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		else if (pos >= 10 && pos < 100)
			spanText.setSpan(span, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		else
			spanText.setSpan(span, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The span is always appended at the end of the text, wherever the cursor is.
		contentEditText.append(spanText);
	}

	/**
	 * Static accessor that gives other classes in the package the private dialog. It is null until
	 * the first send.
	 */
	static LoadingDialog getProgressDialog(BookForumCommentPublish activity){
		return activity.progressDialog;
	}
}
