/*
 * Hides the background cover again once its image request finishes, whether it loaded or failed,
 * by setting its alpha to zero when the owning MainBgView has style type 0 and the platform is API
 * 11 or later, where View.setAlpha exists.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.eloader.image.ETNetCustomView;

class CoverFadeListener implements ETNetCustomView.ImageLoadListener {
    final MainBgView mainBgView;

    CoverFadeListener(MainBgView mainBgView) {
        this.mainBgView = mainBgView;
    }

    @Override
    public void onLoadSuccess(ETNetCustomView view) {
        if ((this.mainBgView.styleType == 0) && (AppConstants.sdkVersion >= 11))
            this.mainBgView.cover.setAlpha(0.0F);
    }

    @Override
    public void onLoadFailed(ETNetCustomView view, String url) {
        if ((this.mainBgView.styleType == 0) && (AppConstants.sdkVersion >= 11))
            this.mainBgView.cover.setAlpha(0.0F);

    }
}
