/*
 * A ListView adapter that maps each LifeItem's numeric type to one of five card kinds and reuses
 * cards through the row's view tag. Before binding, it builds two statistics values for each row.
 * statFrom encodes the section and position. statJstr is the item's statJson with a mold_id filled
 * in. Both values are handed to every card kind.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class LifeListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Starts empty so getCount returns 0 before setItems is called.
     */
    private ArrayList<LifeItem> items = new ArrayList<>();
    private int section;
    private String source;
    private int moldId;
    private long postId;

    /**
     * @param activity 上下文
     * @param moldId   该请求的mold_id
     */
    public LifeListAdapter(Activity activity, String source, int section, int moldId, long postId) {
        this.activity = activity;
        this.section = section;
        this.source = source;
        this.moldId = moldId;
        this.postId = postId;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged; the caller must notify
     * afterwards, and a null list would break getCount.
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
     * Types 100, 101, 102, 105 and 113 map to view types 0 to 4; every other type falls back to 1,
     * the article card.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        int type = items.get(position).type;
        switch (type) {
            case 100:
                viewType = 0;
                break;
            case 101:
                viewType = 1;
                break;
            case 102:
                viewType = 2;
                break;
            case 105:
                viewType = 3;
                break;
            case 113:
                viewType = 4;
                break;
            default:
                viewType = 1;
                break;
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Guards against a position past the end, for example after the list has shrunk, by
        // returning the recycled view unchanged.
        if (items.size() <= position) {
            return convertView;
        }
        LifeItem item = (LifeItem) getItem(position);
        // Both indexes become 1-based. Section 0 and position 2 give "-2.1.3".
        String statFrom = "-2." + (section + 1) + "." + (position + 1);//格式-2.{版面}.{版内}
        String statJstr = "";
        try {
            // If statJson fails to parse, statJstr stays "" and the row is still bound. A statJson
            // that already has mold_id keeps its own value, and otherwise the adapter's moldId is
            // added.
            JSONObject dataObj = new JSONObject(item.statJson);
            if (!dataObj.has("mold_id")) {
                dataObj.put("mold_id", moldId);
            }
            statJstr = dataObj + "";
        } catch (Exception e) {
        }
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                LifeMediaCard mediaCard;
                // A recycled view is reused only when it carries a card in its tag; the framework
                // recycles within a view type, so the cast matches.
                if (convertView == null || convertView.getTag() == null) {
                    mediaCard = new LifeMediaCard(activity, 1);
                    convertView = mediaCard.getCardView();
                    convertView.setTag(mediaCard);
                } else {
                    mediaCard = (LifeMediaCard) convertView.getTag();
                }
                mediaCard.bindData(item, position, 12);
                mediaCard.setCardText(statJstr, statFrom, "");
                break;
            case 1:
                LifeArticleCard articleCard;
                if (convertView == null || convertView.getTag() == null) {
                    articleCard = new LifeArticleCard(activity);
                    convertView = articleCard.getRootView();
                    convertView.setTag(articleCard);
                } else {
                    articleCard = (LifeArticleCard) convertView.getTag();
                }
                articleCard.bindData(item, position, 12);
                articleCard.setCardText(statJstr, statFrom, "");
                // Statistics are switched on only for items with a positive id.
                articleCard.setNeedTongji(item.id > 0);
                break;
            case 2:
                LifeGridCard gridCard;
                if (convertView == null || convertView.getTag() == null) {
                    gridCard = new LifeGridCard(activity);
                    convertView = gridCard.getRootView();
                    convertView.setTag(gridCard);
                } else {
                    gridCard = (LifeGridCard) convertView.getTag();
                }
                gridCard.bindData(item, position, 12);
                gridCard.setCardText(statJstr, statFrom, "");
                gridCard.setNeedTongji(item.id > 0);
                break;
            case 3:
                LifeNoticeCard noticeCard;
                if (convertView == null || convertView.getTag() == null) {
                    noticeCard = new LifeNoticeCard(activity);
                    convertView = noticeCard.getRootView();
                    convertView.setTag(noticeCard);
                } else {
                    noticeCard = (LifeNoticeCard) convertView.getTag();
                }
                noticeCard.bindData(item, position, 12);
                noticeCard.setCardText(statJstr, statFrom, "");
                noticeCard.setNeedTongji(item.id > 0);
                break;
            case 4:
                UserReadItemView readItemView;
                // Unlike the other branches, this one sets no tag on the new view.
                if (convertView == null || convertView.getTag() == null) {
                    readItemView = new UserReadItemView(activity);
                    convertView = readItemView.getView();
                } else {
                    readItemView = (UserReadItemView) convertView.getTag();
                }
                readItemView.setItem(item, 12);
                readItemView.setAdData(statJstr, statFrom, "");
                readItemView.setNeedTongji(item.id > 0);
                break;
        }


        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getViewTypeCount() {
        // Must stay 5 to cover view types 0 through 4 returned by getItemViewType; a larger type
        // index would break ListView recycling.
        return 5;
    }
}
