/*
 * Connects the game activity to Firebase Crashlytics, Analytics and Messaging, but only when
 * Google Play services report SUCCESS. Initialize must run first: it checks availability, asks the
 * platform to make the services available if needed, rechecks, and only on success sets
 * mGooglePlayServiceAvailable and fetches the SDK instances. The logging and user-property methods
 * return early with an error log while that flag is false, and onDestroy switches analytics
 * collection and messaging auto-init off again.
 */
package com.ixlenor.cd.xgmjonly;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.cocos2dx.javascript.MainActivity;

public class FirebaseMng {
    FirebaseCrashlytics mFirebaseCrashlytics;
    FirebaseAnalytics mFirebaseAnalytics;
    FirebaseMessaging mFirebaseMessaging;
    boolean mGooglePlayServiceAvailable = false;
    boolean mLuaGetToken = false;
    String mNewToken = "";
    boolean mIsGetGoogleAdidFinish = false;
    boolean mLuaGetGoogleAdid = false;
    String mGoogldAdid = "";
    public static FirebaseMng instance;

    /**
     * Lazily creates the one shared instance; synchronized so that two first callers on different
     * threads get the same object. If construction throws, the trace is printed and null is
     * returned.
     */
    public static synchronized FirebaseMng getInstance(){
        try {
            if( instance == null ){
                instance = new FirebaseMng();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return instance;
    }

    MainActivity mActivity = null;
    public void Initialize(MainActivity activity)
    {
        this.mActivity = activity;
        int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity.getApplicationContext());
        if(isAvailable != ConnectionResult.SUCCESS){
            // The recheck below sees the state right after this request is started; if it is still
            // not SUCCESS, the flag stays false and no SDK instance is fetched.
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(mActivity);
            isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity.getApplicationContext());
        }
        if(isAvailable == ConnectionResult.SUCCESS){
            mGooglePlayServiceAvailable = true;
            mFirebaseCrashlytics = FirebaseCrashlytics.getInstance();
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity.getApplicationContext()); //活动埋点
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

            mFirebaseMessaging = FirebaseMessaging.getInstance();
            mFirebaseMessaging.setAutoInitEnabled(true);

        }else{
            Log.e( "hgkscmj", "google play service not available");
        }


    }
    /**
     * paraMapStr must be non-null and have the form "k1=v1,k2=v2". For example, "level = 3,
     * mode=pvp" loses every space and becomes "level=3,mode=pvp", which gives a bundle of
     * {level:"3", mode:"pvp"}, all as strings. Spaces inside values are stripped too, so "my name"
     * becomes "myname".
     */
    public void firebaseLogEvent( String eventName, String paraMapStr )
    {
        if(!mGooglePlayServiceAvailable){
            Log.e( "hgkscmj", "firebaseLogEvent service is not available");
            return;
        }
        String paraStr = paraMapStr.replaceAll(" ", "");
        Log.i( "hgkscmj", "paraMapStr is " + paraMapStr );
        if( mFirebaseAnalytics == null )
        {
            return ;
        }

        Bundle bundle = new Bundle();


        String[] keyParas = paraStr.split(",");
        for( int i=0; i<keyParas.length; ++i)
        {
            String[] kp = keyParas[i].split("=");
            // Pieces without exactly one '=', such as "flag" or "a=b=c", are dropped. An empty
            // paraMapStr still logs the event with an empty bundle.
            if( kp.length == 2 )
            {
                bundle.putString( kp[0], kp[1] );
            }
        }
        mFirebaseAnalytics.logEvent( eventName, bundle );
    }
    public void firebaseSetUserProperty( String key, String value )
    {
        if(!mGooglePlayServiceAvailable){
            Log.e( "hgkscmj", "firebaseSetUserProperty service is not available");
            return;
        }
        Log.i( "hgkscmj", "user key is " + key + " value " + value );
        if( mFirebaseAnalytics == null )
        {
            return ;
        }
        // The reserved key "userid" sets the Analytics user ID; every other key becomes a named
        // user property.
        if( "userid".equals(key) )
        {
            mFirebaseAnalytics.setUserId(value);
        }
        else {
            mFirebaseAnalytics.setUserProperty(key, value);
        }
    }

    public void onDestroy()
    {
        // The SDK fields are set only when this flag is true, so checking it keeps the calls below
        // off null references.
        if(mGooglePlayServiceAvailable){
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
            mFirebaseMessaging.setAutoInitEnabled(false);
        }
    }
}
