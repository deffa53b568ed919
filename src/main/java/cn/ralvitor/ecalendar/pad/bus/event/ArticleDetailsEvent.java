package cn.ralvitor.ecalendar.pad.bus.event;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowArtsItemDetailsBean;

/** The details of a knowledge article were loaded, by the page or by the media service. */
public class ArticleDetailsEvent {
    public KnowArtsItemDetailsBean details;
    public boolean autoPlay;
}
