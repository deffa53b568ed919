package cn.ralvitor.ecalendar.pad.settings.skin;

/**
 * One widget skin row: an online skin from the skin list, or a skin folder found on the SD card.
 */
public class SkinItem {
    public enum DownloadState {
        NOT_DOWNLOAD, DOWNLOADING, DOWNLOADED, UPDATE
    }

    public String id = "";
    public String themeId = "";
    public String reId = "";
    public String name = "";
    public String title = "";
    public String version = "";
    public String versionName = "";
    public int versionCode;
    public String url = "";
    public String iconUrl = "";
    public String imageUrl = "";
    public String logoPath = "";
    /** Folder of the skin's files, ending with "/"; "" for the built-in default skin. */
    public String path = "";
    public String skinKey = "";
    public long downloadCount;
    public long userCount;
    public boolean isDefault;
    public boolean isBuiltIn;
    public DownloadState state = DownloadState.NOT_DOWNLOAD;
}
