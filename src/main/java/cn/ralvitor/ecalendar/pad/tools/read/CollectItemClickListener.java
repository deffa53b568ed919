/*
 * Click handler bound to one ad item: a click passes that item to jumpToAd on the activity's
 * headerAd.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;

class CollectItemClickListener implements View.OnClickListener {
    
    private final AdDexBean item;
    private final CollectListActivity activity;
    
    CollectItemClickListener(CollectListActivity activity, AdDexBean item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.headerAd.jumpToAd(item);
    }

}
