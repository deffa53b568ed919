/*
 * Click handler that closes the owning ZanListActivity when the clicked view has the id
 * button_back; other ids are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.padcalendar.R;

class BackClickListener implements View.OnClickListener {
    final ZanListActivity activity;

    BackClickListener(ZanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_back) {
            activity.finish();
        }
    }
}
