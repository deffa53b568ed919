/*
 * Click handler that closes the host screen: it casts the fragment's stored activity to
 * EFragmentActivity and calls exitActivity, so that activity must be of that type.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;

class ActivityExitClickListener implements View.OnClickListener {
    final AddEventFragment fragment;

    ActivityExitClickListener(AddEventFragment addEventFragment) {
        this.fragment = addEventFragment;
    }

    @Override
    public void onClick(View view) {
        ((EFragmentActivity) this.fragment.activity).exitActivity();
    }
}
