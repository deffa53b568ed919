/*
 * Forwards taps on the topic list's right toolbar text to the activity; ButterKnife's debouncing
 * base class collapses quick repeated taps.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TopicListClickListener extends DebouncingOnClickListener {
  final CalendarTopicListActivity_ViewBinding binding;

  final CalendarTopicListActivity activity;

  TopicListClickListener(CalendarTopicListActivity_ViewBinding binding,
      CalendarTopicListActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onViewClicked(view);
  }
}
