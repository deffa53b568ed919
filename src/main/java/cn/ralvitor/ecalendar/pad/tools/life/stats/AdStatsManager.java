/*
 * Writes each ad event it is given to the debug log as one line, prefixed with the package name.
 */
package cn.ralvitor.ecalendar.pad.tools.life.stats;

import android.content.Context;

import base.util.log.Logger;
import cn.psea.sdk.ADEventBean;

/** Debug builds hand every ad event here as well, to have it logged. */
public class AdStatsManager {

    private static AdStatsManager instance;

    private final Context context;

    private AdStatsManager(Context context) {
        this.context = context;
    }

    public static synchronized AdStatsManager getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the instance kept for the process does not pin an
            // activity; the context passed to later calls is ignored.
            instance = new AdStatsManager(context.getApplicationContext());
        }
        return instance;
    }

    public void recordEvent(ADEventBean event) {
        Logger.debug(context.getPackageName() + " ad event " + event.e + " c_id=" + event.c_id + " md=" + event.md
                + " pos=" + event.pos + " args=" + event.args + " c_m=" + event.c_m + " time=" + event.time);
    }
}
