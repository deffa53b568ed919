/*
 * Describes one user entry listed by AttentionResultBean, with profile text, a UserStatBean,
 * medals and int flags.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

import java.util.List;

public class AttentionBean {

    public String        use_key;
    public String        avatar;
    public String        nick;
    public String        city;
    public int           self;
    public int           vip_status;
    public UserStatBean  stat;
    public int           attention_status;
    public int           sex;
    public List<MedalBean> medal_list;

    /**
     * Only self equal to 1 gives true; 0 or any other value gives false.
     */
    public boolean isSelfPage() {
        return self == 1;
    }

    /**
     * Same rule as isSelfPage: only vip_status equal to 1 gives true.
     */
    public boolean isVipUser() {
        return vip_status == 1;
    }
}
