package cn.ralvitor.ecalendar.pad.bean;

/** The addresses found by a search. */
public class AddressData {
    public java.util.ArrayList<AddressItem> items = new java.util.ArrayList<>();
    public int total;
}
