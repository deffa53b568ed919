package cn.ralvitor.ecalendar.pad.bus.event;

/** Tags of the life pages' item events. */
public class LifePageConfig {
    public static final String LONG_PRESS = "long_press";
}
