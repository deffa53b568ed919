/*
 * Describes one privilege with an int priv_type and a PrivilegeExtraBean that holds an account
 * string and a list of MeasureDiscountBean entries.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

import java.util.List;

public class VipPrivilegeBean {

    /**
     * The type codes are sparse (2, 3, 6, 9); a priv_type outside them matches none, and nothing
     * here rejects it.
     */
    public static final int TYPE_RECOVER    = 2;
    public static final int TYPE_CE_SUAN    = 3;
    public static final int TYPE_EXCEPT     = 6;
    public static final int TYPE_MESSAGE    = 9;

    public int    priv_type;
    public String icon;
    public String title;
    public String priv_type_desc;
    public String content;
    public PrivilegeExtraBean extra;

    public static class PrivilegeExtraBean{
        public String wx_account;
        public List<MeasureDiscountBean> measure_discounts;
    }

    public static class MeasureDiscountBean{
        public String icon;
        public String name;
        public String jump_url;
        /**
         * vip_price and price are Strings, so they must be parsed before any arithmetic.
         */
        public String vip_price;
        public String price;
    }
}
