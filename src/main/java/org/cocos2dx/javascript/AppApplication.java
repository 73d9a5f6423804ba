/*
 * Stores the application before TDInterface.init runs, so anything init reads through instance is
 * already set.
 */
package org.cocos2dx.javascript;

import android.app.Application;

/**
 * Holds the application instance and starts TalkingData before any activity exists.
 */
public class AppApplication extends Application {
    public static AppApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        TDInterface.init();
    }
}
