/*
 * List adapter for the history of night radio items. setItems fills it, and each row shows a
 * title, a start date as MM-dd, and play, like and comment counts. The row whose index equals
 * NightTalkManager.position is drawn as playing, with red text, a red icon and a status GIF whose
 * animation follows the animating flag. Each row also gets ad and position info on its ETADLayout.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class NightHistoryAdapter extends BaseAdapter {
    /**
     * The list is owned by the adapter. setItems copies entries into it rather than keeping the
     * caller's list.
     */
    private ArrayList<RadioItemBean> items = new ArrayList<>();
    /**
     * The default-locale "MM-dd" format turns startTime milliseconds into month and day, for
     * example 03-15.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
    /**
     * This only takes effect when rows are next bound. setAnimating does not call
     * notifyDataSetChanged itself.
     */
    private boolean animating = false;

    public void setItems(ArrayList<RadioItemBean> arrayList) {
        // A null or empty list is ignored, so the rows shown before stay on screen rather than
        // being cleared.
        if (arrayList != null && arrayList.size() > 0) {
            this.items.clear();
            this.items.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public RadioItemBean getItem(int i) {
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // The position is the id, so ids are not stable across calls to setItems.
        return i;
    }

    /**
     * Holds the looked-up child views so that a recycled row skips findViewById. It is stored as
     * the row's tag.
     */
    private class HistoryViewHolder {
        public ETADLayout layout;
        public TextView titleView;
        public TextView authorView;
        public GifImageView statusView;
        TextView playCountView;
        TextView clickCountView;
        TextView discussCountView;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        HistoryViewHolder historyViewHolder;
        RadioItemBean item = getItem(i);
        if (view == null) {
            historyViewHolder = new HistoryViewHolder();
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_night_talk_history_item, (ViewGroup) null);
            historyViewHolder.layout = (ETADLayout) view.findViewById(R.id.layout);
            historyViewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
            historyViewHolder.authorView = (TextView) view.findViewById(R.id.tv_author);
            historyViewHolder.statusView = (GifImageView) view.findViewById(R.id.img_status);
            historyViewHolder.playCountView = (TextView) view.findViewById(R.id.tv_play_count);
            historyViewHolder.clickCountView = (TextView) view.findViewById(R.id.tv_click_count);
            historyViewHolder.discussCountView = (TextView) view.findViewById(R.id.tv_discuss_count);
            view.setTag(historyViewHolder);
        } else {
            historyViewHolder = (HistoryViewHolder) view.getTag();
        }
        // Rows are recycled, so both branches set color, left icon and status visibility.
        // Otherwise a row scrolled out of the playing position would keep its red style.
        if (NightTalkManager.position == i) {
            historyViewHolder.statusView.setVisibility(0);
            historyViewHolder.statusView.setImageResource(R.drawable.night_talk_gif);
            historyViewHolder.titleView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.color_d03d3d));
            historyViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shouyinji_hong, 0, 0, 0);
            // The GIF's play state is reapplied on every bind from the adapter's animating flag.
            NightBgHelper.setGifAnimating(historyViewHolder.statusView, this.animating);
        } else {
            historyViewHolder.titleView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.color_333333));
            historyViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shouyinji_hei, 0, 0, 0);
            historyViewHolder.statusView.setVisibility(8);
        }
        historyViewHolder.titleView.setText(item.title);
        historyViewHolder.authorView.setText(this.dateFormat.format(new Date(item.startTime)));
        historyViewHolder.playCountView.setText(ViewUtils.formatCount(item.playerCount));
        // A count is hidden when it is zero or negative; its text is still set first.
        historyViewHolder.playCountView.setVisibility(item.playerCount > 0 ? View.VISIBLE : View.GONE);
        historyViewHolder.clickCountView.setText(ViewUtils.formatCount(item.prises));
        historyViewHolder.clickCountView.setVisibility(item.prises > 0 ? View.VISIBLE : View.GONE);
        historyViewHolder.discussCountView.setText(ViewUtils.formatCount(item.commentCount));
        historyViewHolder.discussCountView.setVisibility(item.commentCount > 0 ? View.VISIBLE : View.GONE);
        try {
            // Ad and position setup is wrapped in try, so a JSON or layout error only logs and the
            // row is still returned. The position extra is always {"source":0}.
            historyViewHolder.layout.setAdInfo(item.id, 10, 0);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", 0);
            historyViewHolder.layout.setPosInfo(item.contentModel, "", jsonObject.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }
}
