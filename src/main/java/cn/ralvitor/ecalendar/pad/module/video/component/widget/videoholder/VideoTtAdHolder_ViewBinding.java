/*
 * Connects VideoTtAdHolder's view fields to views in the ad item layout by resource id and clears
 * them on unbind. The lookups are ButterKnife's required ones, which throw when a view is absent
 * or of the wrong type; mAdClickView and mVideoBottomView are fetched as plain Views. unbind
 * clears the target reference before nulling each field, so calling it a second time throws
 * IllegalStateException.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.videoheart.HeartRelativeLayout;
import cn.ralvitor.padcalendar.R;

public class VideoTtAdHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; it becomes null after unbind.
     */
    private VideoTtAdHolder target;

    public VideoTtAdHolder_ViewBinding(VideoTtAdHolder target, View source) {
        this.target = target;

        target.mHeartLayout = Utils.findRequiredViewAsType(source, R.id.video_heart_layout, "field 'mHeartLayout'", HeartRelativeLayout.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_title_txt, "field 'mTitleTxt'", TextView.class);
        // The id is spelled video_ad_Layout with a capital L, and the layout must declare it
        // exactly so.
        target.mVideoAdLayout = Utils.findRequiredViewAsType(source, R.id.video_ad_Layout, "field 'mVideoAdLayout'", FrameLayout.class);
        target.mAdClickView = Utils.findRequiredView(source, R.id.video_ad_click_layout, "field 'mAdClickView'");
        target.mAdActionTxt = Utils.findRequiredViewAsType(source, R.id.video_ad_action_txt, "field 'mAdActionTxt'", TextView.class);
        target.mAdTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_ad_title_txt, "field 'mAdTitleTxt'", TextView.class);
        target.mVideoBottomView = Utils.findRequiredView(source, R.id.video_bottom_view, "field 'mVideoBottomView'");
        target.mAdIconImg = Utils.findRequiredViewAsType(source, R.id.video_ad_icon_img, "field 'mAdIconImg'", ETNetworkImageView.class);
        target.mAdTagImg = Utils.findRequiredViewAsType(source, R.id.video_ad_tag_img, "field 'mAdTagImg'", ImageView.class);
        target.mVideoContentLayout = Utils.findRequiredViewAsType(source, R.id.video_content_layout, "field 'mVideoContentLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared before the holder's views are.
        VideoTtAdHolder target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears the same ten fields the constructor assigned.
        target.mHeartLayout = null;
        target.mTitleTxt = null;
        target.mVideoAdLayout = null;
        target.mAdClickView = null;
        target.mAdActionTxt = null;
        target.mAdTitleTxt = null;
        target.mVideoBottomView = null;
        target.mAdIconImg = null;
        target.mAdTagImg = null;
        target.mVideoContentLayout = null;
    }
}
