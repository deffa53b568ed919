/* Stand-in for the one-key (carrier) login SDK (renamed ShanYan, not served): the auth page never opens, so sign-in always falls back to the app's own form. */
package sdk.onekey.login;

import android.os.Handler;
import android.os.Looper;

import listeners.CodeMessageListener;
import listeners.ResponseListener;
import sdk.onekey.login.report.LoginDialog;

public class OneKeyLoginManager {
    /** The code the SDK gives when the auth page cannot be opened. */
    public static final int CODE_UNAVAILABLE = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private LoginDialog authConfig;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setAuthConfig(LoginDialog config) {
        authConfig = config;
    }

    /** No carrier service here: opening answers that the page could not be opened. */
    public void openLoginAuth(boolean autoFinish, final CodeMessageListener openListener, ResponseListener resultListener) {
        final String reason = authConfig == null ? "no auth config" : "one-key login is not available";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                openListener.onStatus(CODE_UNAVAILABLE, reason);
            }
        });
    }

    /** The auth page never opened, so there is nothing to close; the config is dropped. */
    public void finishAuthActivity() {
        authConfig = null;
    }
}
