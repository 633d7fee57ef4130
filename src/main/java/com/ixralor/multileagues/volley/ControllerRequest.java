/*
 * Serves as the app's Application class: it sets up multidex, the Adjust SDK, Stetho and a
 * notification channel at startup. It also owns the single Volley request queue that every
 * BaseRequest sends through. onCreate stores the instance in a static field, so getInstance and
 * getAppContext return null until the platform has run onCreate. The queue is created lazily on
 * first use with the application context. Activity resume and pause events are forwarded to Adjust
 * through a lifecycle callback.
 */
package com.ixralor.multileagues.volley;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.stetho.Stetho;

public class ControllerRequest extends Application {
    private static ControllerRequest instance;
    public static final String TAG = ControllerRequest.class.getSimpleName();
    private RequestQueue requestQueue;
    private static Context appContext;

    /**
     * Channels exist only from API 26; below that notifications need no channel, so the method
     * does nothing there.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Channel_1";
            String description = "This is a sample notification";
            String CHANNEL_ID = "channel1";

            // IMPORTANCE_HIGH lets notifications posted to "channel1" make a sound and show as
            // heads-up notifications.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            // Register the channel with the system.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ControllerRequest getInstance() {
        return instance;
    }

    /**
     * The queue is created on the first call and reused afterwards; building it with the
     * application context keeps it from holding on to an activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so RequestQueue.cancelAll(TAG) would reach all of them
        // at once.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // on platforms without native multidex support.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        Adjust.onCreate(config);
        // From here on getInstance and getAppContext return non-null values, which
        // BaseRequest.sendRequest relies on.
        instance = this;
        appContext = getApplicationContext();
        Stetho.initializeWithDefaults(this);
        createNotificationChannel();
        // Adjust needs onResume and onPause from each activity to track sessions; this callback
        // supplies them for the whole app.
        this.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        config.setLogLevel(LogLevel.VERBOSE);
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Log.wtf("eventadjust", String.valueOf(eventSuccessResponseData));
            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                Log.wtf("eventadjustfailed", String.valueOf(eventFailureResponseData));
            }
        });
    }

    /**
     * Only resume and pause are forwarded; the other five lifecycle methods are empty.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }
        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }
        @Override
        public void onActivityStopped(Activity activity) { }
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) { }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
        @Override
        public void onActivityDestroyed(Activity activity) { }
        @Override
        public void onActivityStarted(Activity activity) { }
    }
}
