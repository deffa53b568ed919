/*
 * Fragment pager for the weather pages. Returning POSITION_NONE marks every page as gone whenever
 * the data changes, so each page is rebuilt.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.adapter;

import android.support.v4.app.FragmentManager;

import cn.ralvitor.ecalendar.pad.common.core.adapter.FragmentStatePageAdapter;

public class WeatherPagerAdapter extends FragmentStatePageAdapter {
    public WeatherPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
