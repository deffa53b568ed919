/*
 * Single-method contract for a component whose scrolling can be switched on or off.
 */
package cn.ralvitor.ecalendar.pad;

public interface CanScrollable {
    void setCanScroll(boolean canScroll);
}
