/*
 * A single shared instance that reports the current process name.
 */
package com.qq.e.comm.managers;

import android.app.Application;

public final class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public String getProcessName() {
        // Application.getProcessName exists only from API level 28.
        return Application.getProcessName();
    }
}
