/*
 * A footer view that inflates the empty-state layout for the user's entries and tints its add
 * button with the app theme. On click it opens the add activity and logs a click statistic. The
 * constructor applies the tint once. applyStyle is public, so it can be run again after
 * AppConfig.themeColor changes.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

public class MineFooterView extends LinearLayout {

    TextView mUgcAddTxt;
    private Context context;

    public MineFooterView(Context context) {
        this(context, null);
    }

    public MineFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ButterKnife.bind(this, LayoutInflater.from(this.context).inflate(R.layout.layout_mine_ugc_remind_empty, this, true));
        // applyStyle must run after binding because it reads mUgcAddTxt.
        applyStyle();
    }

    public void applyStyle() {
        try {
            mUgcAddTxt.setTextColor(AppConfig.themeColor);
            // The rounded background uses the theme color at two alpha levels: 51 of 255 is 20%
            // opacity and 128 of 255 is about 50%.
            ViewUtils.setRoundBackground(mUgcAddTxt, context.getResources().getDimensionPixelSize(R.dimen.common_len_30px),
                    ViewUtils.applyAlpha(AppConfig.themeColor, 51), ViewUtils.applyAlpha(AppConfig.themeColor, 128));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public void onViewClicked() {
        Intent intent = new Intent(context, UGCDataAddActivity.class);
        intent.putExtra("selectType", 1);
        context.startActivity(intent);
        // The event is logged only after startActivity returns, so a failure to start the screen
        // skips the statistic.
        StatisticsUtil.onEvent("click", -205L, 2, 0, "", "");
    }
}
