/*
 * Runnable that asks the AdmobAdsMgr singleton to reload one ad type, skipping the call when no
 * instance exists.
 */
package com.ixlenor.cd.xgmjonly;

final class AdsReloadTask implements Runnable {
    final int adType;
    AdsReloadTask(int adType) {
        this.adType = adType;
    }

    @Override
    public void run() {
        if (null != AdmobAdsMgr.getInstance()) {
            AdmobAdsMgr.getInstance().loadAdsAgain(adType);
        }
    }
}
