/*
 * Opens the tab in owner.tabCenter that owner.shareText names. "yp", "ds" and "tj", in any letter
 * case, each select a tab, but only when the matching view exists. Null, empty or other text
 * changes nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class DispatchRunnable implements Runnable {
    final InteractionView owner;

    DispatchRunnable(InteractionView paramInteractionView) {
        this.owner = paramInteractionView;
    }

    @Override
    public final void run() {
        if ((owner.shareText != null) && (owner.shareText.length()>0)) {
            if (owner.shareText.equalsIgnoreCase("yp")) {
                if (owner.piaoView != null)
                    owner.tabCenter.showTab(owner.tabCount);
            } else if (owner.shareText.equalsIgnoreCase("ds")) {
                if (owner.daShangView != null)
                    owner.tabCenter.showTab(owner.dashangTabIndex);
            } else if ((owner.shareText.equalsIgnoreCase("tj")) &&
                    (owner.tuiJianView != null))
                owner.tabCenter.showTab(owner.tuiJianShown);
        }
    }
}
