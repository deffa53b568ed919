package cn.ralvitor.ecalendar.pad.bean;

/** The weather summary of one day (date yyyyMMdd) with the article or page it links to. */
public class WeatherSummaryBean {
    public String date = "";
    public String desc = "";
    public String title = "";
    public String type = "";
    public String url = "";
    public String itemId = "";
    public String tid = "";
}
