/*
 * Binds PictureBean items to recycler rows that each show an image and an editable subtitle, using
 * the BaseQuickAdapter library. convert fills each row. Each holder attaches one SubTitleWatcher
 * when it is created, so the watcher follows whichever bean the holder currently carries and
 * writes edits back into that bean.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;

import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubPicAdapter extends BaseQuickAdapter<PictureBean, SubPicAdapter.SubPicViewHolder> {
    public SubPicAdapter(List<PictureBean> pictures) {
        super(R.layout.item_album_sub_pic_view, pictures);
    }

    // Gives the sub title watcher access to the adapter's context
    Context getAdapterContext() {
        return mContext;
    }

    @Override
    protected void convert(SubPicViewHolder holder, PictureBean bean) {
        if (holder == null || bean == null) return;
        // This must come before setText below, because setText fires the watcher, which writes
        // into holder.bean; otherwise a recycled row would update the bean it showed before.
        holder.setBean(bean);
        // Subtitles with sensitive-content hits are shown with those keywords highlighted in
        // color_d03d3d.
        if (bean.sensitiveContent != null && bean.sensitiveContent.txt != null) {
            holder.subTitleEdit.setText(StringUtils.highlightKeywords(bean.getSubTitle(), bean.sensitiveContent.txt.hits, ContextCompat.getColor(mContext, R.color.color_d03d3d)));
        } else {
            holder.subTitleEdit.setText(bean.getSubTitle());
        }
        // A from value of 1 loads the network path and 0 loads the local path; any other value
        // loads no image.
        if (1 == bean.getFrom()) {
            holder.picture.loadImage(bean.getNetPath(), R.drawable.shape_album_picture_add);
        } else if (0 == bean.getFrom()){
            holder.picture.loadImage(bean.getLocalPath(), R.drawable.shape_album_picture_add);
        }
    }

    class SubPicViewHolder extends BaseViewHolder {
        ETNetworkImageView picture;
        EditText subTitleEdit;
        boolean textChanging = false;
        PictureBean bean;

        public SubPicViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.picture_img);
            subTitleEdit = itemView.findViewById(R.id.picture_sub_title_edit);
            subTitleEdit.addTextChangedListener(new SubTitleWatcher(this, SubPicAdapter.this));
        }

        public void setBean(PictureBean bean) {
            this.bean = bean;
        }
    }
}
