/*
 * Holds one ad or promo entry as public fields, mostly filled by AdParser from a server JSON
 * array. Its defaults let an unfilled entry still read sensibly: empty strings instead of null for
 * most text, inbox, flag and shieldVip at 1, and a start-to-stop window from 0 to Long.MAX_VALUE.
 * It is Serializable so it can be passed or stored as a whole. isAd reads a flag out of the raw
 * extJson text on demand instead of keeping it as a field.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.net.GdtAdResultBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDexBean implements Serializable {
    public long id = -1;
    public String dexId = "";
    public String key = "";
    public String actionUrl = "";
    public String desc = "";
    public String title = "";
    public String iconUrl = "";
    public String actionType = "";
    public String actionTitle = "";
    public String npath = "";
    public String returnType = "";
    public int postId = 0;
    public int requireUserid = 0;
    public long redRemindTime = 0;
    /**
     * Not read from JSON but computed by AdParser: native entries with npath 17 follow the games
     * setting, and other entries depend on redRemindTime and the stored shown state for id.
     */
    public boolean canShow = false;
    /**
     * Defaults to 1, matching AdParser, which also sets 1 when the JSON has no inbox key.
     */
    public int inbox = 1;
    public int local = 0;
    public int sequence = 0;
    public int show = 0;
    public int flagState = 0;
    public int change = 0;
    public long startTime = 0;
    /**
     * Defaults to Long.MAX_VALUE so a bean that never gets a stop time has no upper bound.
     * AdParser overwrites it with optLong, which yields 0 when the key is missing.
     */
    public long stopTime = Long.MAX_VALUE;
    public String innerType = "";
    public int isHot = 0;
    public String keyName = "";
    public String banner = "";
    public String dspDownload = "";
    public int isAnchor = 0;
    public long limitTime = 0;
    public int limitView = 0;
    public long delayTime = 0;
    public String category = "";
    public String advertiser = "";
    /**
     * Unlike most text fields, sdkType and callbackData start as null, so code reading a bean not
     * built by AdParser must allow for null.
     */
    public String sdkType;
    public String bannerCArc = "";
    public String bannerCBut = "";
    public String postShare = "";
    public String music = "";
    public int fixOrder = 0;
    public String shape = "";
    public String musicName = "";
    public String musicSinger = "";
    public String musicUrlAction = "";
    public String musicFrom = "";
    public String musicSourceUrl = "";
    public String images = "";
    public int totalPage = 0;
    public int pageSize = 0;
    public String shapeJson = "";
    public String viewOther = "";
    public String clickOther = "";
    public boolean flagged = false;
    public int flag = 1;
    public String subtitle = "";
    public String extJson = "";
    public String domain = "";
    /**
     * adId, backupSdk, backupAdId and shieldVip are filled by AdParser from keys inside the
     * extJson text, not from top-level keys.
     */
    public String adId = "";
    public String backupSdk = "";
    public String backupAdId = "";
    public String callbackData;
    public String extra = "";
    public int shieldVip = 1;
    public EcalendarNoticeLightBean noticeLight;
    /**
     * Private with accessors; AdParser never sets it and toString leaves it out.
     */
    private GdtAdResultBean.Result gdtResult;
    public int order = 0;

    public GdtAdResultBean.Result getGdtResult() {
        return gdtResult;
    }

    public void setGdtResult(GdtAdResultBean.Result gdtResult) {
        this.gdtResult = gdtResult;
    }

    public AdDexBean() {

    }

    /**
     * Positional constructor for a stored state row. The flag argument goes to flagState, not to
     * flag, which keeps its default of 1.
     */
    public AdDexBean(long id, int local, int sequence, int show, int flag, int change) {
        super();
        this.id = id;
        this.local = local;
        this.sequence = sequence;
        this.show = show;
        this.flagState = flag;
        this.change = change;
    }

    @Override
    public String toString() {
        // Debug text only, and some labels differ from field names: canShow prints as
        // isShowRedPoint and limitTime as limitHour. Don't parse it back.
        return "AdDex24Bean{" +
                "id=" + id +
                ", dexid='" + dexId + '\'' +
                ", key='" + key + '\'' +
                ", actionUrl='" + actionUrl + '\'' +
                ", actionTitle='" + actionTitle + '\'' +
                ", desc='" + desc + '\'' +
                ", title='" + title + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", actionType='" + actionType + '\'' +
                ", npath='" + npath + '\'' +
                ", returnType='" + returnType + '\'' +
                ", postId='" + postId + '\'' +
                ", requireUserid=" + requireUserid +
                ", redRemindTime=" + redRemindTime +
                ", isShowRedPoint=" + canShow +
                ", inbox=" + inbox +
                ", local=" + local +
                ", sequence=" + sequence +
                ", show=" + show +
                ", flag=" + flagState +
                ", change=" + change +
                ", innerType='" + innerType + '\'' +
                ", isHot=" + isHot +
                ", keyName='" + keyName + '\'' +
                ", banner='" + banner + '\'' +
                ", sdk_type='" + sdkType + '\'' +
                ", limitHour='" + limitTime + '\'' +
                ", limitView='" + limitView + '\'' +
                ", delayTime=" + delayTime + "\'" +
                ", shape=" + shape + "\'" +
                ", shapeJson=" + shapeJson + "\'" +
                ", viewOther=" + viewOther + "\'" +
                ", clickOther=" + clickOther + "\'" +
                ", dspDownload=" + dspDownload + '\'' +
                '}';
    }

    /**
     * Parses extJson on every call and returns true only when its is_ad value reads as int 1. An
     * empty extJson, a missing key (optInt gives 0) or malformed JSON (stack trace printed) all
     * give false.
     */
    public boolean isAd() {
        if (!TextUtils.isEmpty(extJson)) {
            try {
                JSONObject json = new JSONObject(extJson);
                return json.optInt("is_ad") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
