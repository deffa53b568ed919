/*
 * Handles a pick in the gender list. Position 0 maps to sex 1 and position 1 maps to sex 0; the
 * profile, the label and the local save change only when the value differs from the stored one,
 * and the picker is closed in every case.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.padcalendar.R;

class GenderSelectItemClickListener implements AdapterView.OnItemClickListener{
    final UserInfoSettingsActivity activity;

    GenderSelectItemClickListener(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any other position leaves -1, which differs from a stored 0 or 1, so -1 is written,
        // saved and shown with the girl label.
        int oldGender = -1;
        switch (position) {
            case 0:
                oldGender = 1;
                break;
            case 1:
                oldGender = 0;
                break;
        }
        if (oldGender != this.activity.lunarProfile.sex) {
            this.activity.lunarProfile.sex = oldGender;
            if (this.activity.lunarProfile.sex == 1) {
                this.activity.genderText.setText(this.activity.getResources().getString(R.string.boy));
            } else {
                this.activity.genderText.setText(this.activity.getResources().getString(R.string.girl));
            }
            this.activity.saveLocalProfile(false);
        }
        this.activity.genderPicker.cancel();
    }
}
