package cn.ralvitor.ecalendar.pad.tools.find.component.widget;

import cn.ralvitor.eloader.image.ETNetImageView;

/**
 * Raises the header's avatar-refresh flag when the avatar fails to load, so the next
 * refreshUserInfo loads it again. A successful load leaves the flag as it was.
 */
class MineHeaderImageListener implements ETNetImageView.OnImageLoadListener {
    final MineHeaderView header;

    MineHeaderImageListener(MineHeaderView header) {
        this.header = header;
    }

    @Override
    public void onLoadFailed(ETNetImageView v, String url) {
        this.header.mNeedRefreshAvatar = true;
    }

    @Override
    public void onLoadSuccess(ETNetImageView v) {
    }
}
