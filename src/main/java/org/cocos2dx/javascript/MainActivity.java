/*
 * Publishes the activity as a static singleton right after the framework's onCreate, then creates
 * the managers and checks the launch intent for a VIEW link. The ads manager reaches the activity
 * through that singleton, and onResume and onPause reach the ads manager through its own
 * singleton, so both exist before the first resume. Each activity result goes to the image manager
 * first and then to one of two share handlers chosen by request code.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixlenor.cd.xgmjonly.AdmobAdsMgr;
import com.ixlenor.cd.xgmjonly.FirebaseMng;
import com.ixlenor.cd.xgmjonly.ImageAgent;
import com.ixlenor.cd.xgmjonly.SchemeMgr;
import com.ixlenor.cd.xgmjonly.ShareMng;
import com.ixlenor.cd.xgmjonly.TalkingDataMgr;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: creates the managers and passes lifecycle, activity results, permission
 * results and deep links (scheme events) on to them.
 */
public class MainActivity extends Cocos2dxActivity {
    private static MainActivity instance = null;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any manager is created, because AdmobAdsMgr.jniShowAds fetches the activity
        // through getInstance.
        instance = this;
        FirebaseMng.getInstance().Initialize(this);
        TalkingDataMgr.getInstance().Initialize(this);
        ImageAgent.getInstance().Initialize(this);
        ShareMng.getInstance().Initialize();
        // The constructor stores itself as AdmobAdsMgr's instance, so no reference is kept in this
        // class.
        new AdmobAdsMgr(this);
        // The link is handled only after every manager exists, so the scheme manager is ready to
        // take it.
        onSchemeIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the launch
        // intent.
        setIntent(intent);
        onSchemeIntent(intent);
    }

    private void onSchemeIntent(Intent intent) {
        Uri data = intent.getData();
        // Only VIEW intents that carry a URI count; a launcher start has neither and is ignored.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null) {
            Log.i("hgkscmj", "scheme event " + data);
            SchemeMgr.getInstance().setSchemeEvent(data.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TalkingDataMgr.getInstance().onResume();
        AdmobAdsMgr.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalkingDataMgr.getInstance().onPause();
        AdmobAdsMgr.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseMng.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image manager sees every result, whatever its request code, before the share routing
        // below.
        ImageAgent.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == ShareMng.REQUEST_SHARE) {
            ShareMng.getInstance().onActivityResult(requestCode, resultCode, data);
        } else {
            // Any other request code goes to the share manager's callback manager.
            ShareMng.getInstance().mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImageAgent.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
