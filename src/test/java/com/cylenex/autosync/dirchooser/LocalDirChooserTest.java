package com.cylenex.autosync.dirchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.test.TestDispatchers;

@RunWith(RobolectricTestRunner.class)
public class LocalDirChooserTest {
    /** Coroutines of the screens resume on this test's main looper (Robolectric gives each test its own). */
    @Before
    public void mainDispatcher() {
        TestDispatchers.setMain(Dispatchers.INSTANCE, HandlerDispatcherKt.from(new Handler(Looper.getMainLooper()), null));
    }

    @After
    public void resetMainDispatcher() {
        TestDispatchers.resetMain(Dispatchers.INSTANCE);
    }

    /** Lists the chooser's current folder through its own fetch, then checks the rows it shows. */
    static ListView awaitRows(AbstractDirChooser chooser, int rows) throws InterruptedException {
        String dir = chooser.getViewModel().currentDir;
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> chooser.fetchEntries(dir, cont));
        chooser.refreshListing(dir);
        ListView list = chooser.getBinding().dirListing;
        assertEquals(rows, list.getAdapter().getCount() - list.getFooterViewsCount());
        return list;
    }

    @Test
    public void opensASubfolderAndSelectsIt() throws Exception {
        File base = new File(RuntimeEnvironment.getApplication().getFilesDir(), "base");
        assertTrue(new File(base, "Music").mkdirs() && new File(base, ".hidden").mkdirs());
        // the app holds all-files access
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, RuntimeEnvironment.getApplication().getApplicationInfo().uid,
            RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LocalDirChooser.class)
            .putExtra("currentDir", base.getPath());
        try (ActivityController<LocalDirChooser> controller = Robolectric.buildActivity(LocalDirChooser.class, start).setup()) {
            LocalDirChooser chooser = controller.get();
            ListView list = awaitRows(chooser, 2);
            assertEquals("..", list.getItemAtPosition(0));
            assertEquals("Music", list.getItemAtPosition(1));
            list.performItemClick(null, 1, 1);
            awaitRows(chooser, 1);
            assertTrue(chooser.getBinding().select.isEnabled());
            chooser.getBinding().select.performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
            assertEquals(new File(base, "Music").getPath(), shadowOf(chooser).getResultIntent().getStringExtra("selectedDir"));
        }
    }
}
