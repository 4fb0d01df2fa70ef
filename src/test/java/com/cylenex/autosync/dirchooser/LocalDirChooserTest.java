/*
 * Walks the local directory chooser from its list of storage roots down two folders and selects
 * one. Each step taps a row with tap(), which waits while the progress footer is visible and idles
 * the main looper so coroutine work can finish. The rows are then read back without footers.
 * Before each test Dispatchers.Main is set to a handler on this test's main looper, and after it
 * the setting is reset.
 */
package com.cylenex.autosync.dirchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.test.TestDispatchers;

@RunWith(RobolectricTestRunner.class)
public class LocalDirChooserTest {
    /** Coroutines of the screens resume on this test's main looper (Robolectric gives each test its own). */
    @Before
    public void mainDispatcher() {
        // Without this, coroutines that resume on Dispatchers.Main would not post to the looper
        // the test idles, and the listing would never arrive.
        TestDispatchers.setMain(Dispatchers.INSTANCE, HandlerDispatcherKt.from(new Handler(Looper.getMainLooper()), null));
    }

    @After
    public void resetMainDispatcher() {
        TestDispatchers.resetMain(Dispatchers.INSTANCE);
    }

    /** Taps the named row (none if null), waits with the main looper idled while the progress footer shows, and gives the rows shown. */
    static List<String> tap(AbstractDirChooser chooser, String name) throws InterruptedException {
        ListView list = chooser.getBinding().dirListing;
        if (name != null) {
            // Looks up the row's index by its text so the click hits the folder shown under that
            // name.
            int position = rows(list).indexOf(name);
            list.performItemClick(null, position, position);
        }
        // Up to 500 rounds of 10 ms, about 5 seconds, with the looper idled each round so results
        // posted by the background listing are applied.
        for (int i = 0; i < 500 && chooser.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rows(list);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Footer views such as the progress row are left out, so only folder rows are returned.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return rows;
    }

    @Test
    public void opensTwoFoldersDownFromTheRootAndSelectsOne() throws Exception {
        try (ActivityController<LocalDirChooser> controller = Robolectric.buildActivity(LocalDirChooser.class).setup()) {
            LocalDirChooser chooser = controller.get();
            List<String> volumes = tap(chooser, null);
            // The chooser opens on one root row, the single storage volume, whose path the test
            // then fills with folders.
            assertEquals(1, volumes.size());
            String storage = volumes.get(0);
            assertTrue(new File(storage, "DCIM/Camera").mkdirs() && new File(storage, "Music").mkdirs());
            // A ".." row comes first, then the folders by name; Android already exists in the
            // storage root next to the two made here.
            assertEquals(Arrays.asList("..", "Android", "DCIM", "Music"), tap(chooser, storage));
            assertEquals(Arrays.asList("..", "Camera"), tap(chooser, "DCIM"));
            chooser.getBinding().select.performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
            // Select returns the folder currently open, DCIM, as a full path under selectedDir.
            assertEquals(new File(storage, "DCIM").getPath(), shadowOf(chooser).getResultIntent().getStringExtra("selectedDir"));
        }
    }
}
