// Stand-in for the ad SDK's Yodo1MasAdBuildConfig (outside code, not served by Maven Central): the
// options the app sets (privacy dialog) and the adapter reads (adaptive banner, off unless enabled).
package com.drateno.mas.helper.model;

public class Yodo1MasAdBuildConfig {
    private boolean enableUserPrivacyDialog;
    private boolean enableAdaptiveBanner;

    public boolean isEnableAdaptiveBanner() {
        return enableAdaptiveBanner;
    }

    public static class Builder {
        private final Yodo1MasAdBuildConfig config = new Yodo1MasAdBuildConfig();

        public Builder enableUserPrivacyDialog(boolean enable) {
            config.enableUserPrivacyDialog = enable;
            return this;
        }

        public Builder enableAdaptiveBanner(boolean enable) {
            config.enableAdaptiveBanner = enable;
            return this;
        }

        public Yodo1MasAdBuildConfig build() {
            return config;
        }
    }
}
