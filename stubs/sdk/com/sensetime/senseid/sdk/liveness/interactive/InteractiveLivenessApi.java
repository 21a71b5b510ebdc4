// Stand-in for the SenseID interactive liveness SDK's InteractiveLivenessApi: only its version.
package com.sensetime.senseid.sdk.liveness.interactive;

public final class InteractiveLivenessApi {
    private InteractiveLivenessApi() {
    }

    public static String getVersion() {
        return "stand-in 1.0 (no licence)";
    }
}
