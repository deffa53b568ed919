/*
 * Common toast contract; each setter returns a BaseToast so calls can be chained before show.
 */
package cn.ralvitor.ecalendar.pad.toast;

public interface BaseToast {
    void cancel();

    BaseToast setDuration(long duration);

    void show();

    BaseToast setGravity(int gravity, int xOffset, int yOffset);

    BaseToast setText(String text);
}
