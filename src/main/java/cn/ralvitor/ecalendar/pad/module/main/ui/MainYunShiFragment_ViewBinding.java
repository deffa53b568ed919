/*
 * Binds MainYunShiFragment's content container and scroll view from its layout and clears both on
 * unbind. A second unbind throws, because the cleared target marks the binding as released.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.tools.astro.ObservableScrollView;
import cn.ralvitor.padcalendar.R;

public class MainYunShiFragment_ViewBinding implements Unbinder {
    private MainYunShiFragment target;

    public MainYunShiFragment_ViewBinding(MainYunShiFragment target, View source) {
        this.target = target;

        target.mYunShiLayout = Utils.findRequiredViewAsType(source, R.id.yun_shi_layout, "field 'mYunShiLayout'", LinearLayout.class);
        // Throws if scroll_view is missing or not an ObservableScrollView; initYunShi attaches its
        // scroll listener to this view.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservableScrollView.class);
    }

    @Override
    public void unbind() {
        MainYunShiFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mYunShiLayout = null;
        target.mScrollView = null;
    }
}
