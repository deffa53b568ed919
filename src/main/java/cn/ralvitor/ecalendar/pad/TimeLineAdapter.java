/*
 * List adapter that draws each CardItem row by its type field. Type 0 becomes a zero-height
 * placeholder, type 2 an almanac and weather card, type 12 a notice card, and other types get the
 * recycled view unchanged. The adapter remembers the weather card bound most recently, and the
 * public setters forward to it, doing nothing until one has been bound. setItems replaces the
 * contents by copying them into the adapter's own list.
 */
package cn.ralvitor.ecalendar.pad;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.tools.life.CardItem;
import cn.ralvitor.ecalendar.pad.tools.life.LifeTimeLineAlmanacWeatherCard;
import cn.ralvitor.ecalendar.pad.tools.life.Life_JiluNoticeCard_item;

import java.util.ArrayList;

import org.json.JSONObject;

public class TimeLineAdapter extends BaseAdapter {
    private final Activity activity;
    private ArrayList<CardItem> items = new ArrayList<>();
    private LifeTimeLineAlmanacWeatherCard weatherCard;

    public TimeLineAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(ArrayList<CardItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void scrollToItem(int itemId) {
        if (weatherCard != null) {
            weatherCard.setStyleId(itemId, false);
        }
    }

    public void setCalendarMode(int mode) {
        if (weatherCard != null) {
            weatherCard.setCalendarMode(mode);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return (long) position;
    }

    @Override
    public int getViewTypeCount() {
        // Every CardItem type must be between 0 and 23, since a ListView needs each view type to
        // be below this count.
        return 24;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A position past the end of the list gets back the convertView unchanged.
        if (position >= this.items.size()) {
            return view;
        }
        try {
            switch (getItemViewType(position)) {
                case 0:
                    if (view == null) {
                        TextView tv = new TextView(activity);
                        tv.setHeight(0);
                        view = tv;
                    }
                    break;
                case 2:
                    LifeTimeLineAlmanacWeatherCard card;
                    if (view == null) {
                        card = new LifeTimeLineAlmanacWeatherCard(activity);
                        // The card tags itself so a recycled view yields the same card through
                        // getTag.
                        card.setTag(card);
                        view = card;
                    } else {
                        card = (LifeTimeLineAlmanacWeatherCard) view.getTag();
                    }
                    card.setData((JSONObject) this.items.get(position).data);
                    // With several type-2 rows, the setters below reach only the one bound last.
                    this.weatherCard = card;
                    break;
                case 12:
                    Life_JiluNoticeCard_item card2;
                    if (view == null) {
                        card2 = new Life_JiluNoticeCard_item(activity);
                        view = card2.getRoot();
                        view.setTag(card2);
                    } else {
                        card2 = (Life_JiluNoticeCard_item) view.getTag();
                    }
                    // Each data cast must match the row type; a mismatch throws, is caught below
                    // and leaves the view unbound.
                    card2.setDataToView((ArrayList) this.items.get(position).data);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is skipped, since the base observable rejects null with an exception.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public void recycleCard() {
        if (this.weatherCard != null) {
            this.weatherCard.refreshNongLiColor();
        }
    }

    public void setWeatherVisible(boolean visible) {
        if (this.weatherCard != null) {
            this.weatherCard.refreshAd(visible);
        }
    }

    public void setYiFilter(String yiName) {
        if (this.weatherCard != null) {
            this.weatherCard.setCurrentYiFilter(yiName);
        }
    }
}
