/*
 * Lists music tracks in rows with a play/stop button, a name, a use area and, for some local
 * tracks, an upload state. BaseQuickAdapter calls convert for each row, and convert picks the
 * icons from the bean's playing and selected flags, builds the name from the id, and chooses the
 * use text from getFrom and the upload status. A MusicClickListener on the use area forwards the
 * row's bean to the one adapter-wide listener set through setListener, read at click time.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.adapter;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MusicListAdapter extends BaseQuickAdapter<MusicBean, MusicListAdapter.MusicListViewHolder> {

    private OnMusicClickListener listener;

    public MusicListAdapter(List<MusicBean> data) {
        super(R.layout.item_album_music_view, data);
    }

    @Override
    protected void convert(MusicListViewHolder holder, MusicBean item) {
        if (holder != null && item != null) {
            // The play/stop icon and the tick are both decoded and tinted with
            // AppConfig.themeColor on each bind; the stop icon is chosen while the bean is
            // playing.
            holder.payImg.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(mContext.getResources(), item.isPlaying() ? R.drawable.publish_button_stop_music : R.drawable.publish_button_play_music), AppConfig.themeColor));
            holder.useImg.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.publish_icon_choose), AppConfig.themeColor));
            // The match row hides the group letter and play button, shows fixed text, and gets
            // common_len_30px top and common_len_20px bottom padding. Other rows get
            // common_len_20px top padding only, and both branches reset padding for recycled
            // holders.
            if (item.isMatch()) {
                holder.groupText.setVisibility(View.GONE);
                holder.payImg.setVisibility(View.GONE);
                holder.nameText.setText(R.string.album_music_match_title);
                holder.rootView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_30px), 0, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_20px));
            } else {
                holder.payImg.setVisibility(View.VISIBLE);
                // The group letter is filled from getFirstChar but kept hidden in both branches.
                holder.groupText.setVisibility(View.GONE);
                holder.groupText.setText(item.getFirstChar());
                // Ids of -1 and above show the name, a "-" and the singer, so id 3 gets both
                // parts. Lower ids, such as -2, show the name only.
                if (item.getId() >= -1) {
                    holder.nameText.setText(item.getName() + "-" + item.getSinger());
                } else {
                    holder.nameText.setText(item.getName());
                }
                holder.rootView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_20px), 0, 0);
            }

            // Reset before the branches below, because a recycled holder may still show the upload
            // spinner or a hidden use text.
            holder.uploadImg.setVisibility(View.GONE);
            holder.useText.setVisibility(View.VISIBLE);

            if (item.isSelected()) {
                holder.useImg.setVisibility(View.VISIBLE);
                holder.useText.setVisibility(View.GONE);
            } else {
                holder.useImg.setVisibility(View.GONE);
                holder.useText.setVisibility(View.VISIBLE);
            }

            // Locally added music (id below -1) can be uploaded
            if (item.getId() < -1 && item.getFrom() == 0) {
                // Status 1 shows the spinning upload icon and hides the use text, and status 2
                // shows the grey, normal-weight uploaded text. Any other value shows the bold
                // upload prompt.
                if (item.getUploadStatus() == 1) {
                    holder.uploadImg.setVisibility(View.VISIBLE);
                    Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_clock_min);
                    holder.uploadImg.startAnimation(operatingAnim);
                    holder.useText.setVisibility(View.GONE);
                } else if (item.getUploadStatus() == 2) {
                    holder.useText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    holder.useText.setTextColor(mContext.getResources().getColor(R.color.color_adadad));
                    holder.useText.setText(R.string.album_music_uploaded);
                } else {
                    holder.useText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.useText.setTextColor(mContext.getResources().getColor(R.color.color_222222));
                    holder.useText.setText(R.string.album_music_upload);
                }
            } else {
                // Typeface and colour are set again here because a recycled holder may still carry
                // the grey uploaded style.
                holder.useText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.useText.setTextColor(mContext.getResources().getColor(R.color.color_222222));
                holder.useText.setText(R.string.more_skin_17);
            }

            holder.useLayout.setOnClickListener(new MusicClickListener(item));
        }
    }

    public void setListener(OnMusicClickListener listener) {
        this.listener = listener;
    }

    /**
     * rootView is the item view itself, kept so padding can be set per row kind.
     */
    class MusicListViewHolder extends BaseViewHolder {

        TextView groupText;
        ImageView payImg;

        TextView nameText;
        TextView useText;
        ImageView useImg;
        ImageView uploadImg;
        RelativeLayout useLayout;
        View rootView;

        public MusicListViewHolder(View view) {
            super(view);
            this.rootView = view;
            groupText = view.findViewById(R.id.music_group);
            payImg = view.findViewById(R.id.music_pay_img);
            nameText = view.findViewById(R.id.music_name_txt);
            useText = view.findViewById(R.id.music_use_txt);
            uploadImg = view.findViewById(R.id.music_upload_img);
            useImg = view.findViewById(R.id.music_use_img);
            useLayout = view.findViewById(R.id.music_use_layout);
        }
    }

    /**
     * Captures the bean at bind time and passes it to the adapter's current listener on click.
     */
    public class MusicClickListener implements View.OnClickListener {

        private MusicBean bean;

        public MusicClickListener(MusicBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onMusicClick(bean);
            }
        }
    }

    public interface OnMusicClickListener {
        void onMusicClick(MusicBean bean);
    }
}
