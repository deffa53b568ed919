/*
 * Binds NightPlayView's view fields to views found under source and attaches click listeners, then
 * releases them all in unbind. The constructor writes each lookup straight into the target's
 * package-visible fields. Nine clickable views are also kept in private fields, so unbind can
 * still detach their listeners after it has nulled the target's fields. Each instance binds once:
 * the constructor sets target, and the first unbind clears it, so a second unbind throws.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.ImagePointView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.padcalendar.R;

public class NightPlayView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and doubles as the already-unbound flag.
   */
  private NightPlayView target;

  /**
   * A reference to the zan view held apart from target.mIvZan, which unbind clears before
   * detaching listeners.
   */
  private View viewIvZan;

  private View viewTvNightClick;

  private View viewImgPlay;

  private View viewIvDiscuss;

  private View viewTvNightDiscuss;

  private View viewImgHistory;

  private View viewIvScale;

  private View viewIvShare;

  private View viewIvTimer;

  /**
   * Every id looked up below is required, so source must contain all of them.
   */
  public NightPlayView_ViewBinding(final NightPlayView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing under source or
    // the view has another type; the quoted text names the field in that message.
    target.mPlayTitle = Utils.findRequiredViewAsType(source, R.id.play_title, "field 'mPlayTitle'", TextView.class);
    target.mTvPlayTitle = Utils.findRequiredViewAsType(source, R.id.tv_play_title, "field 'mTvPlayTitle'", TextView.class);
    target.mTvPlayAuthor = Utils.findRequiredViewAsType(source, R.id.tv_play_author, "field 'mTvPlayAuthor'", TextView.class);
    target.mTvNowProgress = Utils.findRequiredViewAsType(source, R.id.tv_now_progress, "field 'mTvNowProgress'", TextView.class);
    target.mLlProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'mLlProgress'", LinearLayout.class);
    target.mMediaProgress = Utils.findRequiredViewAsType(source, R.id.media_progress, "field 'mMediaProgress'", SeekBar.class);
    target.mTvTotalProgress = Utils.findRequiredViewAsType(source, R.id.tv_total_progress, "field 'mTvTotalProgress'", TextView.class);
    target.mLayout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'mLayout1'", LinearLayout.class);
    // Clickable views are found and cast in two steps so the plain View can also be stored and
    // given a listener; the text names both field and method for the error message.
    view = Utils.findRequiredView(source, R.id.iv_zan, "field 'mIvZan' and method 'onViewClicked'");
    target.mIvZan = Utils.castView(view, R.id.iv_zan, "field 'mIvZan'", ImageView.class);
    // Stored so unbind can still reach the view to detach its listener.
    viewIvZan = view;
    // Each listener receives this binding and the target; the forwarder classes in this package
    // keep both as fields.
    view.setOnClickListener(new BindingViewClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_night_click, "field 'mTvNightClick' and method 'onViewClicked'");
    target.mTvNightClick = Utils.castView(view, R.id.tv_night_click, "field 'mTvNightClick'", TextView.class);
    viewTvNightClick = view;
    view.setOnClickListener(new BindingViewClickSecondListener(this, target));
    target.mViewZan = Utils.findRequiredViewAsType(source, R.id.view_zan, "field 'mViewZan'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_play, "field 'mImgPlay' and method 'onViewClicked'");
    target.mImgPlay = Utils.castView(view, R.id.img_play, "field 'mImgPlay'", ImageView.class);
    viewImgPlay = view;
    view.setOnClickListener(new BindingNoArgClickListener(this, target));
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_discuss, "field 'mIvDiscuss' and method 'onViewClicked'");
    target.mIvDiscuss = Utils.castView(view, R.id.iv_discuss, "field 'mIvDiscuss'", ImageView.class);
    viewIvDiscuss = view;
    view.setOnClickListener(new BindingViewClickThirdListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_night_discuss, "field 'mTvNightDiscuss' and method 'onViewClicked'");
    target.mTvNightDiscuss = Utils.castView(view, R.id.tv_night_discuss, "field 'mTvNightDiscuss'", TextView.class);
    viewTvNightDiscuss = view;
    // NightDiscussClickListener, HistoryClickListener, ScaleClickListener, ShareClickListener and
    // TimerClickListener each just call target.onViewClicked(view), so that one method receives
    // clicks from all of these views.
    view.setOnClickListener(new cn.ralvitor.ecalendar.pad.night.NightDiscussClickListener(this, target));
    target.mIvDicussHint = Utils.findRequiredViewAsType(source, R.id.iv_dicuss_hint, "field 'mIvDicussHint'", CustomCircleView.class);
    target.mViewDiscuss = Utils.findRequiredViewAsType(source, R.id.view_discuss, "field 'mViewDiscuss'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_history, "field 'mImgHistory' and method 'onViewClicked'");
    target.mImgHistory = Utils.castView(view, R.id.img_history, "field 'mImgHistory'", ImagePointView.class);
    viewImgHistory = view;
    view.setOnClickListener(new cn.ralvitor.ecalendar.pad.night.HistoryClickListener(this, target));
    target.mViewHistory = Utils.findRequiredViewAsType(source, R.id.view_history, "field 'mViewHistory'", FrameLayout.class);
    target.mRlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'mRlPlay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_scale, "field 'mIvScale' and method 'onViewClicked'");
    target.mIvScale = Utils.castView(view, R.id.iv_scale, "field 'mIvScale'", ImageView.class);
    viewIvScale = view;
    view.setOnClickListener(new cn.ralvitor.ecalendar.pad.night.ScaleClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClicked'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ETIconButtonTextView.class);
    viewIvShare = view;
    view.setOnClickListener(new cn.ralvitor.ecalendar.pad.night.ShareClickListener(this, target));
    target.mFlTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mFlTitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_timer, "field 'mIvTimer' and method 'onViewClicked'");
    target.mIvTimer = Utils.castView(view, R.id.iv_timer, "field 'mIvTimer'", ImageView.class);
    viewIvTimer = view;
    view.setOnClickListener(new cn.ralvitor.ecalendar.pad.night.TimerClickListener(this, target));
    target.mTvUpHint = Utils.findRequiredViewAsType(source, R.id.tv_up_hint, "field 'mTvUpHint'", TextView.class);
  }

  @Override
  public void unbind() {
    NightPlayView target = this.target;
    // A second call lands here because the first one sets this.target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so the binding counts as unbound even if a later step throws.
    this.target = null;

    // Drops the target's references to the bound views, so the target no longer holds them after
    // unbinding.
    target.mPlayTitle = null;
    target.mTvPlayTitle = null;
    target.mTvPlayAuthor = null;
    target.mTvNowProgress = null;
    target.mLlProgress = null;
    target.mMediaProgress = null;
    target.mTvTotalProgress = null;
    target.mLayout1 = null;
    target.mIvZan = null;
    target.mTvNightClick = null;
    target.mViewZan = null;
    target.mImgPlay = null;
    target.mLoading = null;
    target.mIvDiscuss = null;
    target.mTvNightDiscuss = null;
    target.mIvDicussHint = null;
    target.mViewDiscuss = null;
    target.mImgHistory = null;
    target.mViewHistory = null;
    target.mRlPlay = null;
    target.mIvScale = null;
    target.mIvShare = null;
    target.mFlTitle = null;
    target.mIvTimer = null;
    target.mTvUpHint = null;

    // After this the views stop referencing the listener objects built in the constructor.
    viewIvZan.setOnClickListener(null);
    viewIvZan = null;
    viewTvNightClick.setOnClickListener(null);
    viewTvNightClick = null;
    viewImgPlay.setOnClickListener(null);
    viewImgPlay = null;
    viewIvDiscuss.setOnClickListener(null);
    viewIvDiscuss = null;
    viewTvNightDiscuss.setOnClickListener(null);
    viewTvNightDiscuss = null;
    viewImgHistory.setOnClickListener(null);
    viewImgHistory = null;
    viewIvScale.setOnClickListener(null);
    viewIvScale = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvTimer.setOnClickListener(null);
    viewIvTimer = null;
  }
}
