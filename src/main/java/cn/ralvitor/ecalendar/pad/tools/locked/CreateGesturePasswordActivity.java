/*
 * Runs a two-step capture: the first drawing is kept and the second must equal it. Only then does
 * the lock manager store it; a mismatch drops the first drawing so the user starts over.
 */
package cn.ralvitor.ecalendar.pad.tools.locked;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * Sets a new gesture password: the pattern is drawn twice and stored when both match; the screen
 * then ends with RESULT_OK.
 */
public class CreateGesturePasswordActivity extends EFragmentActivity implements LockPatternView.OnPatternListener {
    private TextView tipsView;
    private LockPatternView patternView;
    private List<LockPatternView.Cell> firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_password);
        tipsView = (TextView) findViewById(R.id.tv_gesture_tips);
        patternView = (LockPatternView) findViewById(R.id.gesture_pattern_view);
        patternView.setOnPatternListener(this);
        tipsView.setText(R.string.set_pwd_title);
    }

    @Override
    public void onPatternStart() {
        // Clears the red shown after a mismatch as soon as a new drawing begins.
        patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // A null first pattern means this drawing is the first of the pair.
        if (firstPattern == null) {
            firstPattern = new ArrayList<>(pattern);
            patternView.clearPattern();
            tipsView.setText(R.string.gesture_password_lock_tips);
        } else if (firstPattern.equals(pattern)) {
            ApplicationManager.getInstance().getLockManager().saveGesturePassword(pattern);
            ViewUtils.showToast(this, getString(R.string.set_pwd_success));
            setResult(RESULT_OK);
            finish();
        } else {
            // Both drawings are asked for again; the red pattern stays until the next touch clears
            // it.
            firstPattern = null;
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            tipsView.setText(R.string.settings_noteBook_pswNotEquals);
        }
    }
}
