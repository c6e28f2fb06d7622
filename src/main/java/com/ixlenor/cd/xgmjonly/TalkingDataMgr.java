/*
 * Wraps the TalkingData analytics SDK behind a lazily created singleton. Initialize stores the
 * activity, starts the SDK with the app and channel IDs, and sets an anonymous profile keyed by
 * the device ID. onPause and onResume forward lifecycle events using that stored activity, so
 * Initialize must be called first. talkingDataLogEvent turns a comma-separated key=value string
 * into an event parameter map.
 */
package com.ixlenor.cd.xgmjonly;

import android.util.Log;

import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;
import java.util.TreeMap;

import org.cocos2dx.javascript.MainActivity;

public class TalkingDataMgr {
    MainActivity mActivity = null;
    public static synchronized TalkingDataMgr getInstance() {
        try {
            if(null == instance) {
                instance = new TalkingDataMgr();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return instance;
    }
    public void Initialize(MainActivity activity) {
        mActivity = activity;
        TalkingDataGA.init(mActivity.getApplicationContext(), TD_APP_ID, TD_CHANNEL_ID);
        TDGAProfile.setProfile(TalkingDataGA.getDeviceId(mActivity.getApplicationContext())).setProfileType(TDGAProfile.ProfileType.ANONYMOUS);
    }

    public void onPause() {
        TalkingDataGA.onPause(mActivity);
    }

    public void onResume() {
        TalkingDataGA.onResume(mActivity);
    }

    //===================================================talkingdata=================================================================
    public void talkingDataLogEvent(String logName, String paraMapStr) {
        // Spaces are stripped and pairs are split on =, and any token that does not split into
        // exactly two parts is skipped: "lv = 3, a=b=c, x" yields only lv→3. The TreeMap keeps
        // keys sorted, and a repeated key keeps its last value.
        String _paraMapStr = paraMapStr.replaceAll(" ", "");
        Log.i("hgkscmj", "facebookLogEvent paraMapStr is " + paraMapStr);

        Map<String, Object> paraMap = new TreeMap<>();
        String arr[] = _paraMapStr.split(",");
        for(int i = 0; i < arr.length; ++i) {
            String sstr[] = arr[i].split("=");
            if(sstr.length != 2) {
                continue;
            }
            paraMap.put(sstr[0], sstr[1]);
        }

        TalkingDataGA.onEvent(logName, paraMap);
    }
    //===============================================================================================================================
    public static TalkingDataMgr instance = null;
    public static final String TD_APP_ID = "YOUR_TALKINGDATA_APP_ID";
    public static final String TD_CHANNEL_ID = "play.google.com";
}
