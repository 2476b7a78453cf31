/*
 * A linear layout that inflates a loading layout holding an animated image, a status text and a
 * randomly chosen quote, and adds it as a child. Every constructor goes through init, which asks
 * startAnimation to start the frame animation through a handler, then reads the quotes from an
 * asset file split on '|'. stopAnimation stops the same drawable that the handler starts.
 */
package com.jaltelio.QDReader.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader_C90.R;

import java.util.Random;

@SuppressLint({"NewApi"})
public class LoadingView extends LinearLayout {
    // Replaced in init by the image view's background, which the layout must define as an
    // animation drawable or the cast fails.
    AnimationDrawable animationDrawable = new AnimationDrawable();
    private Context context;
    private String[] famousWords;
    private Handler handler = new LoadingViewHandler(this);
    private ImageView loadingImageView;
    private TextView loadingTextView;
    private TextView famousWordText;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void setLoadingText(String text) {
        if (this.loadingTextView != null) {
            this.loadingTextView.setText(text);
        }
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.loading_dialog_layout, null);
        this.loadingImageView = (ImageView) view.findViewById(R.id.loadingImageView);
        this.loadingTextView = (TextView) view.findViewById(R.id.loadingTextView);
        this.famousWordText = (TextView) view.findViewById(R.id.famousWordText);
        this.animationDrawable = (AnimationDrawable) this.loadingImageView.getBackground();
        // Not one-shot, so the frames loop until stopAnimation is called.
        this.animationDrawable.setOneShot(false);
        startAnimation();
        if (famousWords == null) {
            // The asset bytes are decoded with the platform default charset, and the '|' separator
            // must be escaped because split takes a regex.
            famousWords = new String(AssetReader.read(context, "mingju.txt")).split("\\|");
        }
        int index = new Random().nextInt(famousWords.length - 1);
        String famousWord = famousWords[index];
        // Quotes longer than 10 characters get a line break after the tenth character; for
        // example, a 14-character quote becomes 10 characters, a newline, then 4. Quotes of 9 or
        // 10 characters pass through unchanged.
        if (famousWord.length() > 8) {
            StringBuffer stringBuffer = new StringBuffer(famousWord);
            if (stringBuffer.length() > 10) {
                famousWord = stringBuffer.insert(10, "\n").toString();
            } else {
                famousWord = stringBuffer.toString();
            }
        }
        famousWordText.setText(famousWord);
        addView(view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public final void startAnimation() {
        // The handler is bound to the looper of the thread that built this view, so the animation
        // starts on a later message there rather than inside init.
        this.handler.post(new StartAnimationRunnable(this));
    }

    public final void stopAnimation() {
        this.animationDrawable.stop();
    }

}
