/*
 * Passes through to the process-wide ThreadPoolManager, returning whatever its getInstance gives.
 */
package cn.ralvitor.ecalendar.pad.common.ui;

import cn.ralvitor.ecalendar.pad.common.util2.ThreadPoolManager;

/** The shared worker pool (ThreadPoolManager). */
public class ThreadManager {
    public static ThreadPoolManager getInstance() {
        return ThreadPoolManager.getInstance();
    }
}
