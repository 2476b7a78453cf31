/*
 * Test helpers that drive the app's screens under Robolectric from the main thread. The waitFor
 * method alternates short runs of the main looper with brief real sleeps, so background threads
 * can finish and post their results; pickFromRowMenu relies on it before touching a row. The tap
 * helpers send a down/up touch pair and then idle the looper, so click handlers posted by the
 * touch also run. The find and findText methods search depth-first, checking a view before its
 * children, and wordOn uses find for controls that are not icons.
 */
package com.jaltelio.QDReader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** What the job tests share: waiting for the app's threads, and finding a view on a screen. */
public final class Screens {
    /**
     * Only static helpers, so no instance is ever made.
     */
    private Screens() {
    }

    /**
     * Runs the main looper (and its clock) until the condition holds: requests answer and work
     * runs on other threads. Fails when it doesn't hold within 20 s.
     */
    public static void waitFor(BooleanSupplier done) {
        // The deadline uses the wall clock because idling moves the looper's simulated clock
        // forward.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: the condition did not hold within 20 s");
            // Each round advances the simulated clock by 50 ms and runs the work that falls due,
            // while the 25 ms real sleep gives other threads time to progress.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so callers can still see it.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        // Runs anything posted by the step that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap near the view's bottom right corner, where a page turns to the next. */
    public static void tapNearTheCorner(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // Coordinates are local to the view; on a 1080×1920 view the tap lands at (972, 1728).
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, view.getHeight() * 0.9f, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, view.getWidth() * 0.9f, view.getHeight() * 0.9f, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The first view of the type in the view and its children, or null. */
    public static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        // A view that is not a group ends the loop at once, and a match on an outer view wins over
        // any match inside it.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Long-presses the list's row, once laid out, and picks the item of that title from its context menu. */
    public static void pickFromRowMenu(android.widget.ListView list, int row, String title) {
        // The row counts laid-out child views, so it must exist among the children before it is
        // pressed.
        waitFor(() -> list.getChildCount() > row);
        list.showContextMenuForChild(list.getChildAt(row));
        // Takes the most recently shown alert dialog as the context menu.
        android.app.AlertDialog menu = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        int item = 0;
        while (!title.equals(String.valueOf(((android.view.MenuItem) menu.getListView().getAdapter().getItem(item)).getTitle()))) item++;
        org.robolectric.Shadows.shadowOf(menu).clickOnItem(item);
    }

    /** The first text view in the view and its children that shows exactly the text, or null. */
    public static View findText(View root, String text) {
        // Compares characters only, so styled text with the same characters matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The word a control shows as laid out: its own text (a group's first text view's), or for an
     * icon the text of a word its parent lays over the icon's middle that doesn't take the tap itself;
     * "" when it shows none.
     */
    public static String wordOn(View control) {
        if (!(control instanceof android.widget.ImageView)) {
            TextView text = find(control, TextView.class);
            return text == null ? "" : text.getText().toString();
        }
        ViewGroup parent = (ViewGroup) control.getParent();
        android.graphics.Rect over = new android.graphics.Rect();
        // Only siblings after the icon are checked, because those are drawn over it.
        for (int i = parent.indexOfChild(control) + 1; i < parent.getChildCount(); i++) {
            View word = parent.getChildAt(i);
            word.getHitRect(over);
            if (word instanceof TextView && word.getVisibility() == View.VISIBLE && !word.isClickable()
                    && over.contains((control.getLeft() + control.getRight()) / 2, (control.getTop() + control.getBottom()) / 2)) {
                return ((TextView) word).getText().toString();
            }
        }
        return "";
    }

    /** A finger's tap at the middle of where the view is laid out, given to the top of its view tree. */
    public static void tapWhereDrawn(View view) {
        // Starts in the view's own coordinates and is then shifted into the root's coordinates.
        android.graphics.Rect at = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
        ((ViewGroup) view.getRootView()).offsetDescendantRectToMyCoords(view, at);
        long t = android.os.SystemClock.uptimeMillis();
        // Both events share down time t, and the root dispatches them as a real touch would.
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, at.exactCenterX(), at.exactCenterY(), 0));
        }
        ShadowLooper.idleMainLooper();
    }
}
