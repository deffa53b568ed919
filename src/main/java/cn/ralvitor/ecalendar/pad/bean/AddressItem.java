package cn.ralvitor.ecalendar.pad.bean;

/** An address picked from the map. */
public class AddressItem {
    public String address = "";
    public double lat;
    public double lon;
    public String name = "";
}
