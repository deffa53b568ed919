package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.eloader.image.ETNetCustomView;

/**
 * Keeps the cover fully transparent in style 0 after each load, whether it succeeded or failed.
 * setAlpha needs API 11, hence the version check.
 */
class CoverFadeListener implements ETNetCustomView.ImageLoadListener {
    final MainBgView mainBgView;

    CoverFadeListener(MainBgView paramMainBgView) {
        this.mainBgView = paramMainBgView;
    }

    @Override
    public void onLoadSuccess(ETNetCustomView paramETNetCustomView) {
        if ((this.mainBgView.styleType == 0) && (AppConstants.sdkVersion >= 11))
            this.mainBgView.cover.setAlpha(0.0F);
    }

    @Override
    public void onLoadFailed(ETNetCustomView paramETNetCustomView, String paramString) {
        if ((this.mainBgView.styleType == 0) && (AppConstants.sdkVersion >= 11))
            this.mainBgView.cover.setAlpha(0.0F);

    }
}
