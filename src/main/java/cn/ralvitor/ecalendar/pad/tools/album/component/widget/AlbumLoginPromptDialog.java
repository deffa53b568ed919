/*
 * Shows a login prompt dialog with three tappable views: a login button, a link to the user
 * protocol, and a close icon, all sharing one onClick. The constructor inflates the layout, wires
 * the listeners and tints the login button with the app theme color. When the dialog attaches to a
 * window it widens itself to three quarters of the display width and logs a view event.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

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
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.settings.UserProtocolActivity;
import cn.ralvitor.padcalendar.R;

public class AlbumLoginPromptDialog extends Dialog implements View.OnClickListener{

    private View contentView;
    private Context context;
    public AlbumLoginPromptDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;

        // Inflating with a null parent means the layout's root layout params are not applied; the
        // window size is set later in onAttachedToWindow instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_album_login, null);
        setContentView(contentView);

        TextView loginText = contentView.findViewById(R.id.login_txt);
        TextView loginArgueText = contentView.findViewById(R.id.login_argue_txt);
        ImageView closeImage = contentView.findViewById(R.id.image_close);

        loginText.setOnClickListener(this);
        loginArgueText.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        // The radius comes from a dimension resource, and the same theme color is passed for both
        // color arguments.
        int dialogRadius = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_40px);
        int themeColor = AppConfig.themeColor;
        ViewUtils.setRoundBackground(loginText, dialogRadius, themeColor, themeColor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is 75 percent of the display width, cut to an int; for example, a 1600 px
            // wide display gives a 1200 px dialog.
            params.width = (int) (display.getWidth() * .75f);
            window.setAttributes(params);
        }
        // This runs on every attach, so showing the dialog again logs the view event again.
        StatisticsUtil.logEvent("view", -2013L, 50, 1, "", "");
    }

    @Override
    public void onClick(View v) {
        // Login and protocol each start their activity from the stored context and then dismiss;
        // close only dismisses; clicks with any other id do nothing.
        if (v.getId() == R.id.login_txt) {
            Intent intent = new Intent(context, LoginTransActivity.class);
            context.startActivity(intent);
            this.dismiss();

        } else if (v.getId() == R.id.login_argue_txt) {
            Intent intent = new Intent(context, UserProtocolActivity.class);
            context.startActivity(intent);
            this.dismiss();

        } else if (v.getId() == R.id.image_close) {
            this.dismiss();

        }
    }
}
