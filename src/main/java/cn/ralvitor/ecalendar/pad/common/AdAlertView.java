package cn.ralvitor.ecalendar.pad.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

/**
 * A toast-like bar over the top of an activity that announces an ad by its title. A tap opens the
 * ad; otherwise the bar goes away by itself.
 */
public class AdAlertView {
    private final Activity activity;
    private final ETADLayout rootView;
    private final TextView titleView;

    public AdAlertView(Activity activity) {
        this.activity = activity;
        rootView = (ETADLayout) LayoutInflater.from(activity).inflate(R.layout.view_ad_alert, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
    }

    /** Shows the ad for the given number of seconds; stats go out under md 28 like the life tab's. */
    public void show(final AdBean bean, int seconds) {
        titleView.setText(bean.title);
        rootView.setAdInfo(bean.id, 28, bean.isAnchor);
        rootView.setOnClickListener(v -> {
            rootView.jumpToAd(bean);
            hide();
        });
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        rootView.postDelayed(this::hide, seconds * 1000L);
    }

    private void hide() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }
}
