/*
 * ButterKnife binding for LifeToolsActivity. The constructor finds the list and the parent layout
 * by id, failing if either is missing or has the wrong type, and puts a LifeToolsBackClickListener
 * on the back button. unbind clears those fields and the listener.
 */
package cn.ralvitor.ecalendar.pad.tools.find.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.padcalendar.R;

public class LifeToolsActivity_ViewBinding implements Unbinder {
    private LifeToolsActivity target;

    private View backButtonView;

    public LifeToolsActivity_ViewBinding(final LifeToolsActivity target, View source) {
        this.target = target;

        View view;
        target.mContentListView = Utils.findRequiredViewAsType(source, R.id.content_list_view, "field 'mContentListView'", ETBaseListView.class);
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mParentLayout'", LinearLayout.class);
        // The back button is kept in a field only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
        this.backButtonView = view;
        view.setOnClickListener(new LifeToolsBackClickListener(this, target));
    }

    @Override
    public void unbind() {
        LifeToolsActivity target = this.target;
        // A second unbind finds target null and throws, so each binding may be unbound only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so any later call goes into the throwing branch.
            this.target = null;
            target.mContentListView = null;
            target.mParentLayout = null;
            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;
        }
    }
}
