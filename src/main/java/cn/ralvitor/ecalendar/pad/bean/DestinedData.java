package cn.ralvitor.ecalendar.pad.bean;

/** The destined-person items of the fortune page. */
public class DestinedData {
    public java.util.ArrayList<DestinedAdBean.DestinedAdItem> items = new java.util.ArrayList<>();
}
