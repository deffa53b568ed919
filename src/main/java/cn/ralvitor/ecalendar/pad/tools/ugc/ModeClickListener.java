/*
 * Click handler that moves input to the editor matching the fragment's current type: 1 focuses the
 * birthday name field, 2 focuses the memorial title, and 3 shows the countdown keyboard. Any other
 * type, or a missing child fragment for that type, makes the click a no-op.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
    final AddEventFragment fragment;

    ModeClickListener(AddEventFragment addeventfragment) {
        fragment = addeventfragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.type == 1) {
            if (fragment.birthdayFragment != null) {
                fragment.birthdayFragment.focusNameEdit();
            }
        } else if (fragment.type == 2) {
            if (fragment.memorialFragment != null) {
                fragment.memorialFragment.focusTitle();
            }
        } else if (fragment.type == 3 && fragment.countdownFragment != null) {
            fragment.countdownFragment.showKeyboard();
        }
    }
}
