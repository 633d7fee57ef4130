// Stand-in for the ad SDK's entry point Yodo1Mas (outside code, not served by Maven Central): the
// build config and init the app calls. Init loads the project's adapter once, as the SDK loads its
// adapters, and initialises it on every call.
package com.drateno.mas;

import android.app.Activity;

import com.drateno.mas.error.Yodo1MasError;
import com.drateno.mas.helper.Yodo1MasHelper;
import com.drateno.mas.helper.model.Yodo1MasAdBuildConfig;
import com.drateno.mas.mediation.Yodo1MasAdapterBase;
import com.drateno.mas.mediation.drateno.Yodo1MasYodo1Adapter;

public class Yodo1Mas {

    public enum AdType {
        Banner, Interstitial, Reward
    }

    public interface InitListener {
        void onMasInitSuccessful();

        void onMasInitFailed(Yodo1MasError error);
    }

    private static Yodo1Mas instance;

    private Yodo1MasAdapterBase adapter;

    public static synchronized Yodo1Mas getInstance() {
        if (instance == null) {
            instance = new Yodo1Mas();
        }
        return instance;
    }

    public void setAdBuildConfig(Yodo1MasAdBuildConfig config) {
        Yodo1MasHelper.getInstance().setAdBuildConfig(config);
    }

    public void init(Activity activity, String appKey, final InitListener listener) {
        if (adapter == null) {
            adapter = new Yodo1MasYodo1Adapter();
        }
        adapter.initSDK(activity, new Yodo1MasAdapterBase.Config(appKey), new Yodo1MasAdapterBase.InitCallback() {
            @Override
            public void onAdapterInitSuccessful(String advertCode) {
                if (listener != null) {
                    listener.onMasInitSuccessful();
                }
            }
        });
    }
}
