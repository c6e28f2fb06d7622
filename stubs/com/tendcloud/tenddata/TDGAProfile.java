// Stand-in for the TalkingData game analytics SDK's player profile (not served here).
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAProfile {
    public enum ProfileType { ANONYMOUS }

    private final String mProfileId;

    private TDGAProfile(String profileId) {
        mProfileId = profileId;
    }

    public static TDGAProfile setProfile(String profileId) {
        return new TDGAProfile(profileId);
    }

    public void setProfileType(ProfileType type) {
        Log.i(TalkingDataGA.TAG, "profile " + mProfileId + " " + type);
    }
}
