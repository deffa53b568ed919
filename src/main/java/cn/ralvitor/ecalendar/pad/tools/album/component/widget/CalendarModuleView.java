/*
 * Shows a sliding guide entry point for the calendar module. Construction inflates the layout,
 * binds the guide images, and builds the show, hide and quick show/hide animator sets plus a
 * countdown timer. Tapping the guide logs a click, opens CalendarModuleDialogFragment with the
 * stored module, and registers this view as its listener. It then records the time and module id
 * in preferences. The dialog's callbacks come back through updateGuide, which either removes the
 * whole view or swaps to the hide-hint images with a wobble animation.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.util.CountDownTimer2;
import cn.ralvitor.ecalendar.pad.tools.album.ui.AlbumModuleSelectActivity;
import cn.ralvitor.padcalendar.R;

public class CalendarModuleView extends LinearLayout implements CalendarModuleDialogFragment.ModuleDialogListener {

    ImageView mGuideAlbumImg;
    ImageView mGuideHandImg;
    ImageView mHideHandImg;
    ImageView mHideMsgImg;
    private FragmentManager fragmentManager;

    private AnimatorSet showAnim;
    AnimatorSet hideAnim;
    private AnimatorSet quickShowAnim;
    private AnimatorSet quickHideAnim;
    CountDownTimer2 countDownTimer;
    boolean hidden = false;
    boolean running = false;
    private Context context;
    /**
     * onGuideClick does nothing unless both module and statBean are non-null.
     */
    private ModuleBean module;
    private AdDexBean statBean;

    public CalendarModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAnimators();
    }

    private void initAnimators() {
        // Inflates with attachToRoot set to true, so the layout's views become children of this
        // LinearLayout before ButterKnife binds the fields.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_calendar_module_view, this, true));

        // Completion handling for the timer is in ModuleShowFinishListener, which receives this
        // view.
        countDownTimer = new CountDownTimer2(60000, 1000);
        countDownTimer.setListener(new ModuleShowFinishListener(this));
        showAnim = new AnimatorSet();
        // Slides in from common_len_250px to 0 while fading from 0 to 1 over 500 ms, starting 300
        // ms after start is called.
        showAnim.playTogether(ObjectAnimator.ofFloat(this, TRANSLATION_X, context.getResources().getDimensionPixelSize(R.dimen.common_len_250px), 0)
                , ObjectAnimator.ofFloat(this, ALPHA, 0, 1));
        showAnim.setDuration(500);
        showAnim.setStartDelay(300);
        showAnim.addListener(new GuideAnimatorListener(this));

        // Places the view at the same offset that showAnim starts from, so it does not appear in
        // place and then jump when the animation begins.
        setTranslationX(context.getResources().getDimensionPixelSize(R.dimen.common_len_250px));

        // The reverse of showAnim with no delay: back to common_len_250px and alpha 0 over 500 ms,
        // reported to HideAnimatorListener.
        hideAnim = new AnimatorSet();
        hideAnim.playTogether(ObjectAnimator.ofFloat(this, TRANSLATION_X, 0, context.getResources().getDimensionPixelSize(R.dimen.common_len_250px))
                , ObjectAnimator.ofFloat(this, ALPHA, 1, 0));
        hideAnim.setDuration(500);
        hideAnim.addListener(new HideAnimatorListener(this));

        // Same movements as showAnim and hideAnim, but 300 ms long, with no start delay and no
        // listener.
        quickShowAnim = new AnimatorSet();
        quickShowAnim.playTogether(ObjectAnimator.ofFloat(this, TRANSLATION_X, context.getResources().getDimensionPixelSize(R.dimen.common_len_250px), 0)
                , ObjectAnimator.ofFloat(this, ALPHA, 0, 1));
        quickShowAnim.setDuration(300);

        quickHideAnim = new AnimatorSet();
        quickHideAnim.playTogether(ObjectAnimator.ofFloat(this, TRANSLATION_X, 0, context.getResources().getDimensionPixelSize(R.dimen.common_len_250px))
                , ObjectAnimator.ofFloat(this, ALPHA, 1, 0));
        quickHideAnim.setDuration(300);

    }

    @Override
    public void onCloseClicked() {
        updateGuide(false);
    }

    @Override
    public void onUseClicked() {
        updateGuide(true);
    }

    @Override
    public void onMoreClicked() {
        updateGuide(true);
        Intent intent = new Intent(context, AlbumModuleSelectActivity.class);
        intent.putExtra("extra_from", 2);
        context.startActivity(intent);

    }

    public void onGuideClick() {
        if (module == null || statBean == null) {
            return;
        }

        // Passes statBean.id in the position where the dialog passes its fixed negative values.
        StatisticsUtil.onEvent("click", statBean.id, 50, 0, "", "");
        CalendarModuleDialogFragment calendarModuleDialogFragment = new CalendarModuleDialogFragment();
        calendarModuleDialogFragment.bindModule(module, statBean);
        calendarModuleDialogFragment.show(fragmentManager, "CalendarModuleDialogFragment");
        // The listener is attached after show; the fragment reads it only when a button is
        // clicked.
        calendarModuleDialogFragment.setListener(this);

        // Stores the current time and module id under currentDayModuleTime and currentModuleId on
        // each guide tap, before any dialog button is pressed.
        CalendarPreferences.getInstance(ApplicationManager.appContext).put("currentDayModuleTime", System.currentTimeMillis());
        CalendarPreferences.getInstance(ApplicationManager.appContext).put("currentModuleId", module.getId());
    }

    private void updateGuide(boolean albumSelected) {
        // Passing true hides all four images and the view itself with GONE, so the view takes no
        // layout space.
        if (albumSelected) {
            mGuideAlbumImg.setVisibility(View.GONE);
            mGuideHandImg.setVisibility(View.GONE);
            mHideHandImg.setVisibility(View.GONE);
            mHideMsgImg.setVisibility(View.GONE);
            setVisibility(View.GONE);
        } else {
            mGuideAlbumImg.setVisibility(View.GONE);
            mGuideHandImg.setVisibility(View.GONE);
            mHideHandImg.setVisibility(View.VISIBLE);
            mHideMsgImg.setVisibility(View.VISIBLE);

            // Rotates the hand from 0 to -16 degrees around the absolute pixel point
            // (common_len_168px, common_len_200px). Repeat count 5 in reverse mode gives six 300
            // ms runs, 1800 ms in all, alternating out and back and ending at 0. With fill-after
            // false, the image is left unrotated.
            RotateAnimation rotate = new RotateAnimation(0, -16, context.getResources().getDimensionPixelSize(R.dimen.common_len_168px), context.getResources().getDimensionPixelSize(R.dimen.common_len_200px));
            rotate.setDuration(300);
            rotate.setFillAfter(false);
            rotate.setRepeatCount(5);
            rotate.setRepeatMode(Animation.REVERSE);
            rotate.setAnimationListener(new FlashAnimationListener(this));
            mHideHandImg.startAnimation(rotate);
        }
    }
}
