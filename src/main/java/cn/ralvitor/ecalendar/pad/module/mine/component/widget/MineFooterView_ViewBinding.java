/*
 * Binds MineFooterView. One lookup of the add text serves both as the mUgcAddTxt field and as the
 * click target. unbind clears the field and detaches the listener, and may run only once.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class MineFooterView_ViewBinding implements Unbinder {
    private MineFooterView target;

    private View ugcAddView;

    public MineFooterView_ViewBinding(MineFooterView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent. castView then checks that the view is a
        // TextView before it is assigned to the field.
        view = Utils.findRequiredView(source, R.id.ugc_add_txt, "field 'mUgcAddTxt' and method 'onViewClicked'");
        target.mUgcAddTxt = Utils.castView(view, R.id.ugc_add_txt, "field 'mUgcAddTxt'", TextView.class);
        ugcAddView = view;
        view.setOnClickListener(new MineFooterViewClickListener(this, target));
    }

    @Override
    public void unbind() {
        MineFooterView target = this.target;
        // A second unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUgcAddTxt = null;

        ugcAddView.setOnClickListener(null);
        ugcAddView = null;
    }
}
