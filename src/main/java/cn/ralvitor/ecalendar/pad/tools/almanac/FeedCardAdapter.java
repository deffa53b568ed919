/*
 * Supplies a ListView with feed cards built from LifeItem entries, and each item's itemType
 * chooses the card class. getView stores each card object in its root view's tag, so a recycled
 * view reuses the same card. It then binds the item with the adapter's cardMode. For most types it
 * also passes the item's statsTag and a 1-based position string that starts with groupTag. The
 * constructor or setItems fixes the list, activity, mode and tag, and getView reads them on every
 * call.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.tools.life.DetailHolder;
import cn.ralvitor.ecalendar.pad.tools.life.LifeArticleCard;
import cn.ralvitor.ecalendar.pad.tools.life.LifeGridCard;
import cn.ralvitor.ecalendar.pad.tools.life.LifeMediaCard;
import cn.ralvitor.ecalendar.pad.tools.life.LifeNoticeCard;
import cn.ralvitor.ecalendar.pad.tools.life.LifeRecVideoCard;
import cn.ralvitor.ecalendar.pad.tools.life.LifeVideoView;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

import java.util.ArrayList;

/**
 * @Description 生活生命源 Feed适配器
 */
public class FeedCardAdapter extends BaseAdapter {
    /**
     * Context passed to each card constructor.
     */
    private Activity activity;
    private ArrayList<LifeItem> items;
    /**
     * Display mode forwarded to every card's bindData; it is 14 unless a constructor sets it.
     */
    private int cardMode = 14;
    /**
     * Prefix for the position string sent to setAdInfo. With "" the item at position 0 reports
     * "1"; with "a." it reports "a.1".
     */
    private String groupTag = "";

    /**
     * Each constructor starts with an empty list, so getCount is 0 until setItems is called.
     */
    public FeedCardAdapter(Activity act) {
        items = new ArrayList<LifeItem>();
        this.activity = act;
    }

    public FeedCardAdapter(Activity act, int mode) {
        items = new ArrayList<LifeItem>();
        this.activity = act;
        this.cardMode = mode;
    }

    public FeedCardAdapter(Activity act, int mode, String groupTag) {
        items = new ArrayList<LifeItem>();
        this.activity = act;
        this.cardMode = mode;
        this.groupTag = groupTag;
    }

    /**
     * Stores the caller's list itself and does not notify the view, so call notifyDataSetChanged
     * afterwards for the ListView to re-read the count and rows. A null list makes getCount throw
     * NullPointerException.
     */
    public void setItems(ArrayList<LifeItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so an item's id changes when items are inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns itemType unchanged, so every itemType must lie in 0..23, or the
        // ListView recycler fails.
        return 24;
    }

    /**
     * The raw itemType chooses both the recycling bucket and the switch branch in getView.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position at or past the end gets convertView back unbound, instead of an
        // IndexOutOfBoundsException from getItem.
        if (items.size() <= position) {
            return convertView;
        }
        LifeItem item = (LifeItem) getItem(position);
        int viewType = getItemViewType(position);
        DetailHolder detail;
        LifeNoticeCard lifeNoticeCard;
        LifeVideoView lifeVideoView;
        LifeRecVideoCard lifeRecVideoCard;
        // ListView only hands back a convertView that was built for the same view type, so each
        // branch can cast that view's tag to its own card class. Types other than those listed
        // fall through, and getView returns convertView as given.
        switch (viewType) {
            case 7:
                LifeArticleCard lifeArticleCard;
                // A view with no tag is treated like a missing view: a fresh card is made, and its
                // root view is tagged with that card.
                if (convertView == null || convertView.getTag() == null) {
                    lifeArticleCard = new LifeArticleCard(activity);
                    convertView = lifeArticleCard.getRootView();
                    convertView.setTag(lifeArticleCard);
                } else {
                    lifeArticleCard = (LifeArticleCard) convertView.getTag();
                }
                lifeArticleCard.bindData(item, position, this.cardMode);
                lifeArticleCard.setAdInfo(item.statsTag, groupTag + (position + 1), "");
                break;
            case 8:
                LifeGridCard lifeGridCard;
                if (convertView == null || convertView.getTag() == null) {
                    lifeGridCard = new LifeGridCard(activity);
                    convertView = lifeGridCard.getRootView();
                    convertView.setTag(lifeGridCard);
                } else {
                    lifeGridCard = (LifeGridCard) convertView.getTag();
                }
                lifeGridCard.bindData(item, position, this.cardMode);
                lifeGridCard.setAdInfo(item.statsTag, groupTag + (position + 1), "");
                break;
            case 9:
                if (convertView == null || convertView.getTag() == null) {
                    lifeNoticeCard = new LifeNoticeCard(activity);
                    convertView = lifeNoticeCard.getRootView();
                    convertView.setTag(lifeNoticeCard);
                } else {
                    lifeNoticeCard = (LifeNoticeCard) convertView.getTag();
                }
                lifeNoticeCard.bindData(item, position, this.cardMode);
                lifeNoticeCard.setAdInfo(item.statsTag, groupTag + (position + 1), "");
                break;
            // Unlike the other card branches, this one creates a new video view only when
            // convertView is null. It also calls setAdInfo before bindData.
            case 10:
                if (convertView == null) {
                    lifeVideoView = new LifeVideoView(activity);
                    convertView = lifeVideoView.getRootView();
                    convertView.setTag(lifeVideoView);
                } else {
                    lifeVideoView = (LifeVideoView) convertView.getTag();
                }
                lifeVideoView.setAdInfo(item.statsTag, groupTag + (position + 1), "");
                lifeVideoView.bindData(item, position, cardMode);
                break;
            case 11:
                LifeMediaCard lifeMediaCard;
                if (convertView == null || convertView.getTag() == null) {
                    lifeMediaCard = new LifeMediaCard(activity, 1);
                    convertView = lifeMediaCard.getCardView();
                    convertView.setTag(lifeMediaCard);
                } else {
                    lifeMediaCard = (LifeMediaCard) convertView.getTag();
                }
                lifeMediaCard.bindData(item, position, this.cardMode);
                lifeMediaCard.setAdInfo(item.statsTag, groupTag + (position + 1), "");
                break;
            case 17:
                if (convertView == null || convertView.getTag() == null) {
                    detail = new DetailHolder(activity, 0);
                    convertView = detail.getCardView();
                    convertView.setTag(detail);
                } else {
                    detail = (DetailHolder) convertView.getTag();
                }
                detail.bindData(item, position, this.cardMode);
                detail.setAdInfo(item.statsTag, groupTag + (position + 1), "");
                break;
            // The card is itself the row view and serves as its own tag. It gets only setBindData,
            // with no setAdInfo call.
            case 23:
                if (convertView == null) {
                    lifeRecVideoCard = new LifeRecVideoCard(activity, 4);
                    convertView = lifeRecVideoCard;
                    convertView.setTag(convertView);
                } else {
                    lifeRecVideoCard = (LifeRecVideoCard) convertView.getTag();
                }
                if (lifeRecVideoCard != null) {
                    lifeRecVideoCard.setBindData(item);
                    break;
                }
                break;
        }
        return convertView;
    }
}
