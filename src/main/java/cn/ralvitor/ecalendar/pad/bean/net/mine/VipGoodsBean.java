/*
 * Describes one purchasable item; its String fields start as empty strings rather than null, while
 * its numbers start at zero.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

public class VipGoodsBean {

    public String name = "";
    public String unit = "";
    public double price;
    public double original_price;
    public String unit_locale = "";
    public int    status;
    public String promotion = "";
    public String support_method = "";
    public long item_id;
    public int  subscribe;
    public long order_id;
}
