/*
 * Activity that hosts a modal tips dialog asking the user to turn on auto-start and
 * associated-start permissions in the phone's system settings. start passes a type extra; onCreate
 * reads it, fetches the settings name from SelfStartHelper.getSelfStartTipText, and shows
 * TipsDialog, whose message wording depends on the type. Back presses are ignored by both the
 * activity and the dialog, so only a button closes it: each dismisses the dialog and exits the
 * activity, and OK first logs a statistics event and opens the auto-start settings.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.padcalendar.R;

public class SelfStartTipsDialog extends EFragmentActivity {

    /**
     * Default 1; 2 selects the schedule reminder wording, 3 the birthday and anniversary wording,
     * and any other value the holiday reminder wording.
     */
    private int tipsType = 1;
    private String romName;
    /**
     * Set to this in onCreate so the inner dialog can reach the activity's resources, settings and
     * the helper that opens system settings.
     */
    private Activity activity;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the same transition arguments used in start also apply when
        // the activity closes.
        overridePendingTransition(-1, -1);
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.dialog_self_start_tips);
        tipsType = getIntent().getIntExtra("type", 1);
        romName = SelfStartHelper.getSelfStartTipText();
        new TipsDialog(this).show();
    }

    public static void start(Activity activity, int type) {
        activity.startActivity(new Intent(activity, SelfStartTipsDialog.class).putExtra("type", type));
        activity.overridePendingTransition(-1, -1);
    }

    /**
     * Does not call super, so the Back key never closes this activity.
     */
    @Override
    public void onBackPressed() {
    }


    private class TipsDialog extends Dialog implements android.view.View.OnClickListener {

        private View rootView;
        private Button okButton;
        private Button cancelButton;
        private TextView descView;


        public TipsDialog(Context context) {
            super(context, R.style.no_background_dialog);

            setContentView(R.layout.layout_self_start_tips);
            // With touches outside ignored and the dialog's own onBackPressed empty, the dialog
            // stays until one of its buttons is pressed.
            setCanceledOnTouchOutside(false);

            initViews();
        }

        private void initViews() {
            rootView = findViewById(R.id.dialogRootView);

            okButton = findViewById(R.id.btn_ok);
            cancelButton = findViewById(R.id.btn_cancel);

            descView = findViewById(R.id.text_desc);
            okButton.setTextColor(AppConfig.themeColor);

            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            StringBuilder stringBuilder = new StringBuilder();
            if (tipsType == 2) {
                stringBuilder.append("为了正常接收日程提醒，请前往手机");
            } else if (tipsType == 3) {
                stringBuilder.append("为了正常接收生日、纪念日提醒，请前往手机");
            } else {
                stringBuilder.append("为了正常接收节假日等重要提醒，请前往手机");
            }
            // The settings name is wrapped in a font tag coloured with the tertiary colour from
            // AppSettings, which must come without a leading # since one is added here.
            stringBuilder.append("<font color='#");
            stringBuilder.append(AppSettings.getInstance(activity).getTertiaryColorHex());
            stringBuilder.append("'>");
            stringBuilder.append(romName);
            stringBuilder.append("</font>");
            stringBuilder.append("中打开中华万年历自启动和关联启动权限");

            // The two-argument Html.fromHtml exists only from API 24; flag 0 is
            // FROM_HTML_MODE_LEGACY, and older devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                descView.setText(Html.fromHtml(stringBuilder.toString(), 0));
            } else {
                descView.setText(Html.fromHtml(stringBuilder.toString()));
            }

            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The root view is as wide as the display in pixels minus ViewUtils.dip2px(activity,
            // 30f), and its height follows its content.
            layoutParams.width = displayMetrics.widthPixels - ViewUtils.dip2px(activity, 30f);
        }

        @Override
        public void onBackPressed() {

        }

        @Override
        public void onClick(View v) {
            // Only OK logs the event and opens the auto-start settings; both buttons then dismiss
            // the dialog and exit the host activity.
            if (v == okButton) {
                StatisticsUtil.logEvent("click", -801L, 22, 0, "", "");
                SelfStartHelper.openAutoStartSettings(activity);
            }

            dismiss();

            exitActivity();
        }
    }
}
