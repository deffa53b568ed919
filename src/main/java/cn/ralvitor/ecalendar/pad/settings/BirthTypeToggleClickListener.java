/*
 * Flips one friend's calendarType between 1 and 0 on click, then refreshes the list through the
 * activity's adapter so the row redraws.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class BirthTypeToggleClickListener implements View.OnClickListener{
    final ImportRenrenBirthActivity.FriendAdapter adapter;
    final ImportRenrenBirthActivity.FriendInfo person;

    BirthTypeToggleClickListener(ImportRenrenBirthActivity.FriendAdapter adapter, ImportRenrenBirthActivity.FriendInfo person) {
        this.adapter = adapter;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        // Any value other than 1, including 0, becomes 1.
        if (this.person.calendarType == 1) {
            this.person.calendarType = 0;
        } else {
            this.person.calendarType = 1;
        }
        this.adapter.activity.adapter.notifyDataSetChanged();
    }
}
