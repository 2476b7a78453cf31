/*
 * Watches gallery selection and, from the second selection event on, starts a thread running
 * GalleryImageLoader with the new position, which later redraws the position indicator on the UI
 * thread. selectionSeen is the only state, and nothing resets it.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

final class FindViewGallerySelectionListener
    implements AdapterView.OnItemSelectedListener
{
    final BookStoreFindView fragment;
    private boolean selectionSeen;

    FindViewGallerySelectionListener(BookStoreFindView findView)
    {
        fragment = findView;
        selectionSeen = false;
    }

    /**
     * Static accessor that lets GalleryImageLoader and GalleryImageSetter reach the fragment
     * through this listener.
     */
    static BookStoreFindView getFragment(FindViewGallerySelectionListener listener)
    {
        return listener.fragment;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id)
    {
        // The first selection event is ignored; later ones update the indicator.
        if (selectionSeen)
        {
            (new Thread(new GalleryImageLoader(this, position))).start();
        }
        selectionSeen = true;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
