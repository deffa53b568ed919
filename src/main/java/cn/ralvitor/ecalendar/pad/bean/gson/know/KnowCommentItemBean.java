/*
 * One comment entry with its author, score, status, two timestamps and an is_mine flag stored as
 * an int.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

public class KnowCommentItemBean {

    public long id;
    public User user = new User();
    public int score;
    public String content;
    public int status;
    public long create_time;
    public int is_mine;
    public long show_time;
    /**
     * Inner class, so each User instance holds a reference to its enclosing comment.
     */
    public class User{
        public String user_name;
        public String avatar;
        public String key;
    }
}
