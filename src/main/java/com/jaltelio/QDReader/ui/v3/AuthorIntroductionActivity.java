/*
 * Shows an author's name and description, passed as the AuthorName and AuthorDesc intent extras,
 * with a back button handled by AuthorIntroCloseListener.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

public class AuthorIntroductionActivity extends BaseActivity
{

	public AuthorIntroductionActivity()
	{
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		getWindow().requestFeature(1);
		getWindow().setFlags(2048, 2048);
		setContentView(R.layout.author_introduction_layout);
		authorNameView = (TextView)findViewById(R.id.author_name);
		authorDescView = (TextView)findViewById(R.id.author_desc);
		authorName = getIntent().getStringExtra("AuthorName");
		authorDesc = getIntent().getStringExtra("AuthorDesc");
		// A missing extra leaves the layout's own text in place, and the description is trimmed of
		// surrounding whitespace.
		if(authorName != null)
			authorNameView.setText(authorName);
		if(authorDesc != null)
			authorDescView.setText(authorDesc.trim());
		findViewById(R.id.back_btn).setOnClickListener(new AuthorIntroCloseListener(this));
		return;
	}

	String authorDesc;
	TextView authorDescView;
	String authorName;
	TextView authorNameView;
}
