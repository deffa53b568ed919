package cn.ralvitor.ecalendar.pad.bean;

/** One page of places found by the address search. */
public class PlaceList {
    public java.util.ArrayList<PlaceItem> items = new java.util.ArrayList<>();
    public int total;
}
