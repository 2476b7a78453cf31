/*
 * Hosts a FeedbackForumView for the id passed in the intent extra "rid", plus a back button.
 * onCreate builds the view from that id and adds it so it fills the container, and only then asks
 * it to load posts. The back button is wired to FeedBackForumClickListener.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.view.FeedbackForumView;
import com.jaltelio.QDReader_C90.R;

public class FeedBackForumActivity extends BaseActivity {
    
    private LinearLayout feedbackContainer;
    private  View backButton;
    String rid;
    FeedbackForumView feedbackView;
    Context context;
    View.OnClickListener backClickListener = new FeedBackForumClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, 
                               WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.feed_back);
        
        context = this;
        feedbackContainer = (LinearLayout)findViewById(R.id.feedback_container);
        backButton = findViewById(R.id.btnBack);
        // This is null when the extra is missing, and it is passed to the view without a check.
        rid = this.getIntent().getStringExtra("rid");
        feedbackView = new FeedbackForumView(context, rid);
        feedbackContainer.addView(feedbackView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // Called only after the view has been attached to the container.
        feedbackView.loadPosts();
        
        backButton.setOnClickListener(backClickListener);
    }
}
