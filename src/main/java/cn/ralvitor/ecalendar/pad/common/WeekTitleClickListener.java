package cn.ralvitor.ecalendar.pad.common;

import android.view.View;

/** Keeps a click on the week title row from reaching the pages under it. */
class WeekTitleClickListener implements View.OnClickListener {
    final FlipWeekController owner;

    WeekTitleClickListener(FlipWeekController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
