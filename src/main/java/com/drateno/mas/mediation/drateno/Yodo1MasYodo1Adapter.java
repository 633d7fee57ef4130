/*
 * Adapts the drateno kit's banner, interstitial and reward ads to the mediation base class,
 * turning each kit callback into a numbered mediation callback plus a request-tracking event.
 * After initSDK, each load method either builds the kit view once and attaches this class's
 * listener, or asks the existing view to load again. The listeners then move the shared banner and
 * interstitial state between LOADING, LOADED and NONE. On a close the listener reloads, and on a
 * load failure it moves to the next banner or interstitial entry and schedules a delayed reload.
 * Reward readiness is read straight from the static Yodo1VideoAds, not from a field here.
 */
package com.drateno.mas.mediation.drateno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.ImageView;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.analytics.Yodo1MasSensorHelper;
import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasBanner;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.helper.model.Yodo1MasAdBuildConfig;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.mediation.drateno.kit.Yodo1BannerAdView;
import com.drateno.mas.mediation.drateno.kit.Yodo1InterAdView;
import com.drateno.mas.mediation.drateno.kit.Yodo1VideoAds;
import com.drateno.mas.mediation.drateno.kit.Yodo1VideoCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.CacheMode;
import com.drateno.nohttp.rest.OnResponseListener;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.RequestQueue;
import com.drateno.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * This adapter serves banner, interstitial and reward ads from the drateno kit. It tracks banner and
 * interstitial readiness in AdvertState fields that are updated by the listeners below.
 */
public class Yodo1MasYodo1Adapter extends Yodo1MasAdapterBase {
    /**
     * Target of the ACTION_VIEW intent built in goYodo1Web.
     */
    public static final String Drateno_WEB_URL = "https://ad-network.example/";

    private Yodo1BannerAdView bannerAdView;
    private Yodo1InterAdView interstitialAd;

    private AdvertState interstitialState = AdvertState.NONE;

    /**
     * Opens the network's web page in whatever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no app on the device can view the URI.
     */
    public static void goYodo1Web(Activity activity) {
        Intent web = new Intent(Intent.ACTION_VIEW);
        web.setData(Uri.parse(Drateno_WEB_URL));
        activity.startActivity(web);
    }

    @Override
    public void dismissBannerAdvert(boolean destroy) {
        super.dismissBannerAdvert(destroy);
        if (bannerAdView != null) {
            Yodo1MasBanner.removeBanner(bannerAdView.getBannerView());
            if (destroy) {
                bannerAdView = null;
                bannerState = AdvertState.NONE;
                loadBannerAdvert();
            }
            callback(1002, Yodo1Mas.AdType.Banner, TAG + ":{method: dismiss, banner}");
        }
    }

    @Override
    public void dismissInterstitialAdvert() {
        super.dismissInterstitialAdvert();
        if (interstitialAd != null) {
            interstitialAd.removeYodo1Ads();
        }
        interstitialAd = null;
    }

    @Override
    public void dismissRewardAdvert() {
        super.dismissRewardAdvert();
    }

    @Override
    public void initSDK(Activity activity, Config config, InitCallback listener) {
        super.initSDK(activity, config, listener);
        if (!isInitSDK()) {
            init = true;
            loadRewardAdvert();
            loadInterstitialAdvert();
            loadBannerAdvert();
        }
        if (null != listener) {
            listener.onAdapterInitSuccessful(getAdvertCode());
        }
    }

    @Override
    public boolean isBannerAdvertLoaded() {
        super.isBannerAdvertLoaded();
        return bannerAdView != null && bannerAdView.adLoaded();
    }

    @Override
    public boolean isInterstitialAdvertLoaded() {
        super.isInterstitialAdvertLoaded();
        return interstitialAd != null && interstitialState == AdvertState.LOADED;
    }

    @Override
    public boolean isRewardAdvertLoaded() {
        super.isRewardAdvertLoaded();
        return Yodo1VideoAds.isReady();
    }

    /**
     * Fetches a fixed test image and renders it into the given ImageView as a banner. On success
     * it marks the banner LOADED and sends 1003; on failure it follows the same retry path as
     * bannerListener.
     */
    public void loadBannerAds(ImageView view){
        RequestQueue requestQueue = NoHttp.newRequestQueue();
        //创建一个请求，准备去请求服务器的图片
        Request request = NoHttp.createImageRequest("https://docs.ad-network.example/media/ad-test-resource/ad-banner1.png", RequestMethod.GET);
        OnResponseListener onResponseListener = new OnResponseListener<Bitmap>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                Bitmap bitmap = response.get();
                Yodo1MasAdBuildConfig config = Yodo1MasHelper.getInstance().getAdBuildConfig();
                // Width and height are scaled separately, so the aspect ratio can change. For
                // example, a 320x50 image with a 360x60 adaptive target gives scales 1.125 and
                // 1.2, producing exactly 360x60.
                if (config != null && config.isEnableAdaptiveBanner()) {
                    int originalWidth = bitmap.getWidth();
                    int originalHeight = bitmap.getHeight();
                    int targetWidth = Yodo1MasBanner.getAdaptiveBannerWidth(currentActivity);
                    int targetHeight = Yodo1MasBanner.getAdaptiveBannerHeight(currentActivity);
                    float widthScale = (float) targetWidth / originalWidth;
                    float heightScale = (float) targetHeight / originalHeight;
                    Matrix matrix = new Matrix();
                    matrix.postScale(widthScale, heightScale);
                    Bitmap adaptiveBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
                    view.setImageBitmap(adaptiveBitmap);
                } else {
                    view.setImageBitmap(bitmap);
                }
                bannerState = AdvertState.LOADED;
                trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.SUCCESS);
                callback(1003, Yodo1Mas.AdType.Banner, TAG + ":{method: load onSucceed, banner: }");
            }

            @Override
            public void onFailed(int what, Response<Bitmap> response) {
                trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.FAIL);
                Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: load onFailed, banner: }");
                callback(error, Yodo1Mas.AdType.Banner);

                // Advance to the next banner entry before resetting the state, so the delayed
                // reload does not ask for the one that just failed.
                nextBanner();
                bannerState = AdvertState.NONE;
                loadBannerAdvertDelayed();
            }

            @Override
            public void onFinish(int what) {

            }
        };
        //设置缓存：网络请求失败时从缓存中取数据
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);  //参数是枚举类型。
        //添加到请求队列
        requestQueue.add(1, request, onResponseListener);
    }

    @Override
    public void loadBannerAdvert(Activity activity) {
        super.loadBannerAdvert(activity);
        if (!isInitSDK()) {
            return;
        }
        if (bannerAdView == null) {
            bannerAdView = new Yodo1BannerAdView(activity);
            bannerAdView.setOnYodo1AdsCallback(bannerListener);
        } else {
            bannerAdView.loadAds();
        }
        bannerState = AdvertState.LOADING;
    }

    @Override
    public void loadInterstitialAdvert(Activity activity) {
        super.loadInterstitialAdvert(activity);
        if (!isInitSDK()) {
            return;
        }
        if (interstitialAd == null) {
            interstitialAd = new Yodo1InterAdView(activity);
            interstitialAd.setOnYodo1AdsCallback(interstitialListener);
        } else {
            interstitialAd.loadAds();
        }
        interstitialState = AdvertState.LOADING;
    }

    @Override
    public void loadRewardAdvert(Activity activity) {
        super.loadRewardAdvert(activity);
        if (!isInitSDK()) {
            return;
        }
        Yodo1VideoAds.setYodo1VideoCallback(rewardListener);
        Yodo1VideoAds.loadYodo1Video(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        super.onActivityDestroy(activity);
    }

    @Override
    public void showBannerAdvert(Activity activity, JSONObject options, AdvertCallback callback) {
        super.showBannerAdvert(activity, options, callback);
        // bannerAdView is dereferenced without a null check; isCanShow is relied on to pass only
        // when a banner is loaded.
        if (isCanShow(Yodo1Mas.AdType.Banner, callback)) {
            Yodo1MasBanner.showBanner(activity, bannerAdView.getBannerView(), options);
            callback(1001, Yodo1Mas.AdType.Banner, TAG + ":{method: show, banner: }");
        }
    }

    @Override
    public void showInterstitialAdvert(Activity activity, JSONObject options, AdvertCallback callback) {
        super.showInterstitialAdvert(activity, options, callback);
        if (isCanShow(Yodo1Mas.AdType.Interstitial, callback)) {
            interstitialAd.showYodo1Ads(activity);
            // Reset right after the show request so the same interstitial is not reported ready
            // twice. A new load starts when the close callback fires.
            interstitialState = AdvertState.NONE;
        }
    }

    @Override
    public void showRewardAdvert(Activity activity, JSONObject options, AdvertCallback callback) {
        super.showRewardAdvert(activity, options, callback);
        if (isCanShow(Yodo1Mas.AdType.Reward, callback)) {
            Yodo1VideoAds.showVideoAds(activity);
        }
    }

    /**
     * Maps video events to codes: 2001 for a reward, 1001 for a show and 1002 for a close. A close
     * triggers the next reward load, while load results only go to request tracking; a failure
     * also sends a -600202 error.
     */
    private final Yodo1VideoCallback rewardListener = new Yodo1VideoCallback() {
        @Override
        public void onVideoReward() {
            callback(2001, Yodo1Mas.AdType.Reward, TAG + ":{method: onVideoReward, reward: }");
        }

        @Override
        public void onVideoShow() {
            callback(1001, Yodo1Mas.AdType.Reward, TAG + ":{method: onVideoShow, reward: }");
        }

        @Override
        public void onVideoClosed() {
            callback(1002, Yodo1Mas.AdType.Reward, TAG + ":{method: onVideoClosed, reward: }");
            loadRewardAdvert();
        }

        @Override
        public void onVideoLoaded() {
            trackAdRequest(Yodo1Mas.AdType.Reward, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }

        @Override
        public void onVideoLoadFailed() {
            trackAdRequest(Yodo1Mas.AdType.Reward, Yodo1MasSensorHelper.AdResult.FAIL);

            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: onVideoLoadFailed, reward: }");
            callback(error, Yodo1Mas.AdType.Reward);
        }

        @Override
        public void onVideoClicked() {
        }

        @Override
        public void onVideoShowFailed(int reason) {
        }
    };

    /**
     * Close triggers a reload. Load success only marks the state and tracks the request, without a
     * 1003 callback. Load failure clears the state, reports -600202, moves to the next entry and
     * retries after a delay.
     */
    private final Yodo1InterAdView.OnYodo1AdsCallBack interstitialListener = new Yodo1InterAdView.OnYodo1AdsCallBack() {
        @Override
        public void setOnAdShowSuccessListener() {
            callback(1001, Yodo1Mas.AdType.Interstitial, TAG + ":{method: onAdShowSuccess, interstitial: }");
        }

        @Override
        public void setOnAdClickListener() {
        }

        @Override
        public void setOnAdCloseListener() {
            callback(1002, Yodo1Mas.AdType.Interstitial, TAG + ":{method: onAdClose, interstitial: }");
            loadInterstitialAdvert();
        }

        @Override
        public void setOnAdLoadSuccessListener() {
            interstitialState = AdvertState.LOADED;
            trackAdRequest(Yodo1Mas.AdType.Interstitial, Yodo1MasSensorHelper.AdResult.SUCCESS);
        }

        @Override
        public void setOnAdLoadFailedListener() {
            interstitialState = AdvertState.NONE;
            trackAdRequest(Yodo1Mas.AdType.Interstitial, Yodo1MasSensorHelper.AdResult.FAIL);

            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: onAdLoadFailed, interstitial: }");
            callback(error, Yodo1Mas.AdType.Interstitial);

            nextInterstitial();
            loadInterstitialAdvertDelayed();
        }
    };

    /**
     * Mirrors interstitialListener, except that a successful load also sends 1003 so the mediation
     * layer learns the banner is ready.
     */
    private final Yodo1BannerAdView.OnYodo1AdsCallBack bannerListener = new Yodo1BannerAdView.OnYodo1AdsCallBack() {
        @Override
        public void setOnAdShowSuccessListener() {
            callback(1001, Yodo1Mas.AdType.Banner, TAG + ":{method: onAdShowSuccess, banner: }");
        }

        @Override
        public void setOnAdClickListener() {
        }

        @Override
        public void setOnAdCloseListener() {
            callback(1002, Yodo1Mas.AdType.Banner, TAG + ":{method: onAdClose, banner: }");
            loadBannerAdvert();
        }

        @Override
        public void setOnAdLoadSuccessListener() {
            bannerState = AdvertState.LOADED;
            trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.SUCCESS);
            callback(1003, Yodo1Mas.AdType.Banner, TAG + ":{method: onAdLoadSuccess, banner: }");
        }

        @Override
        public void setOnAdLoadFailedListener() {
            bannerState = AdvertState.NONE;
            trackAdRequest(Yodo1Mas.AdType.Banner, Yodo1MasSensorHelper.AdResult.FAIL);

            Yodo1MasError error = new Yodo1MasError(-600202, TAG + ":{method: onAdLoadFailed, banner: }");
            callback(error, Yodo1Mas.AdType.Banner);

            nextBanner();
            loadBannerAdvertDelayed();
        }
    };

    @Override
    public String getAdvertCode() {
        return "drateno";
    }

    @Override
    public String getMediationVersion() {
        return "4.3.2";
    }

    @Override
    public String getSDKVersion() {
        return "1.0.0";
    }

}
