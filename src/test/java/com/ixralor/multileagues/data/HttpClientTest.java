/*
 * Checks the reminder store reached through HttpClient: a saved reminder is found by a fresh
 * instance, a second save for the same match id replaces the first instead of adding a row, and a
 * delete removes it. Every call takes the application context, and a new object sees an earlier
 * save, so the reminders live outside the object.
 */
package com.ixralor.multileagues.data;

import android.content.Context;


import com.ixralor.multileagues.model.FixtureInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void reminderIsFoundAgainReplacedOnSaveAndGoneAfterDelete() {
        Context context = RuntimeEnvironment.getApplication();
        // Starts from no reminder for id 42, so the true reads below can only come from the save
        // that follows.
        assertFalse(new HttpClient().hasReminder("42", context));

        new HttpClient().saveReminder(new FixtureInfo("42", "Alpha - Beta", "1700000000", true, false, false, false), context);
        // a new store object (as after the activity is recreated) finds it
        HttpClient store = new HttpClient();
        assertTrue(store.hasReminder("42", context));
        // Only the saved id matches; a neighbouring id must still read false.
        assertFalse(store.hasReminder("43", context));

        // The second save for id 42 changes the flags so that on-time reads false and the 30- and
        // 15-minute flags read true.
        store.saveReminder(new FixtureInfo("42", "Alpha - Beta", "1700000000", false, true, false, true), context);
        // One row, not two, proves the save replaced the earlier reminder for the same id.
        assertEquals(1, store.getReminders("42", context).size());
        FixtureInfo saved = store.getReminders("42", context).get(0);
        assertFalse(saved.isRemindOnTime());
        assertTrue(saved.isRemind30m() && saved.isRemind15m());
        assertEquals("1700000000", saved.getKickoffTime());

        // After the delete the same instance must report no reminder, so nothing is cached in the
        // object.
        store.deleteReminder("42", context);
        assertFalse(store.hasReminder("42", context));
    }
}
