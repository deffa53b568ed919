/*
 * Bus event carrying only the id of the cancelled collection, set by its constructor.
 */
package cn.ralvitor.ecalendar.pad.bus.event;

/** A collection was cancelled. */
public class CollectCancelEvent {
    public long collectId;

    public CollectCancelEvent(long collectId) {
        this.collectId = collectId;
    }
}
