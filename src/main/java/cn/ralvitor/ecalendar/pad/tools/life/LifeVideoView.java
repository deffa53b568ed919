/*
 * Renders one video item of the life feed as a card: a cover image scaled to the screen width, a
 * title, a view count, a source and a colored subject tag. bind fills the views from a LifeItem
 * and keeps that item for the click handlers, which open the feed, the delete-reason popup, the
 * last-read action or the settings. displayType picks the variant: 1 adds side padding, 1 and 3
 * gray the title of recently read items, and 3 logs a close statistic before sending. Long presses
 * go to ItemLongClickListener.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

public class LifeVideoView extends LifeBaseCard implements View.OnClickListener {
    LifeItem item;
    private RelativeLayout mediaLayout;
    private ETNetworkImageView backgroundImage;
    /**
     * The one-argument constructor leaves this at 0; the shown code only tests for 1 and 3.
     */
    private int displayType = 0;
    private RelativeLayout deleteLayout;
    private TextView fromView;
    private TextView subjectView;
    private LinearLayout contentLayout3;
    private TextView titleView4;
    private TextView countView;
    /**
     * Starts at 0, so the first updateMediaSize call resizes whenever the screen width is
     * non-zero.
     */
    private int lastScreenWidth;

    public LifeVideoView(Activity activity) {
        this(activity, 0);
    }


    public LifeVideoView(Activity activity, int displayType) {
        super(activity);
        this.displayType = displayType;
        rootView = inflater.inflate(R.layout.life_video_for_other, null);
        initViews();
    }

    private void initViews() {
        adLayout = (ETADLayout) rootView.findViewById(R.id.layout);
        mediaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_media);
        backgroundImage = (ETNetworkImageView) rootView.findViewById(R.id.img_bg);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.ll_preferences);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_last_read);
        titleView = (TextView) rootView.findViewById(R.id.tv_last_time);
        titleView4 = (TextView) rootView.findViewById(R.id.tv_title);
        contentLayout3 = (LinearLayout) rootView.findViewById(R.id.ll_content);
        countView = (TextView) rootView.findViewById(R.id.tv_count);
        fromView = (TextView) rootView.findViewById(R.id.tv_from);
        subjectView = (TextView) rootView.findViewById(R.id.tv_subject);
        deleteLayout = (RelativeLayout) rootView.findViewById(R.id.rl_del);

        adLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        if (contentLayout != null) {
            contentLayout.setOnClickListener(this);
        }
        if (footerLayout != null) {
            footerLayout.setOnClickListener(this);
        }
        adLayout.setOnLongClickListener(new ItemLongClickListener(this));

        // Sizes the media area during construction; bind calls it again so the card follows later
        // width changes.
        updateMediaSize();
    }

    /**
     * Recomputes only when AppConfig.screenWidth differs from the last value, so repeated binds on
     * an unchanged screen skip layout work; the displayType 1 padding is applied only on these
     * passes as well.
     */
    private void updateMediaSize() {
        int screen_width = AppConfig.screenWidth;
        if (screen_width != lastScreenWidth) {
            lastScreenWidth = screen_width;
            if (displayType == 1) {
                contentLayout3.setPadding(ViewUtils.dip2px(activity, 9.0f), 0, ViewUtils.dip2px(activity, 9.0f), 0);
            }

            // The image is the screen width minus 30 dip, at a 345:194 aspect ratio; with a width
            // of 1080 and dip2px(30) returning 90 this gives 990 wide and 990*194/345 = 556 high,
            // truncated by integer division.
            int image_width = screen_width - ViewUtils.dip2px(activity, 30.0f);
            int image_height = image_width * 194 / 345;

            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(image_width, image_height);
            mediaLayout.setLayoutParams(para);
        }
    }


    @Override
    protected void onBeforeSend() {
        // Only displayType 3 reports the close event, using the bound item's id and the ad
        // layout's position.
        if (displayType == 3) {
            StatisticsUtil.onEvent("close", item.id, 25, 0, adLayout.getPos(), "");
        }
    }

    public void recycleImage() {
        // A failure while releasing the image is printed and swallowed, so an Exception never
        // reaches the caller.
        try {
            backgroundImage.releaseImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch reads item, so these clicks depend on bind having run first.
        if (v == deleteLayout) {
            showDeleteReasonPopup(deleteLayout, item.id, item.source, item.feedbackData);
        } else if (v == adLayout) {
            // Grays the title right away so the read state shows before the next bind; the cache
            // time is then saved under the item id, the same key bind passes to isCachedRecently.
            if (displayType == 3 || displayType == 1) {
                titleView4.setTextColor(activity.getResources().getColor(R.color.color_919191));
            }
            saveCacheTime("" + item.id);
            item.isRead = true;
            adLayout.openFeedWithCallback(item, adListener);
            recordReadPosition();
        } else if (v == contentLayout) {
            postSourceTagEvent();
        } else if (v == footerLayout) {
            openSettings();
        }
    }

    @Override
    public void bind(LifeItem item, int position, int adType) {
        try {
            updateMediaSize();
            contentLayout3.setVisibility(View.VISIBLE);
            // Cards are reused, so the title color is first reset and only then grayed for a
            // recently cached item of type 1 or 3.
            if (displayType == 1 || displayType == 3) {
                titleView4.setTextColor(activity.getResources().getColor(R.color.headline_title_color));
            }
            if ((displayType == 3 || displayType == 1)
                    && isCachedRecently("" + item.id)) {
                titleView4.setTextColor(activity.getResources().getColor(R.color.color_919191));
            }
            // The last-read and preferences rows may be missing from the layout, hence the null
            // checks.
            if (contentLayout != null && titleView != null) {
                titleView.setText(formatPublishTime(item.lastReadTime) + activity.getString(R.string.str_last_read_time));
                contentLayout.setVisibility(item.showLastRead ? View.VISIBLE : View.GONE);
            }

            if (footerLayout != null) {
                footerLayout.setVisibility(item.showPreferences ? View.VISIBLE : View.GONE);
            }

            backgroundImage.setIsRecyclerView(loading);
            itemPosition = position;
            this.item = item;
            adLayout.setAdInfo(item.id, adType, item.statType);
            adLayout.setThirdStats(item.viewStats, item.clickStats);
            titleView4.setText(this.item.title);
            deleteLayout.setVisibility(this.item.deleteFlag == 0 ? View.INVISIBLE : View.VISIBLE);

            // countText takes priority over viewCount; with an empty countText and a viewCount of
            // 0, the count view is hidden.
            if (!TextUtils.isEmpty(this.item.countText)) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(this.item.countText);
            } else if (this.item.viewCount > 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(activity.getString(R.string.str_tag_see_num, ViewUtils.formatTwoDigits(this.item.viewCount)));
            } else {
                countView.setVisibility(View.GONE);
            }

            // Without any image urls, the loader receives an empty string.
            String videoBg = "";
            if (this.item.imageUrls.size() > 0) {
                videoBg = this.item.imageUrls.get(0);
            }

            backgroundImage.loadImage(videoBg, -1);

            if (!TextUtils.isEmpty(item.source)) {
                fromView.setVisibility(View.VISIBLE);
                fromView.setText(item.source);
            } else {
                fromView.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(item.subject)) {
                subjectView.setVisibility(View.GONE);
            } else {
                subjectView.setVisibility(View.VISIBLE);
                subjectView.setText(item.subject);
                // subjectColor is stored without the leading '#'; if the value cannot be parsed,
                // Color.parseColor throws, and the catch below hides the content area.
                int subjectColor = Color.parseColor("#" + item.subjectColor);
                subjectView.setTextColor(subjectColor);
                ViewUtils.setRoundBackground(subjectView, 1, subjectColor, subjectColor, activity.getResources().getColor(R.color.trans), activity.getResources().getColor(R.color.trans), ViewUtils.dip2px(activity, 2.0f));
            }
        } catch (Exception e) {
            e.printStackTrace();
            contentLayout3.setVisibility(View.GONE);
        }
    }

    public void setPvAddType(int pvAddType) {
        adLayout.setItemPvAddType(pvAddType);
    }
}
