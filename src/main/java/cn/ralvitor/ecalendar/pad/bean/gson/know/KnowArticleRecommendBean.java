/*
 * Recommendation payload with categories, a sections module, a module list, today's hot item and
 * scrolling info bars; none of them is given a starting value, so each may be null.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import java.util.ArrayList;
import java.util.List;

public class KnowArticleRecommendBean {
    public List<CategoryBean> categories;
    public ArticleModuleBean sections;
    public ArrayList<ArticleModuleBean> modules;
    public KnowTodayHotBean today_hot;
    public ArrayList<KnowInfoBarBean> scroll_info_bars;
}
