package cn.ralvitor.ecalendar.pad.tools.life.bean.pure;

/**
 * 通用用户Item
 */
public class PeopleItemBean {
    public String uid;
    public String nick;      //用户昵称
    public String avatar;  //用户头像
    /**
     * A new item starts as not followed until the server status is applied.
     */
    public int status = AttentionStatusEnum.ATTENTION_STATUS_NO; //用户当前的关注状态
    /**
     * -1 marks the sex as unknown, separate from 0 and 1.
     */
    public int sex = -1; //0 女，1 男
    /**
     * This is created eagerly, so stats is never null on a fresh item.
     */
    public AttentionStatsBean stats = new AttentionStatsBean();     //个人关注统计实体类
    public boolean isSelf = false; //是否是自己
    public String userKey;      //加密字符串
    public long time = 0L;      //获取时间
    public String timeString = "";      //获取时间string
    public int expertStatus = 0;      //是否是达人  0 不是  1是
    public int vipStatus = 0;      //是否是vip   0 不是  1是
    public boolean choose = true;//是否选中

}
