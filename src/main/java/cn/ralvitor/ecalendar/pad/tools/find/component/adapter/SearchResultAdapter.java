/*
 * Shows search hits as rows with a title, a dot-separated date and a type icon, bolding the
 * current keyword inside each title. setKeyword stores the term that convert reads on each bind,
 * so rows bound before a change keep their old highlighting until they are bound again. UgcHolder
 * gets its view fields from ButterKnife, and convert uses them.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.util2.DateUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.tools.find.item.FindItem;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseQuickAdapter<FindItem, SearchResultAdapter.UgcHolder> {
    /**
     * A null or blank value means titles are shown without highlighting.
     */
    private String keyword;

    public SearchResultAdapter() {
        super(R.layout.item_search_ugc_view, new ArrayList<FindItem>());
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(UgcHolder helper, FindItem item) {
        // Any exception while binding is logged by its message and swallowed, so the row keeps
        // whatever was set before the failure.
        if (helper != null && item != null) {
            try {
                if (StringUtils.isBlank(keyword)) {
                    helper.mSearchUgcTxt.setText(item.getTitle());
                } else {
                    helper.mSearchUgcTxt.setText(StringUtils.highlightBoldText(item.getTitle(), keyword));
                }
                // The sort time is formatted as a four-digit year, a month and a day joined by
                // dots.
                helper.mSearchTimeTxt.setText(DateUtils.formatTime(item.getSortTime(), "yyyy.MM.dd"));
                // Types 1 and 8 share the jishi icon. Type 5 with status 5001 shows the clock
                // icon, and any other status shows the programme icon. Type 2 uses the
                // commemoration icon for 1004 or 1005 and the birthday icon for 1003. Any type or
                // status outside these branches sets no icon, so the image stays as it was.
                if (item.getType() == 256) {
                    helper.mSearchUgcImg.setImageResource(R.drawable.search_icon_movie);
                } else if (item.getType() == 10) {
                    helper.mSearchUgcImg.setImageResource(R.drawable.search_icon_moments);
                } else if (item.getType() == 1 || item.getType() == 8) {
                    helper.mSearchUgcImg.setImageResource(R.drawable.search_icon_jishi);
                } else if (item.getType() == 3) {
                    helper.mSearchUgcImg.setImageResource(R.drawable.search_icon_programme);
                } else if (item.getType() == 4) {
                    helper.mSearchUgcImg.setImageResource(R.drawable.search_icon_todo);
                } else if (item.getType() == 5) {
                    if (item.getStatus() == 5001) {
                        helper.mSearchUgcImg.setImageResource(R.drawable.search_icon_clock);
                    } else {
                        helper.mSearchUgcImg.setImageResource(R.drawable.search_icon_programme);
                    }
                } else if (item.getType() == 2) {
                    if (item.getStatus() == 1004 ||
                            item.getStatus() == 1005) {
                        helper.mSearchUgcImg.setImageResource(R.drawable.search_icon_commemorationday);
                    } else if (item.getStatus() == 1003) {
                        helper.mSearchUgcImg.setImageResource(R.drawable.search_icon_birthday);
                    }
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    public class UgcHolder extends BaseViewHolder {
        ImageView mSearchUgcImg;

        TextView mSearchUgcTxt;

        TextView mSearchTimeTxt;

        public UgcHolder(View itemView) {
            super(itemView);
            // Fills the three view fields through SearchResultAdapter$UgcHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
