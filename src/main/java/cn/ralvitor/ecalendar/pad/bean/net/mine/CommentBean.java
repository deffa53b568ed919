/*
 * Describes one comment with author details, text and images, a ReplyBean for what it answers and
 * a CommentStat with its praise count. Flags are stored as ints, and only isVipUser and
 * isSmallVideo turn them into booleans, each true for the value 1 alone.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

import java.util.ArrayList;
import java.util.List;

public class CommentBean {

    public String                avatar;
    public int                   comments_id;
    public String                content;
    /**
     * Declared as ArrayList rather than List, so any value assigned must be an ArrayList.
     */
    public ArrayList<String>     imgs;
    public String                comment_time;
    public String                nick;
    public String                user_key;
    public ReplyBean             reply;
    public CommentStat           stat;
    public String                go_comment_user_key;
    public int                   attention_status;
    /**
     * go_comment_id is an int while ReplyBean.to_comment_id is a long, so copying between them
     * needs a cast.
     */
    public int                   go_comment_id;
    /**
     * comment_time as text and create_time as a long are both kept, and nothing here keeps them in
     * step.
     */
    public long                  create_time;
    public int                   vip_status;
    public int                   self;
    public List<MedalBean>       medal_list;

    public boolean isVipUser() {
        return vip_status == 1;
    }

    public static class ReplyBean {

        public long   post_id;
        public String title;
        public long   item_id;
        public int    small_video;
        public String post_summary;
        public String reminder_id;
        public String to_comment_user_key;
        public long to_comment_id;
        public String to_comment;
        public String  to_comment_nick;
        public String  cover_url;
        /**
         * Cover width and height are Strings and must be parsed before use as sizes.
         */
        public String cover_width;
        public String cover_height;
        public String radio_id;

        public boolean isSmallVideo() {
            return small_video == 1;
        }
    }

    public static class CommentStat {

        public long praise_count;
    }
}
