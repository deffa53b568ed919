/*
 * Callback receiving a wheel with old and new values; the listeners here read newValue as the
 * selected item index.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
