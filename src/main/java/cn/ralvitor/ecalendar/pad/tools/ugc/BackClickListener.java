/*
 * Click handler that closes the AddEventFragment's host screen by casting its activity field to
 * EFragmentActivity and calling exitActivity; that activity must be of that type.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;

class BackClickListener implements View.OnClickListener {
    final AddEventFragment fragment;

    BackClickListener(AddEventFragment addeventfragment) {
        fragment = addeventfragment;
    }

    @Override
    public void onClick(View view) {
        ((EFragmentActivity) fragment.activity).exitActivity();
    }
}
