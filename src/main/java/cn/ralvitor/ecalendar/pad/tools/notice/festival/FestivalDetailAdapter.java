/*
 * Feeds the list rows under the head view, one row per FestivalCard passed to setData. Each row
 * shows the card title and the card's paragraphs joined by blank lines in a foldable text view.
 * When the card has tags, the row also shows them with a divider line. Rows are recycled through a
 * ViewHolder stored in the view's tag.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class FestivalDetailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FestivalCard> cards;

    public FestivalDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference as is. The list only refreshes after notifyDataSetChanged,
     * which the handler calls right after this.
     */
    public void setData(ArrayList<FestivalCard> cards){
        this.cards = cards;
    }

    @Override
    public int getCount() {
        if (cards != null) {
            return cards.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        TextView titleView;
        FestivalDetailsIntroduceView introduceView;
        FestivalIntroduceView tagsView;
        ImageView lineView;
    }

    @Override
    public View getView(int position, View _v, ViewGroup parent) {
        ViewHolder holder = null;
        // Positions past the card count get no view.
        if (position >= getCount()) {
            return null;
        }

        // A recycled view without a holder tag is inflated afresh, so only rows built here are
        // reused.
        if (_v == null || _v.getTag() == null) {
            _v = LayoutInflater.from(context).inflate(R.layout.adapter_festival_details,
                    null);

            holder = new ViewHolder();
            holder.titleView = (TextView) _v.findViewById(R.id.text_title);
            holder.introduceView = (FestivalDetailsIntroduceView) _v.findViewById(R.id.festival_details_introduce);
            holder.tagsView = (FestivalIntroduceView) _v.findViewById(R.id.festival_introduce);
            holder.lineView = (ImageView) _v.findViewById(R.id.image_line);
            _v.setTag(holder);
        } else {
            holder = (ViewHolder) _v.getTag();
        }

        FestivalCard card = cards.get(position);
        holder.titleView.setText(card.title);
        
        // Each paragraph is trimmed, and paragraphs are separated by two newlines with none after
        // the last. For example, ["a ", " b"] becomes "a\n\nb".
        StringBuilder detailBuilder = new StringBuilder();
        for (int i = 0; i < card.details.size(); i++) {
            detailBuilder.append(card.details.get(i).trim());
            if (i != card.details.size() - 1) {
                detailBuilder.append("\n");
                detailBuilder.append("\n");
            }
        }
        String introduce = detailBuilder.toString();
        // If every paragraph trims to nothing, the placeholder "暂无" is shown instead.
        if (!TextUtils.isEmpty(introduce.trim())) {
            holder.introduceView.setVisibility(View.VISIBLE);
            holder.introduceView.setSummary(detailBuilder.toString());
        } else {
            holder.introduceView.setSummary("暂无");
        }
        
        // Both branches set visibility because a recycled row may still carry the previous card's
        // tag state.
        if (card.tags.size() > 0) {
            holder.tagsView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.tagsView.setDataToView(card.tags);
        } else {
            holder.lineView.setVisibility(View.GONE);
            holder.tagsView.setVisibility(View.GONE);
        }

        return _v;
    }
}
