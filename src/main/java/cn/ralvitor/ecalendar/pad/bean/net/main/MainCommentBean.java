/*
 * Four public int counters (click, comment, has_praise, praise), all zero until set.
 */
package cn.ralvitor.ecalendar.pad.bean.net.main;

public class MainCommentBean {
	public int click;
	public int comment;
	public int has_praise;
	public int praise;
}
