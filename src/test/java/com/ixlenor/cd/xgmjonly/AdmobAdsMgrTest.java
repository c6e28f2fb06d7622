/*
 * Runs the ads manager inside a MainActivity launched under Robolectric and checks, through the
 * scripts recorded in the bridge log, when ready and finish notices are sent. The cases are: loads
 * once the UI flag is set, shows that report their result and then reload, a show with nothing
 * loaded, a delayed retry after a failed load, and loads held back while the activity is paused.
 */
package com.ixlenor.cd.xgmjonly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.cocos2dx.javascript.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdsMgrTest {
    private static final String REWARDED_READY = "androidNativeOnAdsReady(1);";
    private static final String INTERSTITIAL_READY = "androidNativeOnAdsReady(2);";

    /**
     * Counts exact matches in the bridge log, so each announced load adds one.
     */
    private static int count(String script) {
        return Collections.frequency(AppHost.logs(AppHost.BRIDGE), script);
    }

    @Test
    public void readyAdsReachTheScriptsAndShowReportsTheReward() {
        AppHost.launch();
        AdmobAdsMgr.jniSetUiInitialized();
        // The test expects both ads to be loaded and announced once, as soon as the UI flag is set
        // after launch.
        assertEquals(1, count(REWARDED_READY));
        assertEquals(1, count(INTERSTITIAL_READY));

        AdmobAdsMgr.jniShowAds(1, 7);
        AdmobAdsMgr.jniShowAds(2, 8);
        List<String> scripts = AppHost.logs(AppHost.BRIDGE);
        assertTrue(scripts.contains("androidNativeOnAdsFinish(1, 7, 0, \"\");"));
        // Both shows finish with code 0; for the rewarded ad that means the reward was earned
        // before dismissal.
        assertTrue(scripts.contains("androidNativeOnAdsFinish(2, 8, 0, \"\");"));
        // a closed ad loads again
        assertEquals(2, count(REWARDED_READY));
        assertEquals(2, count(INTERSTITIAL_READY));
    }

    @Test
    public void showWithoutALoadedAdFails() {
        AppHost.launch();
        // jniSetUiInitialized is never called here, so nothing is loaded and the first script the
        // bridge sees is the failure.
        AdmobAdsMgr.jniShowAds(1, 3);
        assertEquals("androidNativeOnAdsFinish(1, 3, -2, \"failed\");", AppHost.logs(AppHost.BRIDGE).get(0));
    }

    @Test
    public void failedLoadRetriesAfterTheDelay() {
        AppHost.launch();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network both loads fail, and each schedules a retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdmobAdsMgr.jniSetUiInitialized();
        assertEquals(0, count(REWARDED_READY));

        // The network is restored before the clock moves, so the retries can succeed.
        shadowOf(cm).setActiveNetworkInfo(network);
        // One millisecond short of RELOAD_DELAY_MS nothing has fired; the last millisecond runs
        // both retries, which were scheduled together.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdmobAdsMgr.RELOAD_DELAY_MS - 1));
        assertEquals(0, count(REWARDED_READY));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, count(REWARDED_READY));
        assertEquals(1, count(INTERSTITIAL_READY));
    }

    @Test
    public void nothingLoadsInTheBackgroundAndResumeLoadsWhatIsMissing() {
        ActivityController<MainActivity> controller = AppHost.launch();
        controller.pause();
        // The activity is paused, so the UI flag is stored but nothing loads.
        AdmobAdsMgr.jniSetUiInitialized();
        assertFalse(AppHost.logs(AppHost.BRIDGE).contains(REWARDED_READY));

        controller.resume();
        // Resuming loads both types, because neither is held.
        assertEquals(1, count(REWARDED_READY));
        assertEquals(1, count(INTERSTITIAL_READY));
        controller.pause();
        controller.resume();
        // The second resume finds both ads held and loads nothing new, so the count stays 1.
        assertEquals(1, count(REWARDED_READY));
    }
}
