/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: the engine's GL thread
 * is the main looper, so a runnable queued for the engine runs there.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler mGLHandler = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }
}
