/*
 * A full-size overlay with two panels: a loading panel (mainLayout, holding a rotating clock and
 * tip text) and an empty or error panel (emptyLayout, holding an image and a message). The show
 * methods choose the panel, start or stop the clock and make the view visible, while hideLoading
 * puts the loading panel back and hides the whole view. The clock also follows every setVisibility
 * call and window attach or detach, gated by autoAnim. Taps on the empty panel go to an
 * EmptyClickListener built around this view, and setClicklistener stores an OnRetryListener. The
 * short methods at the end are other names for the same routines.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

public class LoadingView extends LinearLayout {
    /**
     * When left empty, showEmpty falls back to R.string.noData; errorMessage falls back to
     * R.string.load_failed in the same way.
     */
    private String emptyMessage = "";
    private String errorMessage = "";
    /**
     * Taken from styled attribute index 0 (default true) in init; it controls restarts in
     * setVisibility and onAttachedToWindow, while the showLoading family calls startAnim without
     * checking it.
     */
    private boolean autoAnim = true;
    private boolean detached = false;

    OnRetryListener clickListener;
    private ImageView loadingImage;
    private RelativeLayout mainLayout;

    private TextView tipText;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void stopAnim() {
        loadingImage.clearAnimation();
    }

    /**
     * Returns early while an attached animation has not ended, so repeated show calls do not
     * restart the spin; otherwise it loads a new animation from R.anim.loading_clock_min each
     * time.
     */
    private void startAnim() {
        Animation animation = loadingImage.getAnimation();

        if (animation != null && !animation.hasEnded()) {
            return;
        }

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_clock_min);
        loadingImage.startAnimation(animation);

    }

    public boolean isLoadingVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        String msg;
        if (TextUtils.isEmpty(emptyMessage)) {
            msg = getContext().getResources().getString(R.string.noData);
        } else {
            msg = emptyMessage;
        }

        emptyText.setText(msg);
        stopAnim();
        mainLayout.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same emptyText and emptyImage as showEmpty, so the error screen differs only in its
     * message.
     */
    public void showError() {
        String msg;

        if (TextUtils.isEmpty(errorMessage)) {
            msg = getContext().getResources().getString(R.string.load_failed);
        } else {
            msg = errorMessage;
        }
        emptyText.setText(msg);
        emptyLayout.setVisibility(View.VISIBLE);
        stopAnim();
        mainLayout.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        emptyLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        startAnim();
        setVisibility(View.VISIBLE);
    }

    /**
     * Detaching cleared the animation, so it is started again here when the view is visible and
     * autoAnim allows it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoAnim && getVisibility() == View.VISIBLE) {
            startAnim();
        }
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
        detached = true;
    }

    public void setAutoAnim(boolean autoAnim) {
        this.autoAnim = autoAnim;
    }

    public void setBackground(int backgroundResource) {
        mainLayout.setBackgroundResource(backgroundResource);
    }

    public void setClicklistener(OnRetryListener listener) {
        clickListener = listener;
    }

    public void setEmptyErrorImg(int id) {
        emptyImage.setImageResource(id);
    }

    /**
     * The new wrap-content, horizontally centred params replace whatever the layout XML gave both
     * images, so their other rules and margins are dropped.
     */
    public void setEmptyErrorTopMargin(int topMargin) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = topMargin;
        emptyImage.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams loadingImageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingImageParams.topMargin = topMargin;
        loadingImage.setLayoutParams(loadingImageParams);
    }

    public void setEmptyErrorTxtColor(int color) {
        emptyText.setTextColor(color);
    }

    public void setEmptyText(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    public void setErrorText(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Only passes through; taps on the empty panel are handled by the EmptyClickListener set in
     * init, and setClicklistener is where an OnRetryListener is stored.
     */
    @Deprecated
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setText(String text) {
        tipText.setText(text);
    }

    public void setTextColor(int color) {
        tipText.setTextColor(color);

    }

    /**
     * Every visibility change steers the clock: VISIBLE starts it when autoAnim is set, and GONE
     * or INVISIBLE stops it; the show and hide methods rely on this call coming last.
     */
    @Deprecated
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (autoAnim) {
                startAnim();
            }
        } else {
            stopAnim();
        }
    }

    /**
     * Styled attributes come from cn.ralvitor.ecalendar.R while the layout and ids come from
     * cn.ralvitor.padcalendar.R; the inflated view is added with -1 for both sizes, which is
     * MATCH_PARENT.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, cn.ralvitor.ecalendar.R.styleable.LoadingView);
        View v = LayoutInflater.from(context).inflate(R.layout.simple_progress_dialog, null);
        emptyLayout = (RelativeLayout) v.findViewById(R.id.rl_empty);
        emptyLayout.setVisibility(GONE);
        emptyLayout.setOnClickListener(new EmptyClickListener(this));

        emptyImage = (ImageView) v.findViewById(R.id.iv_empty);
        emptyText = (TextView) v.findViewById(R.id.tv_empty);
        mainLayout = (RelativeLayout) v.findViewById(R.id.rl_main);

        loadingImage = ((ImageView) v.findViewById(R.id.iv_min));

        tipText = (TextView) v.findViewById(R.id.tipTextView);
        // Styled index 1 holds the initial tip text; the TypedArray is read fully before recycle
        // below.
        tipText.setText(typedArray.getString(1));
        autoAnim = typedArray.getBoolean(0, true);

        addView(v, new LayoutParams(-1, -1));
        typedArray.recycle();
    }

    public void setText(int resId) {
        tipText.setText(resId);
    }

    public void showLoadingWithText(String text) {
        setText(text);
        emptyLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        startAnim();
        setVisibility(View.VISIBLE);
    }

    public void showLoadingWithTextRes(int resId) {
        setText(resId);
        emptyLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        startAnim();
        setVisibility(View.VISIBLE);
    }

    /**
     * mainLayout is made visible again here, so a later plain setVisibility(VISIBLE) shows the
     * loading panel rather than an old empty or error panel.
     */
    public void hideLoading() {
        emptyLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        stopAnim();
        setVisibility(View.GONE);
    }

    public interface OnRetryListener {
        void onRetry();
    }

    /** OnRetryListener under the name some screens implement. */
    public interface onRetryListener extends OnRetryListener {
    }

    /** A retry listener whose callback is onReloadData. */
    public interface OnLoadingViewClickListener extends OnRetryListener {
        void onReloadData();

        @Override
        default void onRetry() {
            onReloadData();
        }
    }

    /**
     * show and start map to showLoading, show(text) to showLoadingWithText, hide and showContent
     * to hideLoading, and showErrorView to showError.
     */
    public void show() { showLoading(); }
    public void start() { showLoading(); }
    public void show(String text) { showLoadingWithText(text); }
    public void hide() { hideLoading(); }
    public void showContent() { hideLoading(); }
    public void showErrorView() { showError(); }

}
