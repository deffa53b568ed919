/*
 * Login prompt dialog whose constructor inflates the layout and wires the login button, the
 * user-protocol link and the close icon to onClick, giving the login button a rounded background
 * in the theme colour. Once attached to its window it widens itself to three quarters of the
 * display and logs a view event. Callers register OnLoginListener and OnCloseListener through the
 * setters. Every click branch dismisses the dialog, except a login tap with no listener set.
 */
package cn.ralvitor.ecalendar.pad.tools.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.settings.UserProtocolActivity;
import cn.ralvitor.padcalendar.R;

public class LoginNoticeDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    private Context context;
    private OnLoginListener loginListener;
    private OnCloseListener closeListener;

    public LoginNoticeDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.public_notice_login_dialog, null);
        setContentView(contentView);
        TextView loginTxt = (TextView) contentView.findViewById(R.id.login_txt);
        TextView loginArgueTxt = (TextView) contentView.findViewById(R.id.login_argue_txt);
        ImageView imageClose = (ImageView) contentView.findViewById(R.id.image_close);
        loginTxt.setOnClickListener(this);
        loginArgueTxt.setOnClickListener(this);
        imageClose.setOnClickListener(this);

        int ph = context.getResources().getDimensionPixelSize(R.dimen.common_len_40px);
        ViewUtils.setRoundBackground(loginTxt, ph, AppConfig.themeColor, AppConfig.themeColor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is set here, once the window exists, as 75% of the display width, e.g. a
            // 1200px-wide display gives 900px.
            lp.width = (int) (d.getWidth() * 0.75f);
            window.setAttributes(lp);
        }

        StatisticsUtils.logEvent("view", -2062L, 50, 0, "", "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_close) {
            // The close listener is optional; the dialog is dismissed either way.
            if (closeListener != null) {
                closeListener.onClose();
            }
            dismiss();
        } else if (v.getId() == R.id.login_txt) {
            // Without a login listener the tap does nothing and the dialog stays open; with one,
            // the listener runs before LoginTransActivity starts and the dialog closes.
            if (loginListener != null) {
                loginListener.onLogin();
                context.startActivity(new Intent(context, LoginTransActivity.class));
                dismiss();
            }
        } else if (v.getId() == R.id.login_argue_txt) {
            // The protocol page opens no matter which listeners are set, and neither listener is
            // called.
            Intent i = new Intent(context, UserProtocolActivity.class);
            context.startActivity(i);
            dismiss();
        }
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnLoginListener {
        void onLogin();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
