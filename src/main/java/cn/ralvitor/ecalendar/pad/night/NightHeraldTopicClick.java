/*
 * Button click that forwards to the herald view's clickNightTopic. It goes through ButterKnife's
 * DebouncingOnClickListener, which drops repeated taps that arrive close together.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NightHeraldTopicClick extends DebouncingOnClickListener {
    final NightHeraldView_ViewBinding binding;
    final NightHeraldView heraldView;

    NightHeraldTopicClick(final NightHeraldView_ViewBinding binding, final NightHeraldView heraldView) {
        this.binding = binding;
        this.heraldView = heraldView;
    }

    @Override
    public void doClick(final View view) {
        this.heraldView.clickNightTopic();
    }
}
