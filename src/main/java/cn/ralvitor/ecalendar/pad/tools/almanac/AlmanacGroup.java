package cn.ralvitor.ecalendar.pad.tools.almanac;

import java.util.ArrayList;

/**
 * Plain holder for a titled group. items starts as an empty list, not null.
 */
public class AlmanacGroup {
    public String title;
    public String subtitle;
    public ArrayList<AlmanacEntry> items = new ArrayList<AlmanacEntry>();
}
