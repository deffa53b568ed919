package cn.ralvitor.ecalendar.pad.tools.almanac;

import java.util.ArrayList;

/**
 * Plain holder for a titled group. entries starts as an empty list, not null.
 */
public class AlmanacGroup {
    public String title;
    public String description;
    public ArrayList<AlmanacEntry> entries = new ArrayList<AlmanacEntry>();
}
