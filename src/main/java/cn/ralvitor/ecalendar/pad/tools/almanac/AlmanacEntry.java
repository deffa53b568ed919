package cn.ralvitor.ecalendar.pad.tools.almanac;

import java.util.ArrayList;

/** One block of almanac terms: type 0 plain, 1 suitable, 2 avoid; details[i] explains names[i]. */
public class AlmanacEntry {
    public int type;
    public ArrayList<String> names = new ArrayList<String>();
    public ArrayList<String> details = new ArrayList<String>();
}
