/*
 * Callback pair for the start and the end of a wheel's scrolling.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

public interface OnWheelScrollListener {
    // 滚动开始
    void onScrollingStarted(WheelView wheel);

    // 滚动结束
    void onScrollingFinished(WheelView wheel);
}
