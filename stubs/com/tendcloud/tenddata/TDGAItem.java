/*
 * Replacement for the TalkingData item events, whose server can't be had: each is recorded.
 */
package com.tendcloud.tenddata;

public class TDGAItem {
    public static void onPurchase(String item, int number, double price) {
        TalkingDataGA.record("onPurchase", "item", item, "number", number, "price", price);
    }

    public static void onUse(String item, int number) {
        TalkingDataGA.record("onUse", "item", item, "number", number);
    }
}
