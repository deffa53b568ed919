package cn.ralvitor.ecalendar.pad.bean.net.mine;

/**
 * type is a plain int, and no constants for it are defined here.
 */
public class MedalBean {
    public int type;
    public String icon;
    public String name;
    public String desc;
}
