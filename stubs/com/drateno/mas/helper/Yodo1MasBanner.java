// Stand-in for the ad SDK's banner helper Yodo1MasBanner (outside code, not served by Maven Central):
// puts a banner view at the bottom of the activity's content, removes it, and gives the adaptive
// banner size (the screen width by 50dp).
package com.drateno.mas.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class Yodo1MasBanner {

    public static void showBanner(Activity activity, View bannerView, JSONObject options) {
        removeBanner(bannerView);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public static void removeBanner(View bannerView) {
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }

    public static int getAdaptiveBannerWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getAdaptiveBannerHeight(Activity activity) {
        return Math.round(50 * activity.getResources().getDisplayMetrics().density);
    }
}
