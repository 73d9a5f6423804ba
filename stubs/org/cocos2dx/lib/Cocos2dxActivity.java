// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here. There is no GL thread,
// so runOnGLThread runs the Runnable at once.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * No GL view, unlike Cocos2d-x.
 */
public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
