// Stand-in for the AdMob SDK's mediation adapter status (an ad service not served here).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    enum State { NOT_READY, READY }

    State getInitializationState();

    String getDescription();
}
