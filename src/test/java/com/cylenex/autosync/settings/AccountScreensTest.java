/*
 * Covers signing Dropbox accounts in and removing them, against DropboxServer. setUp starts the
 * server, points requests at it through the base URL property and empties AccountList, and
 * tearDown clears the property and closes the server. signIn carries out the sign-in round trip:
 * the connect screen starts AuthActivity, which opens the authorize page, and
 * BrowserSignIn.redirect turns that page into the redirect carrying the code. Pausing and resuming
 * the host then lets it act on the result. The tests check the account info taken from the server,
 * the failure message, and that removing an account removes only its own folder pairs.
 */
package com.cylenex.autosync.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.FolderPairRegistry;
import com.cylenex.dropsync.R;
import com.dropbox.core.android.AuthActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.dropbox.AccountList;
import app.dropbox.DefaultHttpRequestor;
import app.dropbox.RemoteAccount;
import stub.dropbox.BrowserSignIn;
import stub.dropbox.DropboxServer;

/** Sign-in through the SDK's own AuthActivity against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DropboxServer server;

    @Before
    public void setUp() throws Exception {
        server = new DropboxServer(tmp.newFolder("dropbox"), 0);
        System.setProperty(DefaultHttpRequestor.BASE_PROPERTY, server.baseUrl());
        // Empties the shared AccountList, so each test's account counts start at zero.
        for (RemoteAccount account : AccountList.getAccounts()) AccountList.remove(account);
    }

    @After
    public void tearDown() {
        System.clearProperty(DefaultHttpRequestor.BASE_PROPERTY);
        server.close();
    }

    /**
     * Picks Dropbox on the connect screen, lets the SDK's AuthActivity open the authorize page,
     * answers it through the browser stand-in with code and returns to the screen; waits for done or
     * a message.
     */
    static void signIn(ActivityController<? extends android.app.Activity> host, String code, BooleanSupplier done) throws Exception {
        // The intent picked up here is the one pickDropbox's item click started.
        Intent authIntent = shadowOf(host.get()).getNextStartedActivity();
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, authIntent).setup();
        // Idling lets AuthActivity start the authorize page, whose intent redirect reads next.
        shadowOf(Looper.getMainLooper()).idle();
        // newIntent hands the redirect to AuthActivity the way a returning browser would.
        auth.newIntent(BrowserSignIn.redirect(shadowOf(auth.get()).getNextStartedActivity(), code));
        // Pausing and resuming the host is how the test returns to the screen after the sign-in
        // page.
        host.pause().resume();
        // Waits at most 400 rounds of 25 ms, about 10 s. It stops early once done holds or any
        // toast has been shown, so the failure test, whose done is always false, stops only on a
        // toast or the time limit.
        for (int i = 0; i < 400 && !done.getAsBoolean() && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ActivityController<ConnectAccountActivity> pickDropbox() {
        ActivityController<ConnectAccountActivity> connect = Robolectric.buildActivity(ConnectAccountActivity.class).setup();
        // Position 0 of the cloud list is the Dropbox entry.
        connect.get().binding.cloudList.performItemClick(null, 0, 0);
        return connect;
    }

    @Test
    public void signInAddsAccountWithInfoFromStubServer() throws Exception {
        ActivityController<ConnectAccountActivity> connect = pickDropbox();
        signIn(connect, DropboxServer.AUTH_CODE, connect.get()::isFinishing);
        assertEquals(1, AccountList.getAccounts().size());
        RemoteAccount account = AccountList.getAccounts().get(0);
        assertEquals("Stub User", account.getUserName());
        assertEquals("stub.user@example.com", account.getUserEmail());
        assertEquals(DropboxServer.QUOTA, account.getTotalQuota());
        assertTrue(connect.get().isFinishing());
        // A second resume must not act on the same sign-in result again, so the account count
        // stays at one.
        connect.pause().resume();
        assertEquals("the result is applied once", 1, AccountList.getAccounts().size());
    }

    @Test
    public void signInErrorLeavesNoAccountAndShowsError() throws Exception {
        ActivityController<ConnectAccountActivity> connect = pickDropbox();
        // The server does not accept this code, so sign-in fails: no account is stored, the
        // failure toast is shown and the cloud list panel is visible again.
        signIn(connect, "wrong-code", () -> false);
        assertTrue(AccountList.getAccounts().isEmpty());
        assertEquals(connect.get().getString(R.string.message_sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, connect.get().binding.cloudListPanel.getVisibility());
    }

    @Test
    public void removingAnAccountRemovesItsPairs() throws Exception {
        ActivityController<ConnectAccountActivity> connect = pickDropbox();
        signIn(connect, DropboxServer.AUTH_CODE, connect.get()::isFinishing);
        RemoteAccount account = AccountList.getAccounts().get(0);
        FolderPair other = new FolderPair();
        other.setAccountId("other-account");
        // One pair belongs to the signed-in account and one to another id, so removal must keep
        // exactly the other one.
        FolderPairRegistry.setAll(Arrays.asList(new FolderPair(account), other));
        AccountListActivity list = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        assertEquals(1, list.accountAdapter.getItemCount());

        list.removeAccount(account);
        assertEquals(1, FolderPairRegistry.getAll().size());
        assertEquals("other-account", FolderPairRegistry.getAll().get(0).getAccountId());
        assertTrue(AccountList.getAccounts().isEmpty());
        assertTrue("with no account left the app starts over", list.isFinishing());
    }
}
