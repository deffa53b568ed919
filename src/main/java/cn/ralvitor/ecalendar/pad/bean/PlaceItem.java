package cn.ralvitor.ecalendar.pad.bean;

/** A place found by the address search, with its map picture. */
public class PlaceItem {
    public String address = "";
    public String cityKey = "";
    public String description = "";
    public String displayName = "";
    public double latitude;
    public double longitude;
    public String mapPicPath = "";
    public String name = "";
}
