package cn.ralvitor.ecalendar.pad.bean.net.album;

/** A guide row: from 0 shows a picture of the app, 1 one from the net. */
public class MineTimeGuideBean extends MineTimeBaseBean {
    private long cid;
    private int from;
    private int picResId;
    private String picUrl;

    public long getCid() {
        return cid;
    }

    public int getFrom() {
        return from;
    }

    public int getPicResId() {
        return picResId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public MineTimeGuideBean() {
        itemType = 3;
    }
}
