package cn.ralvitor.ecalendar.pad.charging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.padcalendar.R;

/**
 * Charging protection settings: whether the charging screen may show. The choice is kept in the
 * charging screen's own preferences.
 */
public class ChargeSettingActivity extends EFragmentActivity implements View.OnClickListener {
    public static final String KEY_PROTECTION = "charging_protection";
    private CheckBox protectionCheck;

    /** Whether the charging lock screen opens when power connects (on until the switch turns it off). */
    public static boolean isProtectionOn(Context context) {
        return context.getSharedPreferences("charging_screen", MODE_PRIVATE).getBoolean(KEY_PROTECTION, true);
    }

    /** newTask: started from a context outside an activity task. */
    public static void start(Context context, boolean newTask) {
        Intent intent = new Intent(context, ChargeSettingActivity.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_setting);
        applyWindowStyle((LinearLayout) findViewById(R.id.ll_root));
        findViewById(R.id.btn_back).setOnClickListener(this);
        protectionCheck = (CheckBox) findViewById(R.id.cb_charging_protection);
        protectionCheck.setChecked(isProtectionOn(this));
        protectionCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == protectionCheck) {
            getSharedPreferences("charging_screen", MODE_PRIVATE).edit().putBoolean(KEY_PROTECTION, protectionCheck.isChecked()).apply();
        } else {
            exitActivity();
        }
    }
}
