/*
 * Stand-in for the Cocos2d-x script bridge: there is no script engine here, so the script it is
 * given is logged, where the answers that reach the script can be read.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.d(TAG, value);
    }
}
