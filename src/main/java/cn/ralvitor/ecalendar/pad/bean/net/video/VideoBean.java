package cn.ralvitor.ecalendar.pad.bean.net.video;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.ads.kuaima.KuaiMaAdData;
import cn.ralvitor.ecalendar.pad.tools.life.addata.ToutiaoAdData;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.ArrayList;

/**
 * One item of the video feed: a video post (action_type "post") or an ad slot that an ad SDK fills in.
 * stats carries the counts and the praise state of the user.
 */
public class VideoBean {
    public long post_id;
    public long item_id;
    public String action_type = "";
    public String title = "";
    public String img_url = "";
    public String play_url = "";
    public String share_link = "";
    /** "V" for an upright video. */
    public String direction = "";
    public String source = "";
    public String content_model = "";
    public Stats stats;
    public Diversion diversion;

    public String ad_id = "";
    public String draw_ad_id = "";
    public String gdt_sdk = "";
    public String sdk_type = "";
    public TTDrawFeedAd mDrawFeedAd;
    public ToutiaoAdData mTiaoAdsBean;
    public KuaiMaAdData mETKuaiMaAdData;
    public ArrayList<VideoHotCommentBean> mHotCommentList;

    public static class Stats {
        public long click;
        public int comment;
        public int praise;
        public int has_praise;

        public boolean hasPraised() {
            return has_praise == 1;
        }
    }

    /** The page a video leads to, shown as an action under it. */
    public static class Diversion {
        public String title = "";
        public String jump_url = "";
    }

    public boolean isDiversionVideo() {
        return diversion != null && !TextUtils.isEmpty(diversion.jump_url);
    }
}
