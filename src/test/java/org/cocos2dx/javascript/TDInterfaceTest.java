/*
 * Checks how TDInterface turns JSON strings from the game into calls on the TalkingData stubs, by
 * reading the lines the stubs log under the TalkingData tag. Each test launches the activity,
 * resets the static profile and clears the log, so neither init's line nor a profile from an
 * earlier test leaks in.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TDInterfaceTest {
    /**
     * A complete login payload; the expected log shows sex 1 mapped to Gender.UNKNOW.
     */
    private static final String LOGIN_ANN =
            "{\"accountId\":\"a1\",\"accountName\":\"Ann\",\"level\":3,\"sex\":1,\"age\":20,\"gameServer\":\"s1\"}";

    @Before
    public void launch() {
        Robolectric.setupActivity(AppActivity.class);
        // profile is static state for the logged-in account; level updates reach TalkingData only
        // while it is set.
        TDInterface.profile = null;
        ShadowLog.clear();
    }

    private static List<String> reported() {
        return ShadowLog.getLogsForTag("TalkingData").stream()
                .map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void economyEventsReachTalkingData() {
        TDInterface.onReward("{\"count\":50,\"reason\":\"daily\"}");
        TDInterface.onUse("{\"item\":\"potion\",\"itemNumber\":2}");
        TDInterface.onPurchase("{\"item\":\"sword\",\"itemNumber\":1,\"price\":300}");
        assertEquals(List.of("onReward 50 daily", "onUse potion 2", "onPurchase sword 1 300"), reported());
    }

    @Test
    public void malformedOrIncompleteEventsAreNotReported() {
        // Truncated JSON, a use without itemNumber and a purchase without price each produce no
        // call at all, rather than calls with default values.
        TDInterface.onReward("{\"count\":50");
        TDInterface.onUse("{\"item\":\"potion\"}");
        TDInterface.onPurchase("{\"item\":\"sword\",\"itemNumber\":1}");
        assertEquals(List.of(), reported());
    }

    @Test
    public void loginCreatesProfileThatLevelUpdates() {
        TDInterface.onAccountLogin(LOGIN_ANN);
        TDInterface.onAccountLevel("{\"level\":4}");
        // Login sets the profile and then each field, in this order, and the later level call
        // updates the same account, a1.
        assertEquals(List.of("setProfile a1", "profile a1 profileType REGISTERED", "profile a1 level 3",
                "profile a1 profileName Ann", "profile a1 age 20", "profile a1 gender UNKNOW",
                "profile a1 gameServer s1", "profile a1 level 4"), reported());
    }

    @Test
    public void levelBeforeLoginAndLoginWithoutSexAreDropped() {
        // Before any login, profile is null, so the level update is dropped.
        TDInterface.onAccountLevel("{\"level\":2}");
        assertEquals(List.of(), reported());
        TDInterface.onAccountLogin(LOGIN_ANN);
        ShadowLog.clear();
        // A second login without sex logs nothing and leaves profile on a1, so the next level
        // update still goes to a1.
        TDInterface.onAccountLogin(LOGIN_ANN.replace("a1", "b2").replace("\"sex\":1,", ""));
        TDInterface.onAccountLevel("{\"level\":5}");
        assertEquals(List.of("profile a1 level 5"), reported());
    }
}
