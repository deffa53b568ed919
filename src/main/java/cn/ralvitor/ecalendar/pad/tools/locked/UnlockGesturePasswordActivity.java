/*
 * Checks a drawn pattern against the stored one. On a match it either opens the screen for a new
 * pattern or clears the stored one, and then closes.
 */
package cn.ralvitor.ecalendar.pad.tools.locked;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.padcalendar.R;

/**
 * Asks for the stored gesture password before it is changed or turned off. With "isReset" a right
 * pattern leads on to setting a new one; without it the password is cleared and RESULT_OK returned.
 */
public class UnlockGesturePasswordActivity extends EFragmentActivity implements LockPatternView.OnPatternListener {
    private TextView tipsView;
    private LockPatternView patternView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_password);
        tipsView = (TextView) findViewById(R.id.tv_gesture_tips);
        patternView = (LockPatternView) findViewById(R.id.gesture_pattern_view);
        patternView.setOnPatternListener(this);
        tipsView.setText(R.string.gesture_password_lock_tips);
    }

    @Override
    public void onPatternStart() {
        // Turns a red miss back to normal as soon as a new drawing starts.
        patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        LockManager lockManager = ApplicationManager.getInstance().getLockManager();
        // On a miss the screen stays open and the red pattern remains until the next touch.
        if (!lockManager.checkGesturePassword(pattern)) {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            tipsView.setText(R.string.wrongPwd);
            return;
        }
        if (getIntent().getBooleanExtra("isReset", false)) {
            // The old password is not cleared on this path; it stays in force until the new screen
            // stores its replacement, and no result is set here.
            startActivity(new Intent(this, CreateGesturePasswordActivity.class));
        } else {
            lockManager.clearGesturePassword();
            setResult(RESULT_OK);
        }
        // Reached only after a match, on either path.
        finish();
    }
}
