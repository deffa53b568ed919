/*
 * Shares a local image file to WeChat through the WeChat open SDK, using the scene flag given at
 * construction. share() fills in a default content URL if none is set, then sendImage checks the
 * file, builds an image message with a scaled and compressed thumbnail, and sends it through the
 * inherited wxApi. Failures are passed to reportError as numeric codes, and a successful send is
 * recorded under WEIXIN.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.BitmapCompressor;
import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;
import cn.ralvitor.padcalendar.R;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;

public class WeChatImageShare extends ShareProcessor {

    public WeChatImageShare(int sceneFlag, ShareContext shareContext, int shareIndex) {
        super(shareContext, shareIndex);
        this.sceneFlag = sceneFlag;
        shareKind = 2;
    }


    /**
     * 构建唯一标识
     *
     * @param type 比如 img,text
     */
    private String buildTransactionId(final String type) {
        // A null type yields just the current millisecond timestamp; otherwise the type is
        // prefixed, so "img" gives "img" followed by the epoch millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /* 分享 */
    @Override
    public void share() {
        if (TextUtils.isEmpty(contentUrl)) {
            contentUrl = AppConfig.defaultShareUrl;
        }
        sendImage(shareData.getImagePath(), sceneFlag);
    }

    @Override
    public boolean canShare() {
        // When this returns false it also reports code 404, which reportError turns into a
        // not-installed message for the callback.
        if(wxApi.isWXAppInstalled()){
            return true;
        }else{
            //微信未安装，不能进行分享互联网图片
            reportError(404);
            return false;
        }
    }

    /* 微信分享图片 */
    private void sendImage(final String path, int flag) {
        File imageFile = new File(path);
        // Missing parent directories are created before the existence check, but the check below
        // still stops a file that is not there.
        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }
        if(!imageFile.exists()) {
            //图片路径错误
            reportError(500);
            return;
        }
        final WXImageObject imageObj = new WXImageObject();
        imageObj.setImagePath(path);

        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;

        final BitmapCompressor compressor = new BitmapCompressor();
        int minHeightRatio = 1;
        int minWidthRatio = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are read into outWidth and outHeight; no bitmap is allocated by this
        // decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        try {
            // Integer division of the long side by the short side, so a 1200 high by 400 wide
            // image gives minHeightRatio 3 and scale receives 300 and 100. A zero short side
            // throws ArithmeticException, which is caught so both ratios stay 1.
            if (options.outHeight > options.outWidth) {
                minHeightRatio = options.outHeight / options.outWidth;
            } else {
                minWidthRatio = options.outWidth / options.outHeight;
            }
        } catch (Exception e) {
            //尺寸无效时保持 1:1
        }

        msg.thumbData = compressor.compress(compressor.scale(path, minHeightRatio * 100,
                minWidthRatio * 100, true), true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = flag;
        req.transaction = buildTransactionId("img");
        final boolean sent = wxApi.sendReq(req);
        // A false result from sendReq reports code 100 and skips recordShare.
        if (!sent) {
            reportError(100);

        }else{
            recordShare("WEIXIN");
        }
    }

    @Override
    public void recordShare(String platformName) {
        super.recordShare(platformName);
    }

    public void reportError(int errorCode) {
        // Only 404 is matched, so any other code leaves the callback untouched.
        switch (errorCode) {
            case 404:
                if (callback != null) {
                    callback.onError(activity.getString(R.string.WXNotInstalled));
                }
                break;
        }
    }

}
