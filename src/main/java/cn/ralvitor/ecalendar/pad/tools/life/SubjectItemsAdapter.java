/*
 * Adapter for a subject's related items. Each row's view type comes from
 * LifeTypeHelper.adjustType, and createCard maps it to a card class. getView reuses the card kept
 * in the row view's tag, then binds the LifeItem and sets the card's statistics. The statistics
 * use a one-based position label and the subject_id JSON built once in the constructor.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Related items of a special subject, one card per row chosen by the row's view type. Every card
 * carries the screen's sourceTag and the subject_id in its statistics args.
 */
public class SubjectItemsAdapter extends BaseAdapter {
    private final Activity activity;
    private final String sourceTag;
    /**
     * Stays "" if building the JSON throws.
     */
    private String statArgs = "";
    private ArrayList<ValueHolder> items = new ArrayList<>();

    public SubjectItemsAdapter(Activity activity, String sourceTag, String subjectId) {
        this.activity = activity;
        this.sourceTag = sourceTag;
        JSONObject args = new JSONObject();
        try {
            args.put("subject_id", subjectId);
            statArgs = args.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the caller's list itself and does not call notifyDataSetChanged.
     */
    public void setData(ArrayList<ValueHolder> items) {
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to lie in 0 to 17, so adjustType must
        // never return 18 or more.
        return 18;
    }

    @Override
    public int getItemViewType(int position) {
        return LifeTypeHelper.adjustType(items.get(position).type);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view comes from the same view type, so its tagged card has the matching
        // class.
        LifeBaseCard card = convertView == null ? null : (LifeBaseCard) convertView.getTag();
        if (card == null) {
            card = createCard(getItemViewType(position));
            convertView = card.getRootView();
            convertView.setTag(card);
        }
        // Each ValueHolder's value is assumed to be a LifeItem; anything else throws
        // ClassCastException.
        LifeItem item = (LifeItem) items.get(position).value;
        card.setSourceTag(sourceTag);
        // Every row binds with item type 25, whatever its view type.
        card.bindData(item, position, 25);
        // Row 0 is labelled "-3.1", row 1 "-3.2", and so on.
        card.setStatisticsInfo(item.itemId, "-3." + (position + 1), statArgs);
        return convertView;
    }

    /** The same cards as the subject's header rows; other types fall back to the article card. */
    private LifeBaseCard createCard(int type) {
        switch (type) {
            case 6:
                return new LifeMediaCard(activity, 0);
            case 8:
                return new LifeGridCard(activity);
            case 10:
                return new LifeVideoView(activity);
            case 11:
                return new LifeMediaCard(activity, 1);
            case 15:
                return new LifeAdView(activity);
            case 17:
                return new LifeNoticeCard(activity);
            default:
                // Types without their own case, including 0, get an article card.
                return new LifeArticleCard(activity);
        }
    }
}
