/*
 * Click handler for the related-read "more" control: it opens LifeRelatedReadActivity with the
 * post id, mold id and name, index, ad item id and stats, then records a get_more statistics
 * event.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.MoldBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;

import org.json.JSONObject;

class RelatedReadClickListener implements View.OnClickListener {
    final RelatedReadView outer;
    final String tid;
    final MoldBean mold;
    final int index;
    final long adId;
    final JSONObject extra;

    RelatedReadClickListener(RelatedReadView relatedReadView, String tid, MoldBean mold, int index, long adId, JSONObject extra) {
        this.outer = relatedReadView;
        this.tid = tid;
        this.mold = mold;
        this.index = index;
        this.adId = adId;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(outer.activity, LifeRelatedReadActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("mold_id", mold.moldId);
        intent.putExtra("mold_name", mold.moldName);
        intent.putExtra("index", index);
        intent.putExtra("ad_item_id", adId);
        // The stats object travels as its string form; a null object becomes the text "null"
        // through StringBuilder.append.
        intent.putExtra("c_m", (new StringBuilder()).append(extra).toString());
        outer.activity.startActivity(intent);
        // The event receives the same stats text that the intent carries as c_m.
        StatisticsUtil.onEvent("get_more", -1201L, 12, 0, "", "", (new StringBuilder()).append(extra).toString());
    }
}
