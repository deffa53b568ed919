/*
 * Binds a list of life-circle photo posts to list rows, each showing an image, text, a relative
 * date, a lunar date, like and comment counts and an optional action button. getView reuses rows
 * through a ViewHolder and gives each holder one ItemClickListener, which is rebound on every bind
 * so that clicks act on the row's current bean and position. A like click goes through praise to a
 * PraiseTask on a background executor; that task repaints through setPraiseView on the UI thread
 * and reports failures through showMessage and ShowMessageTask. setItems and setAdData do not
 * notify the list, so the caller must refresh it after changing them.
 */
package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.module.main.ui.TodayActivity;
import cn.ralvitor.ecalendar.pad.tools.almanac.ETAlmanacTextView;
import cn.ralvitor.ecalendar.pad.tools.almanac.IconFontCodes;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.share.ShareGalleryActivity;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.ADEventBean;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeTimeAdapter extends BaseAdapter {
    /**
     * Public and replaced wholesale by setItems; getCount treats null as empty, but getView and
     * the click handler read it directly.
     */
    public ArrayList<LifeTimeMainBgBean> items = new ArrayList<>();
    Activity activity;
    private String zanText = "";
    /**
     * Shared by formatDate and reused for every row; the today fields below are taken once, at
     * construction, with a one-based month.
     */
    private Calendar calendar;
    private int todayYear;
    private int todayMonth;
    private int todayDay;

    private AdParser adData;
    private final int circleType = 2;
    /**
     * Holds circle_id 27 and is sent as a JSON string with the ad position info of every row.
     */
    private JSONObject extraParams = new JSONObject();

    public LifeTimeAdapter(Activity activity) {
        this.activity = activity;
        this.zanText = activity.getString(R.string.zan);
        calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        // JSONObject.put declares JSONException, so the put sits in a try block even with a
        // constant key.
        try {
            extraParams.put("circle_id", 27);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Row count equals the item count, one row per item. For example, 5 items give 5 and 4
     * items give 4.
     */
    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * The click handler never looks rows up through getItem or getItemId; it reads the bean stored
     * in the holder instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end of items returns a null view rather than throwing.
        if (position < getCount()) {
            LifeTimeMainBgBean bean = items.get(position);
            ViewHolder holder;
            // A recycled row is reused only when its tag holds a holder; otherwise a fresh row is
            // inflated and its views are looked up once.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_gallery, null);
                holder = new ViewHolder();
                holder.picLayout = (ViewGroup) convertView.findViewById(R.id.cs_pic);
                holder.adLayout = (ETADLayout) convertView.findViewById(R.id.et_layout);
                holder.photoView = (ETNetworkImageView) convertView.findViewById(R.id.image_photo);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                holder.timeView = (TextView) convertView.findViewById(R.id.text_time);
                holder.zanView = (TextView) convertView.findViewById(R.id.tv_zan);
                holder.shareView = (ImageView) convertView.findViewById(R.id.iv_share);
                holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
                holder.adAction = (ViewGroup) convertView.findViewById(R.id.ad_action);
                holder.detailView = (TextView) convertView.findViewById(R.id.tv_detail);
                holder.lunarView = (ETAlmanacTextView) convertView.findViewById(R.id.tv_nongli_date);
                convertView.setTag(holder);
            }
            // These must be set before bindListener, because bindHolder copies position and bean
            // out of the holder.
            holder.position = position;
            holder.bean = bean;

            holder.adLayout.setAdInfo(bean.id, 7, 0);
            // The position string uses a one-based row number, so row 0 sends "-31.3.1" and row 4
            // sends "-31.3.5".
            holder.adLayout.setPosInfo("", "-31.3." + (position + 1), extraParams.toString());

            // 图片
            String imgUrl = bean.imageUrl;
            holder.photoView.loadImage(imgUrl, -1);

            // 内容
            holder.contentView.setText(bean.content);

            // 时间

            holder.timeView.setText(formatDate(bean.startTime));

            setPraiseView(holder.zanView, bean);
            // The comment count is left blank when it is zero or negative.
            holder.commentView.setText(bean.commentCount > 0 ? ViewUtils.formatCount(bean.commentCount) : "");

            setLunarDate(bean, holder);

            bindAdButton(bean, holder, position);

            // One listener is created per holder and kept when the row is recycled.
            if (holder.clickListener == null) {
                holder.clickListener = new ItemClickListener();
            }
            // Refreshes the listener's copy of bean and position; without this step, a recycled
            // row's clicks would act on the item it showed before.
            holder.bindListener();
            holder.picLayout.setOnClickListener(holder.clickListener);
            holder.zanView.setOnClickListener(holder.clickListener);
            holder.commentView.setOnClickListener(holder.clickListener);
            holder.shareView.setOnClickListener(holder.clickListener);
            holder.adAction.setOnClickListener(holder.clickListener);

            return convertView;
        }
        return null;
    }

    class ViewHolder {
        private LifeTimeMainBgBean bean;
        private int position;
        private ViewGroup picLayout;
        private ETNetworkImageView photoView;
        private TextView contentView;
        private TextView timeView;
        private TextView zanView;
        private ImageView shareView;
        private TextView commentView;
        private ETAlmanacTextView lunarView;
        private ViewGroup adAction;
        private TextView detailView;
        private ETADLayout adLayout;
        private ItemClickListener clickListener;

        void bindListener() {
            if (clickListener != null) {
                clickListener.bindHolder(this);
            }
        }
    }

    void showMessage(String msg) {
        activity.runOnUiThread(new ShowMessageTask(this, msg));
    }

    public void setItems(ArrayList<LifeTimeMainBgBean> items) {
        this.items = items;
    }

    public ArrayList<LifeTimeMainBgBean> getItems() {
        return items;
    }

    /**
     * Converts the Gregorian year, month and day of startTime to lunar values with
     * calGongliToNongli, then builds the text from icon-font glyphs: an extra leading glyph when
     * element 6 equals 1, a zodiac glyph indexed by element 1 minus one, a separator glyph, and a
     * ganzhi glyph indexed by element 2 minus one, so those elements are treated as one-based.
     */
    private void setLunarDate(LifeTimeMainBgBean bean, ViewHolder holder) {
        CnNongLiManager cnNongLiManager = new CnNongLiManager();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(bean.startTime);
        int ly = calendar.get(Calendar.YEAR);
        int lm = calendar.get(Calendar.MONTH) + 1;
        int ld = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.get(Calendar.DAY_OF_WEEK);
        long[] nongliData = cnNongLiManager.calGongliToNongli(ly, lm, ld);
        String nm = nongliData[6] == 1 ? "\ue699" : "";
        nm += IconFontCodes.zodiacIconsPlain[(int) nongliData[1] - 1];
        String nd = IconFontCodes.ganzhiIcons[(int) nongliData[2] - 1];
        holder.lunarView.setText(nm + "\ue685" + nd);
    }

    /**
     * Logs a click event carrying the post id as c_id, then hands the like toggle to PraiseTask on
     * a background thread, so the network call stays off the UI thread.
     */
    private void praise(LifeTimeMainBgBean bean, TextView view) {
        JSONObject object = new JSONObject();
        try {
            object.put("c_id", bean.id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsUtils.trackEvent("click", -314L, 7, 0, "", object.toString());
        ApplicationManager.getInstance().executeBackground(new PraiseTask(this, bean, view));
    }

    /**
     * A count below 1 shows the plain like label instead of a number; likeStatus 0 selects the
     * not-liked icon, and any other value selects the liked one.
     */
    void setPraiseView(TextView zanView, LifeTimeMainBgBean bean) {
        zanView.setText(bean.likeCount < 1 ? zanText : ViewUtils.formatCount(bean.likeCount));
        zanView.setCompoundDrawablesWithIntrinsicBounds(
                bean.likeStatus == 0 ? R.drawable.icon_dianzan : R.drawable.icon_yidianzan, 0, 0, 0);
    }

    public void setAdData(AdParser adData) {
        this.adData = adData;
    }

    /**
     * Set by bindAdButton when the first ad is usable and read by the click handler; it holds the
     * ad from the latest bind that passed the checks, shared across all rows.
     */
    private AdDexBean currentAd;

    /**
     * Row 0 shows a link to today's info only when the setting is enabled. Any other row shows the
     * first ad of adData only if the bean's startTime..endTime range and the ad's
     * startTime..stopTime range both contain the current time and the ad has an actionUrl. For
     * example, a bean running 9:00 to 18:00 passes at 12:00 and fails at 19:00. The label is the
     * ad title, or a default label when the title is empty.
     */
    private void bindAdButton(final LifeTimeMainBgBean bean, final ViewHolder holder, final int position) {
        if (position == 0) {
            if (AppSettings.getInstance(ApplicationManager.context).isYunShiEnable()) {
                holder.adAction.setVisibility(View.VISIBLE);
                holder.detailView.setText(R.string.today_info_txt);
            } else {
                holder.adAction.setVisibility(View.GONE);
            }
        } else {
            // A missing or empty ad list hides the button and leaves currentAd unchanged.
            if (adData == null || adData.adList.size() <= 0) {
                holder.adAction.setVisibility(View.GONE);
                return;
            }
            final AdDexBean ad = adData.adList.get(0);
            long currentTime = System.currentTimeMillis();
            if (bean == null || bean.startTime > currentTime || currentTime > bean.endTime) {
                holder.adAction.setVisibility(View.GONE);
                return;
            }
            if (ad != null && ad.stopTime >= currentTime && ad.startTime <= currentTime) {
                currentAd = ad;
            } else {
                holder.adAction.setVisibility(View.GONE);
                return;
            }
            if (TextUtils.isEmpty(ad.actionUrl)) {
                holder.adAction.setVisibility(View.GONE);
            } else {
                holder.adAction.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ad.title)) {
                    holder.detailView.setText(R.string.see_details);
                } else {
                    holder.detailView.setText(ad.title);
                }
            }
        }
    }

    /**
     * Dispatches a click by comparing the clicked view with the holder's views, then acts on the
     * bean and position copied in bindHolder.
     */
    class ItemClickListener implements View.OnClickListener {
        LifeTimeMainBgBean bean;
        int position;
        ViewHolder holder;

        public void bindHolder(ViewHolder holder) {
            this.bean = holder.bean;
            this.position = holder.position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (holder != null) {
                if (v == holder.picLayout) {
                    if (bean == null) {
                        return;
                    }
                    holder.adLayout.reportClick();

                    // The gallery receives items in reverse order, so the index is mirrored: with
                    // 5 items, position 1 becomes 5 - 1 - 1 = 3, which points at the same bean in
                    // the reversed array.
                    Intent intent = new Intent(activity, LifeTimeGalleryDetailActivity.class);
                    JSONArray array = new JSONArray();
                    for (int i = items.size() - 1; i >= 0; i--) {
                        array.put(items.get(i).toJson());
                    }
                    intent.putExtra("array", array.toString());
                    intent.putExtra("position", items.size() - 1 - position);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.life_time_gallery_enter, 0);
                } else if (v == holder.zanView) {
                    praise(bean, holder.zanView);
                } else if (v == holder.commentView) {
                    Intent commentIntent = new Intent(activity, LifeDetailsActivity.class);
                    commentIntent.putExtra("tid", "" + bean.id);
                    commentIntent.putExtra("isFromLifeCircle", true);
                    commentIntent.putExtra("extra_life_from", 1);
                    activity.startActivity(commentIntent);
                } else if (v == holder.shareView) {
                    ShareGalleryActivity.start(activity, bean, false);
                } else if (v == holder.adAction) {
                    // The button on row 0 opens TodayActivity instead of an ad; the check reads
                    // holder.position.
                    if (holder.position == 0 && activity != null) {
                        activity.startActivity(new Intent(activity, TodayActivity.class));
                        activity.overridePendingTransition(R.anim.life_time_gallery_enter, 0);
                        return;
                    }
                    // The visibility check stops a click from firing an ad on a row whose button
                    // was hidden during binding.
                    if (currentAd != null && holder.adAction.getVisibility() == View.VISIBLE) {
                        AnalyticsHelper.sendHomeEvent(activity.getApplicationContext(), "fullPic",
                                "clickImage");
                        ADEventBean adEventBean = new ADEventBean("click",
                                System.currentTimeMillis(), currentAd.id,
                                10, currentAd.extra);
                        adEventBean.tongji_type = 1;
                        adEventBean.tongji_url = "";
                        StatisticsUtils.trackAdEvent(adEventBean);
                        // If handleUrlScheme returns false, the ad URL opens in WebViewActivity
                        // instead.
                        if (!ViewUtils.handleUrlScheme(activity, currentAd.actionUrl)) {
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("fromLoadingView", true);
                            intent.putExtra("webUrl", currentAd.actionUrl);
                            intent.putExtra("webTitle", currentAd.title);
                            intent.putExtra("ad_item_id", currentAd.id);
                            activity.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the today label, the yesterday label, or month and day joined by a hyphen, each part
     * passed through formatTwoDigits. It moves the shared calendar field, so it must run on one
     * thread at a time.
     */
    private String formatDate(long dateInMills) {
        calendar.setTimeInMillis(dateInMills);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        if (todayYear == y && todayMonth == m && todayDay == d) {
            return activity.getString(R.string.today);
        }
        // 加一天后等于今天即为昨天
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int nextY = calendar.get(Calendar.YEAR);
        int nextM = calendar.get(Calendar.MONTH) + 1;
        int nextD = calendar.get(Calendar.DAY_OF_MONTH);
        if (todayYear == nextY && todayMonth == nextM && todayDay == nextD) {
            return activity.getString(R.string.yesterday);
        }
        return ViewUtils.formatTwoDigits(m) + "-" + ViewUtils.formatTwoDigits(d);
    }
}
