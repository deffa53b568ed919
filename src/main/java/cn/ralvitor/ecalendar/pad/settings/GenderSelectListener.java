/*
 * Handles a pick in the gender list, mapping position 0 to sex 1, position 1 to sex 0 and any
 * other position to -1.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.padcalendar.R;

class GenderSelectListener implements AdapterView.OnItemClickListener{
    final UserInfoSettingsActivity activity;

    GenderSelectListener(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int sexNew = -1;
        switch (position) {
            case 0:
                sexNew = 1;
                break;
            case 1:
                sexNew = 0;
                break;
        }
        // Only a real change updates the label and starts a sync; any value other than 1,
        // including -1, shows the second label, and the picker is closed in every case.
        if (sexNew != activity.userInfo.sex) {
            activity.userInfo.sex = sexNew;

            if (activity.userInfo.sex == 1)
                activity.genderText.setText(activity.getResources().getString(R.string.boy));
            else
                activity.genderText.setText(activity.getResources().getString(R.string.girl));

            activity.startSync(false, false);
        }
        activity.genderPicker.cancel();
    }
}
