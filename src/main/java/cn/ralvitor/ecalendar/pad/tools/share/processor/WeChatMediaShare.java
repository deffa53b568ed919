/*
 * Sends the content to WeChat as a single web page request for the scene given at construction.
 * canShare() reports a missing WeChat app through the callback. share() fills in the link, title,
 * body and thumbnail, and a true result from sendReq only means WeChat accepted the request.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;
import cn.ralvitor.padcalendar.R;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * Shares the content as a WeChat web page card: to a chat (scene 0), the moments (1) or the
 * favourites (2). A mini program share uses its own title and thumbnail drawable.
 */
public class WeChatMediaShare extends ShareProcessor {
    private static final int THUMB_SIZE = 150;

    public WeChatMediaShare(int sceneFlag, ShareContext shareContext, int shareIndex) {
        super(shareContext, shareIndex);
        this.sceneFlag = sceneFlag;
        shareKind = 1;
    }

    @Override
    public boolean canShare() {
        if (wxApi.isWXAppInstalled()) {
            return true;
        }
        if (callback != null) {
            callback.onError(activity.getString(R.string.WXNotInstalled));
        }
        return false;
    }

    @Override
    public void share() {
        // An empty link is replaced by the app's default share URL, and the field keeps that value
        // for later calls.
        if (TextUtils.isEmpty(contentUrl)) {
            contentUrl = AppConfig.defaultShareUrl;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = contentUrl;
        WXMediaMessage msg = new WXMediaMessage(page);
        // Mini program mode only changes the title when a non-empty mini program title is set;
        // otherwise the content title is used.
        boolean mini = shareData.miniProgram && !TextUtils.isEmpty(shareData.miniProgramTitle);
        msg.title = mini ? shareData.miniProgramTitle : contentTitle;
        msg.description = contentBody;
        // A non-zero thumbRes takes priority over the local image file; either decode returns null
        // on failure, and the message is then sent without a thumbnail.
        Bitmap thumb = shareData.thumbRes != 0
                ? BitmapFactory.decodeResource(activity.getResources(), shareData.thumbRes)
                : BitmapFactory.decodeFile(shareData.getLocalImagePath());
        if (thumb != null) {
            // The image is forced into a 150 by 150 square, ignoring its aspect ratio, and then
            // compressed to JPEG at quality 85.
            Bitmap scaled = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
            msg.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = sceneFlag;
        if (wxApi.sendReq(req)) {
            // Scene 1 is logged as the moments channel; chat and favourites are both logged as
            // WEIXIN.
            recordShare(sceneFlag == 1 ? "WEIXIN_CIRCLE" : "WEIXIN");
            if (callback != null) callback.onComplete();
        } else if (callback != null) {
            callback.onFailure(100, "");
        }
    }
}
