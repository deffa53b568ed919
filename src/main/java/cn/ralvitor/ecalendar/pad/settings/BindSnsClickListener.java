/*
 * Routes clicks on the three account rows of BindSNSActivity. A bound row may open an unbind
 * dialog, and an unbound row starts OauthManagerActivity for a result. Each row uses one number as
 * both the "oauthType" extra and the request code. It also uses one string code that is compared
 * with the activity's userId and passed to showUnbindDialog.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.sync.account.OauthManagerActivity;

class BindSnsClickListener implements View.OnClickListener {
    final BindSNSActivity activity;

    BindSnsClickListener(BindSNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the activity's three layout fields, so a click
        // from any other view does nothing.
        if (v == activity.sinaLayout) {
            if (activity.sinaBound) {
                // The unbind dialog is skipped when userId equals this row's own code, so this
                // click never offers to unbind that row.
                if (!activity.userId.equals("1001")) {
                    activity.showUnbindDialog("1001");
                }
            } else {
                Intent intent = new Intent(activity, OauthManagerActivity.class);
                intent.putExtra("oauthType", 1);
                activity.startActivityForResult(intent, 1);
            }
        } else if (v == activity.tencentLayout) {
            if (activity.tencentBound) {
                if (!activity.userId.equals("1002")) {
                    activity.showUnbindDialog("1002");
                }
            } else {
                Intent intent = new Intent(activity, OauthManagerActivity.class);
                intent.putExtra("oauthType", 2);
                activity.startActivityForResult(intent, 2);
            }
        } else if (v == activity.renrenLayout) {
            if (activity.renrenBound) {
                if (!activity.userId.equals("1003")) {
                    activity.showUnbindDialog("1003");
                }
            } else {
                Intent intent = new Intent(activity, OauthManagerActivity.class);
                intent.putExtra("oauthType", 3);
                activity.startActivityForResult(intent, 3);
            }
        }
    }
}
