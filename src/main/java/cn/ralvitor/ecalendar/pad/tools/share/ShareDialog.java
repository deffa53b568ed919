package cn.ralvitor.ecalendar.pad.tools.share;

import android.app.Activity;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

import cn.psea.sdk.PeacockManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share sheet as the screens outside tools.share drive it: content setters, the channels to
 * offer, a hidden mode that only runs a share, and the shared ShareContext as shareHandler.
 */
public class ShareDialog extends SharePopupDialog {
    /** The share context of the most recently built dialog; share(channel) runs a channel. */
    public static ShareContext shareHandler;

    private boolean showPanel = true;

    /** Result of a share started from this sheet. */
    public interface ShareDialogListener {
        void onShareSuccess();

        void onShareFail();

        void onShareCancel();
    }

    /** Counts a share of a channel and runs it on the current share context. */
    public static class ShareStats {
        public static void record(String channel) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("channel", channel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.peacockAppKey)
                    .onEvent(ApplicationManager.appContext, "share", obj);
            if (shareHandler != null) {
                shareHandler.share(channel);
            }
        }

        public static void share(String channel) {
            record(channel);
        }
    }

    public ShareDialog(Activity activity) {
        super(activity);
        shareHandler = shareManager;
    }

    public void setShareListener(final ShareDialogListener listener) {
        setActionListener(new ShareActionListener() {
            @Override
            public void onShareStart() {
                ShareContext.shareReturned = false;
            }

            @Override
            public void onShareSuccess() {
                listener.onShareSuccess();
            }

            @Override
            public void onShareFailed() {
                listener.onShareFail();
            }

            @Override
            public void onShareCancel() {
                listener.onShareCancel();
            }
        });
    }

    public void setShareContent(String title, String desc, String image, String url) {
        shareWithContent(title, desc, image, url);
    }

    public void setShareInfo(String title, String desc, String image, String url) {
        shareWithContent(title, desc, image, url);
    }

    public void prepare() {
        buildShareHandlers();
    }

    public void finishSetup() {
        prepareShare();
    }

    public void setExtraOption(boolean enabled) {
        shareManager.extraOptionEnabled = enabled;
    }

    /** Builds the channel processors and the sheet's rows for the current content. */
    public void initShareData() {
        prepareShare();
    }

    public void initShareView() {
        prepareShare();
    }

    public void initShareItems() {
        buildShareHandlers();
    }

    public void prepareViews() {
        prepareShare();
    }

    public void prepareChannels() {
        buildShareHandlers();
    }

    public void setWxParams(String mchId, String appId) {
        WeChatLauncher.mchId = mchId;
        if (appId != null && appId.length() > 0) {
            WeChatLauncher.appId = appId;
        }
    }

    public void setAutoDismiss(boolean autoDismiss) {
        setCanceledOnTouchOutside(autoDismiss);
    }

    /** false keeps the sheet hidden: show() only prepares the channels for a direct share. */
    public void setShowPanel(boolean show) {
        showPanel = show;
    }

    @Override
    public void show() {
        if (showPanel) {
            super.show();
        } else {
            prepareShare();
        }
    }

    public void setShareTitle(String title) {
        setTitle(title);
    }

    public void enableMiniProgram() {
        shareManager.miniProgram = true;
    }

    public void setShareImage(int drawableRes) {
        shareManager.thumbRes = drawableRes;
    }

    public void setMiniProgramTitle(String title) {
        shareManager.miniProgramTitle = title;
    }

    public void setMiniProgramPath(String path) {
        shareManager.miniProgramPath = path;
    }

    /** WeChat, moments and QQ send the image itself instead of a link card. */
    public void setImageMode() {
        Hashtable<String, Integer> status = new Hashtable<>();
        status.put("wx", 1);
        status.put("pyq", 1);
        status.put("qq", 1);
        status.put("qq_zone", 1);
        mergeShareStatus(status);
    }

    public void setStatisticsInfo(String code, long id, int type) {
        setStatParams(code, id, type);
    }

    public void setImagePath(String path) {
        setShareImagePath(path);
    }

    public void setShowItems(Hashtable<String, Integer> items) {
        mergeShareStatus(items);
    }

    public void setShareText(String text) {
        shareManager.oneMsg = text;
    }

    public void setText(String text) {
        shareWithContent("", text, "", "");
    }

    /** The copy channel copies the content link, so the text to copy goes there. */
    public void setCopy(String text) {
        shareManager.contentUrl = text;
    }
}
