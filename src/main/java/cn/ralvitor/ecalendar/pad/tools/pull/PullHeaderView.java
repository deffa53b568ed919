package cn.ralvitor.ecalendar.pad.tools.pull;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header of a pull-to-refresh layout: a label that reads pull, release or refreshing, with a
 * spinner while refreshing. Mode 1 pulls down, so the label sits at the header's bottom edge.
 */
public class PullHeaderView extends LinearLayout {
    private final TextView labelView;
    private final ProgressBar progressBar;
    private String releaseLabel;
    private String pullLabel;
    private String refreshingLabel;

    public PullHeaderView(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL | (mode == 1 ? Gravity.BOTTOM : Gravity.TOP));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        addView(progressBar);
        labelView = new TextView(context);
        labelView.setPadding(pad, 0, 0, 0);
        addView(labelView);
        setLabels(releaseLabel, pullLabel, refreshingLabel);
    }

    public void setLabels(String releaseLabel, String pullLabel, String refreshingLabel) {
        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
        reset();
    }

    /** 0: white text for headers over a coloured bar, 1: grey text over a light page. */
    public void setTextColorType(int type) {
        labelView.setTextColor(type == 0 ? Color.WHITE : Color.GRAY);
    }

    public void showPullLabel() {
        labelView.setText(pullLabel);
    }

    public void showReleaseLabel() {
        labelView.setText(releaseLabel);
    }

    public void setRefreshing() {
        progressBar.setVisibility(View.VISIBLE);
        labelView.setText(refreshingLabel);
    }

    public void reset() {
        progressBar.setVisibility(View.GONE);
        labelView.setText(pullLabel);
    }
}
