/*
 * Draws a list of pictures, marking one selected row and the cover row and showing each local
 * picture's upload state. convert draws only type-0 items; rows of other types get nothing set
 * here. Callers set selectedPosition, which triggers a full refresh, while convert writes
 * coverPosition whenever a cover row is bound. getCoverPosition scans the data first and uses
 * coverPosition only as a fallback. updatePictureStatus copies a status onto the item with the
 * same local path.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PicAdjustAdapter extends BaseQuickAdapter<PictureBean, PicAdjustAdapter.PicAdjustViewHolder> {

    /**
     * selectedPosition starts at 0, so row 0 shows as selected until a caller sets another.
     * coverPosition is the last adapter position bound as a cover.
     */
    private int selectedPosition, coverPosition;

    public PicAdjustAdapter(List<PictureBean> data) {
        super(R.layout.item_album_pic_adjust, data);
    }

    public void setSelectedPosition(int position) {
        // Positions at or past the end are ignored. A full refresh is used because the previously
        // selected row and the new one both need redrawing.
        if (position >= mData.size()) return;
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getCoverPosition() {
        // Returns the first type-0 item flagged as cover. With none, it falls back to
        // coverPosition, which is 0 if no cover row has been bound yet.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getType() == 0 && mData.get(i).isCover()) {
                return i;
            }
        }
        return coverPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void updatePictureStatus(PictureBean pic) {
        // The scan stops at the first type-1 item, so only pictures before it are compared.
        // TextUtils.equals treats two null paths as equal. Only the first match gets the new
        // status and a single-row refresh.
        for (int i = 0; i < mData.size(); i++) {
            if (1 == mData.get(i).getType()) {
                return;
            } else {
                if (TextUtils.equals(mData.get(i).getLocalPath(), pic.getLocalPath())) {
                    mData.get(i).setStatus(pic.getStatus());
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void convert(PicAdjustViewHolder holder, PictureBean item) {
        if (holder != null && item != null) {
            if (item.getType() == 0) {
                // Selection marks follow list positions, not beans, because getAdapterPosition is
                // what is compared.
                if (selectedPosition == holder.getAdapterPosition()) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.rightImg.setVisibility(View.VISIBLE);
                } else {
                    holder.selectImg.setVisibility(View.GONE);
                    holder.rightImg.setVisibility(View.GONE);
                }

                holder.picImg.setVisibility(View.VISIBLE);

                // The label is 1-based: row 0 shows "1".
                holder.positionText.setText(String.valueOf(holder.getAdapterPosition() + 1));

                // Items with from 1 load getNetPath and show the position label, plus the cover
                // label when flagged. Items with from 0 load getLocalPath, with their labels set
                // by status.
                if (1 == item.getFrom()) {
                    holder.positionText.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.GONE);
                    holder.coverText.setVisibility(item.isCover() ? View.VISIBLE : View.GONE);
                    holder.picImg.loadImage(item.getNetPath(), 0);
                    if (item.isCover()) {
                        coverPosition = holder.getAdapterPosition();
                    }
                } else if (item.getFrom() == 0) {
                    // Statuses 0, 1 and 3 hide the position and cover labels and show the wait,
                    // upload or fail title. Status 2 shows them as for from-1 items, and other
                    // status values leave these labels as the holder had them.
                    if (item.getStatus() == 0) {
                        holder.positionText.setVisibility(View.GONE);
                        holder.coverText.setVisibility(View.GONE);
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusText.setText(R.string.album_pic_wait_title);
                    } else if (1 == item.getStatus()) {
                        holder.positionText.setVisibility(View.GONE);
                        holder.coverText.setVisibility(View.GONE);
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusText.setText(R.string.album_pic_upload_title);
                    } else if (3 == item.getStatus()) {
                        holder.positionText.setVisibility(View.GONE);
                        holder.coverText.setVisibility(View.GONE);
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusText.setText(R.string.album_pic_fail_title);
                    } else if (2 == item.getStatus()) {
                        if (item.isCover()) {
                            coverPosition = holder.getAdapterPosition();
                        }
                        holder.positionText.setVisibility(View.VISIBLE);
                        holder.coverText.setVisibility(item.isCover() ? View.VISIBLE : View.GONE);
                        holder.statusText.setVisibility(View.GONE);
                    }
                    holder.picImg.loadImage(item.getLocalPath(),0);
                }
            }
        }
    }

    class PicAdjustViewHolder extends BaseViewHolder {

        ImageView selectImg;
        ImageView rightImg;
        ETNetworkImageView picImg;
        TextView statusText;
        TextView coverText;
        TextView positionText;

        public PicAdjustViewHolder(View view) {
            super(view);
            selectImg = view.findViewById(R.id.pic_select_img);
            rightImg = view.findViewById(R.id.pic_right_img);
            picImg = view.findViewById(R.id.pic_img);
            statusText = view.findViewById(R.id.picture_status_txt);
            coverText = view.findViewById(R.id.pic_cover_txt);
            positionText = view.findViewById(R.id.pic_position_txt);
        }
    }
}
