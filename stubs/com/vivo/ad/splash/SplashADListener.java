/*
 * Stand-in for the vivo ad SDK's splash listener, which is not rebuilt here.
 */
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashADListener {
    void onADPresent();

    void onADClicked();

    void onNoAD(AdError error);

    void onADDismissed();
}
