/*
 * Launches the app for a person to look at, not for assertions. start() starts the stub server in
 * a lasting directory under target and points the HTTP base property at it. Unless firstRun is
 * set, it marks setup done and signs in an account with the stub token, then starts the chosen
 * activity. launch() follows each screen that finishes and hands over to another. report() gathers
 * the activity's window and the windows over it through windowRoots, prints their texts with
 * printTexts, and draws them into one PNG. The base property is cleared in finally, even when
 * launching fails.
 */
package com.cylenex.autosync.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.dropbox.AccountList;
import app.dropbox.DefaultHttpRequestor;
import app.dropbox.DropboxAccount;
import stub.dropbox.DropboxServer;

/**
 * Starts the app under Robolectric (the README's start command; not part of the test suite):
 * the stub Dropbox server, {@code dropbox.api.base} pointing at it, the real SyncApp and the
 * launcher MainActivity (or the activity named by {@code -Dactivity=}), following the screens it
 * hands over to; then prints the texts on screen and writes a PNG screenshot to
 * target/screenshots. By default the first run is done and a Dropbox account on the stub server
 * is signed in; {@code -DfirstRun=true} starts as a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp-port-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Unlike the tests' temporary folders, this directory stays between launches, so files
        // placed in it on the stub server remain.
        File data = new File("target/stub-dropbox");
        data.mkdirs();
        try (DropboxServer server = new DropboxServer(data, 0)) {
            System.setProperty(DefaultHttpRequestor.BASE_PROPERTY, server.baseUrl());
            System.out.println("Stub Dropbox server: " + server.baseUrl() + " (files in " + data + ")");
            // Boolean.getBoolean is true only if the firstRun system property equals "true" (case
            // ignored), so by default the launch skips setup and signs in.
            if (!Boolean.getBoolean("firstRun")) {
                PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                        .edit().putBoolean("PREF_FIRST_TIME", false).commit();
                DropboxAccount account = new DropboxAccount();
                // Set after the base property points at the stub, so any request that
                // refreshAccountInfo sends goes to the stub server.
                account.setAccessToken(DropboxServer.ACCESS_TOKEN, 0L);
                account.refreshAccountInfo();
                AccountList.add(account);
            }
            String name = System.getProperty("activity", MainActivity.class.getName());
            Activity activity = launch(new Intent().setClassName(ApplicationProvider.getApplicationContext(), name));
            report(activity);
        } finally {
            System.clearProperty(DefaultHttpRequestor.BASE_PROPERTY);
        }
    }

    /** Starts the activity; while it finishes and hands over to another screen, starts that one. */
    private static Activity launch(Intent intent) throws Exception {
        for (int hop = 0; ; hop++) {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            System.out.println("Starting " + cls.getName());
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup();
            // Idling runs what setup posted to the main looper, so a hand-over start is recorded
            // before it is read.
            ShadowLooper.idleMainLooper();
            Activity activity = controller.get();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // Stops at an activity that stays open, starts nothing, or starts an intent with no
            // component. The hop > 3 check caps the chain at five activities, hops 0 through 4.
            if (!activity.isFinishing() || next == null || next.getComponent() == null || hop > 3) {
                return activity;
            }
            // The finished activity is taken through its remaining lifecycle before the next one
            // starts.
            controller.pause().stop().destroy();
            intent = next;
        }
    }

    /** Prints the visible texts of every window and writes the screenshot. */
    private static void report(Activity activity) throws Exception {
        List<View> roots = windowRoots(activity);
        System.out.println("==== " + activity.getClass().getSimpleName() + ": \"" + activity.getTitle() + "\"");
        for (View root : roots) {
            if (root != activity.getWindow().getDecorView()) {
                System.out.println("---- dialog");
            }
            printTexts(root, "  ");
        }
        View decor = activity.getWindow().getDecorView();
        // Each size is at least 1 because createBitmap rejects a zero width or height, which a
        // decor view that was never laid out could report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            if (root != decor) {
                // Every window over the activity first washes what is already drawn with
                // translucent black, the way a dialog dims the screen.
                canvas.drawColor(0x99000000);
                canvas.save();
                // Centres the window on the bitmap; at this xhdpi width of 822 px, a window 600 px
                // wide is shifted right by (822 − 600) / 2 = 111 px.
                canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restore();
            } else {
                root.draw(canvas);
            }
        }
        File out = new File("target/screenshots", activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /** The activity's window first, then the windows over it (dialogs, snackbars are inside). */
    private static List<View> windowRoots(Activity activity) throws Exception {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        // Reaches the mViews list of the platform's WindowManagerGlobal by reflection; that list
        // holds the root view of every window added in the process.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // Iterates over a copy, so windows added or removed during the loop do not disturb it.
        for (Object view : new ArrayList<>((List<?>) views.get(instance))) {
            View root = (View) view;
            // Skips the decor view added above and any window that is not shown or has no context.
            if (!roots.contains(root) && root.isShown() && root.getContext() != null) {
                roots.add(root);
            }
        }
        return roots;
    }

    private static void printTexts(View view, String indent) {
        // An invisible or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Each line of a text holding several lines gets the same indent.
                System.out.println(indent + text.toString().replace("\n", "\n" + indent));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children get the same indent as their parent, so the output is a flat list of
                // texts in tree order.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
