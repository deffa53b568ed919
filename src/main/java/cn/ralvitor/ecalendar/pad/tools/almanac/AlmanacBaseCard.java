package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.view.LayoutInflater;

/**
 * Base of the almanac cards: the activity that shows the card and the inflater for its layouts.
 */
public class AlmanacBaseCard {
    protected Activity activity;
    protected LayoutInflater inflater;

    public AlmanacBaseCard(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }
}
