/*
 * Describes one configurable card whose hide flags are stored as ints; the two helpers turn them
 * into booleans.
 */
package cn.ralvitor.ecalendar.pad.bean.net.calendar;

public class CardConfigBean {

    public int id;
    public String module_name;
    public String module_type;
    public int can_hide;//是否可以隐藏，0不能，1能
    public int hide_status;//如果能隐藏，是否隐藏，0不隐藏，1隐藏

    /**
     * Only the exact value 1 counts, so 0 or any other number gives false.
     */
    public boolean canHide() {
        return can_hide == 1;
    }

    /**
     * Reads hide_status alone, so it can return true even when canHide() is false.
     */
    public boolean isHide() {
        return hide_status == 1;
    }
}
