package com.ixlenor.cd.xgmjonly;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import org.cocos2dx.javascript.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android would: the activity that the manifest resolves for an intent. */
public class AppHost {
    /**
     * The tag under which scripts sent through the bridge are logged.
     */
    public static final String BRIDGE = "Cocos2dxJavascriptJavaBridge";

    public static Intent launcherIntent() {
        // Limited to the app's package, so it resolves to the app's own launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    public static Intent deepLinkIntent(String uri) {
        // Carries BROWSABLE as a link opened from a browser would, so the manifest filter must
        // accept it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /** Launches from the launcher intent. */
    public static ActivityController<MainActivity> launch() {
        return launch(launcherIntent());
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> launch(Intent intent) {
        // The managers are process-wide singletons; each test starts a fresh process's worth.
        FirebaseMng.instance = null;
        TalkingDataMgr.instance = null;
        ShareMng.instance = null;
        SchemeMgr.instance = null;
        // The activity class comes from the manifest, so a test fails if the manifest stops
        // routing this intent to it.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        try {
            Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            // setup() carries the activity through create, start and resume, so onResume has
            // already run when this returns.
            return (ActivityController<MainActivity>) Robolectric.buildActivity(activityClass, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The messages logged under a tag, oldest first; "Cocos2dxJavascriptJavaBridge" holds what reached the scripts. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
