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
        // Relies on AnimationEndListener having checked that mCallback is not null before posting.
        listener.menuView.actionListener.dismissPopup();
    }

    final AnimationEndListener listener;
}
