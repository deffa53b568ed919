/*
 * Click handler that turns any click on its view into a submit call on the AddEventFragment it was
 * given.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final AddEventFragment fragment;

    ActionClickListener(AddEventFragment addeventfragment) {
        fragment = addeventfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.submit();
    }
}
