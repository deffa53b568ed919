/*
 * Shares a local image to the app's own publish screen. share posts a LifeShareRunnable to the
 * handler, which calls saveImageAndPublish and then records the share under the "LIFE" channel.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

import android.content.Intent;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.LifePublishActivity;
import cn.ralvitor.ecalendar.pad.tools.share.ShareContext;

import java.io.File;

public class LifeShareProcessor extends ShareProcessor {
    public LifeShareProcessor(ShareContext shareData) {
        // The shareOption passed to the base is fixed at 1.
        super(shareData, 1);
        this.shareKind = 2;
    }

    @Override
    public void share() {
        this.handler.post(new LifeShareRunnable(this));
    }

    final void saveImageAndPublish(String imgPath) {
        File file = new File(imgPath);
        // The parent directory is created first, so the path is ready even when the image file is
        // not there yet.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // When the file is missing, no screen opens, but LifeShareRunnable still records the
        // share.
        if (file.exists()) {
            // The width is worked out with integer division: with screenWidth 1080 and dip2px
            // returning 72, it gives (1080 - 72 - 40) / 5 = 193. A second resize follows at full
            // screen width.
            ImageLoaderManager2.getInstance(this.activity).resizeImage(imgPath, ((AppConfig.screenWidth - ViewUtils.dip2px(this.activity, 24.0f)) - 40) / 5);
            ImageLoaderManager2.getInstance(this.activity).resizeImage(imgPath, AppConfig.screenWidth);
            Intent intent = new Intent(this.activity, LifePublishActivity.class);
            intent.putExtra("shareImgPath", imgPath);
            intent.putExtra("flag", 0);
            intent.putExtra("isLifeShare", true);
            // The extras carry the image path, flag 0, a life-share marker and the body text.
            intent.putExtra("shareContent", this.contentBody);
            this.activity.startActivity(intent);
        }
    }

    @Override
    public void recordShare(String channel) {
        super.recordShare(channel);
    }

    @Override
    public boolean canShare() {
        return true;
    }
}
