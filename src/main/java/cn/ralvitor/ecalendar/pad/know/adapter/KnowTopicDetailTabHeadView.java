/*
 * Two-tab header inflated from a layout, with a details tab at position 0 and a section tab at
 * position 1. currentPosition is its only state. A tap sets it, notifies the registered listener
 * and restyles both tabs, while setCurrentPositon changes it silently and restyles only on a real
 * change. The selected tab gets the theme color, 18 sp text and a theme-colored indicator, and the
 * other gets gray1, 16 sp text and a transparent indicator.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.padcalendar.R;

public class KnowTopicDetailTabHeadView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View tabView;
    private RelativeLayout detailsTab;
    private TextView detailsText;
    private ImageView detailsIcon;
    private RelativeLayout sectionTab;
    private TextView sectionText;
    private ImageView sectionIcon;

    /**
     * A value of 0 selects the details tab, and any other value is styled as the section tab.
     */
    private int currentPosition = 0;

    private OnTabClickListener tabListener;

    public KnowTopicDetailTabHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // The layout is inflated with a null parent, so its root layout params are dropped and
        // replaced by the match-parent width and wrap-content height given to addView below.
        tabView = LayoutInflater.from(context).inflate(R.layout.view_know_topic_detail_tab_head, null);
        addView(tabView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        detailsTab = (RelativeLayout) tabView.findViewById(R.id.rl_details);
        detailsTab.setOnClickListener(this);
        detailsText = (TextView) tabView.findViewById(R.id.text_details);
        detailsIcon = (ImageView) tabView.findViewById(R.id.image_details);
        sectionTab = (RelativeLayout) tabView.findViewById(R.id.rl_section);
        sectionTab.setOnClickListener(this);
        sectionText = (TextView) tabView.findViewById(R.id.text_section);
        sectionIcon = (ImageView) tabView.findViewById(R.id.image_section);

        // Applies the initial style for position 0.
        updateTabStyle();
    }

    private void updateTabStyle() {
        if (currentPosition == 0) {
            detailsText.setTextColor(AppConfig.themeColor);
            detailsText.setTextSize(18.0f);
            detailsIcon.setBackgroundColor(AppConfig.themeColor);

            sectionText.setTextColor(getResources().getColor(R.color.gray1));
            sectionText.setTextSize(16.0f);
            sectionIcon.setBackgroundColor(getResources().getColor(R.color.trans));
        } else {
            detailsText.setTextColor(getResources().getColor(R.color.gray1));
            detailsText.setTextSize(16.0f);
            detailsIcon.setBackgroundColor(getResources().getColor(R.color.trans));

            sectionText.setTextColor(AppConfig.themeColor);
            sectionText.setTextSize(18.0f);
            sectionIcon.setBackgroundColor(AppConfig.themeColor);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already selected still notifies the listener.
        if (v == detailsTab) {
            currentPosition = 0;
            if (tabListener != null) {
                // The listener runs before the restyle, so it sees the new position while the tabs
                // still show the old style.
                tabListener.onTabSelected(currentPosition);
            }
            updateTabStyle();
        } else if (v == sectionTab) {
            currentPosition = 1;
            if (tabListener != null) {
                tabListener.onTabSelected(currentPosition);
            }
            updateTabStyle();
        }
    }

    /**
     * Unlike a tap, this never calls the listener, and setting the current position again does
     * nothing.
     */
    public void setCurrentPositon(int pos) {
        if (currentPosition != pos) {
            currentPosition = pos;
            updateTabStyle();
        }
    }

    public void setOnTabClickListener(OnTabClickListener l) {
        tabListener = l;
    }

    /**
     * Returns the view itself, since the inflated tab layout is added as its child.
     */
    public View getRoot() {
        return this;
    }

    public interface OnTabClickListener {
        void onTabSelected(int position);
    }
}
