/*
 * Shows one ad picture in a borderless dialog and ties its lifetime to an app-wide flag.
 * show(bean, position) fills the views, stamps the ad's shown time and sets the flag; dismiss
 * clears the flag again. The picture area and the close icon both go through onClick, which ends
 * every tap by dismissing.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.manager.AppState;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

/**
 * The home alert banner (ad channel 39): one ad picture over the calendar. A tap opens the ad.
 * Showing records the ad as shown, so it comes once; the AppState flag is set while it is up.
 */
public class PopupAdDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final ETADLayout adLayout;
    private final ETNetworkImageView adImage;
    private AdBean adBean;

    public PopupAdDialog(Activity activity) {
        super(activity, R.style.no_background_dialog);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_popup_ad, null);
        adLayout = (ETADLayout) view.findViewById(R.id.ad_layout);
        adImage = (ETNetworkImageView) view.findViewById(R.id.iv_ad);
        adLayout.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        setContentView(view);
    }

    public void show(AdBean bean, int position) {
        adBean = bean;
        // A non-empty banner URL wins. An empty or null banner falls back to imageUrl, and the
        // blank drawable is handed to loadImage along with it.
        adImage.loadImage(TextUtils.isEmpty(bean.banner) ? bean.imageUrl : bean.banner, R.drawable.blank);
        adLayout.setAdInfo(bean.id, 39, position);
        // The time is stamped before the dialog appears, so
        // SettingsManager.isAlertBannerShown(bean.id) returns true from here on, because any
        // stored time above 0 counts as shown.
        SettingsManager.getInstance(activity).setAdShownTime(bean.id, System.currentTimeMillis());
        show();
        // The flag is set only after show() returns, and the dismiss override below is the one
        // place that clears it.
        AppState.getInstance().setFlag(true);
    }

    @Override
    public void dismiss() {
        // Clearing the flag in dismiss rather than in onClick means it is also cleared when the
        // dialog is closed some other way, such as a back-key cancel.
        super.dismiss();
        AppState.getInstance().setFlag(false);
    }

    @Override
    public void onClick(View v) {
        // Only the ad area opens the ad; a tap on the close icon falls through to dismiss alone.
        if (v == adLayout) {
            adLayout.jumpToAd(adBean);
        }
        dismiss();
    }
}
