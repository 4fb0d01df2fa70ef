/*
 * Checks the app's start path under Robolectric. With fresh preferences, MainActivity finishes and
 * starts SetupActivity. The setup's "get started" button then finishes it, starts MainActivity
 * again and stores the first-time flag as false. With that flag already false, the main screen
 * shows four tabs. Visiting the upgrade page, then leaving it and coming back, leaves the same
 * number of syncMenu items on the toolbar.
 */
package com.cylenex.autosync.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import com.cylenex.autosync.setup.SetupActivity;
import com.cylenex.dropsync.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The app's start: first run goes to setup; afterwards the main screen shows its tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunOpensSetupAndSetupLeadsToMainScreen() {
        // The preferences are empty here, so the first-time flag is missing and counts as the
        // first run.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(main.get().isFinishing());
        Intent next = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());

        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, next).setup().get();
        setup.findViewById(R.id.setupGetStarted).performClick();
        assertTrue(setup.isFinishing());
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        // Read with a default of true, so this passes only if setup wrote false.
        assertTrue(!PreferenceManager.getDefaultSharedPreferences(setup).getBoolean("PREF_FIRST_TIME", true));
    }

    @Test
    public void mainScreenShowsItsTabs() {
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("PREF_FIRST_TIME", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Four tabs, with status first and upgrade last at index 3.
        assertEquals(4, tabs.getTabCount());
        assertEquals(activity.getString(R.string.title_status), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.label_upgrade), tabs.getTabAt(3).getText().toString());

        // the upgrade page's menu item stays single when its page is dropped and shown again
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        List<Integer> counts = new ArrayList<>();
        // Starts on the upgrade page, visits the other three pages and returns, counting syncMenu
        // items after each selection.
        for (int page : new int[]{3, 0, 1, 2, 3}) {
            tabs.getTabAt(page).select();
            // One second of idle time lets the page change and the toolbar menu update finish
            // before counting.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            int n = 0;
            for (int i = 0; i < menu.size(); i++) {
                n += menu.getItem(i).getItemId() == R.id.syncMenu ? 1 : 0;
            }
            counts.add(n);
        }
        // Only the first and last visits, both on the upgrade page, are compared; counts on the
        // other pages may differ.
        assertEquals(counts.toString(), counts.get(0), counts.get(4));
    }
}
