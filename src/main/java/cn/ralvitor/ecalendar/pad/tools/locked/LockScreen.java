/*
 * Overlay that checks each drawn pattern against the stored gesture password. A match clears the
 * grid and calls onUnlock; a miss turns the grid red, shows the wrong-password tip and wipes the
 * grid a second later.
 */
package cn.ralvitor.ecalendar.pad.tools.locked;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.padcalendar.R;

/**
 * Full-size overlay that asks for the gesture password; the listener hears of it only when the
 * drawn pattern matches the stored one.
 */
public class LockScreen extends LinearLayout implements LockPatternView.OnPatternListener {
    public TextView tipsView;
    private final LockPatternView patternView;
    private LockScreenListener listener;
    /**
     * Posted on a miss to clear the red pattern; it runs on the UI thread through this view's
     * message queue.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    public LockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gesture_lock_screen, this, true);
        tipsView = (TextView) findViewById(R.id.tv_gesture_tips);
        tipsView.setText(R.string.gesture_password_lock_tips);
        patternView = (LockPatternView) findViewById(R.id.gesture_pattern_view);
        patternView.setOnPatternListener(this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPwdRightCallBack(LockScreenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPatternStart() {
        // A new drawing cancels a pending clear, which would otherwise wipe it part way if it
        // began within that second.
        removeCallbacks(clearRunnable);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (ApplicationManager.getInstance().getLockManager().checkGesturePassword(pattern)) {
            // Cleared before the callback so the grid is empty if the overlay is shown again.
            patternView.clearPattern();
            if (listener != null) {
                listener.onUnlock();
            }
        } else {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            tipsView.setText(R.string.wrongPwd);
            // The tip stays on the wrong-password text; nothing here sets it back.
            postDelayed(clearRunnable, 1000);
        }
    }

    public interface LockScreenListener {
        void onUnlock();
    }
}
