/*
 * Keeps the video card's binding and card and passes each click on to the card's shared
 * onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks, debounced by the ButterKnife base class, to the card's onViewClicked.
 */
class VideoCardMoreClickListener extends DebouncingOnClickListener {
    final CalendarVideoCard_ViewBinding binding;
    final CalendarVideoCard card;

    VideoCardMoreClickListener(CalendarVideoCard_ViewBinding viewBinding, CalendarVideoCard card) {
        this.binding = viewBinding;
        this.card = card;
    }

    @Override
    public void doClick(View view) {
        // The tapped view is passed so onViewClicked can tell this source from the card's others.
        this.card.onViewClicked(view);
    }
}
