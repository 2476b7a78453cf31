/*
 * Switches a container view between a loading indicator, an empty or network-failure panel, and
 * hidden, driven by the numeric codes passed to setStatus. init looks up the child views inside
 * the root and wires the panel's retry text to a listener that reads this controller's url,
 * callback and root view when clicked.
 */
package com.jaltelio.QDReader.tool;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader_C90.R;

public final class LoadingStateController {
    String url;
    RequestCallback callback;
    View rootView;
    int state = 1;
    private LoadingView loadingView;
    private LinearLayout emptyView;
    private TextView resetButton;
    private TextView promptText;

    public LoadingStateController(String url, RequestCallback callback, View rootView) {
        init(url, callback, rootView);
    }

    /**
     * Can be called again to rebind; with a null root view the child fields keep their previous
     * values and no listener is attached.
     */
    public final void init(String url, RequestCallback callback, View rootView) {
        this.rootView = rootView;
        this.url = url;
        this.callback = callback;
        if (this.rootView != null) {
            this.loadingView = (LoadingView) this.rootView.findViewById(R.id.loadingView);
            this.emptyView = (LinearLayout) this.rootView.findViewById(R.id.emptyView);
            // The retry and prompt views are looked up inside the empty panel, so the layout must
            // nest them there.
            this.resetButton = (TextView) this.emptyView.findViewById(R.id.reset_textview);
            this.promptText = (TextView) this.emptyView.findViewById(R.id.promtText);
            this.resetButton.setOnClickListener(new RetryClickListener(this));
        }
    }

    // 100: 加载中, 200: 加载完成, -100: 显示空视图, -200: 联网失败
    public final void setStatus(int status) {
        // Every status first makes a hidden root visible, so an unrecognised code leaves the root
        // shown with its children untouched.
        if (this.rootView != null && this.rootView.getVisibility() == View.GONE) {
            this.rootView.setVisibility(View.VISIBLE);
        }
        if (status == 100) {
            if (this.rootView != null) {
                this.rootView.setVisibility(View.VISIBLE);
            }
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.VISIBLE);
            }
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.GONE);
            }
        } else if (status == 200) {
            // Status 200 hides the root and the spinner but leaves the empty panel's visibility as
            // it was.
            if (this.rootView != null) {
                this.rootView.setVisibility(View.GONE);
            }
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.GONE);
            }
        } else if (status == -100) {
            hideLoadingView();
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.VISIBLE);
            }
        } else if (status == -200) {
            hideLoadingView();
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.VISIBLE);
            }
            if (this.promptText != null) {
                this.promptText.setText(R.string.lianwangshibai_jianchawangluo);
            }
        }
    }

    private void hideLoadingView() {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
    }
}
