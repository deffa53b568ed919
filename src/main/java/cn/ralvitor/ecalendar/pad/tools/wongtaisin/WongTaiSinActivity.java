/*
 * Main fortune-draw screen that hosts a FortuneDrawView and draws when the device is shaken. While
 * resumed, it registers ShakeSensorListener on the accelerometer. That listener reads and updates
 * lastX, lastY, lastZ and lastShakeTime here and calls panel.draw, and onPause unregisters it. The
 * back key first dismisses the panel's black mask, and a result with request code 2000 resets the
 * panel's selection. The record button opens the history screen and carries the title along.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class WongTaiSinActivity extends EFragmentActivity implements View.OnClickListener {
    private ETIconButtonTextView backButton;
    private SensorManager sensorManager;
    private LinearLayout layout;
    private Sensor accelerometer;
    private String title;
    /**
     * Package-visible so ShakeSensorListener can call draw on it. It is null until initViews
     * builds it.
     */
    FortuneDrawView panel;

    /**
     * Previous accelerometer reading and the time of the last processed one, all starting at 0.
     * Only ShakeSensorListener reads and writes them.
     */
    float lastX, lastY, lastZ;
    long lastShakeTime;

    /**
     * Created once per activity, so the same instance is registered in onResume and unregistered
     * in onPause.
     */
    private SensorEventListener sensorListener = new ShakeSensorListener(this);

    private void initViews() {
        layout = (LinearLayout) findViewById(R.id.layout_wongtaisin);
        panel = new FortuneDrawView(this);
        layout.addView(panel.getRootView());

        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        applyWindowStyle(layout);

        // The title view is themed even when no title extra was passed, and in that case it keeps
        // its layout text.
        TextView title = (TextView) findViewById(android.support.v4.R.id.title);
        // The same title is forwarded to the records screen when the record button is clicked.
        this.title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(this.title)) {
            title.setText(this.title);
        }

        TextView record = (TextView) findViewById(R.id.tv_record);
        record.setOnClickListener(this);

        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(title, this);
        ViewUtils.applyTheme(record, this);
    }
   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2000 resets the panel. Other results go to the base class and are
        // otherwise ignored.
        if (requestCode == 2000 && panel != null) {
            panel.resetSelection();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_record) {
            StatisticsUtils.onEvent("click", -1513L, 2, 0, "", "");
            Intent intent = new Intent(this, WongTaiSinRecordActivity.class);
            if (!TextUtils.isEmpty(this.title)) {
                intent.putExtra("title", this.title);
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wongtaisin);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (panel != null) {
            panel.releasePlayer();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel's black mask is visible, back hides the mask and stops drawing instead
        // of leaving the screen. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && panel != null && panel.getBlackMaskLayout() != null && panel
                .getBlackMaskLayout().getVisibility() == View.VISIBLE) {
            panel.getBlackMaskLayout().setVisibility(View.GONE);
            panel.setDrawing(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        // Unregistering here stops shake readings, and thus draws, while the screen is paused.
        if (sensorManager != null && sensorListener != null)
        {
            sensorManager.unregisterListener(sensorListener);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The sensor manager and accelerometer are fetched again on every resume, and the listener
        // is re-registered each time.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        if (panel != null) {
            // trackView runs on each resume, alongside the two statistics events below.
            panel.trackView();
        }

        StatisticsUtils.onEvent("page_view", -1511L, 2, 0, "", "");
        StatisticsUtils.onEvent("view", -1513L, 2, 0, "", "");

        super.onResume();
    }
}
