/*
 * Declares one onDestroy callback that implementing objects supply for their teardown.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

public interface Destroyable {
    void onDestroy();
}
