/*
 * Adapts a list of MineTimeAlbumBean to item_mine_time_album rows through BaseQuickAdapter, which
 * calls convert for each row. convert skips a null holder or item and otherwise leaves all drawing
 * to the holder's bindData.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.adapter;

import cn.ralvitor.ecalendar.pad.bean.net.album.MineTimeAlbumBean;
import cn.ralvitor.ecalendar.pad.tools.find.component.adapter.holder.MineTimeAlbumHolder;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class MineAlbumAdapter extends BaseQuickAdapter<MineTimeAlbumBean, MineTimeAlbumHolder> {

    public MineAlbumAdapter(List<MineTimeAlbumBean> data) {
        super(R.layout.item_mine_time_album,data);
    }

    @Override
    protected void convert(MineTimeAlbumHolder holder, MineTimeAlbumBean item) {
        if(holder != null && item != null) {
            holder.bindData(item);
        }
    }
}
