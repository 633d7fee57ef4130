// Stand-in for the ad network kit's Yodo1VideoAds (outside code, not served by Maven Central): one
// shared reward video. Loading downloads its creative (a still picture here) and reports loaded or
// load failed; showing uses it up and shows it in a dialog, reporting show when it opens, and reward
// then closed when it is dismissed.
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

public class Yodo1VideoAds {
    static final String VIDEO_URL = "https://docs.ad-network.example/media/ad-test-resource/ad-video1.png";

    private static Yodo1VideoCallback callback;
    private static Bitmap creative;

    public static void setYodo1VideoCallback(Yodo1VideoCallback videoCallback) {
        callback = videoCallback;
    }

    public static void loadYodo1Video(Activity activity) {
        NoHttp.newRequestQueue().add(0, NoHttp.createImageRequest(VIDEO_URL, RequestMethod.GET), new OnResponseListener<Bitmap>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                creative = response.get();
                callback.onVideoLoaded();
            }

            @Override
            public void onFailed(int what, Response<Bitmap> response) {
                creative = null;
                callback.onVideoLoadFailed();
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    public static boolean isReady() {
        return creative != null;
    }

    public static void showVideoAds(Activity activity) {
        ImageView image = new ImageView(activity);
        image.setImageBitmap(creative);
        creative = null;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(image);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                callback.onVideoShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onVideoReward();
                callback.onVideoClosed();
            }
        });
        dialog.show();
    }
}
