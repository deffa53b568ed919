/*
 * Keeps this draggable adapter in step with AlbumDataManager's picture list. addData, remove and
 * setNewData each change the adapter first and then apply the same change to the manager's list,
 * which lines up by index only while the add tile sits last. convert binds each row by item type:
 * it picks network or local loading by getFrom and the status text by getStatus. Taps on delete
 * and add tiles go to a single PictureActionListener set through setListener.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Draggable list of album pictures. Type 0 is a picture tile and type 1 is the trailing "add"
 * tile. Each structural change is mirrored into AlbumDataManager's shared picture list, which never
 * holds the add tile.
 */
public class PictureAdapter extends BaseItemDraggableAdapter<PictureBean, PictureAdapter.PictureViewHolder> {

    /**
     * Receives delete and add taps; while it is null, both click listeners do nothing.
     */
    private PictureActionListener listener;

    @Override
    public void addData(int position, Collection<? extends PictureBean> newData) {
        // The manager list gets the same items at the same index, so position must fall before the
        // add tile for the two lists to stay aligned.
        super.addData(position, newData);
        AlbumDataManager.getInstance().getPictures().addAll(position, newData);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows within the data take their view type from the bean (0 picture, 1 add tile); any
        // further positions fall back to the base adapter's type.
        if (position < getData().size()) {
            return getData().get(position).getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void remove(int position) {
        // The same index is removed from the manager list, which matches only for picture rows
        // because the manager list holds no add tile.
        super.remove(position);
        AlbumDataManager.getInstance().getPictures().remove(position);
    }

    @Override
    public void setNewData(List<PictureBean> data) {
        super.setNewData(data);
        AlbumDataManager.getInstance().getPictures().clear();
        // The manager list is rebuilt rather than patched, and reading the last item requires data
        // to be non-empty. With a trailing add tile, all but the last item are copied: 4 pictures
        // plus the tile copy 4. Otherwise the whole list is copied.
        if (mData.get(mData.size() - 1).getType() == 1) {
            AlbumDataManager.getInstance().getPictures().addAll(getData().subList(0, getData().size() - 1));
        } else {
            AlbumDataManager.getInstance().getPictures().addAll(getData());
        }
    }

    /**
     * Looks up the row's child views once per holder so convert can toggle them without repeated
     * searches.
     */
    class PictureViewHolder extends BaseViewHolder {

        TextView sizeText;
        RelativeLayout addLayout;
        ImageView addImg;
        ETNetworkImageView picImg;
        ImageView deleteImg;
        TextView coverText;
        TextView positionText;
        TextView statusText;
        View errorView;

        public PictureViewHolder(View view) {
            super(view);
            sizeText = view.findViewById(R.id.picture_size_txt);
            addLayout = view.findViewById(R.id.picture_add_layout);
            addImg = view.findViewById(R.id.picture_add_img);
            picImg = view.findViewById(R.id.picture_img);
            deleteImg = view.findViewById(R.id.picture_delete_img);
            coverText = view.findViewById(R.id.picture_cover_txt);
            positionText = view.findViewById(R.id.picture_position_txt);
            statusText = view.findViewById(R.id.picture_status_txt);
            errorView = view.findViewById(R.id.error_view);
        }
    }


    public PictureAdapter(List<PictureBean> data) {
        // Picture rows and add rows inflate the same layout; convert shows or hides parts of it
        // per type.
        super(R.layout.item_album_picture, data);
    }

    @Override
    protected void convert(PictureViewHolder helper, PictureBean item) {
        // A null holder or bean leaves the row as it was last bound.
        if (helper == null || item == null) {
            return;
        }
        if (item.getType() == 0) {
            helper.picImg.setVisibility(View.VISIBLE);
            helper.deleteImg.setVisibility(View.VISIBLE);
            helper.addLayout.setVisibility(View.GONE);
            // The position is captured at bind time, so onDeleteClick gets that value even if rows
            // move later without a rebind.
            helper.deleteImg.setOnClickListener(new DeleteClickListener(item, helper.getAdapterPosition()));
            // Shown 1-based: adapter position 0 displays 1.
            helper.positionText.setText(String.valueOf(helper.getAdapterPosition() + 1));

            if (1 == item.getFrom()) {//网络Bitmap
                helper.positionText.setVisibility(View.VISIBLE);
                helper.coverText.setVisibility(item.isCover() ? View.VISIBLE : View.GONE);
                helper.statusText.setVisibility(View.GONE);
                helper.picImg.loadImage(item.getNetPath(), R.drawable.shape_album_picture_add);

                AlbumDetailResponseBean.DataBean.SensitiveContent sensitiveContent = item.sensitiveContent;
                // The error overlay appears only when the bean carries sensitive-content info with
                // a non-null img field.
                if (sensitiveContent != null && sensitiveContent.img != null) {
                    helper.errorView.setVisibility(View.VISIBLE);
                } else {
                    helper.errorView.setVisibility(View.GONE);
                }
            } else if (item.getFrom() == 0) {//本地Bitmap
                // Statuses 0, 1 and 3 hide position and cover and show the wait, upload or fail
                // string. Status 2 shows position and cover like a network picture. Any other
                // status leaves these views as last bound.
                if (0 == item.getStatus()) {
                    helper.positionText.setVisibility(View.GONE);
                    helper.coverText.setVisibility(View.GONE);
                    helper.statusText.setVisibility(View.VISIBLE);
                    helper.statusText.setText(R.string.album_pic_wait_title);
                } else if (1 == item.getStatus()) {
                    helper.positionText.setVisibility(View.GONE);
                    helper.coverText.setVisibility(View.GONE);
                    helper.statusText.setVisibility(View.VISIBLE);
                    helper.statusText.setText(R.string.album_pic_upload_title);
                } else if (3 == item.getStatus()) {
                    helper.positionText.setVisibility(View.GONE);
                    helper.coverText.setVisibility(View.GONE);
                    helper.statusText.setVisibility(View.VISIBLE);
                    helper.statusText.setText(R.string.album_pic_fail_title);
                } else if (2 == item.getStatus()) {
                    helper.positionText.setVisibility(View.VISIBLE);
                    helper.coverText.setVisibility(item.isCover() ? View.VISIBLE : View.GONE);
                    helper.statusText.setVisibility(View.GONE);
                }

                // Local pictures load from their local path whatever their status.
                helper.picImg.loadImage(item.getLocalPath(), R.drawable.shape_album_picture_add);
            }
        } else if (1 == item.getType()) {
            helper.picImg.setVisibility(View.GONE);
            helper.deleteImg.setVisibility(View.GONE);
            helper.coverText.setVisibility(View.GONE);
            helper.positionText.setVisibility(View.GONE);
            helper.statusText.setVisibility(View.GONE);
            helper.addLayout.setVisibility(View.VISIBLE);

            // The add icon is decoded and tinted with the theme color on every bind of the add
            // tile.
            Bitmap tmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.main_publish_img);
            helper.addImg.setImageBitmap(ViewUtils.tintBitmap(tmp, AppConstants.themeColor));

            // The count excludes the add tile itself: with 6 rows, the text is formatted with 5.
            helper.sizeText.setText(mContext.getString(R.string.album_pic_count_title, String.valueOf(getData().size() - 1)));

            helper.addLayout.setOnClickListener(new AddClickListener());
        }
    }

    public void setListener(PictureActionListener listener) {
        this.listener = listener;
    }

    /**
     * 更新本地图片状态
     */
    public void updatePictureStatus(PictureBean pictureBean) {
        // Scans rows in order and stops at the add tile. Only the first row whose local path
        // matches gets the new status and a refresh.
        for (int i = 0; i < mData.size(); i++) {
            if (1 == mData.get(i).getType()) {
                return;
            }
            if (TextUtils.equals(mData.get(i).getLocalPath(), pictureBean.getLocalPath())) {
                mData.get(i).setStatus(pictureBean.getStatus());
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 刷新添加图片项
     */
    public void refreshAddItem() {
        List<PictureBean> beans = new ArrayList<>();

        // Cuts the list down to the add tile alone: an existing trailing tile is reused, otherwise
        // a new type-1 bean is created.
        if (mData.get(mData.size() - 1).getType() == 1) {
            beans.add(mData.get(mData.size() - 1));
            setNewData(beans);
        } else {
            PictureBean footerBean = new PictureBean();
            footerBean.setType(1);
            beans.add(footerBean);
            setNewData(beans);
        }

        // With only the add tile left, the sublist is empty, so the manager list ends up empty.
        AlbumDataManager.getInstance().getPictures().clear();
        if (mData.get(mData.size() - 1).getType() == 1) {
            AlbumDataManager.getInstance().getPictures().addAll(getData().subList(0, getData().size() - 1));
        }
    }

    public class DeleteClickListener implements View.OnClickListener {

        /**
         * Snapshot of the bound bean and its adapter position, handed unchanged to onDeleteClick.
         */
        private PictureBean bean;
        private int position;

        public DeleteClickListener(PictureBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onDeleteClick(bean, position);
            }
        }
    }

    public class AddClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAddClick();
            }
        }
    }

    /**
     * onDeleteClick receives the bean and the position captured when the row was bound, not a live
     * position.
     */
    public interface PictureActionListener {

        void onAddClick();

        void onDeleteClick(PictureBean bean, int position);
    }
}
