/*
 * Shows the charging lock screen as a two-page ViewPager, with the charging panel first and then
 * today's list, and passes the activity lifecycle on to ChargingLockPanel and TodayListView.
 * onCreate builds both helpers, so onResume and onPause depend on it having run. onDestroy
 * releases the panel's receivers before the activity finishes. Whether the gear tip has been
 * dismissed is kept in the "charging_screen" preferences, the same file that holds
 * ChargeSettingActivity's protection switch.
 */
package cn.ralvitor.ecalendar.pad.charging;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.remind.UnLockView;
import cn.ralvitor.ecalendar.pad.settings.RemindSettingActivity;
import cn.ralvitor.ecalendar.pad.tools.life.TodayListView;
import cn.ralvitor.padcalendar.R;

/**
 * The screen shown over the lock screen while charging: page 0 is the charging panel, page 1
 * today's cards. Sliding the page up unlocks and closes it; the gear opens the reminder settings,
 * where the screen can be turned off (a tip points there until the first touch).
 */
public class ChargingActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Created in onCreate. It owns the battery and time receivers, so release in onDestroy must
     * run exactly once.
     */
    ChargingLockPanel lockPanel;
    TodayListView todayListView;
    ViewPager viewPager;
    View dailyRemindView;
    View translucentView;
    View pagerIndicator;
    View slideUpView;
    View settingView;
    View settingTipView;
    View bottomGradientView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets the window appear above the keyguard, and FLAG_FULLSCREEN
        // hides the status bar. Both are set before setContentView so the window starts out with
        // them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_charging);
        viewPager = (ViewPager) findViewById(R.id.charging_pager);
        translucentView = findViewById(R.id.charging_translucent);
        pagerIndicator = findViewById(R.id.charging_indicator);
        slideUpView = findViewById(R.id.charging_slide_up);
        settingView = findViewById(R.id.charging_setting);
        settingTipView = findViewById(R.id.charging_setting_tip);
        bottomGradientView = findViewById(R.id.charging_bottom_gradient);
        // viewPager is passed only for its layout params (attachToRoot is false). The adapter adds
        // the view to the pager later.
        View panelView = LayoutInflater.from(this).inflate(R.layout.view_charging_lock, viewPager, false);
        panelView.setOnTouchListener(new ActionDownTouchListener(this));
        lockPanel = new ChargingLockPanel(this, panelView);
        todayListView = new TodayListView(this);
        dailyRemindView = todayListView.getView();
        // A fixed set of pages: index 0 is the charging panel and index 1 is the today list. The
        // adapter always returns these same view objects, so a page that is destroyed and created
        // again reuses its old view.
        final View[] pages = {panelView, dailyRemindView};
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so comparing identity
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // With two pages and ViewPager's default off-screen limit of one, both pages
                // normally stay attached. destroyItem removes a view from the container, so
                // re-adding it here never gives the view two parents.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setOnTouchListener(new ChargingTouchListener(this));
        ((UnLockView) findViewById(R.id.charging_unlock)).setScrollOnListener(new UnlockSlideListener(this));
        settingView.setOnClickListener(this);
        // The tip stays visible until hideSettingTip stores "setting_tip_shown" as true.
        settingTipView.setVisibility(getPrefs().getBoolean("setting_tip_shown", false) ? View.GONE : View.VISIBLE);
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences("charging_screen", MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // show re-reads the battery state and restarts the one-minute hint refresh. hide in
        // onPause cancels that refresh while the screen is covered.
        lockPanel.show();
        todayListView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lockPanel.hide();
        todayListView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so both receivers are unregistered while the context is
        // still alive.
        lockPanel.release();
        todayListView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == settingView) {
            // A tap on the gear also dismisses the tip for good.
            hideSettingTip();
            startActivity(new Intent(this, RemindSettingActivity.class));
        }
    }

    /**
     * Acts only while the tip is visible, so the preference is written once. The method is
     * package-private, so other classes in this package can call it too.
     */
    void hideSettingTip() {
        if (settingTipView.getVisibility() == View.VISIBLE) {
            settingTipView.setVisibility(View.GONE);
            getPrefs().edit().putBoolean("setting_tip_shown", true).apply();
        }
    }

    /**
     * Ignores a null view, so callers can pass a field without checking it first.
     */
    void setViewAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Public entry to EFragmentActivity's exitActivity for code outside this class.
     */
    public void closeActivity() {
        exitActivity();
    }
}
