/*
 * Binds the views of a video ad holder's layout to that holder's fields, and later releases them,
 * using Butter Knife's lookup helpers. The constructor finds each view by resource id under the
 * given source view and stores it on the target holder. `unbind` sets those same fields to null
 * and drops the reference to the holder. The calls must come in order: construct once, then unbind
 * at most once, because a second unbind throws.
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
import cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoPlayView;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.videoheart.HeartRelativeLayout;
import cn.ralvitor.padcalendar.R;

public class VideoKmAdHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields were filled; null after unbinding, which is how a repeated unbind is
     * detected.
     */
    private VideoKmAdHolder target;

    /**
     * The source view must contain every listed id. A missing id, or a view that is not of the
     * requested class, makes the lookup fail with an exception, and the quoted text names the
     * field in that error.
     */
    public VideoKmAdHolder_ViewBinding(VideoKmAdHolder target, View source) {
        this.target = target;

        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoPlayView.class);
        target.mVideoAdLayout = Utils.findRequiredViewAsType(source, R.id.video_ad_Layout, "field 'mVideoAdLayout'", FrameLayout.class);
        target.mHeartLayout = Utils.findRequiredViewAsType(source, R.id.video_heart_layout, "field 'mHeartLayout'", HeartRelativeLayout.class);
        // This lookup and the one for `mVideoBottomView` pass no type, so any view class is
        // accepted and the field holds a plain View.
        target.mAdClickView = Utils.findRequiredView(source, R.id.video_ad_click_layout, "field 'mAdClickView'");
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_title_txt, "field 'mTitleTxt'", TextView.class);
        target.mAdActionTxt = Utils.findRequiredViewAsType(source, R.id.video_ad_action_txt, "field 'mAdActionTxt'", TextView.class);
        target.mAdTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_ad_title_txt, "field 'mAdTitleTxt'", TextView.class);
        target.mVideoBottomView = Utils.findRequiredView(source, R.id.video_bottom_view, "field 'mVideoBottomView'");
        target.mAdIconImg = Utils.findRequiredViewAsType(source, R.id.video_ad_icon_img, "field 'mAdIconImg'", ETNetworkImageView.class);
        target.mAdTagImg = Utils.findRequiredViewAsType(source, R.id.video_ad_tag_img, "field 'mAdTagImg'", ImageView.class);
        target.mVideoCompleteLogoImg = Utils.findRequiredViewAsType(source, R.id.video_complete_logo_img, "field 'mVideoCompleteLogoImg'", ETNetworkImageView.class);
        target.mVideoCompleteTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_complete_title_txt, "field 'mVideoCompleteTitleTxt'", TextView.class);
        target.mVideoCompleteDescTxt = Utils.findRequiredViewAsType(source, R.id.video_complete_desc_txt, "field 'mVideoCompleteDescTxt'", TextView.class);
        target.mVideoCompleteActionTxt = Utils.findRequiredViewAsType(source, R.id.video_complete_action_txt, "field 'mVideoCompleteActionTxt'", TextView.class);
        target.mVideoCompletePlayTxt = Utils.findRequiredViewAsType(source, R.id.video_complete_play_txt, "field 'mVideoCompletePlayTxt'", TextView.class);
        target.mVideoCompleteLayout = Utils.findRequiredViewAsType(source, R.id.video_complete_layout, "field 'mVideoCompleteLayout'", LinearLayout.class);
        target.mVideoAdInfoLayout = Utils.findRequiredViewAsType(source, R.id.video_ad_info_layout, "field 'mVideoAdInfoLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VideoKmAdHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder reference is cleared before the fields, so any later call sees null at the
        // check above and throws instead of running again.
        this.target = null;

        target.mVideoView = null;
        target.mVideoAdLayout = null;
        target.mHeartLayout = null;
        target.mAdClickView = null;
        target.mTitleTxt = null;
        target.mAdActionTxt = null;
        target.mAdTitleTxt = null;
        target.mVideoBottomView = null;
        target.mAdIconImg = null;
        target.mAdTagImg = null;
        target.mVideoCompleteLogoImg = null;
        target.mVideoCompleteTitleTxt = null;
        target.mVideoCompleteDescTxt = null;
        target.mVideoCompleteActionTxt = null;
        target.mVideoCompletePlayTxt = null;
        target.mVideoCompleteLayout = null;
        target.mVideoAdInfoLayout = null;
    }
}
