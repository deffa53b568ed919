/*
 * Closes the app chooser, and reports the search entry as the chosen app when baiduSearchSet is
 * true.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.padcalendar.R;

class ChooseAppCloseClickListener implements View.OnClickListener {
    final ChooseAppActivity activity;

    ChooseAppCloseClickListener(ChooseAppActivity chooseAppActivity) {
        this.activity = chooseAppActivity;
    }

    @Override
    public void onClick(View v) {
        // Without that flag no result is set, so the caller gets the default RESULT_CANCELED. The
        // value -1 is RESULT_OK.
        if (this.activity.baiduSearchSet) {
            Intent intent = new Intent();
            intent.putExtra("appName", this.activity.getString(R.string.baiduSearch));
            this.activity.setResult(-1, intent);
        }
        this.activity.finish();
    }
}
