// Replacement for the TalkingData Game Analytics SDK, whose server can't be had: each call is
// recorded with its values as one log line under the tag TalkingData.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
    static void record(String line) {
        Log.i("TalkingData", line);
    }

    /**
     * Ignores context, which the SDK's init needs.
     */
    public static void init(Context context, String appId, String channel) {
        record("init " + appId + " " + channel);
    }
}
