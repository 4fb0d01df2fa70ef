/*
 * Checks that the support screen's send button refuses an empty message with an error on the body
 * field, and otherwise starts a SENDTO mailto intent carrying the subject and the message.
 */
package com.cylenex.autosync.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cylenex.dropsync.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactSupportActivityTest {
    @Test
    public void sendHandsSubjectAndMessageToEmailAppAndRefusesEmptyMessage() {
        ContactSupportActivity support = Robolectric.buildActivity(ContactSupportActivity.class).setup().get();
        support.binding.subject.setText("Sync stops");
        support.binding.send.performClick();
        // With only a subject filled in, sending starts no activity.
        assertNull("an empty message is refused", shadowOf(support).getNextStartedActivity());
        assertNotNull(support.binding.bodyInputLayout.getError());

        support.binding.body.setText("It stops after one file.");
        support.binding.send.performClick();
        Intent mail = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + support.getString(R.string.support_email), mail.getDataString());
        assertEquals("Sync stops", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail text must start with the message and a newline; the check allows anything after
        // that.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("It stops after one file.\n"));
    }
}
