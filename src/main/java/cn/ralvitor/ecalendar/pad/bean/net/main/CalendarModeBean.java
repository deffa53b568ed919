/*
 * Groups four int values set once through the constructor; since all four parameters are ints,
 * swapping two arguments still compiles without any warning.
 */
package cn.ralvitor.ecalendar.pad.bean.net.main;

public class CalendarModeBean {
    public int mode;
    public int picRes;
    public int cid;
    public int md;

    public CalendarModeBean(int mode, int picRes, int cid, int md) {
        this.mode = mode;
        this.picRes = picRes;
        this.cid = cid;
        this.md = md;
    }
}
