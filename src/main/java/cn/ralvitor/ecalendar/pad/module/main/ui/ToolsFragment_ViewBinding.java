/*
 * Binds ToolsFragment's views for ButterKnife.bind: it finds six required views in the fragment
 * root and assigns them to its fields. The history and collect layouts also get debounced
 * listeners that call onUseHistoryTxtClicked and onCollectTxtClicked. Both views are kept so that
 * unbind can detach those listeners and clear every field.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class ToolsFragment_ViewBinding implements Unbinder {

    private ToolsFragment target;

    private View useHistoryView;
    private View collectView;

    /**
     * Any missing view or wrong type makes the Utils lookups throw, so the layout must contain all
     * six ids.
     */
    public ToolsFragment_ViewBinding(ToolsFragment target, View source) {
        this.target = target;

        View useHistoryTxtView = Utils.findRequiredView(source, R.id.tools_use_history_txt, "field 'mUseHistoryTxt' and method 'onUseHistoryTxtClicked'");
        target.mUseHistoryTxt = Utils.castView(useHistoryTxtView, R.id.tools_use_history_txt, "field 'mUseHistoryTxt'", ETADLayout.class);
        // The raw view is kept so that unbind can remove its listener after the fragment field is
        // cleared.
        useHistoryView = useHistoryTxtView;
        // The listener holds the fragment and calls onUseHistoryTxtClicked through
        // DebouncingOnClickListener.
        useHistoryTxtView.setOnClickListener(new UseHistoryClickListener(this, target));

        View collectTxtView = Utils.findRequiredView(source, R.id.tools_collect_txt, "field 'mCollectTxt' and method 'onCollectTxtClicked'");
        target.mCollectTxt = Utils.castView(collectTxtView, R.id.tools_collect_txt, "field 'mCollectTxt'", ETADLayout.class);
        collectView = collectTxtView;
        collectTxtView.setOnClickListener(new CollectClickListener(this, target));

        // mParentLayout is the padded root that reportExposure scans, and mToolsListView receives
        // the header and adapter in initViews.
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.tools_parent_layout, "field 'mParentLayout'", LinearLayout.class);
        target.mToolsListView = Utils.findRequiredViewAsType(source, R.id.tools_list_view, "field 'mToolsListView'", ETBaseListView.class);
        target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.tools_left_btn, "field 'mLeftBtn'", ETIconButtonTextView.class);
        target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.tools_right_btn, "field 'mRightBtn'", ETIconButtonTextView.class);
    }

    @Override
    public void unbind() {
        ToolsFragment target = this.target;

        // The target is cleared first, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUseHistoryTxt = null;
        target.mCollectTxt = null;
        target.mParentLayout = null;
        target.mToolsListView = null;
        target.mLeftBtn = null;
        target.mRightBtn = null;

        // Removing the listeners drops their references to the fragment from views that may
        // outlive it.
        useHistoryView.setOnClickListener(null);
        useHistoryView = null;

        collectView.setOnClickListener(null);
        collectView = null;
    }

}
