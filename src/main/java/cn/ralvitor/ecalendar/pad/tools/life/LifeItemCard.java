package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

/**
 * What the feed cards (article, grid, media, detail) share: the life_item_card layout, binding a
 * LifeItem, its statistics on the ETADLayout, opening it on a click and the dislike menu.
 */
abstract class LifeItemCard extends LifeBaseHelper implements View.OnClickListener {
    final Context context;
    final View rootView;
    final ETADLayout adLayout;
    final TextView fromView;
    final TextView countView;
    final ETNetworkImageView imageView;
    private final View deleteLayout;
    private final View divider;
    final int style;
    LifeItem item;
    int position;
    int itemType;
    private String categoryId = "";
    private boolean timerEnabled;
    private int timerInterval;

    LifeItemCard(Activity activity, int style) {
        super(activity);
        this.context = activity;
        this.style = style;
        rootView = inflater.inflate(R.layout.life_item_card, null);
        adLayout = (ETADLayout) rootView.findViewById(R.id.layout);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        fromView = (TextView) rootView.findViewById(R.id.tv_from);
        countView = (TextView) rootView.findViewById(R.id.tv_count);
        imageView = (ETNetworkImageView) rootView.findViewById(R.id.img_cover);
        deleteLayout = rootView.findViewById(R.id.rl_del);
        divider = rootView.findViewById(R.id.view_line);
        adLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    /** Fills the views of the card's kind; title, source and count are shown by bind. */
    abstract void bindContent(LifeItem item);

    public void bindData(LifeItem item, int position, int itemType) {
        this.item = item;
        this.position = position;
        this.itemType = itemType;
        itemPosition = position;
        if (!TextUtils.isEmpty(categoryId)) {
            item.headlineCategoryId = categoryId;
        }
        titleView.setText(item.title);
        fromView.setText(item.from.length() > 0 ? item.from : item.source);
        countView.setText(item.viewCount > 0 ? ViewUtils.formatCount(item.viewCount) : "");
        deleteLayout.setVisibility(item.deleteFlag == 0 ? View.GONE : View.VISIBLE);
        bindContent(item);
        if (timerEnabled) {
            adLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ETADExposureUtil.reportExposure(adLayout, 0, AppConfig.screenHeight);
                }
            }, timerInterval);
        }
    }

    public void setData(LifeItem item, int position, int itemType) {
        bindData(item, position, itemType);
    }

    public View getRootView() {
        return rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public View getView() {
        return rootView;
    }

    public View getContentView() {
        return rootView;
    }

    public View getCardView() {
        return rootView;
    }

    /** contentMark, position key and args of the card's view and click reports. */
    public void setAdInfo(String contentMark, String pos, String args) {
        adLayout.setPosInfo(contentMark, pos, args);
    }

    public void setAdParams(String contentMark, String pos, String args) {
        setAdInfo(contentMark, pos, args);
    }

    public void setCardText(String contentMark, String pos, String args) {
        setAdInfo(contentMark, pos, args);
    }

    public void setStatsArgs(String contentMark, String pos, String args) {
        setAdInfo(contentMark, pos, args);
    }

    public void setStatParams(long itemId, String pos, String args) {
        adLayout.setAdInfoWithArgs(itemId, itemType, 0, args);
        adLayout.setPosInfo("", pos, args);
    }

    public void setStatisticsInfo(long itemId, String pos, String args) {
        setStatParams(itemId, pos, args);
    }

    public void setNeedTongji(boolean need) {
        adLayout.setIsNeedTongji(need);
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategory(String category) {
        setCategoryId(category);
    }

    public void setPageKey(String pageKey) {
        setCacheKey(pageKey);
    }

    /** In a list the cards are separated by a line. */
    public void setListMode(boolean listMode) {
        divider.setVisibility(listMode ? View.VISIBLE : View.GONE);
    }

    /** An ad item shows the ad mark instead of its view count. */
    public void setIsAd(boolean isAd) {
        if (isAd) {
            countView.setText(R.string.ad);
        }
    }

    public void setTimerEnabled(boolean enabled) {
        timerEnabled = enabled;
    }

    public void setTimerInterval(int interval) {
        timerInterval = interval;
    }

    public void onRecycled() {
        imageView.recycle();
    }

    void openItem() {
        item.isRead = true;
        titleView.setTextColor(activity.getResources().getColor(R.color.color_919191));
        adLayout.openFeedWithCallback(item, adListener);
    }

    @Override
    public void onClick(View v) {
        if (v == deleteLayout) {
            showDeleteReasonPopup(deleteLayout, item.id, item.dislikeTitle, item.dislikeItems);
        }
    }
}
