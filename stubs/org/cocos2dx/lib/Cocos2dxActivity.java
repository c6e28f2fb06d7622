// Stand-in for the Cocos2d-x engine's activity (the engine is not part of this project): keeps the
// context and runs GL-thread work at once, since there is no GL thread here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
