/*
 * Builds the views for hot-keyword tags. Each item inflates view_know_keywords, shows its hot word
 * and sets up its ETADLayout with the same ad numbers and hot_id JSON that
 * KeywordsItemClickListener logs on a click, so the exposure and click records line up.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.gson.know.KeywordsDataBean;
import cn.ralvitor.ecalendar.pad.search.ui.tabflowlayout.TagAdapter;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class KeywordsTagAdapter extends TagAdapter<KeywordsDataBean> {

    private final KnowSearchActivity activity;

    KeywordsTagAdapter(KnowSearchActivity activity, List<KeywordsDataBean> datas) {
        super(datas);
        this.activity = activity;
    }

    @Override
    public View getView(int position, KeywordsDataBean dataBean) {
        // A null item yields a zero-height TextView, so the position is still filled but nothing
        // shows.
        if (dataBean == null) {
            TextView tv = new TextView(activity.activity);
            tv.setHeight(0);
            return tv;
        }

        // It is inflated with a null parent, so no container's layout parameters are applied here.
        View layout = activity.getLayoutInflater().inflate(R.layout.view_know_keywords, null);
        TextView mTvKeywordsItem = (TextView) layout.findViewById(R.id.tv);
        mTvKeywordsItem.setText(dataBean.hot_word);
        ETADLayout etad_layout = (ETADLayout) layout.findViewById(R.id.et_ad);
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("hot_id", dataBean.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        etad_layout.setAdInfo(-502L, 27, 0);
        etad_layout.setPosInfo("", "", postJson.toString());

        return layout;
    }
}
