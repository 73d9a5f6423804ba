// Replacement for the TalkingData Game Analytics SDK: see TalkingDataGA.
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
    public static void onReward(int count, String reason) {
        TalkingDataGA.record("onReward " + count + " " + reason);
    }
}
