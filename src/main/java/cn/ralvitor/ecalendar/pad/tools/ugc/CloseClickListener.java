/*
 * Closes the screen when the bound view is clicked, by casting the owner fragment's activity to
 * EFragmentActivity and calling exitActivity.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;

class CloseClickListener implements View.OnClickListener {

    final AddRecordFragment owner;

    CloseClickListener(AddRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((EFragmentActivity) owner.getActivity()).exitActivity();
    }
}
