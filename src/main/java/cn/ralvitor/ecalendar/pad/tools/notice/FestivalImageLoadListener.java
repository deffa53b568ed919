package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.eloader.image.ETNetImageView;

class FestivalImageLoadListener implements ETNetImageView.ImageLoadListener {
    final FestivalDetailHandler detailHandler;

    FestivalImageLoadListener(FestivalDetailHandler festivaldetailhandler) {
        detailHandler = festivaldetailhandler;
    }

    /**
     * The gradient lies over a loaded cover (as for a saved cover) and goes when the cover fails.
     */
    public void onLoadFailed(ETNetImageView etnetimageview, String s) {
        detailHandler.activity.jianbianBg.setVisibility(8);
    }

    public void onLoadSuccess(ETNetImageView etnetimageview) {
        detailHandler.activity.jianbianBg.setVisibility(0);
    }
}
