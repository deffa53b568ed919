/*
 * Holds one page of users who liked a post. Every field is private, with a getter and no setter.
 * start_time and has_more tell the caller where and whether to request the next page.
 */
package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.bean.net.mine.MedalBean;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

/** One page of the users who liked a post; start_time is where the next page starts. */
public class PraiseListBean extends BaseResponse {
    public PraiseListData data;

    public static class PraiseListData {
        private List<ListBean> list;
        private long start_time;
        private boolean has_more;

        /**
         * Nothing in this class initializes the list, so it is null when the answer held none.
         */
        public List<ListBean> getList() {
            return list;
        }

        public long getStart_time() {
            return start_time;
        }

        /**
         * When true, the next request starts from getStart_time.
         */
        public boolean isHas_more() {
            return has_more;
        }

        /** A user who liked; vip_status 1 marks a VIP. */
        public static class ListBean {
            private String avatar;
            private List<MedalBean> medal_list;
            private String nick;
            private String praise_time;
            private int sex;
            private String user_key;
            private int vip_status;

            public String getAvatar() {
                return avatar;
            }

            public List<MedalBean> getMedal_list() {
                return medal_list;
            }

            public String getNick() {
                return nick;
            }

            public String getPraise_time() {
                return praise_time;
            }

            public int getSex() {
                return sex;
            }

            public String getUser_key() {
                return user_key;
            }

            /**
             * Only vip_status 1 counts as VIP; any other value, including a missing one (0), gives
             * false.
             */
            public boolean isVipUser() {
                return vip_status == 1;
            }
        }
    }
}
