/*
 * Four long counters for fans, attention, win_praise and comment, each zero until set.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

public class UserStatBean {
    public long fans_count;
    public long attention_count;
    public long win_praise_count;
    public long comment_count;
}
