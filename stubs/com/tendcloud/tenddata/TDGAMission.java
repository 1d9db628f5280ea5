/*
 * Replacement for the TalkingData mission events, whose server can't be had: each is recorded.
 */
package com.tendcloud.tenddata;

public class TDGAMission {
    public static void onBegin(String missionId) {
        TalkingDataGA.record("onBegin", "missionId", missionId);
    }

    public static void onCompleted(String missionId) {
        TalkingDataGA.record("onCompleted", "missionId", missionId);
    }

    public static void onFailed(String missionId, String cause) {
        TalkingDataGA.record("onFailed", "missionId", missionId, "cause", cause);
    }
}
