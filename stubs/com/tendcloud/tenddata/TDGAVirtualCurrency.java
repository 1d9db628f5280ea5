/*
 * Replacement for the TalkingData currency and charge events, whose server can't be had: each is
 * recorded.
 */
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
    public static void onReward(double amount, String reason) {
        TalkingDataGA.record("onReward", "amount", amount, "reason", reason);
    }

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
            double virtualCurrencyAmount, String paymentType) {
        // This is only logged here, while the TalkingData SDK reports the charge event to its
        // servers.
        TalkingDataGA.record("onChargeRequest", "orderId", orderId, "iapId", iapId, "currencyAmount", currencyAmount,
                "currencyType", currencyType, "virtualCurrencyAmount", virtualCurrencyAmount, "paymentType", paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.record("onChargeSuccess", "orderId", orderId);
    }
}
