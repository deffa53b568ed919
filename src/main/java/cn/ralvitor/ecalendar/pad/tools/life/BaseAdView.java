package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the ad cards: the last-read bar opens the source list, the preferences bar the
 * preference settings, and an opened item records its read position.
 */
public abstract class BaseAdView extends LifeBaseCard {
    protected final Context context;
    protected LinearLayout lastReadLayout;
    protected LinearLayout preferencesLayout;
    protected TextView lastTimeView;
    protected int position;

    public BaseAdView(Activity activity) {
        super(activity);
        context = activity;
    }

    protected void onLastReadClick() {
        postSourceTagEvent();
    }

    protected void onPreferencesClick() {
        openSettings();
    }

    protected void onItemClicked() {
        recordReadPosition();
    }
}
