// Replacement for the TalkingData Game Analytics SDK: see TalkingDataGA.
package com.tendcloud.tenddata;

public class TDGAItem {
    public static void onUse(String item, int itemNumber) {
        TalkingDataGA.record("onUse " + item + " " + itemNumber);
    }

    public static void onPurchase(String item, int itemNumber, int price) {
        TalkingDataGA.record("onPurchase " + item + " " + itemNumber + " " + price);
    }
}
