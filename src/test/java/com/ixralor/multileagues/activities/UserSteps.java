package com.ixralor.multileagues.activities;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ixralor.multileagues.TestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Steps of a user on the subscription screens: the device, what the app started, its dialogs. */
final class UserSteps {

    private UserSteps() {
    }

    /** A real device always has an ANDROID_ID; the screens send it with every request. */
    static void useDeviceWithId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60");
    }

    /** A number the operator knows as paid, stored as Login stores it after a successful subscribe. */
    static void subscribed(String phone) {
        stubserver.StubServer.markPaid(phone);
        RuntimeEnvironment.getApplication().getSharedPreferences("account", android.content.Context.MODE_PRIVATE)
                .edit().putString("phonenumber", phone).commit();
    }

    /**
     * Waits until the app starts the given activity class, or views the given URL; other starts on
     * the way are passed over. Returns the intent, or null when the time is up.
     */
    static Intent waitFor(String classNameOrUrl, long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        TestSupport.waitUntil(() -> {
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if ((intent.getComponent() != null && intent.getComponent().getClassName().equals(classNameOrUrl))
                        || classNameOrUrl.equals(intent.getDataString())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        return found[0];
    }

    /** Accepts the confirm dialog if the screen shows one, then lets the screen's 2 s delay pass. */
    static void confirmAndWait() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
