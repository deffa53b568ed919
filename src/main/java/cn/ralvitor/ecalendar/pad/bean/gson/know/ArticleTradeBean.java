/*
 * Original price, price, purchase and trade status codes, and the trade id for an article.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

public class ArticleTradeBean {
    public double origin_price;
    public double price;
    public int buy_status;
    public int trade_status;
    public long trade_id;
}
