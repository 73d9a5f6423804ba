/*
 * Publishes the running activity in a static field as soon as it is created, so that static bridge
 * methods can act on it.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity; GameInterface reaches it through sAppActivity.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity sAppActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after the superclass onCreate and never cleared, so the field keeps pointing at the
        // most recently created activity.
        sAppActivity = this;
    }
}
