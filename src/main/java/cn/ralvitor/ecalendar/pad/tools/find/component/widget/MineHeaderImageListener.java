package cn.ralvitor.ecalendar.pad.tools.find.component.widget;

import cn.ralvitor.eloader.image.ETNetImageView;

/**
 * Only raises the header's avatar-refresh flag after a load. A cleared image leaves the flag as it
 * was.
 */
class MineHeaderImageListener implements ETNetImageView.OnImageLoadListener {
    final MineHeaderView header;

    MineHeaderImageListener(MineHeaderView header) {
        this.header = header;
    }

    @Override
    public void onImageLoaded(ETNetImageView v, String url) {
        this.header.mNeedRefreshAvatar = true;
    }

    @Override
    public void onImageCleared(ETNetImageView v) {
    }
}
