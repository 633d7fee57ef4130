// Stand-in for the ad SDK's Yodo1MasHelper (outside code, not served by Maven Central): holds the ad
// build config that Yodo1Mas.setAdBuildConfig was given.
package com.drateno.mas.helper;

import com.drateno.mas.helper.model.Yodo1MasAdBuildConfig;

public class Yodo1MasHelper {
    private static Yodo1MasHelper instance;

    private Yodo1MasAdBuildConfig adBuildConfig;

    public static synchronized Yodo1MasHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1MasHelper();
        }
        return instance;
    }

    public Yodo1MasAdBuildConfig getAdBuildConfig() {
        return adBuildConfig;
    }

    public void setAdBuildConfig(Yodo1MasAdBuildConfig adBuildConfig) {
        this.adBuildConfig = adBuildConfig;
    }
}
