/*
 * One hot search word with its id.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

public class KeywordsDataBean {
    public String hot_word;
    public long id;
}
