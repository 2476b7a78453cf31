/*
 * Stand-in for the PhotoView library (a zoomable ImageView) that the comic pages use under an
 * obfuscated name; no jar of it is served on Maven Central. It shows the image like an ImageView
 * and takes the two obfuscated calls the code makes when a page is reused.
 */
package com.jaltelio.QDReader.comic.ui.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the PhotoView library, this stub has no pinch or double-tap zoom; it behaves as a plain
 * ImageView.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops any zoom: the image matrix goes back to identity. */
    public void $OOOOOOOOOOOOOOOO() {
        setImageMatrix(new Matrix());
    }

    /** Fits the image in the view again, centred. */
    public void $OOOOOOOOOOOOO() {
        setScaleType(ScaleType.FIT_CENTER);
    }
}
