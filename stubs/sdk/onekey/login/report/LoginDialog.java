/* Stand-in for the one-key (carrier) login SDK (renamed ShanYan, not served): the auth page never opens, so sign-in always falls back to the app's own form. */
package sdk.onekey.login.report;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import listeners.ViewListener;

/** The look of the auth page, as set through {@link Builder}. */
public class LoginDialog {
    private final Map<String, Object> settings;

    private LoginDialog(Map<String, Object> settings) {
        this.settings = settings;
    }

    /** The app's context, from the custom view that the app puts on the page. */
    public Context getContext() {
        return ((View) settings.get("customView")).getContext().getApplicationContext();
    }


    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setAnimation(String enter, String exit) {
            return put("animationEnter", enter).put("animationExit", exit);
        }

        public Builder setNavColor(int color) {
            return put("navColor", color);
        }

        public Builder setNavReturnHidden(boolean hidden) {
            return put("navReturnHidden", hidden);
        }

        public Builder setStatusBarHidden(boolean hidden) {
            return put("statusBarHidden", hidden);
        }

        public Builder setNavText(String text) {
            return put("navText", text);
        }

        public Builder setLogoImage(Drawable logo) {
            return put("logoImage", logo);
        }

        public Builder setLogoWidth(int dp) {
            return put("logoWidth", dp);
        }

        public Builder setLogoHeight(int dp) {
            return put("logoHeight", dp);
        }

        public Builder setLogoOffsetY(int dp) {
            return put("logoOffsetY", dp);
        }

        public Builder setNumberOffsetY(int dp) {
            return put("numberOffsetY", dp);
        }

        public Builder setNumberSize(int sp) {
            return put("numberSize", sp);
        }

        public Builder setNumberColor(int color) {
            return put("numberColor", color);
        }

        public Builder setNumberBold(boolean bold) {
            return put("numberBold", bold);
        }

        public Builder setLoginButtonOffsetY(int dp) {
            return put("loginButtonOffsetY", dp);
        }

        public Builder setLoginButtonHeight(int dp) {
            return put("loginButtonHeight", dp);
        }

        public Builder setLoginButtonText(String text) {
            return put("loginButtonText", text);
        }

        public Builder setLoginButtonTextBold(boolean bold) {
            return put("loginButtonTextBold", bold);
        }

        public Builder setLoginButtonBackground(Drawable background) {
            return put("loginButtonBackground", background);
        }

        public Builder setSloganHidden(boolean hidden) {
            return put("sloganHidden", hidden);
        }

        public Builder setPrivacyChecked(boolean checked) {
            return put("privacyChecked", checked);
        }

        public Builder setPrivacyTextCenter(boolean center) {
            return put("privacyTextCenter", center);
        }

        public Builder setPrivacyOffsetBottom(int dp) {
            return put("privacyOffsetBottom", dp);
        }

        public Builder setPrivacyColors(int baseColor, int linkColor) {
            return put("privacyBaseColor", baseColor).put("privacyLinkColor", linkColor);
        }

        public Builder setFirstAgreement(String name, String url) {
            return put("firstAgreementName", name).put("firstAgreementUrl", url);
        }

        public Builder setSecondAgreement(String name, String url) {
            return put("secondAgreementName", name).put("secondAgreementUrl", url);
        }

        public Builder setPrivacyTexts(String t1, String t2, String t3, String t4, String t5) {
            return put("privacyTexts", new String[]{t1, t2, t3, t4, t5});
        }

        public Builder addCustomView(View view, boolean finishOnClick, int left, int top, int right, int bottom,
                ViewListener listener) {
            return put("customView", view).put("customViewListener", listener);
        }

        public LoginDialog build() {
            return new LoginDialog(new LinkedHashMap<>(settings));
        }
    }
}
