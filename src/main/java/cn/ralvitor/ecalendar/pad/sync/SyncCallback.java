/*
 * Declares an empty generic interface, usable only as a marker type.
 */
package cn.ralvitor.ecalendar.pad.sync;

public interface SyncCallback<T> {
}
