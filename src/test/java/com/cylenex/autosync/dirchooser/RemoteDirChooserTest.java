/*
 * Drives the remote folder chooser under Robolectric against a local DropboxServer whose folder
 * tree lives in a temporary directory holding Photos/Raw. openPhotos starts the server and points
 * DefaultHttpRequestor at it through a system property. It then signs an account in, registers it
 * in AccountList, opens the chooser and walks it from the root into Photos. Both tests create a
 * folder through the menu dialog and check which path the select button returns. The property, the
 * AccountList entry and the server are shared state that tearDown undoes, and the Main coroutine
 * dispatcher is swapped before each test and reset after it.
 */
package com.cylenex.autosync.dirchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cylenex.dropsync.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.test.TestDispatchers;

import app.dropbox.AccountList;
import app.dropbox.DefaultHttpRequestor;
import app.dropbox.DropboxAccount;
import stub.dropbox.DropboxServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteDirChooserTest {
    /** Coroutines of the screens resume on this test's main looper (Robolectric gives each test its own). */
    @Before
    public void mainDispatcher() {
        // With Main bound to a Handler on the main looper, coroutine continuations run only when
        // the test idles that looper. That is why every wait below pairs a sleep with an idle()
        // call.
        TestDispatchers.setMain(Dispatchers.INSTANCE, HandlerDispatcherKt.from(new Handler(Looper.getMainLooper()), null));
    }

    @After
    public void resetMainDispatcher() {
        // Puts the default Main back, so the next test's setMain does not start from a dispatcher
        // bound to this test's looper.
        TestDispatchers.resetMain(Dispatchers.INSTANCE);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by openPhotos and closed in tearDown; the tests also read its root() to check folders on
     * disk.
     */
    private DropboxServer server;
    private DropboxAccount account;

    @After
    public void tearDown() {
        // Takes this test's account out of the shared AccountList, so later tests see no account
        // left over from it.
        AccountList.remove(account);
        // Clears the base URL override, so requests made after this test no longer go to the
        // closed server.
        System.clearProperty(DefaultHttpRequestor.BASE_PROPERTY);
        server.close();
    }

    /** The stub server holding Photos/Raw, and the chooser opened on its signed-in account at Photos. */
    private ActivityController<RemoteDirChooser> openPhotos() throws Exception {
        // Each test gets its own server root under the TemporaryFolder, so folders created by one
        // test never show up in another.
        server = new DropboxServer(tmp.newFolder("server"), 0);
        // Must be set before refreshAccountInfo below, so the account's first request already goes
        // to this server.
        System.setProperty(DefaultHttpRequestor.BASE_PROPERTY, server.baseUrl());
        // A directory made under the server root is what the chooser lists remotely. The
        // assertTrue makes a failed mkdirs fail here rather than at the listing asserts.
        assertTrue(new File(server.root(), "Photos/Raw").mkdirs());
        account = new DropboxAccount();
        account.setAccessToken(DropboxServer.ACCESS_TOKEN, 0L);
        // Runs before the account is added to AccountList and before getAccountId is read for the
        // start intent.
        account.refreshAccountInfo();
        AccountList.add(account);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), RemoteDirChooser.class)
            .putExtra("currentAccountId", account.getAccountId());
        ActivityController<RemoteDirChooser> controller = Robolectric.buildActivity(RemoteDirChooser.class, start).setup();
        RemoteDirChooser chooser = controller.get();
        String home = chooser.getString(R.string.space_my_files);
        // Going by these asserts, tap returns the entries shown after tapping the named one, and
        // null taps none. The root shows only the "My files" entry, opening it lists .. and
        // Photos, and opening Photos lists .. and Raw, so the chooser ends in /Photos.
        assertEquals(Arrays.asList(home), LocalDirChooserTest.tap(chooser, null));
        assertEquals(Arrays.asList("..", "Photos"), LocalDirChooserTest.tap(chooser, home));
        assertEquals(Arrays.asList("..", "Raw"), LocalDirChooserTest.tap(chooser, "Photos"));
        return controller;
    }

    /** Menu › New folder, named in its dialog and confirmed. */
    private static void newFolder(RemoteDirChooser chooser, String name) {
        // The menu item opens the name dialog; idling the looper shows it before getLatestDialog
        // reads it.
        shadowOf(chooser).clickMenuItem(R.id.dirChooserNewDir);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText(name);
        // Confirming starts the creation but does not wait for it, so callers poll for the result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void opensAFolderFromTheRootCreatesOneInItAndSelectsIt() throws Exception {
        try (ActivityController<RemoteDirChooser> controller = openPhotos()) {
            RemoteDirChooser chooser = controller.get();
            newFolder(chooser, "Music");
            // Polls for at most 500 rounds of 10 ms, about 5 s, stopping as soon as the view
            // model's current folder is /Photos/Music. Each round idles the looper so the
            // creation's continuation can run.
            for (int i = 0; i < 500 && !"/Photos/Music".equals(chooser.getViewModel().currentDir); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Checks the folder on the server's disk, not only the chooser's own state.
            assertTrue(new File(server.root(), "Photos/Music").isDirectory());
            // The new folder is empty, so its listing holds only the parent entry.
            assertEquals(Arrays.asList(".."), LocalDirChooserTest.tap(chooser, null));

            // Select returns the folder currently shown, together with the account id it belongs
            // to.
            chooser.getBinding().select.performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
            Intent result = shadowOf(chooser).getResultIntent();
            assertEquals("/Photos/Music", result.getStringExtra("selectedDir"));
            assertEquals(account.getAccountId(), result.getStringExtra("currentAccountId"));
        }
    }

    @Test
    public void aRotationWhileAFolderIsCreatedLeavesTheShownFolderSelected() throws Exception {
        try (ActivityController<RemoteDirChooser> controller = openPhotos()) {
            // the creation waits on the connection until the screen was rebuilt
            synchronized (account.getClient()) {
                newFolder(controller.get(), "Music");
                // The activity is rebuilt while the creation is still held back, so the creation
                // ends after the rotation.
                controller.recreate();
            }
            // Waits up to about 5 s for the folder to appear on disk, without idling the looper.
            // The extra 100 ms gives the finished creation time to post its result before the
            // single idle below.
            for (int i = 0; i < 500 && !new File(server.root(), "Photos/Music").isDirectory(); i++) {
                Thread.sleep(10);
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();

            RemoteDirChooser rotated = controller.get();
            rotated.getBinding().select.performClick();
            // The rebuilt screen still shows /Photos, and a creation that finished after the
            // rebuild does not move it into the new folder, so /Photos is what gets selected.
            assertEquals("/Photos", shadowOf(rotated).getResultIntent().getStringExtra("selectedDir"));
        }
    }
}
