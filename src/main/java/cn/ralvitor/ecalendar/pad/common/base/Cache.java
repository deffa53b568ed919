/*
 * Contract for a cache that can be emptied with one clear call.
 */
package cn.ralvitor.ecalendar.pad.common.base;

public interface Cache {
    void clear();
}
