/*
 * Opens with nothing shown and closes itself immediately. On the way out it starts ECalendar only
 * when SessionState reports that the main activity is not alive, so an existing main screen is not
 * launched twice.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

public class DialogActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!cn.ralvitor.ecalendar.pad.manager.SessionState.isMainActivityAlive()) {
            startActivity(new Intent(this, ECalendar.class));
        }
        // finish() runs in both branches, so this activity never stays on the back stack.
        finish();
    }
}
