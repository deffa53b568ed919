/*
 * Feeds keyword chips to a CustomFlexBox from one shared list, which is filled with either hot or
 * local search keywords. Each setter replaces the whole list, and getView builds a fresh TextView
 * for each position. A tap hands the bean at that position to the registered listener.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.search.SearchBaseBean;
import cn.ralvitor.ecalendar.pad.bean.net.search.SearchHotBean;
import cn.ralvitor.ecalendar.pad.bean.net.search.SearchLocalBean;
import cn.ralvitor.ecalendar.pad.common.component.widget.CustomFlexBox;
import cn.ralvitor.padcalendar.R;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordAdapter extends CustomFlexBox.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Typed as SearchBaseBean so that hot and local beans can share one list and one chip view.
     */
    private List<SearchBaseBean> keywords;

    private OnKeywordClickListener listener;

    public SearchKeywordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        keywords = new ArrayList<>();
    }

    /**
     * Replaces all keywords with the hot list, and a null or empty list leaves the adapter empty.
     * Nothing here asks the flexbox to redraw.
     */
    public void setHotKeywords(List<SearchHotBean> list) {
        if (null != list && list.size() > 0) {
            keywords.clear();
            keywords.addAll(list);
        } else {
            keywords.clear();
        }
    }

    /**
     * Follows the same replacement rule as setHotKeywords, so local keywords overwrite any hot
     * ones instead of being added to them.
     */
    public void setLocalKeywords(List<SearchLocalBean> list) {
        if (null != list && list.size() > 0) {
            keywords.clear();
            keywords.addAll(list);
        } else {
            keywords.clear();
        }
    }

    public void setListener(OnKeywordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return null == keywords ? 0 : keywords.size();
    }

    @Override
    public View getView(FlexboxLayout parent, int position) {
        // The position must lie within the current list, because it is read directly with get.
        SearchBaseBean bean = keywords.get(position);
        TextView mKeywordTxt = (TextView) inflater.inflate(R.layout.item_search_text_view, parent, false);
        mKeywordTxt.setText(bean.getKeyword());
        // The position is stored both as the view's tag and in the click listener.
        mKeywordTxt.setTag(position);
        mKeywordTxt.setOnClickListener(new KeywordClickListener(position));
        return mKeywordTxt;
    }

    class KeywordClickListener implements View.OnClickListener {
        private int position;

        public KeywordClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The bean is looked up at tap time, so if a setter replaced the list after the
                // chips were built, the tap reports whatever now sits at that position.
                listener.onKeywordClick(keywords.get(position));
            }
        }
    }

    public interface OnKeywordClickListener {
        void onKeywordClick(SearchBaseBean bean);
    }
}
