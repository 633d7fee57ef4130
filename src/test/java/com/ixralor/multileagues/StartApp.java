package com.ixralor.multileagues;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mmt.bnfootball.net.R;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user opens it: starts the backend stand-in, launches the manifest's launcher
 * activity (Login, after the real Application) on a device whose SIM country is -Dstart.sim
 * (default "eg"), waits for the disclaimer and prints what the screen shows. Not part of the test
 * run (its name does not end in Test); start it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimCountryIso(System.getProperty("start.sim", "eg"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        TextView disclaimer = screen.findViewById(R.id.Disclamer);
        String layoutText = disclaimer.getText().toString();
        TestSupport.waitUntil(() -> !disclaimer.getText().toString().equals(layoutText), 15000);

        Spinner countries = screen.findViewById(R.id.spinner_new);
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < countries.getCount(); i++) {
            list.append(i == 0 ? "" : ", ").append(countries.getItemAtPosition(i));
        }
        System.out.println("\n=== " + launcher.getSimpleName() + " (application " + app.getClass().getSimpleName() + ") ===");
        System.out.println("Country code:     " + ((TextView) screen.findViewById(R.id.editTextcode)).getText());
        System.out.println("Country selected: " + countries.getSelectedItem());
        System.out.println("Countries (" + countries.getCount() + "): " + list);
        System.out.println("Short disclaimer: " + ((TextView) screen.findViewById(R.id.miniDisclamer)).getText());
        System.out.println("Disclaimer:       " + disclaimer.getText());
        System.out.println("Button:           " + ((TextView) screen.findViewById(R.id.subscribe)).getText());
    }
}
