/*
 * Receives the rank reply for a PraiseTopView as message 1, with the JSON in obj. It swaps the
 * loading panel for the content panel and stores the Data object and its UserGreatInfos array on
 * the view. It then has PraiseTopView.updateTopInfo fill the views; other message codes are
 * ignored.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class TopDataHandler extends Handler {
    //~ Instance fields ////////////////////////////////////////////////////////

    /**
     * Outer reference.
     */
    final PraiseTopView praiseTopView;

    //~ Constructors ///////////////////////////////////////////////////////////

    TopDataHandler(final PraiseTopView view) {
        this.praiseTopView = view;
    }

    //~ Methods ////////////////////////////////////////////////////////////////

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                if (praiseTopView.loadingLayout != null) {
                    praiseTopView.loadingLayout.setVisibility(LinearLayout.GONE);
                }
                // The panels are swapped before the reply is checked, so a failed load still hides
                // the spinner.
                praiseTopView.contentLayout.setVisibility(LinearLayout.VISIBLE);

                try {
                    final JSONObject json = (JSONObject) msg.obj;

                    if (json == null) {
                        Toast.makeText(
                            praiseTopView.activity,
                            praiseTopView.activity.getString(R.string.jiazai_shibai_jianchawangluo),
                            Toast.LENGTH_SHORT).show();
                        // This break leaves the switch, so updateTopInfo is skipped after the
                        // toast.
                        break;
                    }

                    // A reply without Data throws here. The catch logs it, and updateTopInfo still
                    // runs with whatever chapterData and userGreatInfos already held.
                    praiseTopView.chapterData = json.getJSONObject("Data");

                    // 拿到最新点赞的用户
                    if (praiseTopView.chapterData != null &&
                            praiseTopView.chapterData.has("UserGreatInfos")) {
                        praiseTopView.userGreatInfos = praiseTopView.chapterData
                                .getJSONArray("UserGreatInfos");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                PraiseTopView.updateTopInfo(praiseTopView);
                break;

            default:
                break;
        }
    }
}
