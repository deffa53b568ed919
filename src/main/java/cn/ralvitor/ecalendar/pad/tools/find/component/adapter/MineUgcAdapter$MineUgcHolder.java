/*
 * Holds the views of one user-content summary card: a title, left and right CountNumberView
 * counters with their labels, a center text, and separate empty and content layouts. The
 * constructor passes null for both ItemViewHolder arguments.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.tools.find.component.widget.CountNumberView;

class MineUgcAdapter$MineUgcHolder extends ItemViewHolder {
    RelativeLayout mUgcLayout;

    TextView mUgcTitleTxt;

    TextView mUgcLeftTxt;

    CountNumberView mUgcLeftNumView;

    TextView mUgcCenterTxt;

    CountNumberView mUgcRightNumView;

    TextView mUgcRightTxt;

    RelativeLayout mUgcEmptyLayout;

    LinearLayout mUgcContentLayout;

    protected MineUgcAdapter$MineUgcHolder() {
        super(null, null);
    }
}
