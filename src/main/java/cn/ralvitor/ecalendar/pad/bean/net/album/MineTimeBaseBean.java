package cn.ralvitor.ecalendar.pad.bean.net.album;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A row of the "my time" list; the item type picks the row (1 album, 2 note, 3 guide, 4 locked note). */
public class MineTimeBaseBean implements MultiItemEntity {
    protected int itemType;
    private long baseTime;

    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
