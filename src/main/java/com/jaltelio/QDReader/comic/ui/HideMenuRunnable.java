package com.jaltelio.QDReader.comic.ui;

final class HideMenuRunnable
    implements Runnable
{

    HideMenuRunnable(AnimationEndListener animationendlistener)
    {
        listener = animationendlistener;
    }

    @Override
    public final void run()
    {
        // Relies on AnimationEndListener having checked that the popup is not null before posting.
        listener.menuView.popup.dismissPopup();
    }

    final AnimationEndListener listener;
}
