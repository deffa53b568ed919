/*
 * Plain mutable holder for one list entry, read and written directly through public fields; the
 * title starts empty and all four flags start false.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

public class RecordItem {
    public int flag;
    public int section;
    public int count;

    public boolean selected = false;

    public Object data;
    public String title = "";
    public boolean canDelete = false;
    public boolean editable = false;
    public boolean enabled = false;
    public EcalendarTableDataBean bean;

}
