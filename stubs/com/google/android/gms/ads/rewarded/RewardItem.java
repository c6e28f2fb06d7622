// Stand-in for the AdMob SDK's reward (an ad service not served here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
