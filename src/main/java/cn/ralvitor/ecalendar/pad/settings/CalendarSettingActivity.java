/*
 * Screen for the week's first day, landscape mode and festival region. onCreate reads the current
 * values into two switches and a label. It attaches listeners only after setting them. Tapping the
 * region row opens a single-choice dialog whose item listener lives elsewhere. On exit,
 * MainActivity is flagged for refresh when settingsChanged was set.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.padcalendar.R;

/**
 * Calendar display settings: first day of the week, landscape calendar, and the region whose
 * holidays and festivals are shown.
 */
public class CalendarSettingActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * itemNames and itemValues are parallel: index i pairs a label with the stored region code, so
     * both must keep the same order and length.
     */
    final String[] itemNames = {"中国大陆", "香港", "台湾", "澳门"};
    final String[] itemValues = {"cn", "hk", "tw", "ma"};
    int selectedIndex;
    boolean settingsChanged;
    /**
     * Both fields hold the same AppSettings instance (assigned together in onCreate).
     */
    AppSettings settings, appSettings;
    CalendarPreferences calendarSettings;
    ApplicationManager app;
    CompoundButton firstDaySwitch, landscapeSwitch;
    TextView selectedText;
    Dialog dialog;
    private ETIconButtonTextView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_setting_activity);
        settings = appSettings = AppSettings.getInstance(this);
        calendarSettings = CalendarPreferences.getInstance(this);
        app = ApplicationManager.getInstance();

        backButton = (ETIconButtonTextView) findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        findViewById(R.id.layout_fes_where).setOnClickListener(this);
        selectedText = (TextView) findViewById(R.id.text_fes_where);
        firstDaySwitch = (CompoundButton) findViewById(R.id.switch_first_day);
        landscapeSwitch = (CompoundButton) findViewById(R.id.switch_landscape);

        // If the stored code matches no entry, selectedIndex stays 0 and the first region is
        // shown. For example, "tw" gives index 2 and the label "台湾".
        String where = calendarSettings.getWhereFes();
        for (int i = 0; i < itemValues.length; i++) {
            if (itemValues[i].equals(where)) {
                selectedIndex = i;
            }
        }
        selectedText.setText(itemNames[selectedIndex]);
        // Any week-start value other than 0 shows the switch as on. Landscape is on only when the
        // mode is exactly 1.
        firstDaySwitch.setChecked(settings.getWeekStart() != 0);
        landscapeSwitch.setChecked(appSettings.getLandscapeMode() == 1);
        // Listeners are set after setChecked, so restoring the saved state does not fire them.
        firstDaySwitch.setOnCheckedChangeListener(new FirstDayOfWeekCheckListener(this));
        landscapeSwitch.setOnCheckedChangeListener(new LandscapeSwitchListener(this));
        ViewUtils.applyTheme(backButton, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_back) {
            exitActivity();
        } else if (v.getId() == R.id.layout_fes_where) {
            ListView list = new ListView(this);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, itemNames));
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Pre-checks the current region so the dialog opens on it.
            list.setItemChecked(selectedIndex, true);
            list.setOnItemClickListener(new CalendarSettingItemClickListener(this));
            // A new dialog is built on every tap and stored in the field.
            dialog = new Dialog(this);
            dialog.setContentView(list);
            dialog.show();
        }
    }

    @Override
    protected void onExit() {
        super.onExit();
        // Only a changed setting makes the main screen reload.
        if (settingsChanged) {
            MainActivity.needRefresh = true;
        }
    }
}
