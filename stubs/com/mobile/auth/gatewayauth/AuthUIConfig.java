// Plain stand-in for Aliyun number auth's AuthUIConfig (com.mobile.auth.gatewayauth): the look of the one-key
// sign-in page. That page never opens here (see PhoneNumberAuthHelper), so the settings are taken as given.
package com.mobile.auth.gatewayauth;

import android.widget.ImageView;

public class AuthUIConfig {
    /**
     * Every setter here ignores its value and create() returns a config holding none of them,
     * unlike the Aliyun SDK, whose builder keeps each setting for the one-key sign-in page it
     * draws.
     */
    public static class Builder {
        public Builder setStatusBarColor(int value) {
            return this;
        }

        public Builder setNavColor(int value) {
            return this;
        }

        public Builder setNavText(String value) {
            return this;
        }

        public Builder setNavTextColor(int value) {
            return this;
        }

        public Builder setNavReturnImgPath(String value) {
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            return this;
        }

        public Builder setLogoScaleType(ImageView.ScaleType value) {
            return this;
        }

        public Builder setLogBtnText(String value) {
            return this;
        }

        public Builder setLogBtnBackgroundPath(String value) {
            return this;
        }

        public Builder setSwitchAccText(String value) {
            return this;
        }

        public Builder setSwitchAccTextColor(int value) {
            return this;
        }

        public Builder setPageBackgroundPath(String value) {
            return this;
        }

        public Builder setNumberColor(int value) {
            return this;
        }

        public Builder setLogoImgPath(String value) {
            return this;
        }

        public Builder setLogoHeight(int value) {
            return this;
        }

        public Builder setLogoWidth(int value) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
