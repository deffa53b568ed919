/*
 * Click handler for one tools row. It hides the row's new-item dot, passes the item to
 * ToolUtils.startUpdate, then has the row's ETADLayout jump to that item. All references are fixed
 * when the listener is built in ToolsAdapter.getView.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.adapter;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.tools.find.ToolUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;

class ToolItemClickListener implements View.OnClickListener{
    final ToolsAdapter adapter;

    final CustomCircleView dotView;

    final AdDexBean item;

    final ETADLayout layout;

    ToolItemClickListener(ToolsAdapter adapter, CustomCircleView dotView, AdDexBean item, ETADLayout layout) {
        this.adapter = adapter;
        this.dotView = dotView;
        this.item = item;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The dot is hidden directly on the view, so it disappears without an adapter refresh.
        dotView.setVisibility(View.GONE);
        ToolUtils.startUpdate(item);
        layout.jumpToAd(item);
    }
}
