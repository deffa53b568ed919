/*
 * Delivers a click on a PraiseListActivity view to the activity's onViewClicked, once
 * butterknife's DebouncingOnClickListener has dropped any rapid repeats.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PraiseListActivityClickListener2 extends DebouncingOnClickListener {
    final PraiseListActivity_ViewBinding binding;
    final PraiseListActivity target;

    PraiseListActivityClickListener2(PraiseListActivity_ViewBinding praiseListActivity_ViewBinding, PraiseListActivity praiseListActivity) {
        this.binding = praiseListActivity_ViewBinding;
        this.target = praiseListActivity;
    }

    /**
     * The tapped view goes through unchanged, so onViewClicked can tell this source from the
     * activity's first listener.
     */
    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
