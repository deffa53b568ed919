/*
 * Assigns the eight view fields of MainAlmanacView by id from a source view and clears them again
 * on unbind. Each lookup uses findRequiredViewAsType, which throws if the id is missing or the
 * view has another type. The layout that MainAlmanacView inflates must therefore contain all eight
 * ids. After unbind the binder cannot be reused, since a second call throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.widget;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class MainAlmanacView_ViewBinding implements Unbinder {
    private MainAlmanacView target;

    public MainAlmanacView_ViewBinding(MainAlmanacView target, View source) {
        this.target = target;

        // The quoted field description is used only in the exception message when this lookup
        // fails.
        target.mAlmanacLayoutStatic = Utils.findRequiredViewAsType(source, R.id.layout_almanac, "field 'mAlmanacLayoutStatic'", ETADLayout.class);
        target.mTimeNongliTxt = Utils.findRequiredViewAsType(source, R.id.tv_time_nongli, "field 'mTimeNongliTxt'", TextView.class);
        target.mJieqiTxt = Utils.findRequiredViewAsType(source, R.id.tv_jieqi, "field 'mJieqiTxt'", TextView.class);
        target.mJieqiFl = Utils.findRequiredViewAsType(source, R.id.fl_jieqi, "field 'mJieqiFl'", FrameLayout.class);
        target.mWeekTxt = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mWeekTxt'", TextView.class);
        target.mFestivalTxt = Utils.findRequiredViewAsType(source, R.id.tv_festival, "field 'mFestivalTxt'", TextView.class);
        target.mFestivalLl = Utils.findRequiredViewAsType(source, R.id.ll_festival, "field 'mFestivalLl'", LinearLayout.class);
        // This container is bound but not read by the fill logic in MainAlmanacView; the card's
        // visibility is driven through mAlmanacLayoutStatic.
        target.mAlmanacLayout = Utils.findRequiredViewAsType(source, R.id.cs_almanac, "field 'mAlmanacLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        MainAlmanacView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind call hits the guard above.
        this.target = null;

        target.mAlmanacLayoutStatic = null;
        target.mTimeNongliTxt = null;
        target.mJieqiTxt = null;
        target.mJieqiFl = null;
        target.mWeekTxt = null;
        target.mFestivalTxt = null;
        target.mFestivalLl = null;
        target.mAlmanacLayout = null;
    }
}
