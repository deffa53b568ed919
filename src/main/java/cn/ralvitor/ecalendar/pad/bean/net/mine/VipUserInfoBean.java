/*
 * Holds a user's VIP status, type and expiry time, with isVipUser true only for vip_status equal
 * to 1.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

public class VipUserInfoBean {

    /**
     * Codes 1, 2, 4 and 8 are distinct powers of two; nothing here combines or masks them.
     */
    public static final int VIP_TYPE_MON_CON = 1;
    public static final int VIP_TYPE_MON     = 2;
    /**
     * 季付
     */
    public static final int VIP_TYPE_SEASON  = 4;
    /**
     * 年付
     */
    public static final int VIP_TYPE_YEAR    = 8;

    public String user_key;
    public String avatar;
    public String nick;
    public int vip_status;

    /**
     * Nothing in this class reads this field; isVipUser checks vip_status alone, not the expiry.
     */
    public long vip_expire_date;// 有效日期时间戳
    public int  vip_type;

    public boolean isVipUser(){
        return vip_status == 1;
    }
}
