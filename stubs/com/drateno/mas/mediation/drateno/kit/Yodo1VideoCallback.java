// Stand-in for the ad network kit's Yodo1VideoCallback (outside code, not served by Maven Central):
// the reward video events Yodo1VideoAds reports.
package com.drateno.mas.mediation.drateno.kit;

public interface Yodo1VideoCallback {
    void onVideoReward();

    void onVideoShow();

    void onVideoClosed();

    void onVideoLoaded();

    void onVideoLoadFailed();

    void onVideoClicked();

    void onVideoShowFailed(int reason);
}
