package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;

/** The add screen's tab last used for a new entry; note (0) until one is stored. */
final class UgcTypeStore {
    private static final String KEY = "ugc_last_select_type";

    private UgcTypeStore() {
    }

    static int getLastSelectType() {
        return SettingsManager.getInstance(ApplicationManager.appContext).getInt(KEY, 0);
    }

    static void setLastSelectType(int type) {
        SettingsManager.getInstance(ApplicationManager.appContext).putInt(KEY, type);
    }
}
