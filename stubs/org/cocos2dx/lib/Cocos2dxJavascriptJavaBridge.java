// Stand-in for the Cocos2d-x engine's bridge into JavaScript. There is no JavaScript engine here,
// so evalString writes the script it was given to the log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
