/*
 * Boots the app under Robolectric and follows it from the launcher activity through each screen
 * that screen starts, then prints the last screen's texts and renders it to a PNG. start() runs
 * the flow: it starts the stub server, turns off the SDK sandbox flag, builds the launcher
 * activity, and then makes up to five hops. On each hop it idles the main looper and reads the
 * next started intent, paging through an intro with turnToLastPageAndTap when no intent is
 * pending. printTexts walks the final view tree recursively, and the screen is laid out at a fixed
 * 480x800 so the drawing has a definite size.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, as Android would: the stand-in server, the Application
 * from the manifest, the launcher activity and each activity it goes on to. Prints what the
 * last screen shows (its visible texts) and saves a picture of it to target/start.png.
 * Run by the README's start command (mvn test -Dtest=Start); not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The server is started before the launcher activity is built, so requests made while the
        // activity is created have something to answer them.
        StubServer.start();
        // MainGroupActivity hosts its tabs through LocalActivityManager (ActivityThread.startActivityNow);
        // on SDK 35 that asks the thread's system context, which Robolectric's thread lacks, whether
        // the intent is an SDK sandbox activity: the platform's fake flags turn that check off.
        com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl();
        flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // The flags object must be replaced before the first activity is built, since the check
        // reads this static field when an activity is started.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest's launcher entry, and its component is read
        // without a null check.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // The cap of five hops ends a chain of screens that keep starting one another; with two
        // screens in a row, the third hop finds no pending intent and breaks.
        for (int hop = 0; hop < 5; hop++) {
            // Three seconds of looper time lets posted and delayed work, such as a timed hand-off,
            // run before the started intent is read.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The intro paging is tried only when nothing was started; if the tap is handled, the
            // queue is read again for the intent the tap started.
            if (next == null && turnToLastPageAndTap(activity.getWindow().getDecorView())) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            // An intent without a component cannot be turned into an activity class, so it ends
            // the walk just as a missing intent does.
            if (next == null || next.getComponent() == null) break;
            System.out.println("start: " + activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Each activity is built from the started intent itself, so its extras reach the new
            // screen.
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        printTexts(root);
        // EXACTLY specs force the decor view to the bitmap's 480x800, whatever size it asks for,
        // so nothing is clipped or left unpainted.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // The quality argument has no effect for lossless PNG, and the relative path resolves
            // against the working directory.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    /**
     * A screen that goes on only when the user pages through it (the intro): swipes its paged
     * view to the last page and taps that page, as a user would. False when it has none.
     */
    private static boolean turnToLastPageAndTap(View view) {
        // The search is depth-first and stops at the first DragableSpace it finds; that view's own
        // subtree is not searched further.
        if (view instanceof com.jaltelio.QDReader.ui.view.DragableSpace) {
            com.jaltelio.QDReader.ui.view.DragableSpace pages = (com.jaltelio.QDReader.ui.view.DragableSpace) view;
            // Pages are selected one at a time from the current one onward, as successive swipes
            // would; if the view is already on its last page, the loop does nothing.
            for (int page = pages.getCurrentPage() + 1; page < pages.getChildCount(); page++) {
                pages.selectTab(page);
            }
            System.out.println("start: paged to the last of " + pages.getChildCount() + " pages and tapped it");
            // When performClick returns false (no listener on the last page), the caller goes on
            // to search this view's siblings.
            return pages.getChildAt(pages.getChildCount() - 1).performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (turnToLastPageAndTap(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, and TextViews
        // with empty text print nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
