/*
 * Builds the one-tap login dialog from fixed settings. The logo, the button background, the button
 * text and the custom view come from app resources, the two agreement links come from ViewUtils,
 * and the remaining sizes, offsets, colors and texts are constants. The login callback reaches the
 * dialog only through a LoginClickListener attached to the custom view.
 */
package cn.ralvitor.ecalendar.pad.common.util2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import sdk.onekey.login.report.LoginDialog;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class OneKeyLoginHelper {
    public interface LoginClickCallback {
        void onLoginClick();
    }

    public static LoginDialog buildLoginDialog(final Context context, final LoginClickCallback callback) {
        // Resources are loaded and the view is inflated anew on every call, so each dialog gets
        // its own instances.
        Drawable logoDrawable = context.getResources().getDrawable(R.drawable.login_img_logo);
        Drawable btnBackground = context.getResources().getDrawable(R.drawable.bg_soild_rd50);
        // Inflated with no parent, so addCustomView receives a detached view.
        View customView = LayoutInflater.from(context).inflate(R.layout.layout_onkey_login_custom_view, null, false);

        LoginDialog.Builder builder = new LoginDialog.Builder();
        builder.setAnimation("activity_bottom_in", "activity_bottom_silent");
        builder.setNavColor(-1);
        builder.setNavReturnHidden(false);
        builder.setStatusBarHidden(false);
        builder.setNavText("");
        builder.setLogoImage(logoDrawable);
        builder.setLogoWidth(135);
        builder.setLogoHeight(135);
        builder.setNumberOffsetY(270);
        builder.setLoginButtonOffsetY(350);
        builder.setLogoOffsetY(130);
        builder.setNumberBold(true);
        builder.setNumberSize(20);
        builder.setLoginButtonHeight(50);
        builder.setSloganHidden(false);
        builder.setLoginButtonTextBold(true);
        builder.setLoginButtonText(context.getResources().getString(R.string.login_activity_16));
        builder.setLoginButtonBackground(btnBackground);
        builder.setPrivacyChecked(false);
        builder.setPrivacyTextCenter(true);
        builder.setPrivacyOffsetBottom(30);
        builder.setPrivacyColors(0xFF999999, 0xFF4D66DE);
        builder.setFirstAgreement("用户协议", ViewUtils.getUserProtocolUrl(context));
        builder.setSecondAgreement("隐私权政策", ViewUtils.getPrivacyUrl(context));
        builder.setPrivacyTexts("登录即代表同意本平台", "和", "以及", "", "");
        builder.setNumberColor(0xFF222222);
        // The callback may be null, in which case LoginClickListener does nothing.
        builder.addCustomView(customView, true, 0, 30, 0, 100, new LoginClickListener(callback));
        return builder.build();
    }
}
