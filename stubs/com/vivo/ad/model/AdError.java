/*
 * Stand-in for the vivo ad SDK's splash error, which is not rebuilt here: it names its cause.
 */
package com.vivo.ad.model;

public class AdError {
    private final String mMsg;

    public AdError(String msg) {
        mMsg = msg;
    }

    @Override
    public String toString() {
        return "AdError{msg=" + mMsg + "}";
    }
}
