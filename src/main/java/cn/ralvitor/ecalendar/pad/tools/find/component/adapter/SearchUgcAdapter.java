/*
 * Lists search hits in a RecyclerView using one layout. onCreateViewHolder inflates a SearchHolder
 * that carries the inherited item click listener, and onBindViewHolder casts it back and passes
 * the item at that position to bindSearchItem. bindSearchItem sets the title as plain text, a
 * dot-separated date and an icon chosen from the item's type and status. Unlike
 * SearchResultAdapter, it keeps no keyword, catches no exceptions and splits type 8 by status.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.util2.DateUtils;
import cn.ralvitor.ecalendar.pad.tools.find.item.FindItem;
import cn.ralvitor.padcalendar.R;

public class SearchUgcAdapter extends BaseRecyclerAdapter<FindItem> {
    public SearchUgcAdapter(Context context) {
        super(context);
    }

    /**
     * Does nothing when either the holder or the item is null.
     */
    private void bindSearchItem(SearchHolder holder, FindItem searchItem) {
        if (holder != null && searchItem != null) {
            holder.mSearchUgcTxt.setText(searchItem.getTitle());
            holder.mSearchTimeTxt.setText(DateUtils.formatTime(searchItem.getSortTime(), "yyyy.MM.dd"));
            // Type 8 shows the programme icon for status 8001 and the jishi icon for 8002. Type 5
            // with status 5001 shows the clock icon, and any other status shows the programme
            // icon. Type 2 uses the commemoration icon for 1004 or 1005 and the birthday icon for
            // 1003. Unlisted types or statuses set no icon, so a recycled row keeps its earlier
            // one.
            if (searchItem.getType() == 256) {
                holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_movie);
            } else if (searchItem.getType() == 10) {
                holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_moments);
            } else if (searchItem.getType() == 1) {
                holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_jishi);
            } else if (searchItem.getType() == 8) {
                if (searchItem.getStatus() == 8001) {
                    holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_programme);
                } else if (searchItem.getStatus() == 8002) {
                    holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_jishi);
                }
            } else if (searchItem.getType() == 3) {
                holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_programme);
            } else if (searchItem.getType() == 4) {
                holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_todo);
            } else if (searchItem.getType() == 5) {
                if (searchItem.getStatus() == 5001) {
                    holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_clock);
                } else {
                    holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_programme);
                }
            } else if (searchItem.getType() == 2) {
                if (searchItem.getStatus() == 1004 ||
                        searchItem.getStatus() == 1005) {
                    holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_commemorationday);
                } else if (searchItem.getStatus() == 1003) {
                    holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_birthday);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds a SearchHolder for every view type.
        SearchHolder searchHolder = (SearchHolder) holder;
        bindSearchItem(searchHolder, getItems().get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The value of onItemClickListener at creation time is handed to each new holder.
        return new SearchHolder(inflater.inflate(R.layout.item_search_ugc_view, parent, false), onItemClickListener);
    }

    class SearchHolder extends ItemViewHolder {
        ImageView mSearchUgcImg;

        TextView mSearchUgcTxt;

        TextView mSearchTimeTxt;

        public SearchHolder(View holder, OnItemClickListener listener) {
            super(holder, listener);
            // Fills the three view fields through SearchUgcAdapter$SearchHolder_ViewBinding once
            // ItemViewHolder has been set up.
            ButterKnife.bind(this, holder);
        }
    }
}
