// Stand-in for the ad SDK's base class of mediation adapters, Yodo1MasAdapterBase (outside code, not
// served by Maven Central): the state and helpers Yodo1MasYodo1Adapter uses. Events go to the
// AdvertCallback the last show of that ad type was given.
package com.drateno.mas.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.analytics.Yodo1MasSensorHelper;
import com.drateno.mas.error.Yodo1MasError;

import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

public abstract class Yodo1MasAdapterBase {

    public enum AdvertState {
        NONE, LOADING, LOADED
    }

    public static class Config {
        public final String appKey;

        public Config(String appKey) {
            this.appKey = appKey;
        }
    }

    public interface InitCallback {
        void onAdapterInitSuccessful(String advertCode);
    }

    public interface AdvertCallback {
        void onAdvertEvent(int code, Yodo1Mas.AdType type, String message);

        void onAdvertError(Yodo1MasError error, Yodo1Mas.AdType type);
    }

    /** Wait before a failed load is tried again. */
    public static final long RELOAD_DELAY_MS = 10000;

    protected final String TAG = "[" + getClass().getSimpleName() + "]";
    protected boolean init;
    protected Activity currentActivity;
    protected AdvertState bannerState = AdvertState.NONE;
    // The stand-in has one ad unit per type, so moving to the next one only counts the attempts.
    protected int bannerIndex;
    protected int interstitialIndex;

    private final Map<Yodo1Mas.AdType, AdvertCallback> callbacks = new EnumMap<>(Yodo1Mas.AdType.class);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void initSDK(Activity activity, Config config, InitCallback listener) {
        currentActivity = activity;
    }

    public boolean isInitSDK() {
        return init;
    }

    public abstract String getAdvertCode();

    public abstract String getMediationVersion();

    public abstract String getSDKVersion();

    public void onActivityDestroy(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public boolean isBannerAdvertLoaded() {
        return bannerState == AdvertState.LOADED;
    }

    public boolean isInterstitialAdvertLoaded() {
        return false;
    }

    public boolean isRewardAdvertLoaded() {
        return false;
    }

    public void loadBannerAdvert() {
        loadBannerAdvert(currentActivity);
    }

    public void loadBannerAdvert(Activity activity) {
    }

    public void loadInterstitialAdvert() {
        loadInterstitialAdvert(currentActivity);
    }

    public void loadInterstitialAdvert(Activity activity) {
    }

    public void loadRewardAdvert() {
        loadRewardAdvert(currentActivity);
    }

    public void loadRewardAdvert(Activity activity) {
    }

    protected void loadBannerAdvertDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBannerAdvert();
            }
        }, RELOAD_DELAY_MS);
    }

    protected void loadInterstitialAdvertDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInterstitialAdvert();
            }
        }, RELOAD_DELAY_MS);
    }

    protected void nextBanner() {
        bannerIndex++;
    }

    protected void nextInterstitial() {
        interstitialIndex++;
    }

    public void showBannerAdvert(Activity activity, JSONObject options, AdvertCallback callback) {
        currentActivity = activity;
        callbacks.put(Yodo1Mas.AdType.Banner, callback);
    }

    public void showInterstitialAdvert(Activity activity, JSONObject options, AdvertCallback callback) {
        currentActivity = activity;
        callbacks.put(Yodo1Mas.AdType.Interstitial, callback);
    }

    public void showRewardAdvert(Activity activity, JSONObject options, AdvertCallback callback) {
        currentActivity = activity;
        callbacks.put(Yodo1Mas.AdType.Reward, callback);
    }

    public void dismissBannerAdvert(boolean destroy) {
    }

    public void dismissInterstitialAdvert() {
    }

    public void dismissRewardAdvert() {
    }

    /** A show goes ahead only when the ad of that type is loaded. */
    protected boolean isCanShow(Yodo1Mas.AdType type, AdvertCallback callback) {
        switch (type) {
            case Banner:
                return isBannerAdvertLoaded();
            case Interstitial:
                return isInterstitialAdvertLoaded();
            default:
                return isRewardAdvertLoaded();
        }
    }

    protected void trackAdRequest(Yodo1Mas.AdType type, Yodo1MasSensorHelper.AdResult result) {
        Log.d(TAG, "ad request " + type + ": " + result);
    }

    protected void callback(int code, Yodo1Mas.AdType type, String message) {
        AdvertCallback callback = callbacks.get(type);
        if (callback != null) {
            callback.onAdvertEvent(code, type, message);
        }
    }

    protected void callback(Yodo1MasError error, Yodo1Mas.AdType type) {
        AdvertCallback callback = callbacks.get(type);
        if (callback != null) {
            callback.onAdvertError(error, type);
        }
    }
}
