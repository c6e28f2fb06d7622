/*
 * Keeps at most one loaded rewarded ad and one loaded interstitial, and loads them only after ads
 * initialization and the script-side UI flag are both set and while the activity is not paused.
 * Loads start from jniSetUiInitialized, from onResume, from a delayed retry after a failure, or
 * from the dismissal of a shown ad. Each successful load is passed to the GL thread as a ready
 * notice. Showing takes the held ad out of its field, so each ad object is shown once, and the
 * outcome reaches the GL thread as a finish code: 0 done, -1 cancelled, -2 failed.
 */
package com.ixlenor.cd.xgmjonly;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.javascript.MainActivity;

/**
 * Loads AdMob rewarded and interstitial ads while the app is in the foreground and the UI is
 * ready, tells the scripts when one is ready and reports how a shown ad ended.
 */
public class AdmobAdsMgr {
    /**
     * Type codes shared with the scripts; loadAdsAgain ignores any other value, and showAds
     * reports it as -2 "failed".
     */
    public static final int ADS_TYPE_REWARDED = 1;
    public static final int ADS_TYPE_INTERSTITIAL = 2;
    // Google's published test ad units.
    public static final String REWARDED_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * The wait before retrying a failed load, 30 seconds, measured on mHandler's looper.
     */
    public static final long RELOAD_DELAY_MS = 30000;

    /**
     * The constructor sets this, so it refers to the most recently created manager.
     */
    private static AdmobAdsMgr instance = null;

    /** Null until MainActivity creates the manager. */
    public static AdmobAdsMgr getInstance() {
        return instance;
    }

    /**
     * While this is false, jniSetUiInitialized, onResume and loadAdsAgain start no load.
     */
    boolean mIsAdsInitialized = false;
    /**
     * onPause sets this and onResume clears it; jniSetUiInitialized and loadAdsAgain load nothing
     * while it is true.
     */
    boolean mIsInBackground = false;
    boolean mIsUiInitialized = false;
    final MainActivity mActivity;
    /**
     * Bound to the main looper, so delayed retries run on the UI thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The ad ready to show; it is null while none is loaded and again once showAds has taken it.
     */
    RewardedAd mRewardedAd = null;
    InterstitialAd mInterstitialAd = null;

    public AdmobAdsMgr(MainActivity activity) {
        instance = this;
        mActivity = activity;
        MobileAds.initialize(activity, new AdmobInitializationListener(this));
    }

    public static void jniShowAds(int adType, int adKey) {
        // The show is posted to the UI thread through MainActivity's singleton, so MainActivity
        // must already have been created.
        MainActivity.getInstance().runOnUiThread(new ShowAdsTask(adType, adKey));
    }

    public static void jniSetUiInitialized() {
        AdmobAdsMgr adsMgr = getInstance();
        // The flag is stored even when loading is held back, so onResume can load both types later
        // once initialization has finished.
        adsMgr.mIsUiInitialized = true;
        if (adsMgr.mIsAdsInitialized && !adsMgr.mIsInBackground) {
            adsMgr.loadRewardedAds();
            adsMgr.loadInterstitialAds();
        }
    }

    public void onPause() {
        mIsInBackground = true;
    }

    public void onResume() {
        mIsInBackground = false;
        // Only types with no held ad are loaded, so a pause and resume keeps an ad that is already
        // loaded instead of fetching another.
        if (mIsAdsInitialized && mIsUiInitialized) {
            if (mRewardedAd == null) {
                loadRewardedAds();
            }
            if (mInterstitialAd == null) {
                loadInterstitialAds();
            }
        }
    }

    public void loadRewardedAds() {
        // Every call sends a new request; on success the callback stores the ad and announces it,
        // and on failure it schedules a retry.
        RewardedAd.load(mActivity, REWARDED_AD_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // The ad is stored before the ready notice is posted, so it is already held when
                // the scripts hear of it.
                mRewardedAd = rewardedAd;
                onAdsLoaded(ADS_TYPE_REWARDED);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onAdsFailedToLoad(ADS_TYPE_REWARDED, loadAdError);
            }
        });
    }

    public void loadInterstitialAds() {
        InterstitialAd.load(mActivity, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                onAdsLoaded(ADS_TYPE_INTERSTITIAL);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onAdsFailedToLoad(ADS_TYPE_INTERSTITIAL, loadAdError);
            }
        });
    }

    void onAdsLoaded(int adType) {
        Log.i("hgkscmj", "AdmobAdsMgr ads loaded type " + adType);
        // The ready notice runs on the GL thread, not on the thread that delivered the load
        // callback.
        mActivity.runOnGLThread(new AdsReadyTask(this, adType));
    }

    void onAdsFailedToLoad(int adType, LoadAdError loadAdError) {
        Log.i("hgkscmj", "AdmobAdsMgr ads load failed type " + adType + " code " + loadAdError.getCode() + " " + loadAdError.getMessage());
        // Posts an AdsReloadTask for this type after RELOAD_DELAY_MS on the main looper; each
        // failed load schedules its own.
        mHandler.postDelayed(new AdsReloadTask(adType), RELOAD_DELAY_MS);
    }

    public void loadAdsAgain(int adType) {
        // Reloads are dropped before initialization or while paused; onResume then loads whichever
        // type is missing.
        if (!mIsAdsInitialized || mIsInBackground) {
            return;
        }
        if (adType == ADS_TYPE_REWARDED) {
            loadRewardedAds();
        } else if (adType == ADS_TYPE_INTERSTITIAL) {
            loadInterstitialAds();
        }
    }

    public void showAds(int adType, int adKey) {
        Log.i("hgkscmj", "AdmobAdsMgr showAds type " + adType + " key " + adKey);
        AdsShowCallback callback = new AdsShowCallback(adType, adKey);
        // The field is cleared before show, so a second showAds for this type before the next load
        // reports -2 "failed" instead of showing the same ad twice.
        if (adType == ADS_TYPE_REWARDED && mRewardedAd != null) {
            RewardedAd rewardedAd = mRewardedAd;
            mRewardedAd = null;
            // One object serves as both content callback and reward listener, so the reward flag
            // it records is the one read when the ad is dismissed.
            rewardedAd.setFullScreenContentCallback(callback);
            rewardedAd.show(mActivity, callback);
        } else if (adType == ADS_TYPE_INTERSTITIAL && mInterstitialAd != null) {
            InterstitialAd interstitialAd = mInterstitialAd;
            mInterstitialAd = null;
            interstitialAd.setFullScreenContentCallback(callback);
            // The interstitial show takes no reward listener, and its callback reports success on
            // dismissal.
            interstitialAd.show(mActivity);
        } else {
            // Example: jniShowAds(1, 3) with nothing loaded reports (1, 3, -2, "failed") at once,
            // and no load is started from this branch.
            mActivity.runOnGLThread(new AdsFinishTask(this, adType, adKey, -2, "failed"));
        }
    }

    /**
     * Reports how one shown ad ended: a rewarded ad counts only once the reward is earned, an
     * interstitial as soon as it closes. That type then loads again.
     */
    private class AdsShowCallback extends FullScreenContentCallback implements OnUserEarnedRewardListener {
        final int adType;
        final int adKey;
        /**
         * Set when the reward is earned and read on dismissal to choose between 0 and -1.
         */
        boolean mIsRewarded = false;
        AdsShowCallback(int adType, int adKey) {
            this.adType = adType;
            this.adKey = adKey;
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            mIsRewarded = true;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Example: a rewarded ad closed before the reward reports -1 "cancel", while a closed
            // interstitial always reports 0.
            if (adType == ADS_TYPE_INTERSTITIAL || mIsRewarded) {
                mActivity.runOnGLThread(new AdsFinishTask(AdmobAdsMgr.this, adType, adKey, 0, ""));
            } else {
                mActivity.runOnGLThread(new AdsFinishTask(AdmobAdsMgr.this, adType, adKey, -1, "cancel"));
            }
            // The reload refills the field that showAds emptied; loadAdsAgain still applies the
            // initialization and background checks.
            loadAdsAgain(adType);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Log.i("hgkscmj", "AdmobAdsMgr show failed type " + adType + " " + adError.getMessage());
            mActivity.runOnGLThread(new AdsFinishTask(AdmobAdsMgr.this, adType, adKey, -2, "failed"));
            // A failed show has also emptied the field, so a replacement is loaded here too.
            loadAdsAgain(adType);
        }
    }
}
