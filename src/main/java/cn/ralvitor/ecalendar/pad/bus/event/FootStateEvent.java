package cn.ralvitor.ecalendar.pad.bus.event;

/** State of the bottom bar: refresh icon and red point. */
public class FootStateEvent {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_REFRESH = 1;
    public static final int SHOW_REFRESH = 2;
    public static final int HIDE_REFRESH = 3;
    public static final int SHOW_RED_POINT = 4;
    public static final int HIDE_RED_POINT = 5;
    public static final int CHECK_RED_POINT = 6;

    public int state;
}
