/*
 * Holds the three views of one tool entry (an ad layout, a network image and a title), with a
 * constructor that passes null for both ItemViewHolder arguments.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter;

import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;

public class MineFucAdapter$MineToolHolder extends ItemViewHolder {
    ETADLayout mFucAdLayout;

    ETNetworkImageView mFucImg;

    TextView mFucTitleTxt;

    protected MineFucAdapter$MineToolHolder() {
        super(null, null);
    }
}
