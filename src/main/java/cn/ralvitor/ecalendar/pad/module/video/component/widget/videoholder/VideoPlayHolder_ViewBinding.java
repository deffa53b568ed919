/*
 * Connects VideoPlayHolder's view fields to the views in its item layout and clears them again.
 * The constructor looks up each field by resource id under the given source view with
 * ButterKnife's required lookups, which throw when a view is missing or has the wrong type;
 * mVideoBottomView is fetched as a plain View. unbind drops the target reference first and then
 * nulls every bound field, so a second unbind throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.videoholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.verticalbanner.RollingLayout;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.VideoPlayView;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.videoheart.HeartRelativeLayout;
import cn.ralvitor.padcalendar.R;

import com.airbnb.lottie.LottieAnimationView;

public class VideoPlayHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; it becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    private VideoPlayHolder target;

    public VideoPlayHolder_ViewBinding(VideoPlayHolder target, View source) {
        this.target = target;

        // The string argument names the field in the error message when a lookup fails.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoPlayView.class);
        target.mRollingLayout = Utils.findRequiredViewAsType(source, R.id.video_rolling_view, "field 'mRollingLayout'", RollingLayout.class);
        target.mHeartLayout = Utils.findRequiredViewAsType(source, R.id.video_heart_layout, "field 'mHeartLayout'", HeartRelativeLayout.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_title_txt, "field 'mTitleTxt'", TextView.class);
        target.mPraiseImg = Utils.findRequiredViewAsType(source, R.id.video_praise_img, "field 'mPraiseImg'", ImageView.class);
        target.mVideoPraiseLayout = Utils.findRequiredViewAsType(source, R.id.video_praise_layout, "field 'mVideoPraiseLayout'", RelativeLayout.class);
        target.mPraiseTxt = Utils.findRequiredViewAsType(source, R.id.video_praise_txt, "field 'mPraiseTxt'", TextView.class);
        target.mPraiseAnimView = Utils.findRequiredViewAsType(source, R.id.video_praise_anim_view, "field 'mPraiseAnimView'", LottieAnimationView.class);
        target.mCommentTxt = Utils.findRequiredViewAsType(source, R.id.video_comment_txt, "field 'mCommentTxt'", TextView.class);
        target.mShareTxt = Utils.findRequiredViewAsType(source, R.id.video_share_txt, "field 'mShareTxt'", TextView.class);
        target.mAdActionTxt = Utils.findRequiredViewAsType(source, R.id.video_ad_action_txt, "field 'mAdActionTxt'", TextView.class);
        target.mVideoBottomView = Utils.findRequiredView(source, R.id.video_bottom_view, "field 'mVideoBottomView'");
        target.mOperateLayout = Utils.findRequiredViewAsType(source, R.id.video_operate_layout, "field 'mOperateLayout'", LinearLayout.class);
        target.mVideoContentLayout = Utils.findRequiredViewAsType(source, R.id.video_content_layout, "field 'mVideoContentLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared before the holder's views are.
        VideoPlayHolder target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears the same fourteen fields the constructor assigned and leaves the holder's other
        // state alone.
        target.mVideoView = null;
        target.mRollingLayout = null;
        target.mHeartLayout = null;
        target.mTitleTxt = null;
        target.mPraiseImg = null;
        target.mVideoPraiseLayout = null;
        target.mPraiseTxt = null;
        target.mPraiseAnimView = null;
        target.mCommentTxt = null;
        target.mShareTxt = null;
        target.mAdActionTxt = null;
        target.mVideoBottomView = null;
        target.mOperateLayout = null;
        target.mVideoContentLayout = null;
    }
}
