package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

/** A contact picked for a record: type tells how it was chosen. */
public class Peoples {
    public int type;
    public String name = "";
    public String phone = "";
    public String icon = "";
}
