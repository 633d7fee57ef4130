// Stand-in for the ad network kit's Yodo1InterAdView (outside code, not served by Maven Central): the
// creative is downloaded when the view is made and on loadAds (load success or failure goes to the
// callback); showYodo1Ads shows it in a dialog, reporting show success when it opens and close when
// it is dismissed.
package com.drateno.mas.mediation.drateno.kit;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.OnResponseListener;
import com.drateno.nohttp.rest.Response;

public class Yodo1InterAdView {
    static final String INTERSTITIAL_URL = "https://docs.ad-network.example/media/ad-test-resource/ad-interstitial1.png";

    public interface OnYodo1AdsCallBack {
        void setOnAdShowSuccessListener();

        void setOnAdClickListener();

        void setOnAdCloseListener();

        void setOnAdLoadSuccessListener();

        void setOnAdLoadFailedListener();
    }

    private OnYodo1AdsCallBack callback;
    private Bitmap creative;
    private Dialog dialog;

    public Yodo1InterAdView(Activity activity) {
        loadAds();
    }

    public void setOnYodo1AdsCallback(OnYodo1AdsCallBack callback) {
        this.callback = callback;
    }

    public void loadAds() {
        NoHttp.newRequestQueue().add(0, NoHttp.createImageRequest(INTERSTITIAL_URL, RequestMethod.GET), new OnResponseListener<Bitmap>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                creative = response.get();
                if (callback != null) {
                    callback.setOnAdLoadSuccessListener();
                }
            }

            @Override
            public void onFailed(int what, Response<Bitmap> response) {
                if (callback != null) {
                    callback.setOnAdLoadFailedListener();
                }
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    public void showYodo1Ads(Activity activity) {
        ImageView image = new ImageView(activity);
        image.setImageBitmap(creative);
        dialog = new Dialog(activity);
        dialog.setContentView(image);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                callback.setOnAdShowSuccessListener();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.setOnAdCloseListener();
            }
        });
        dialog.show();
    }

    public void removeYodo1Ads() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
