/*
 * Gates configuration of the widget_note_2_2 widget behind storage permission. onCreate reads the
 * widget id, then either forwards its own launch intent to ConfigureNote2x2Activity for a result
 * or asks PermissionUtils for WRITE_EXTERNAL_STORAGE with a StoragePermissionResultCallback. When
 * that activity returns RESULT_OK, onActivityResult pushes the layout, broadcasts an update for
 * the widget id and returns RESULT_OK with the id. It also broadcasts a start-dialog action if the
 * returned intent asks for one. The activity finishes whatever the result.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.Manifest.permission;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.padcalendar.R;

public class CheckPermissionActivity extends Activity {
    /**
     * Stays 0 when the launch intent has no extras, which is the same value as
     * AppWidgetManager.INVALID_APPWIDGET_ID.
     */
    int appWidgetId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Any other result, including a cancel, skips the widget update, and setResult is never
        // called on that path before finish().
        if (resultCode == Activity.RESULT_OK) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_note_2_2);
            appWidgetManager.updateAppWidget(appWidgetId, views);
            Intent RefreshIntent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE");
            RefreshIntent.putExtra("appWidgetId", appWidgetId);
            BroadcastUtils.sendBroadcast(this, RefreshIntent);
            Intent _result = new Intent();
            _result.putExtra("appWidgetId", appWidgetId);
            setResult(RESULT_OK, _result);
            // The "startdialog" flag is read from the intent ConfigureNote2x2Activity returned;
            // when it is absent it defaults to false and no start-dialog broadcast is sent.
            boolean isStart = result.getBooleanExtra("startdialog", false);
            if (isStart) {
                Intent StartIntent = new Intent("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGETNOTE2X2_STARTDIALOG");
                StartIntent.putExtra("appWidgetId", appWidgetId);
                BroadcastUtils.sendBroadcast(this, StartIntent);
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (PermissionUtils.hasStoragePermission(this)) {
            // setClass retargets the same launch intent, so its extras, including
            // EXTRA_APPWIDGET_ID, reach ConfigureNote2x2Activity; request code 0 is not checked in
            // onActivityResult.
            intent.setClass(this, ConfigureNote2x2Activity.class);
            startActivityForResult(intent, 0);
        } else {
            // Without permission nothing is started here; this activity and the launch intent are
            // handed to the callback instead.
            PermissionUtils.requestPermissions(this, new StoragePermissionResultCallback(
                    this, intent), new String[]{permission.WRITE_EXTERNAL_STORAGE});
        }
    }
}
