/*
 * Shows a two-button notice dialog whose texts and actions depend on the "type" intent extra. Type
 * 0 asks whether to go on syncing and answers by broadcast. Type 1 offers a new login by opening
 * LoginTransActivity. Type 2 controls a download by posting a DownloadEvent for the "netUrl" extra
 * on the EventBus. Each handled click finishes the dialog.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bus.event.DownloadEvent;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.padcalendar.R;

public class SyncDialogActivity extends EFragmentActivity implements View.OnClickListener {

    private LinearLayout rootLayout;

    private TextView titleView;

    private TextView messageView;

    private Button confirmButton;

    private Button cancelButton;

    /**
     * Read from the "type" extra in onCreate and defaults to 0. Values other than 0, 1 and 2 get
     * no texts, and their clicks do nothing, so the dialog stays open.
     */
    private int dialogType = 0;

    /**
     * Download address from the "netUrl" extra, copied into each DownloadEvent; it is null when
     * the extra is absent.
     */
    private String netUrl;

    /**
     * Read from the "isDownloading" extra and used only for type 2, where 404 switches the confirm
     * text to the re-download label.
     */
    private int downloadingState;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, -1);
    }

    @Override
    public void onClick(View v) {
        // Anything that is not the confirm button is handled as a dismissal, which means the
        // cancel button or the root layout, both of which use this listener.
        if (v == confirmButton) {
            // Type 0 replies through the "cn.ralvitor.ecalendar.pad.sync.dialog" broadcast: status 1
            // here, status 0 for any dismissal.
            if (dialogType == 0) {
                Intent intent = new Intent();
                intent.setAction("cn.ralvitor.ecalendar.pad.sync.dialog");
                intent.putExtra("status", 1);
                sendBroadcast(intent);
                finish();
            } else if (dialogType == 1) {
                Intent intent = new Intent(SyncDialogActivity.this, LoginTransActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                AnalyticsHelper.sendAccountEvent(this, "login", "fromExpiredLoginClick");
                finish();
            } else if (dialogType == 2) {
                DownloadEvent event = new DownloadEvent();
                event.url = netUrl;
                // Status 0 on confirm and 1 on dismissal let the download subscriber tell the two
                // choices apart.
                event.status = 0;
                de.greenrobot.event.EventBus.getDefault().post(event);
                finish();
            }
        } else {
            if (dialogType == 0) {
                Intent intent = new Intent();
                intent.setAction("cn.ralvitor.ecalendar.pad.sync.dialog");
                intent.putExtra("status", 0);
                sendBroadcast(intent);
                finish();
            } else if (dialogType == 1) {
                // Only the cancel button logs the cancel event; a tap on the root layout closes
                // without logging.
                if (v == cancelButton) {
                    AnalyticsHelper.sendAccountEvent(this, "login", "fromExpiredCancelClick");
                }
                finish();
            } else if (dialogType == 2) {
                DownloadEvent event = new DownloadEvent();
                event.url = netUrl;
                event.status = 1;
                de.greenrobot.event.EventBus.getDefault().post(event);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_data_dialog);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        // The root layout shares the click listener, so a tap outside the buttons counts as a
        // dismissal.
        rootLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.textView1);
        titleView.setTextColor(AppConfig.themeColor);
        messageView = (TextView) findViewById(R.id.textView2);
        confirmButton = (Button) findViewById(R.id.button1);
        confirmButton.setTextColor(AppConfig.themeColor);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.button2);
        cancelButton.setOnClickListener(this);
        dialogType = getIntent().getIntExtra("type", 0);
        downloadingState = getIntent().getIntExtra("isDownloading", 0);
        netUrl = getIntent().getStringExtra("netUrl");
        if (dialogType == 0) {
            titleView.setText(R.string.notice);
            cancelButton.setText(R.string.syn_later);
            confirmButton.setText(R.string.syn_go_on);
        } else if (dialogType == 1) {
            titleView.setText(R.string.notice);
            cancelButton.setText(R.string.notice_later);
            confirmButton.setText(R.string.relogin);
        } else if (dialogType == 2) {
            titleView.setText(R.string.notice);
            // Any state other than 404 shows the stop text, including the default 0 when the extra
            // is missing.
            if(downloadingState != 404) {
                confirmButton.setText("停止下载");
            } else {
                confirmButton.setText("重新下载");
            }
            cancelButton.setText(R.string.btn_cancel);
        }
        String msg = getIntent().getStringExtra("message");
        if (!TextUtils.isEmpty(msg)) {
            messageView.setText(msg);
        } else {
            messageView.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For type 0, the back key also broadcasts status 0, so going back counts as declining,
        // like the cancel button. Default key handling then continues; other types broadcast
        // nothing here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (dialogType == 0) {
                Intent intent = new Intent();
                intent.setAction("cn.ralvitor.ecalendar.pad.sync.dialog");
                intent.putExtra("status", 0);
                sendBroadcast(intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
