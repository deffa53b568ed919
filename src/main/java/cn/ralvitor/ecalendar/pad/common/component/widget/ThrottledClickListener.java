/*
 * Click listener that passes a click to onSingleClick only when more than 500 ms have passed since
 * the last click it passed on.
 */
package cn.ralvitor.ecalendar.pad.common.component.widget;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private long clickInterval = 500;

    /**
     * Starts at 0, so the first click passes. Only clicks that pass update it: clicks at 1000,
     * 1300 and 1600 ms pass the first and third.
     */
    private long lastClickTime;

    protected abstract void onSingleClick(View view);

    @Override
    public void onClick(View v) {
        long current = System.currentTimeMillis();
        if ((current - lastClickTime) > clickInterval) {
            onSingleClick(v);
            lastClickTime = current;
        }
    }
}
