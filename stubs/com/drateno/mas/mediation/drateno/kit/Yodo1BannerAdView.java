// Stand-in for the ad network kit's Yodo1BannerAdView (outside code, not served by Maven Central): an
// ImageView whose creative is downloaded from the network's ad host when the view is made and on
// loadAds; the result goes to the callback's load success or failure.
package com.drateno.mas.mediation.drateno.kit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.OnResponseListener;
import com.drateno.nohttp.rest.Response;

public class Yodo1BannerAdView {
    static final String BANNER_URL = "https://docs.ad-network.example/media/ad-test-resource/ad-banner1.png";

    public interface OnYodo1AdsCallBack {
        void setOnAdShowSuccessListener();

        void setOnAdClickListener();

        void setOnAdCloseListener();

        void setOnAdLoadSuccessListener();

        void setOnAdLoadFailedListener();
    }

    private final ImageView bannerView;
    private OnYodo1AdsCallBack callback;
    private boolean loaded;

    public Yodo1BannerAdView(Activity activity) {
        bannerView = new ImageView(activity);
        loadAds();
    }

    public void setOnYodo1AdsCallback(OnYodo1AdsCallBack callback) {
        this.callback = callback;
    }

    public void loadAds() {
        NoHttp.newRequestQueue().add(0, NoHttp.createImageRequest(BANNER_URL, RequestMethod.GET), new OnResponseListener<Bitmap>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                bannerView.setImageBitmap(response.get());
                loaded = true;
                if (callback != null) {
                    callback.setOnAdLoadSuccessListener();
                }
            }

            @Override
            public void onFailed(int what, Response<Bitmap> response) {
                loaded = false;
                if (callback != null) {
                    callback.setOnAdLoadFailedListener();
                }
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    public boolean adLoaded() {
        return loaded;
    }

    public View getBannerView() {
        return bannerView;
    }
}
