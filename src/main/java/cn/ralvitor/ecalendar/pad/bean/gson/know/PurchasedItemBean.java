/*
 * One purchased entry, with an id and its total count.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

public class PurchasedItemBean {
    public int id;
    public int total;
}
