/*
 * Links NightHeraldView's header fields to the views of a given layout, and undoes that link
 * later. The constructor looks up each view by id with ButterKnife's Utils, which throws if a
 * required view is missing or has the wrong type. It also attaches a NightHeraldTopicClick
 * listener to the topic row. unbind nulls every field the constructor set and clears that
 * listener, and it can succeed only once per binding.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

public class NightHeraldView_ViewBinding implements Unbinder {
    /**
     * Holds the topic row so that unbind can remove the click listener set on it.
     */
    private View mClickView;
    /**
     * Set in the constructor and nulled by unbind; a null value means the bindings were already
     * cleared.
     */
    private NightHeraldView mTarget;

    public NightHeraldView_ViewBinding(final NightHeraldView target, View source) {
        View view;
        this.mTarget = target;
        target.mTvBanner = Utils.findRequiredViewAsType(source, R.id.tv_banner, "field 'mTvBanner'", TextView.class);
        target.mImgAuthor = Utils.findRequiredViewAsType(source, R.id.img_author, "field 'mImgAuthor'", ETNetworkImageView.class);
        target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
        target.mTvAuthorDecs = Utils.findRequiredViewAsType(source, R.id.tv_author_decs, "field 'mTvAuthorDecs'", TextView.class);
        target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTvSubject'", TextView.class);
        target.mTvSubjectDecs = Utils.findRequiredViewAsType(source, R.id.tv_subject_decs, "field 'mTvSubjectDecs'", TextView.class);
        target.mLlAuthor = Utils.findRequiredViewAsType(source, R.id.ll_author, "field 'mLlAuthor'", LinearLayout.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
        target.mTvNightTopic = Utils.findRequiredViewAsType(source, R.id.tv_night_topic, "field 'mTvNightTopic'", TextView.class);
        // The topic row is first found as a plain View so the same view can be cast for the field
        // and also given the click listener; the description string names both uses for error
        // messages.
        view = Utils.findRequiredView(source, R.id.rl_night_topic, "field 'mRlNightTopic' and method 'clickNightTopic'");
        target.mRlNightTopic = Utils.castView(view, R.id.rl_night_topic, "field 'mRlNightTopic'", RelativeLayout.class);
        this.mClickView = view;
        // The listener gets both this binding and the target view.
        view.setOnClickListener(new NightHeraldTopicClick(this, target));
        target.mTvHour1 = Utils.findRequiredViewAsType(source, R.id.tv_hour_1, "field 'mTvHour1'", TextView.class);
        target.mTvHour2 = Utils.findRequiredViewAsType(source, R.id.tv_hour_2, "field 'mTvHour2'", TextView.class);
        target.mTvMin1 = Utils.findRequiredViewAsType(source, R.id.tv_min_1, "field 'mTvMin1'", TextView.class);
        target.mTvMin2 = Utils.findRequiredViewAsType(source, R.id.tv_min_2, "field 'mTvMin2'", TextView.class);
        target.mTvSecond1 = Utils.findRequiredViewAsType(source, R.id.tv_second_1, "field 'mTvSecond1'", TextView.class);
        target.mTvSecond2 = Utils.findRequiredViewAsType(source, R.id.tv_second_2, "field 'mTvSecond2'", TextView.class);
        target.mLlTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'mLlTime'", LinearLayout.class);
        target.mTvSpace = Utils.findRequiredViewAsType(source, R.id.tv_space, "field 'mTvSpace'", TextView.class);
        target.mTvPast = Utils.findRequiredViewAsType(source, R.id.tv_past, "field 'mTvPast'", TextView.class);
        // mViewLine is declared as a plain View, so no cast is needed.
        target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
        target.mLlHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'mLlHead'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A second call to unbind throws IllegalStateException, because the first call has nulled
        // mTarget.
        NightHeraldView target = this.mTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.mTarget = null;
        target.mTvBanner = null;
        target.mImgAuthor = null;
        target.mTvAuthor = null;
        target.mTvAuthorDecs = null;
        target.mTvSubject = null;
        target.mTvSubjectDecs = null;
        target.mLlAuthor = null;
        target.mLayout = null;
        target.mTvNightTopic = null;
        target.mRlNightTopic = null;
        target.mTvHour1 = null;
        target.mTvHour2 = null;
        target.mTvMin1 = null;
        target.mTvMin2 = null;
        target.mTvSecond1 = null;
        target.mTvSecond2 = null;
        target.mLlTime = null;
        target.mTvSpace = null;
        target.mTvPast = null;
        target.mViewLine = null;
        target.mLlHead = null;
        // mClickView is non-null here because the constructor always sets it.
        this.mClickView.setOnClickListener(null);
        this.mClickView = null;
    }
}
