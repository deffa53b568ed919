package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

/**
 * What every feed card offers the lists that hold it: its root view, the statistics of its
 * ETADLayout, the list settings, and binding a LifeItem (the card's own part is bind).
 */
public abstract class LifeBaseCard extends LifeBaseHelper {
    protected View rootView;
    protected ETADLayout adLayout;
    int itemType;
    private String categoryId = "";
    private boolean timerEnabled;
    private int timerInterval;

    public LifeBaseCard(Activity activity) {
        super(activity);
    }

    /** Fills the card's views with item, shown at position as itemType. */
    public abstract void bind(LifeItem item, int position, int itemType);

    public void bindData(LifeItem item, int position, int itemType) {
        this.itemType = itemType;
        if (!TextUtils.isEmpty(categoryId)) {
            item.headlineCategoryId = categoryId;
        }
        bind(item, position, itemType);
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

    public void bindItem(LifeItem item, int position, int itemType) {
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

    public void setTrackParams(String contentMark, String pos, String args) {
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

    /** The tag of the list the card is in (the collect list's), which its long-press event carries. */
    public void setCategory(String category) {
        setSourceTag(category);
    }

    public void setPageKey(String pageKey) {
        setCacheKey(pageKey);
    }

    /** In a list the cards are separated by the line of layouts that have one. */
    public void setListMode(boolean listMode) {
        View divider = rootView.findViewById(R.id.view_line);
        if (divider != null) {
            divider.setVisibility(listMode ? View.VISIBLE : View.GONE);
        }
    }

    public void setTimerEnabled(boolean enabled) {
        timerEnabled = enabled;
    }

    public void setTimerInterval(int interval) {
        timerInterval = interval;
    }
}
