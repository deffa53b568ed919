package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.ECalendar;

/**
 * Passes the source tag on to the screen a feed card opens: the tag the list's own screen was
 * opened with, else the card's.
 */
class LifeAdIntentCallback implements ETADLayout.IntentCallback {
    private final LifeBaseHelper helper;
    private final String sourceTag;

    LifeAdIntentCallback(LifeBaseHelper helper, String sourceTag) {
        this.helper = helper;
        this.sourceTag = sourceTag;
    }

    @Override
    public void onIntentReady(Intent intent) {
        String tag = TextUtils.isEmpty(sourceTag) ? helper.sourceTag : sourceTag;
        intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, tag);
    }
}
