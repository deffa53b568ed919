package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.app.Activity;

import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;

/** Shares a WeChat mini program card (title, page path, thumbnail drawable) without showing the share panel. */
public class WxMomentsShareHandler {

    public static void shareMiniProgram(Activity activity, String title, String path, int thumbRes) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setShowPanel(false);
        shareDialog.dismiss();
        shareDialog.setShareTitle(title);
        shareDialog.enableMiniProgram();
        shareDialog.setShareImage(thumbRes);
        shareDialog.setMiniProgramTitle(title);
        shareDialog.setMiniProgramPath(path);
        shareDialog.initShareData();
        ShareDialog.shareHandler.share("wx");
    }
}
