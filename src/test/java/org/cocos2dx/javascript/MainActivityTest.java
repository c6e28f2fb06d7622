/*
 * Launches from the launcher intent and checks what MainActivity's onCreate and onResume reached:
 * the activity singleton, the TalkingData init and resume logs, the share callback manager, and
 * the ads manager with its initialization log.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixlenor.cd.xgmjonly.AdmobAdsMgr;
import com.ixlenor.cd.xgmjonly.AppHost;
import com.ixlenor.cd.xgmjonly.ShareMng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherIntentStartsMainActivityWithItsManagers() {
        MainActivity activity = AppHost.launch().get();

        assertSame(activity, MainActivity.getInstance());
        assertTrue(AppHost.logs("TalkingDataGA").contains("init YOUR_TALKINGDATA_APP_ID play.google.com"));
        assertNotNull(ShareMng.getInstance().mCallbackManager);
        assertNotNull(AdmobAdsMgr.getInstance());
        assertTrue(AppHost.logs("hgkscmj").contains("AdmobAdsMgr initialized"));
        // The default test environment has no Play services package, so this message is expected.
        assertTrue(AppHost.logs("hgkscmj").contains("google play service not available"));
        // setup() drives the activity through onResume, which passes the resume on to TalkingData.
        assertTrue(AppHost.logs("TalkingDataGA").contains("onResume org.cocos2dx.javascript.MainActivity"));
    }
}
