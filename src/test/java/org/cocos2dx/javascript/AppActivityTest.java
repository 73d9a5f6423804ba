/*
 * Launches the activity under Robolectric, which also creates AppApplication, then checks both
 * static fields and the first line the TalkingData stub logged.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launchSetsInstancesAndStartsTalkingData() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        assertSame(activity, AppActivity.sAppActivity);
        assertSame(activity.getApplication(), AppApplication.instance);
        // The stub logs init with its app id and channel, so this line shows that TDInterface
        // passes getPlatform as the channel. get(0) relies on init being the first TalkingData log
        // line.
        assertEquals("init " + TDInterface.appId + " " + GameInterface.getPlatform(),
                ShadowLog.getLogsForTag("TalkingData").get(0).msg);
    }
}
