/*
 * Handles taps on the account-and-data menu by list position. Position 0 opens contact birthday
 * import. Position 1 imports birthdays from Renren, logging in or authorizing first as needed.
 * Position 2 asks for confirmation and then hands off to DeleteDataClickListener. Any other
 * position is ignored.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.sync.info.RenrenAuth;
import cn.ralvitor.ecalendar.pad.sync.account.OauthManagerActivity;
import cn.ralvitor.padcalendar.R;

class AccountMenuItemClickListener implements AdapterView.OnItemClickListener {
    final AccountAndDataActivity activity;

    AccountMenuItemClickListener(AccountAndDataActivity accountAndDataActivity) {
        activity = accountAndDataActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        switch (i) {
            case 0:
                // Build.VERSION.SDK holds the API level as a string. On level 5 or above the
                // import screen opens with request code 1010; below it, only a short toast
                // (duration 0) appears.
                if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
                    activity.startActivityForResult(new Intent(activity, ImportBirthdayActivity.class), 1010);
                    return;
                } else {
                    Toast.makeText(activity.getApplicationContext(), R.string.import_error, 0).show();
                    return;
                }
            case 1:
                SharedPreferences sharedPreferences = activity.getSharedPreferences(RenrenAuth.prefsName, 0);
                String string = sharedPreferences.getString("Ren_access_token", "");
                String string2 = sharedPreferences.getString("Ren_user_id", "");
                // A saved access token means Renren was authorized before. If the account has no
                // user id yet, a type-3 login is submitted with the saved token and uid before the
                // import screen opens.
                if (!TextUtils.isEmpty(string)) {
                    if (TextUtils.isEmpty(activity.accountManager.getUserId())) {
                        activity.submitRenrenLogin(3, string, string2);
                    }
                    activity.startActivity(new Intent(activity, ImportRenrenBirthActivity.class));
                    return;
                }
                // Without a token, OauthManagerActivity is launched for type 3 with importBirth
                // set, and its result returns under request code 2.
                Intent intent = new Intent(activity, OauthManagerActivity.class);
                intent.putExtra("oauthType", 3);
                intent.putExtra("importBirth", true);
                activity.startActivityForResult(intent, 2);
                return;
            case 2:
                ConfirmDialog f = new ConfirmDialog(activity);
                f.setTitle(R.string.notice);
                f.setMessageResId(R.string.settings_isdeletesamedata);
                // Only the positive button carries an action, and that action reaches back to the
                // activity through this listener.
                f.setPositiveButton(R.string.btn_ok, new DeleteDataClickListener(this));
                f.setNegativeButton(R.string.btn_cancel, null);
                f.show();
                return;
            default:
                return;
        }
    }
}
