/*
 * Shows a dialog offering a reward video and hands the user's choice back through RewardListener.
 * The constructor sets up a borderless, transparent, dimmed window, inflates the layout and lets
 * ButterKnife wire the close and reward clicks to onCancelClick and onRewardClick. The width is
 * set to 84% of the display when the dialog attaches to its window. A "view" event is reported on
 * each show and a "click" event on each reward tap.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.padcalendar.R;

public class WishRewardVideoDialog extends Dialog {

    private Activity activity;
    private RewardListener listener;

    public WishRewardVideoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // initWindow must run before setContentView, because requestWindowFeature throws once
        // content has been added to the window.
        initWindow();
        setContentView(R.layout.dialog_wish_reward_video);
        ButterKnife.bind(this);
    }

    public void setOnRewardListener(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            final Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Example: a 1000 px wide display gives a dialog 840 px wide, and the height is left
            // as the layout sets it.
            lp.width = (int) (display.getWidth() * 0.84f);
            window.setAttributes(lp);
        }
    }

    public void onCancelClick() {
        dismiss();
    }

    public void onRewardClick() {
        // The dialog is dismissed and the click reported before the callback runs, so the listener
        // may open another screen over it; without a listener the tap only closes the dialog.
        dismiss();
        StatisticsUtil.reportEvent("click", -2501L, 5, 0, "", "");
        if (listener != null) {
            listener.onReward();
        }
    }

    public interface RewardListener {
        void onReward();
    }

    @Override
    public void show() {
        super.show();
        // Reported after super.show(), so the event only counts dialogs that actually reached the
        // screen.
        StatisticsUtil.reportEvent("view", -2501L, 5, 0, "", "");
    }

    private void initWindow() {
        Window window = getWindow();
        if (null != window) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
