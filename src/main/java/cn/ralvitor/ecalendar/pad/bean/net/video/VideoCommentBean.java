/*
 * Comment record with public fields for counters, flags, text, a timestamp and the author in the
 * nested User. subList holds items of this same type, so replies can nest into a tree. Flags such
 * as has_praised and is_hot are ints rather than booleans, while isPostOwner is a boolean.
 */
package cn.ralvitor.ecalendar.pad.bean.net.video;

import java.util.List;

public class VideoCommentBean {
    public int floor;//楼层id
    public int praise_num;//点赞数
    public String post_id;
    public int has_praised;//是否已点赞
    public int is_excellent;
    public int is_hot;
    public int is_anonymous;
    public String type;
    public String content;// 评论内容
    public long id;// 评论id
    public long create_time;// 评论时间(时间戳)
    public User user;
    public String time_or_distance;//time_or_distance 时间或者距离
    public String address;//评论地点
    public String display_address;
    public int own;
    public boolean isPostOwner; //是否是帖子发布者

    public List<VideoCommentBean> subList; //子评论列表
    /**
     * Stored apart from subList, so nothing here keeps it equal to subList.size().
     */
    public int subListCount;    //子评论个数
    public static class User {
        public String nick;
        public String userKey;
        public String avatar;
    }
}
