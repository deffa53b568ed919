/*
 * Comment to send or show, with a user id, a score and text that starts as empty.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

public class KnowCommentBean {
    public String uid;
    public int score;
    public String content = "";
}
