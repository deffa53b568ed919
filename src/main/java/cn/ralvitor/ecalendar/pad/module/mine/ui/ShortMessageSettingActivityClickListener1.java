/*
 * Passes a debounced click, with the tapped view, to ShortMessageSettingActivity.onViewClicked;
 * the binding and the activity are held from construction for the listener's lifetime.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShortMessageSettingActivityClickListener1 extends DebouncingOnClickListener {
    final ShortMessageSettingActivity_ViewBinding binding;
    final ShortMessageSettingActivity target;

    ShortMessageSettingActivityClickListener1(ShortMessageSettingActivity_ViewBinding shortMessageSettingActivity_ViewBinding, ShortMessageSettingActivity shortMessageSettingActivity) {
        this.binding = shortMessageSettingActivity_ViewBinding;
        this.target = shortMessageSettingActivity;
    }

    /**
     * Seven listeners share this one onViewClicked method, so the forwarded view is what tells it
     * which control was tapped.
     */
    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
