// Stand-in for the ad SDK's analytics helper Yodo1MasSensorHelper (outside code, not served by Maven
// Central): the ad request results the adapter reports.
package com.drateno.mas.analytics;

public class Yodo1MasSensorHelper {

    public enum AdResult {
        SUCCESS, FAIL
    }
}
