/*
 * Supplies drawables for image tags when forum text is rendered with Html, mapping each tag's
 * source string to a drawable resource named newface_ followed by that string.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class FaceImageGetter implements Html.ImageGetter {
    final BookForumView owner;

    FaceImageGetter(BookForumView view) {
        owner = view;
    }

    @Override
    public final Drawable getDrawable(String s) {
        // The resource is looked up by name in the com.jaltelio.QDReader package, so source "12"
        // resolves to drawable newface_12. getIdentifier returns 0 when no such resource exists,
        // and the method then returns null.
        int identifier = owner.getResources().getIdentifier((new StringBuilder("newface_")).append(s).toString(), "drawable", "com.jaltelio.QDReader");
        if (identifier == 0) {
            return null;
        }
        Drawable drawable = owner.getResources().getDrawable(identifier);
        BookForumView bookforumview = owner;
        Drawable scaled = BookForumView.scaleDrawable(drawable);
        // The bounds use the scaled drawable's own intrinsic size, so the span is drawn at that
        // size.
        scaled.setBounds(0, 0, scaled.getIntrinsicWidth(), scaled.getIntrinsicHeight());
        return scaled;
    }
}
