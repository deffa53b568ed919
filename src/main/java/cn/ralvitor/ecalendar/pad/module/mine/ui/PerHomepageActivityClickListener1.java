/*
 * Forwards a debounced click, together with the tapped view, to PerHomepageActivity.onViewClicked;
 * the binding and the activity are kept from construction onward.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PerHomepageActivityClickListener1 extends DebouncingOnClickListener {
    final PerHomepageActivity_ViewBinding binding;
    final PerHomepageActivity target;

    PerHomepageActivityClickListener1(PerHomepageActivity_ViewBinding perHomepageActivity_ViewBinding, PerHomepageActivity perHomepageActivity) {
        this.binding = perHomepageActivity_ViewBinding;
        this.target = perHomepageActivity;
    }

    /**
     * Three sibling listeners call the same method, so the passed view is what tells onViewClicked
     * which one fired.
     */
    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
