package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.eloader.image.ETNetImageView;

class FestivalImageLoadListener implements ETNetImageView.ImageLoadListener {
    final FestivalDetailHandler detailHandler;

    FestivalImageLoadListener(FestivalDetailHandler festivaldetailhandler) {
        detailHandler = festivaldetailhandler;
    }

    /**
     * gradientBg is shown while the cover image loads and hidden once loading finishes.
     */
    public void onImageLoadFinished(ETNetImageView etnetimageview, String s) {
        detailHandler.activity.gradientBg.setVisibility(8);
    }

    public void onImageLoadStart(ETNetImageView etnetimageview) {
        detailHandler.activity.gradientBg.setVisibility(0);
    }
}
