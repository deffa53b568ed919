/*
 * Binds one album entry of a timeline list to its row views: title, formatted base time, cover
 * image and a status overlay. The constructor looks up each child view once and keeps it in a
 * field. bindData then writes into those fields, so it must run after construction and may run
 * many times on the same holder as rows are reused. getItemView returns the row passed to the
 * constructor.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.album.MineTimeAlbumBean;
import cn.ralvitor.ecalendar.pad.common.util2.DateUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseViewHolder;

public class MineTimeAlbumHolder extends BaseViewHolder {
    private Context context;
    private View itemView;
    private TextView titleText;
    private TextView timeText;
    private ETNetworkImageView coverImage;
    private ImageView playIcon;
    private TextView statusText;
    private View coverView;

    public MineTimeAlbumHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        context = itemView.getContext();
        titleText = itemView.findViewById(R.id.album_title_txt);
        timeText = itemView.findViewById(R.id.album_time_txt);
        coverImage = itemView.findViewById(R.id.mine_album_img);
        playIcon = itemView.findViewById(R.id.mine_album_play_img);
        statusText = itemView.findViewById(R.id.mine_album_status_txt);
        coverView = itemView.findViewById(R.id.mine_album_cover_view);
    }

    public void bindData(MineTimeAlbumBean albumBean) {
        titleText.setText(albumBean.getTitle());
        timeText.setText(DateUtils.formatTime(albumBean.getBaseTime(), "yyyy年MM月dd日 HH:mm"));
        coverImage.loadImage(albumBean.getCover(), R.drawable.shape_album_picture_add);
        // state: 0 = in progress, 1 = done, 2 = failed
        if (albumBean.getState() == 0) {
            playIcon.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.album_make_doing_title);
            coverView.setVisibility(View.VISIBLE);
            Drawable doingDrawable = ContextCompat.getDrawable(context, R.drawable.me_img_loading);
            if (doingDrawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without bounds the icon has zero size and does not
                // appear. If the drawable is null, the icon and padding left by the last binding
                // stay.
                doingDrawable.setBounds(0, 0, doingDrawable.getMinimumWidth(), doingDrawable.getMinimumHeight());
                statusText.setCompoundDrawables(doingDrawable, null, null, null);
                statusText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.common_len_12px));
            }
        } else if (1 == albumBean.getState()) {
            playIcon.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            // The text is hidden here, but the loading icon and padding from an earlier
            // in-progress binding are still cleared, so they cannot reappear when a later binding
            // shows the text again.
            statusText.setCompoundDrawables(null, null, null, null);
            statusText.setCompoundDrawablePadding(0);
            coverView.setVisibility(View.GONE);
        } else if (2 == albumBean.getState()) {
            playIcon.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.album_make_fail_title);
            statusText.setCompoundDrawables(null, null, null, null);
            statusText.setCompoundDrawablePadding(0);
            coverView.setVisibility(View.VISIBLE);
        }
    }

    public View getItemView() {
        return itemView;
    }
}
