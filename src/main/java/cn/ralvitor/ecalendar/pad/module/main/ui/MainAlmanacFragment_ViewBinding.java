/*
 * Binds MainAlmanacFragment's almanac container from its layout and clears it on unbind, which
 * throws if called a second time.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class MainAlmanacFragment_ViewBinding implements Unbinder {
    private MainAlmanacFragment target;

    public MainAlmanacFragment_ViewBinding(MainAlmanacFragment target, View source) {
        this.target = target;

        // Throws if almanac_layout is missing or not a LinearLayout; initAlmanac adds the day view
        // into this container.
        target.mAlmanacLayout = Utils.findRequiredViewAsType(source, R.id.almanac_layout, "field 'mAlmanacLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MainAlmanacFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAlmanacLayout = null;
    }
}
