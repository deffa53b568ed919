/*
 * Fills one watcher row for AlbumNumbersAdapter. For a watcher list bean it loads the avatar as a
 * circle, with person_default as its fallback image, and fills in the nickname and the creation
 * time formatted by ViewUtils. Item clicks do nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumWatchersBean;
import cn.ralvitor.ecalendar.pad.common.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

class WatcherItemConverter implements ItemViewHolder.ViewHolderConverter {
    final AlbumNumbersAdapter adapter;

    WatcherItemConverter(AlbumNumbersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void convert(ItemViewHolder holder, Object data, int pos) {
        // The type check skips any item that is not a watcher bean rather than failing a cast,
        // leaving that row's views unchanged.
        if (data instanceof AlbumWatchersBean.DataBean.ListBean) {
            AlbumWatchersBean.DataBean.ListBean watchersBean = (AlbumWatchersBean.DataBean.ListBean) data;
            ETNetworkCustomView imgHead = (ETNetworkCustomView) holder.getView(R.id.img_head);
            imgHead.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
            imgHead.loadImage(watchersBean.getAvatar(), R.drawable.person_default);
            holder.setText(R.id.tv_name, watchersBean.getNick());
            holder.setText(R.id.tv_time, ViewUtils.formatTime(watchersBean.getCreate_time()));
        }
    }

    @Override
    public void onItemClick(View v, int pos) {

    }
}
