/*
 * A full-size lock panel inflated from a layout with quit and lock buttons. Quit clears the stored
 * login token, calls the PwdRightCallback and shows a toast that the password was cleared. Lock
 * checks for a synced user id. With none, a confirm dialog offers to log in or cancel, and with
 * one it opens the gesture password screen with request code 10020. Taps on the layout itself
 * reach onClick but match neither button, so they are taken up and do nothing.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.locked.CreateGesturePasswordActivity;
import cn.ralvitor.padcalendar.R;

public class PasswordLockView extends LinearLayout implements View.OnClickListener {
    /**
     * Visible within the package so LoginClickListener can start activities from it.
     */
    Activity activity;
    private AppSettings settings;
    private Button quitButton;
    private Button lockedButton;
    private View layout;
    /**
     * Must be set through setPwdRightCallBack before quit is tapped, because onClick calls it
     * without a null check.
     */
    PwdRightCallback callback;

    public PasswordLockView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
        // The layout is inflated with no parent, so its root keeps no layout params. The
        // MATCH_PARENT params are supplied when it is added below.
        layout = activity.getLayoutInflater().inflate(R.layout.passeord_view, null);
        quitButton = (Button) layout.findViewById(R.id.button_set_quit);
        lockedButton = (Button) layout.findViewById(R.id.button_set_locked);
        settings = AppSettings.getInstance(activity);
        lockedButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);
        layout.setOnClickListener(this);
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        if (v == this.quitButton) {
            // The token is cleared before the callback runs, so the callback already sees the
            // logged-out state.
            settings.setLoginToken("");
            callback.onPwdRight();
            ViewUtils.showToast(this.activity,this.activity.getString(R.string.pwdHaveCleared));
        } else if (v == this.lockedButton) {
            if (TextUtils.isEmpty(SyncPrefs.getInstance(activity).getUserId())) {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.setTitle(R.string.notice2);
                confirmDialog.setMessageText(activity.getString(R.string.dialog_login_locked));
                // Logging in is handled by LoginClickListener, which starts the login screen. The
                // cancel listener does nothing.
                confirmDialog.setPositiveButton(activity.getString(R.string.dialog_login_now), new LoginClickListener(this));
                confirmDialog.setNegativeButton(activity.getString(R.string.dialog_login_cancel), new LoginCancelClickListener(this));
                confirmDialog.show();
            } else {
                Intent mainIntent = new Intent(activity, CreateGesturePasswordActivity.class);
                activity.startActivityForResult(mainIntent, 10020);
            }
        }
    }

    public void setPwdRightCallBack(PwdRightCallback callback) {
        this.callback = callback;
    }

    public interface PwdRightCallback {
        void onPwdRight();
    }
}
