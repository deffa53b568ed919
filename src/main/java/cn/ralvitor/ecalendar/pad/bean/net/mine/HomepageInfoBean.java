/*
 * Extends BaseResponse with a HomepageInfo payload: a UserInfo with base profile fields, a
 * UserStatBean, medals and int flags. The class constants name int codes for sex and for status
 * values, but no field or method here uses them, so callers compare fields against them directly.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

public class HomepageInfoBean extends BaseResponse {

    /**
     * USERINFO_MAN, STATUS_YES and STATUS_FOLLOW all equal 1, so a raw 1 alone cannot tell which
     * constant was meant.
     */
    public static final int USERINFO_MAN             = 1;
    public static final int USERINFO_WOMAN           = 0;
    public static final int STATUS_YES               = 1;
    public static final int STATUS_NONE              = 0;
    /**
     * 对该用户进行了关注
     */
    public static final int STATUS_FOLLOW            = 1;
    /**
     * 该用户粉丝
     */
    public static final int STATUS_FANS              = 2;
    /**
     * 相互关注
     */
    public static final int STATUS_BOTH_FOLLOW       = 3;

    public HomepageInfo data;

    /**
     * Returns the same object as the public data field, so it is null until set.
     */
    public HomepageInfo getData() {
        return data;
    }

    public static class HomepageInfo {

        public UserInfo            user_base_info;
        public long ssy_uid;
        public int                 self;
        public int                 vip_status;
        public UserStatBean        stat;
        public int                 attention_status;
        public List<MedalBean>     medal_list;

        /**
         * True only for self equal to 1; isVipUser below likewise checks for vip_status equal to 1
         * alone.
         */
        public boolean isSelfPage() {
            return self == 1;
        }

        public boolean isVipUser() {
            return vip_status == 1;
        }
    }

    public static class UserInfo {

        public String user_key;
        public String nick_name;
        /**
         * join_days and create_time are longs, and both stay 0 until set.
         */
        public long           join_days;
        public String avatar;
        public String city;
        public int    sex;
        public long create_time;
    }
}
