/*
 * Stand-in for the vivo ad SDK's ad error, which is not rebuilt here: it names its cause.
 */
package com.vivo.mobilead.model;

public class VivoAdError {
    private final String mMsg;

    public VivoAdError(String msg) {
        mMsg = msg;
    }

    @Override
    public String toString() {
        return "VivoAdError{msg=" + mMsg + "}";
    }
}
