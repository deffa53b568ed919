/*
 * Binds TodayActivity's two view fields from the inflated layout and clears them again on unbind.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.module.main.component.widget.MainTodayLayout;
import cn.ralvitor.ecalendar.pad.remind.UnLockView;
import cn.ralvitor.padcalendar.R;

public class TodayActivity_ViewBinding implements Unbinder {
    private TodayActivity target;

    public TodayActivity_ViewBinding(TodayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.mUnLockView = Utils.findRequiredViewAsType(source, R.id.unlock_layout, "field 'mUnLockView'", UnLockView.class);
        target.mTodayLayout = Utils.findRequiredViewAsType(source, R.id.today_layout, "field 'mTodayLayout'", MainTodayLayout.class);
    }

    @Override
    public void unbind() {
        TodayActivity target = this.target;
        // A second unbind throws because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUnLockView = null;
        target.mTodayLayout = null;
    }
}
