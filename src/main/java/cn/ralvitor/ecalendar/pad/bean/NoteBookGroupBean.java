/*
 * Carries one stored notebook group row's columns as plain fields, with the string ones defaulting
 * to "".
 */
package cn.ralvitor.ecalendar.pad.bean;

/** A stored notebook group row. */
public class NoteBookGroupBean {
    public int flag;
    public int id;
    public String image = "";
    public int isSyn;
    public String labelName = "";
    public String sid = "";
    public long time;
}
