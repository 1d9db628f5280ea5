/*
 * Replacement for the TalkingData account, whose server can't be had: setAccount makes the current
 * account, and each setter records the changed field with the account id.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TDGAAccount {
    public enum AccountType { ANONYMOUS }

    public enum Gender { UNKNOW, MALE, FEMALE }

    private static TDGAAccount sCurrent = null;

    private final String mAccountId;

    private TDGAAccount(String accountId) {
        mAccountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        sCurrent = new TDGAAccount(accountId);
        TalkingDataGA.record("setAccount", "accountId", accountId);
        return sCurrent;
    }

    public static TDGAAccount getTDGAccount(Context context) {
        return sCurrent;
    }

    public void setAccountType(AccountType accountType) {
        set("accountType", accountType);
    }

    public void setAccountName(String accountName) {
        set("accountName", accountName);
    }

    public void setLevel(int level) {
        set("level", level);
    }

    public void setGameServer(String gameServer) {
        set("gameServer", gameServer);
    }

    public void setAge(int age) {
        set("age", age);
    }

    public void setGender(Gender gender) {
        set("gender", gender);
    }

    private void set(String field, Object value) {
        // Nothing is uploaded here: the changed field only goes to the log, while the TalkingData
        // SDK sends account changes to its servers.
        TalkingDataGA.record("account", "accountId", mAccountId, field, value);
    }
}
