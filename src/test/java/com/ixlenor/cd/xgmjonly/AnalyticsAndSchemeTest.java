/*
 * Checks the Firebase, TalkingData and scheme managers through the messages they log. Firebase
 * reports only when the Play services package is installed and stops once the activity is
 * destroyed. TalkingData event parameters keep only key=value pairs. A deep link that arrives at
 * launch is delivered only after the scheme manager's UI flag is set.
 */
package com.ixlenor.cd.xgmjonly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.google.android.gms.common.GoogleApiAvailability;

import org.cocos2dx.javascript.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndSchemeTest {
    /**
     * Counted as an exact message under the "hgkscmj" tag, one for each delivered scheme event.
     */
    private static final String DELIVERED = "jniNativeOnSchemeEvent";

    private static int schemeEventsDelivered() {
        return Collections.frequency(AppHost.logs("hgkscmj"), DELIVERED);
    }

    @Test
    public void firebaseReportsOnlyWithPlayServicesAndStopsOnDestroy() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE;
        // Installing a package under the Play services name makes the manager treat Play services
        // as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        ActivityController<MainActivity> controller = AppHost.launch();
        FirebaseMng firebase = FirebaseMng.getInstance();

        // Expected: spaces around keys and values are trimmed and the entry without '=' is
        // dropped, which gives level="3" mode="hard".
        firebase.firebaseLogEvent("level_up", "level = 3, mode=hard,bad");
        // The name "userid" maps to setUserId, while other names become user properties.
        firebase.firebaseSetUserProperty("userid", "u42");
        firebase.firebaseSetUserProperty("vip", "gold");
        assertEquals(Arrays.asList("logEvent level_up level=\"3\" mode=\"hard\"", "setUserId u42", "setUserProperty vip=\"gold\""),
                AppHost.logs("FirebaseAnalytics"));

        controller.pause().stop().destroy();
        // After destroy this event is not logged, so the count stays 3.
        firebase.firebaseLogEvent("after_destroy", "a=1");
        assertEquals(3, AppHost.logs("FirebaseAnalytics").size());
    }

    @Test
    public void firebaseIsOffWithoutPlayServices() {
        // No Play services package is installed in this test.
        AppHost.launch();
        FirebaseMng.getInstance().firebaseLogEvent("level_up", "level=3");
        FirebaseMng.getInstance().firebaseSetUserProperty("userid", "u42");
        assertEquals(0, AppHost.logs("FirebaseAnalytics").size());
    }

    @Test
    public void talkingDataEventKeepsOnlyKeyValuePairs() {
        AppHost.launch();
        TalkingDataMgr.getInstance().talkingDataLogEvent("buy", "item=sword,cost=10,bad");
        // "bad" has no '=' and is dropped, which leaves the two pairs.
        assertTrue(AppHost.logs("TalkingDataGA").contains("onEvent buy {cost=10, item=sword}"));
    }

    @Test
    public void launchDeepLinkWaitsForTheUiThenLaterLinksGoAtOnceUntilCleared() {
        ActivityController<MainActivity> controller = AppHost.launch(AppHost.deepLinkIntent("xgmjonly://friendcards?id=1"));
        // A link that arrives with the launch waits until the UI flag is set.
        assertEquals(0, schemeEventsDelivered());
        SchemeMgr.jniSetUiInitialized();
        assertEquals(1, schemeEventsDelivered());

        controller.newIntent(AppHost.deepLinkIntent("xgmjonly://friendcards?id=2"));
        // Once the UI is up, a later link from onNewIntent is delivered at once.
        assertEquals(2, schemeEventsDelivered());
        assertTrue(AppHost.logs("hgkscmj").contains("scheme event xgmjonly://friendcards?id=2"));

        SchemeMgr.jniClearSchemeEvent();
        SchemeMgr.getInstance().setUiInitialized();
        // After the event is cleared, setting the UI flag again delivers nothing more.
        assertEquals(2, schemeEventsDelivered());
    }
}
