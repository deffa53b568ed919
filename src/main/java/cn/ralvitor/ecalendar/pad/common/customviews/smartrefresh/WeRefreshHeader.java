/*
 * Supplies a pull-down refresh header that shows an image and a line of text from an inflated
 * layout, and changes both as the refresh layout reports state changes. The constructor loads
 * default labels from string resources. setLabels can replace three of them, and onStateChanged
 * reads whichever labels are current, so a change shows from the next state change onward. The
 * image is turned by a property rotation while pulling and spun by a loaded animation once
 * released.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.padcalendar.R;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * 用户可自定的刷新头部布局
 */
public class WeRefreshHeader extends InternalAbstract implements RefreshHeader {
    private ImageView refreshImage;
    private TextView refreshText;
    private Animation loadingAnimation;

    private String pullDownLabel;
    private String refreshingLabel;
    private String releaseLabel;
    private String finishLabel;
    /**
     * Arguments come in the order release, pull, refreshing. A blank argument keeps the label
     * already set, and the finish label cannot be changed here.
     */
    public void setLabels(String releaseLabel, String pullDowLabel, String refreshingLabel) {
        if (!StringUtils.isBlank(pullDowLabel)) {
            this.pullDownLabel = pullDowLabel;
        }
        if (!StringUtils.isBlank(refreshingLabel)) {
            this.refreshingLabel = refreshingLabel;
        }
        if (!StringUtils.isBlank(releaseLabel)) {
            this.releaseLabel = releaseLabel;
        }
    }

    /**
     * Works on the views found in the constructor, so it can be called any time after
     * construction. It swaps the image resource and sets opaque white text.
     */
    public void applyWhiteStyle() {
        refreshImage.setImageResource(R.drawable.loading_pic_w);
        refreshText.setTextColor(0xffffffff);
    }

    public WeRefreshHeader(Context context) {
        this(context, null);
    }

    public WeRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the layout to the header itself, so the returned view is
        // this header and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, this);
        refreshImage = (ImageView) view.findViewById(R.id.refresh_img);
        refreshText = (TextView) view.findViewById(R.id.refresh_txt);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_clock_min);
        pullDownLabel = context.getString(R.string.pull_to_refresh_pull_label_down);
        refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        releaseLabel = context.getString(R.string.pull_to_refresh_release_down);
        finishLabel = context.getString(R.string.pull_to_refresh_finish_label);
    }


    @Override
    public void onStateChanged(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout,
            com.scwang.smartrefresh.layout.constant.RefreshState oldState,
            com.scwang.smartrefresh.layout.constant.RefreshState newState) {
        // States not listed leave the image and text as they are. A rotation set through animate()
        // persists, while clearAnimation on finish stops only the loading animation.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                refreshImage.animate().rotation(0);
                refreshText.setText(pullDownLabel);
                break;

            case RefreshReleased:
                refreshImage.startAnimation(loadingAnimation);
                refreshText.setText(refreshingLabel);
                break;

            case ReleaseToTwoLevel:
                refreshImage.animate().rotation(0);
                refreshText.setText(pullDownLabel);
                break;

            case ReleaseToRefresh:
                refreshImage.animate().rotation(180);
                refreshText.setText(releaseLabel);
                break;

            case RefreshFinish:
                refreshText.setText(finishLabel);
                refreshImage.clearAnimation();
                break;
        }
    }
}
