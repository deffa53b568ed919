/*
 * A grid layout manager with the given span count whose vertical scrolling is switched off.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

class NonScrollableGridLayoutManager extends GridLayoutManager {
    final PreferenceSettingActivity activity;

    NonScrollableGridLayoutManager(PreferenceSettingActivity preferenceSettingActivity, Context context, int i) {
        super(context, i);
        this.activity = preferenceSettingActivity;
    }

    /**
     * Returning false makes RecyclerView ignore vertical scrolling for this grid.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
