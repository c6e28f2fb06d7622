/*
 * Runnable that shows the ad of the given type and key through the AdmobAdsMgr singleton, and does
 * nothing when no instance exists.
 */
package com.ixlenor.cd.xgmjonly;

final class ShowAdsTask implements Runnable {
    final int adType;
    final int adKey;
    ShowAdsTask(int adType, int adKey) {
        this.adType = adType;
        this.adKey = adKey;
    }

    @Override
    public void run() {
        if (null != AdmobAdsMgr.getInstance()) {
            AdmobAdsMgr.getInstance().showAds(adType, adKey);
        }
    }
}
