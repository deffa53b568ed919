/*
 * Bottom sheet for sharing to WeChat, WeChat Moments or Weibo, spanning the full display width at
 * the bottom with a custom animation style. Each share button calls the matching ShareListener
 * method, dismisses the sheet, then logs a "share" event whose ids depend on shareType. Cancel
 * only dismisses. setShareType can be called any time before a click, since the value is read when
 * the click arrives.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

public class AlbumShareDialog extends Dialog {

    public AlbumShareDialog(Context context) {
        super(context);
        setupWindow();
        setContentView(R.layout.dialog_album_share);
        ButterKnife.bind(this);
        // 动画
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    private ShareListener listener;

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Multiplying by 1f keeps the full display width.
            lp.width = (int) (display.getWidth() * 1f);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    public void onViewClicked(View view) {
        JSONObject object = new JSONObject();
        long activityId = 0;
        int moduleId = 0;
        // Type 1 logs with ids -2021 and 50, and type 2 with -2113 and 22; any other value,
        // including the default 0, logs 0 and 0.
        if (shareType == 1) {
            activityId = -2021;
            moduleId = 50;
        } else if (shareType == 2) {
            activityId = -2113;
            moduleId = 22;
        }
        // e.g. with type 2, the Moments button logs "share" with -2113, 22 and the JSON
        // {"share_to":"weixin_moments"}.
        switch (view.getId()) {
            case R.id.fl_share_wx:
                if (listener != null) {
                    listener.onShareWeixin();
                }
                dismiss();
                // By this point the listener has run and the dialog is closed, so an exception
                // from building or logging the event is only logged and changes nothing else.
                try {
                    object.put("share_to", "weixin");
                    StatisticsUtils.logEvent("share", activityId, moduleId, 0, "", object.toString());
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
                break;
            case R.id.fl_share_pyq:
                if (listener != null) {
                    listener.onShareMoments();
                }
                dismiss();
                try {
                    object.put("share_to", "weixin_moments");
                    StatisticsUtils.logEvent("share", activityId, moduleId, 0, "", object.toString());
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
                break;
            case R.id.fl_share_weibo:
                if (listener != null) {
                    listener.onShareWeibo();
                }
                dismiss();
                try {
                    object.put("share_to", "weibo");
                    StatisticsUtils.logEvent("share", activityId, moduleId, 0, "", object.toString());
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
                break;
            // Cancel logs nothing and doesn't call the listener.
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }

    /**
     * Selects the statistics ids in onViewClicked; it stays 0 until setShareType is called.
     */
    private int shareType;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable());
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public interface ShareListener {

        /**
         * 分享到微信
         */
        void onShareWeixin();

        /**
         * 分享到朋友圈
         */
        void onShareMoments();

        /**
         * 分享到微博
         */
        void onShareWeibo();
    }
}
