/* Stand-in for the one-key (carrier) login SDK (renamed ShanYan, not served): the auth page never opens, so sign-in always falls back to the app's own form. */
package sdk.onekey.login;

import android.os.Handler;
import android.os.Looper;

import app.report.AuthSession;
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

    /**
     * No carrier service here: opening first runs the SDK's init, whose request reaches no server,
     * then answers that the page could not be opened.
     */
    public void openLoginAuth(boolean autoFinish, final CodeMessageListener openListener, ResponseListener resultListener) {
        if (authConfig == null) {
            answerUnavailable(openListener, "no auth config");
            return;
        }
        AuthSession.init(authConfig.getContext(),
                (code, type, result) -> answerUnavailable(openListener, "one-key login is not available (init " + code + ")"));
    }

    private static void answerUnavailable(final CodeMessageListener openListener, final String reason) {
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
