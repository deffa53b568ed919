/*
 * Display and media fields of an article: titles, cover and banner images, the detail link, and
 * the media length, trial length and URL.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

public class ArticleContentBean {
    public String title;
    public String subtitle;
    public String cover;
    public String detail_banner_url;
    public String detail_url;
    public int total;
    public int media_time;
    public int media_try_time; //试听时长
    public String media_url;
}
