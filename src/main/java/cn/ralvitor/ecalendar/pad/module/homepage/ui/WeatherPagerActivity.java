/*
 * Hosts a WeatherPageFragment in a portrait-locked activity with a transparent status bar, and
 * relays CityChangeEvent posts from the default EventBus to that fragment on the main thread.
 * onCreate registers with the bus and adds the fragment, and onDestroy unregisters.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import cn.ralvitor.ecalendar.pad.bus.event.CityChangeEvent;
import cn.ralvitor.ecalendar.pad.common.base.EmptyCache;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.util2.FragmentUtils;
import cn.ralvitor.ecalendar.pad.module.weather.ui.WeatherPageFragment;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherPagerActivity extends BaseActivity<EmptyCache, Controller> implements Controller {
    private WeatherPageFragment weatherFragment;

    /**
     * No new-task flag is added, so the context passed in is expected to be an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, WeatherPagerActivity.class));
    }

    /**
     * EmptyCache and Controller fill BaseActivity's presenter and model type slots, and this
     * activity implements Controller itself.
     */
    @Override
    protected Class<EmptyCache> getPresenterClass() {
        return EmptyCache.class;
    }

    @Override
    protected Class<Controller> getModelClass() {
        return Controller.class;
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the EventBus.getDefault().unregister(this) call in onDestroy; keep the two calls in step.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_empty_fragment);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), false);
        weatherFragment = new WeatherPageFragment();
        // The fragment goes into content_frame of the activity_empty_fragment layout set above, so
        // setContentView must run first.
        FragmentUtils.addFragment(getSupportFragmentManager(), weatherFragment, R.id.content_frame);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityChangeEvent event) {
        // Registration happens before weatherFragment is assigned, so an event delivered in that
        // gap finds it null and is skipped.
        if (weatherFragment != null) {
            weatherFragment.handleCityChange(event);
        }
    }
}
