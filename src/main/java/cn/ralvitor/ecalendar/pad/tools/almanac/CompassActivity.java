/*
 * Shows a compass dial that turns with the device orientation sensor, plus five selectable gods
 * whose directions and texts appear below it. onCreate builds the views and calls layoutCompass,
 * which sizes and inserts a square CompassView. onConfigurationChanged rebuilds that view and then
 * restores the dial angle and the selected god. onResume registers for orientation events and
 * onPause drops them; onSensorChanged smooths heading, pitch and roll before handing them to the
 * dial. Tapping a god button runs showGod, which fills the two text views, marks the god on the
 * dial and recolours all five buttons through highlightGod.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.tools.CompassGodView;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;

public class CompassActivity extends EFragmentActivity implements SensorEventListener, View.OnClickListener,
        MessageHandlerCallback {
    private SensorManager sensorManager;
    /**
     * Smoothed dial rotation in degrees. After its first update, normalizeAngle keeps it in [0,
     * 360). onConfigurationChanged reapplies it to the rebuilt dial.
     */
    private float lastHeading = 0.0f;
    private AccelerateInterpolator interpolator;
    /**
     * Each layoutCompass call replaces this view, so any reference to an earlier instance stops
     * being the one on screen.
     */
    CompassView godView;
    RelativeLayout compassContainer;
    /**
     * Pixel height, 236dp, that layoutCompass takes out of the screen height. It must be set
     * before the first layoutCompass call.
     */
    private int compassSize;
    SharePopupDialog shareHelper;
    Activity activity;
    String lunarDate = "";

    private TextView directionText;
    private TextView descText;
    /**
     * Tag 0-4 of the god last shown by showGod, or -1 when none has been picked yet.
     * onConfigurationChanged uses it to restore the selection.
     */
    private int selectedGod = -1;
    private String[] godTexts;
    /**
     * Indexed by the same tag showGod takes, in the order iv_cai, iv_xi, iv_fu, iv_yang, iv_yin.
     * All five are filled in onCreate.
     */
    CompassGodView[] godViews = new CompassGodView[5];

    private WeakHandler mHandler = new WeakHandler(this);

    /**
     * A missing extra reads as 0, and any zero leaves lunarDate as the empty string. The method
     * reads the activity field, so it must run after onCreate assigns it.
     */
    private void loadDateFromIntent() {
        int y = getIntent().getIntExtra("year", 0);
        int m = getIntent().getIntExtra("month", 0);
        int d = getIntent().getIntExtra("date", 0);
        if (y != 0 && m != 0 && d != 0) {
            lunarDate = ViewUtils.formatDate(activity, y, m, d, true);
        }
    }

    /**
     * The dial side is the smaller of the screen width minus a 10dp margin and the screen height
     * minus status bar and compassSize. For example, at density 2: width 800 - 20 = 780 and height
     * 1280 - (50 + 472) = 758, so the dial is 758 px square. The method reads activity and
     * compassContainer, so both must be set first.
     */
    private void layoutCompass() {
        int sw = ScreenUtils.getScreenWidth(this);
        int sh = ScreenUtils.getScreenHeight(this);
        int compass_height = ViewUtils.dip2px(this, 10.0F);
        int compass_height2 = ViewUtils.getStatusBarHeight(activity) + compassSize;
        int safeRegion = sw - compass_height;
        // Takes the minimum of the two limits so the square dial fits both ways.
        safeRegion = (safeRegion > (sh - compass_height2)) ? (sh - compass_height2) : safeRegion;
        LinearLayout.LayoutParams compass_layout = (LinearLayout.LayoutParams) compassContainer.getLayoutParams();
        // The container gets the full remaining height, even when the dial is narrower than that,
        // and the dial is centred inside it.
        compass_layout.height = sh - compass_height2;

        godView = new CompassView(this, safeRegion, safeRegion);

        // The zhushen string-array extra feeds the dial's god data. CompassView.getDirectionOf
        // later reads it through showGod.
        godView.setData(getIntent().getStringArrayExtra("zhushen"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(safeRegion, safeRegion);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Clearing first means a rebuild replaces the old dial rather than stacking a second one.
        compassContainer.removeAllViews();
        compassContainer.addView(godView, lp);
    }

    /**
     * Tags 0-4 each pick a label resource and a name string. The name is used both to look up the
     * direction on the dial and to select it there.
     */
    private void showGod(int tag) {
        String godName = "阴贵";
        StringBuilder topText = new StringBuilder();
        if (tag == 0) {
            topText.append(getString(R.string.caishen)).append("方位:");
            topText.append(godView.getDirectionOf("财神"));
            godName = "财神";
        } else if (tag == 1) {
            topText.append(getString(R.string.xishen)).append("方位:");
            topText.append(godView.getDirectionOf("喜神"));
            godName = "喜神";
        } else if (tag == 2) {
            topText.append(getString(R.string.fushen)).append("方位:");
            topText.append(godView.getDirectionOf("福神"));
            godName = "福神";
        } else if (tag == 3) {
            topText.append(getString(R.string.yanggui)).append("方位:");
            topText.append(godView.getDirectionOf("阳贵"));
            godName = "阳贵";
        } else if (tag == 4) {
            topText.append(getString(R.string.yingui)).append("方位:");
            topText.append(godView.getDirectionOf("阴贵"));
            godName = "阴贵";
        } else {
            // An unknown tag leaves the texts, the dial and selectedGod untouched.
            return;
        }
        selectedGod = tag;
        directionText.setText(topText.toString());
        // godTexts is indexed by tag, so the compass_god_text array needs at least five entries.
        descText.setText(godTexts[tag]);
        godView.selectByName(godName);
        highlightGod(tag);
    }

    /**
     * The button matching tag gets the darker red ring and fill with white text; all others get
     * the orange and cream scheme. A tag outside 0-4 therefore resets all five.
     */
    private void highlightGod(int tag) {
        int color;
        for (int i = 0; i < 5; i++) {
            if (tag == i) {
                color = getResources().getColor(R.color.color_bb3718);
                godViews[i].setRingColor(color);
                color = getResources().getColor(R.color.color_df5432);
                godViews[i].setCircleContentColor(color);
                color = getResources().getColor(R.color.white);
                godViews[i].setTextColor(color);
            } else {
                color = getResources().getColor(R.color.color_ec9e48);
                godViews[i].setRingColor(color);
                color = getResources().getColor(R.color.color_fef6ed);
                godViews[i].setCircleContentColor(color);
                color = getResources().getColor(R.color.color_aa5f0d);
                godViews[i].setTextColor(color);
            }
            // postInvalidate asks for a redraw so the new colours appear.
            godViews[i].postInvalidate();
        }
    }
    
    @Override
    public void onClick(View view) {
        // Maps each god button id to the tag showGod expects, matching the order of godViews.
        switch (view.getId()) {
        case R.id.iv_cai://caishen		
	        showGod(0);
            break;
        case R.id.iv_xi://xishen	
	        showGod(1);
            break;
        case R.id.iv_fu://fushen	
            showGod(2);
            break;
        case R.id.iv_yang://yanggui		
	        showGod(3);
            break;
        case R.id.iv_yin://yingui		
	        showGod(4);
            break;
        }
    }

    /**
     * Rebuilds the dial for the new screen size. The new CompassView starts without rotation or
     * selection, so both are copied back from lastHeading and selectedGod.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutCompass();
        godView.setDialRotation(lastHeading);
        if (selectedGod >= 0) {
            showGod(selectedGod);
        }
    }

    /**
     * Steps depend on order: activity, compassContainer and compassSize must exist before
     * layoutCompass runs, and godTexts and godViews are filled before AutoClickRunnable is posted.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_compass);

        LinearLayout root=(LinearLayout)findViewById(R.id.compass_root);
        applyWindowStyle(root);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        final ETIconButtonTextView back_button = (ETIconButtonTextView) findViewById(R.id.btn_back);
        back_button.setOnClickListener(new BackClickListener(this));
        compassContainer = ((RelativeLayout) findViewById(R.id.compass));

        // 236dp is converted to pixels once, and later layoutCompass calls reuse it.
        compassSize = ViewUtils.dip2px(this, 236.0F);
        layoutCompass();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        interpolator = new AccelerateInterpolator();
        loadDateFromIntent();

        final ETIconButtonTextView shareButton = (ETIconButtonTextView) findViewById(R.id.iv_share);
        shareButton.setOnClickListener(new ShareClickListener(this));

        godViews[0] = (CompassGodView) findViewById(R.id.iv_cai);
        godViews[1] = (CompassGodView) findViewById(R.id.iv_xi);
        godViews[2] = (CompassGodView) findViewById(R.id.iv_fu);
        godViews[3] = (CompassGodView) findViewById(R.id.iv_yang);
        godViews[4] = (CompassGodView) findViewById(R.id.iv_yin);
        
        godViews[0].setOnClickListener(this);
        godViews[1].setOnClickListener(this);
        godViews[2].setOnClickListener(this);
        godViews[3].setOnClickListener(this);
        godViews[4].setOnClickListener(this);
        
        directionText = (TextView) findViewById(R.id.tv_god_dirct);
        descText = (TextView) findViewById(R.id.tv_desc);
        ViewUtils.setRoundBackground(descText, ViewUtils.dip2px(activity, 1.0F), getResources().getColor(R.color.color_FFD79F), getResources()
                .getColor(R.color.color_FFD79F), getResources().getColor(R.color.trans), getResources().getColor(
                R.color.trans), ViewUtils.dip2px(activity, 4.0F));
        godTexts = getResources().getStringArray(R.array.compass_god_text);
        // Runs 100 ms after creation through the WeakHandler, by which time every field above is
        // set.
        mHandler.postDelayed(new AutoClickRunnable(this), 100L);

        ViewUtils.applyTheme(back_button,this);
        ViewUtils.applyTheme(shareButton,this);
        ViewUtils.applyTheme((TextView)findViewById(R.id.tv_title),this);
    }

    /**
     * Recycles the bitmaps held by the current dial instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        godView.recycleBitmaps();
    }

    /**
     * Unregistering stops sensor callbacks while the activity is not in the foreground.
     */
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    /**
     * TYPE_ORIENTATION delivers azimuth, pitch and roll in degrees in values[0..2].
     * SENSOR_DELAY_GAME gives a fast update rate.
     */
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
        StatisticsUtils.logEvent("page_view", -11203L, 4, 0, "", "");
    }

    private float lastPitch;
    private float lastRoll;

    @Override
    public void onSensorChanged(SensorEvent se) {
        // Negating the azimuth turns the dial against the device's rotation. Rounding drops
        // changes under half a degree.
        float heading = -Math.round(se.values[0]);
        if (lastHeading != heading) {
            // Shifts heading by 360 so it lies within 180 of lastHeading. For example, lastHeading
            // 5 and azimuth 350 give -350, which becomes 10, a step of +5.
            if ((heading - lastHeading) > 180.0f)
                heading -= 360.0f;
            else if ((heading - lastHeading) < -180.0f)
                heading += 360.0f;

            float delta = heading - lastHeading;
            // Changes of one degree or less are ignored to avoid jitter.
            if (Math.abs(delta) > 1.0f) {
                if (Math.abs(delta) < 100) {
                    float direction = delta > 0.0f ? 1.0f : -1.0f;
                    // direction is ±1, so the interpolator gets 0.3, which
                    // AccelerateInterpolator's default squares to 0.09. The dial therefore moves
                    // 9% of the way per event: 10 toward 7 gives 10 - 3*0.09 = 9.73.
                    lastHeading = normalizeAngle(lastHeading
                            + (heading - lastHeading)
                            * interpolator.getInterpolation(Math.abs(direction) > 1.0f ? 0.4f
                                    : 0.3f));
                } else {
                    // A jump of 100 degrees or more snaps straight to 360 minus the azimuth, which
                    // equals heading modulo 360.
                    lastHeading = 360.0f - se.values[0];
                }

                godView.setDialRotation(lastHeading);
            }
        }

        boolean invalidate = false;
        float pitch = se.values[1];
        float roll = se.values[2];

        // Pitch uses the same wrap, 1-degree threshold and 9% step as heading, but updates a
        // separate target variable.
        if (lastPitch != pitch) {
            float target = pitch;
            if ((pitch - lastPitch) > 180.0f)
                target = pitch - 360.0f;
            else if ((pitch - lastPitch) < -180.0f)
                target = pitch + 360.0f;
            float delta = target - lastPitch;
            if (Math.abs(delta) > 1.0f) {
                float direction = delta > 0.0f ? 1.0f : -1.0f;
                lastPitch = normalizeAngle(lastPitch
                        + (target - lastPitch)
                        * interpolator.getInterpolation(Math.abs(direction) > 1.0f ? 0.4f : 0.3f));
                invalidate = true;
            }
        }

        // Roll follows the same rule as pitch; either one moving more than a degree sets
        // invalidate.
        if (lastRoll != roll) {
            float target = roll;
            if ((roll - lastRoll) > 180.0f)
                target = roll - 360.0f;
            else if ((roll - lastRoll) < -180.0f)
                target = roll + 360.0f;
            float delta = target - lastRoll;
            if (Math.abs(delta) > 1.0f) {
                float direction = delta > 0.0f ? 1.0f : -1.0f;
                lastRoll = normalizeAngle(lastRoll
                        + (target - lastRoll)
                        * interpolator.getInterpolation(Math.abs(direction) > 1.0f ? 0.4f : 0.3f));
                invalidate = true;
            }
        }

        // the needle is given the raw sensor values, not the smoothed ones
        if (invalidate)
            godView.setNeedleAngle(pitch, roll);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Adding 720 keeps the dividend positive for inputs down to -720, so Java's % returns a value
     * in [0, 360). For example, -2.7 becomes 717.3 % 360 = 357.3.
     */
    private float normalizeAngle(float degree) {
        return (degree + 720) % 360;
    }

    @Override
    public void handlerMessage(Message msg) {

    }
}
