/*
 * Stand-in for the vivo ad SDK's splash request settings, which are not rebuilt here.
 */
package com.vivo.mobilead.splash;

public class SplashAdParams {
    int fetchTimeout;
    String title;
    String desc;

    public static class Builder {
        private final SplashAdParams mParams = new SplashAdParams();

        public Builder setFetchTimeout(int fetchTimeout) {
            mParams.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setTitle(String title) {
            mParams.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            mParams.desc = desc;
            return this;
        }

        public SplashAdParams build() {
            return mParams;
        }
    }
}
