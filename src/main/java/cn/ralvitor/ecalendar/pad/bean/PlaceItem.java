package cn.ralvitor.ecalendar.pad.bean;

/** A place found by the address search, with its map picture. */
public class PlaceItem {
    public String address = "";
    public String cityKey = "";
    public String description = "";
    public String displayName = "";
    public String latitude = "";
    public String longitude = "";
    public String mapPicPath = "";
    public String name = "";
}
