package cn.ralvitor.ecalendar.pad.calendar.cache.astro.event;

/**
 * Posted when the user picks a star sign: the sign's index and where it was picked (2: the astro
 * card or header).
 */
public class AstroSelectEvent {
    public final int index;
    public final int source;

    public AstroSelectEvent(int index, int source) {
        this.index = index;
        this.source = source;
    }
}
