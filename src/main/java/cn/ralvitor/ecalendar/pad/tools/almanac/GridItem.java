package cn.ralvitor.ecalendar.pad.tools.almanac;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;

/** One cell of an ad grid: its title, icon (url, and the image shown until it loads) and ad. */
public class GridItem {
    public final String title;
    public final String iconUrl;
    public final AdDexBean adBean;
    public final int iconRes;

    public GridItem(String title, String iconUrl, AdDexBean adBean, int iconRes) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.adBean = adBean;
        this.iconRes = iconRes;
    }
}
