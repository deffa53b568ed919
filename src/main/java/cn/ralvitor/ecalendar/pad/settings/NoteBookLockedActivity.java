/*
 * Screen for turning the gesture password on or off and for changing it. initViews shows the
 * current state from the lock manager. The set row starts the create screen with request 3 when no
 * password exists, or the unlock screen with request 2 when one does. When that screen returns
 * RESULT_OK, onActivityResult switches the rows, SessionState.gesturePasswordEnabled and a posted
 * CalendarEvent(2) to match.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.locked.CreateGesturePasswordActivity;
import cn.ralvitor.ecalendar.pad.tools.locked.UnlockGesturePasswordActivity;
import cn.ralvitor.padcalendar.R;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;

public class NoteBookLockedActivity extends EFragmentActivity implements View.OnClickListener {
    private LinearLayout layoutRoot, gestureEditLayout, setLayout;
    private ETIconButtonTextView backButton;
    private TextView statusText;
    private CheckBox lockCheckBox;

    /**
     * The edit row is visible and the box checked only when a gesture password exists.
     */
    public void initViews() {
        layoutRoot = (LinearLayout) findViewById(R.id.LinearLayout01);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        setLayout = (LinearLayout) findViewById(R.id.ll_locked_set);
        gestureEditLayout = (LinearLayout) findViewById(R.id.ll_locked_edit);
        setLayout.setOnClickListener(this);
        gestureEditLayout.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.textView3);
        lockCheckBox = (CheckBox) findViewById(R.id.checkBox_locked);
        if (ApplicationManager.getInstance().getLockManager().hasGesturePassword()) {
            gestureEditLayout.setVisibility(View.VISIBLE);
            statusText.setText("关闭手势密码");
            lockCheckBox.setChecked(true);
        } else {
            gestureEditLayout.setVisibility(View.GONE);
            statusText.setText("开启手势密码");
            lockCheckBox.setChecked(false);
        }
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the screen and SessionState unchanged.
        if (resultCode == RESULT_OK) {
            // Request 2 is the unlock started while a password existed, so success turns the lock
            // off. Request 3 is creation, so success turns it on.
            if (requestCode == 2) {
                gestureEditLayout.setVisibility(View.GONE);
                lockCheckBox.setChecked(false);
                statusText.setText("开启手势密码");
                SessionState.gesturePasswordEnabled = false;
                de.greenrobot.event.EventBus.getDefault().post(new CalendarEvent(2));
            } else if (requestCode == 3) {
                gestureEditLayout.setVisibility(View.VISIBLE);
                statusText.setText("关闭手势密码");
                lockCheckBox.setChecked(true);
                SessionState.gesturePasswordEnabled = true;
                de.greenrobot.event.EventBus.getDefault().post(new CalendarEvent(2));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_locked_edit:
                // Changing the password opens the unlock screen with isReset set and asks for no
                // result, so this screen is not updated afterwards.
                if (ApplicationManager.getInstance().getLockManager().hasGesturePassword()) {
                    intent = new Intent(this, UnlockGesturePasswordActivity.class);
                    intent.putExtra("isReset", true);
                    startActivity(intent);
                }
                break;
            case R.id.ll_locked_set:
                if (!ApplicationManager.getInstance().getLockManager().hasGesturePassword()) {
                    // Clears stored password state before the create screen starts.
                    ApplicationManager.getInstance().getLockManager().clearGesturePassword();
                    intent = new Intent(this, CreateGesturePasswordActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    intent = new Intent(this, UnlockGesturePasswordActivity.class);
                    startActivityForResult(intent, 2);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notebook_locked_activity);
        initViews();
        // Must follow initViews, which assigns layoutRoot.
        applyWindowStyle(layoutRoot);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports RESULT_OK to the caller and finishes, and super.onKeyDown still runs for
        // the same key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
