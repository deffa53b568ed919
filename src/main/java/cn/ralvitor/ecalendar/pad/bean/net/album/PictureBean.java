package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveContent;

/**
 * One picture of an album being edited: from 0 is a local pick, 1 one already on the server; status 2 means
 * uploaded. The album's own cache stores it under the keys of AlbumDataManager.
 */
public class PictureBean {
    public SensitiveContent sensitiveContent;
    private int from;
    private int localOrg;
    private String localPath;
    private String netPath;
    private int status;
    private String subTitle;
    private int type;
    private boolean cover;
    private String sdPath;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getLocalOrg() {
        return localOrg;
    }

    public void setLocalOrg(int localOrg) {
        this.localOrg = localOrg;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getNetPath() {
        return netPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCover() {
        return cover;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

    /** The original file on the device, the path the article editor matches its image items by. */
    public String getSdPath() {
        return sdPath;
    }

    public void setSdPath(String sdPath) {
        this.sdPath = sdPath;
    }
}
