package cn.ralvitor.ecalendar.pad.calendar.cache.bean;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;

/**
 * One entry of the quick tool row: type 0 is a built-in tool (its icon and tool type: 1 record
 * entry, 2 DIY skin), type 1 an ad entry carrying its ad.
 */
public class ToolEnterItem {
    private final int itemType;
    private int toolType;
    private int imageRes;
    private AdDexBean adBean;

    public ToolEnterItem(int itemType, AdDexBean adBean) {
        this.itemType = itemType;
        this.adBean = adBean;
    }

    public ToolEnterItem(int itemType, int toolType, int imageRes) {
        this.itemType = itemType;
        this.toolType = toolType;
        this.imageRes = imageRes;
    }

    public int getItemType() {
        return itemType;
    }

    public int getToolType() {
        return toolType;
    }

    public int getImageRes() {
        return imageRes;
    }

    public AdDexBean getAdBean() {
        return adBean;
    }
}
