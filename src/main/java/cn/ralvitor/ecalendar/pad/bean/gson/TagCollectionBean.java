package cn.ralvitor.ecalendar.pad.bean.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups tags into two lists that start as empty, so callers can loop over them even when the keys
 * are missing.
 */
public class TagCollectionBean {
    public List<TagBean> properties = new ArrayList<>();
    public List<TagBean> likes = new ArrayList<>();
}
