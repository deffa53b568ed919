/*
 * Hosts a CalendarImportBirthdayView in a themed screen that both its back button and the Back key
 * close. When the screen is launched with the isFromHome extra set, onDestroy logs a "return"
 * event through StatisticsUtil, carrying the md, c_id and pos extras of the launching intent.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class ImportBirthdayActivity extends EFragmentActivity implements View.OnClickListener {

    private LinearLayout contentLayout;
    private CalendarImportBirthdayView birthdayView;
    private Context context;
    private ETIconButtonTextView backButton;
    private RelativeLayout rootLayout;
    /**
     * Stays false when the launching intent has no isFromHome extra, and then onDestroy logs
     * nothing.
     */
    private boolean fromHome = false;

    @Override
    public void onClick(View v) {
        // Only the back button is handled; a click on any other view this listener is set on does
        // nothing.
        if (v == backButton) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromHome = getIntent().getBooleanExtra("isFromHome", false);
        setContentView(R.layout.import_birthday_activity_new);
        context = this;

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        applyWindowStyle(rootLayout);
        birthdayView = new CalendarImportBirthdayView(context, false);
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout0);
        backButton = (ETIconButtonTextView) findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        // The import view fills linearLayout0 in both directions.
        contentLayout.addView(birthdayView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // The theme is applied to the back button and the title once the content view is in place.
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fromHome) {
            // Missing extras fall back to md 1 and c_id -2; the intent is read again here rather
            // than stored in onCreate.
            int md = getIntent().getIntExtra("md", 1);
            int c_id = getIntent().getIntExtra("c_id", -2);
            String pos = getIntent().getStringExtra("pos");
            // A missing or empty pos is logged as an empty string instead of null.
            if (TextUtils.isEmpty(pos)) {
                pos = "";
            }
            StatisticsUtil.logEvent("return", c_id, md, 0, pos, "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode 4 is KeyEvent.KEYCODE_BACK. Back is consumed here; other key presses go to the
        // default handling.
        if (keyCode == 4) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
