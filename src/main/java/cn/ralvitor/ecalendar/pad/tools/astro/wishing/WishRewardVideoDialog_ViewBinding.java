/*
 * Connects the dialog's close view and reward view to its click handlers, routing each debounced
 * click to onCancelClick or onRewardClick. unbind drops both listeners and every stored reference
 * and may be called only once.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class WishRewardVideoDialog_ViewBinding implements Unbinder {
    private WishRewardVideoDialog target;

    private View closeView;

    private View rewardView;

    public WishRewardVideoDialog_ViewBinding(final WishRewardVideoDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and the description string goes
        // into that error message.
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onCancelClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_reward, "method 'onRewardClick'");
        rewardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRewardClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails at once instead of touching views that have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        closeView.setOnClickListener(null);
        closeView = null;
        rewardView.setOnClickListener(null);
        rewardView = null;
    }
}
