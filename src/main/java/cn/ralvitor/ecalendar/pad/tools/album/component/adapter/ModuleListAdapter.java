/*
 * Lists album modules as rows with a cover, title, description and a use area, plus match rows
 * (isMatch) whose texts come from fixed string resources instead of the bean. BaseQuickAdapter
 * calls convert for each row, and convert sets the row from the bean's match and selected flags,
 * then attaches a ModuleClickListener to the use area. Those listeners read the adapter's single
 * listener field at click time, so setListener can be called before or after rows are bound.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.adapter;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ModuleListAdapter extends BaseQuickAdapter<ModuleBean, ModuleListAdapter.ModuleListViewHolder> {

    /**
     * The one receiver shared by all rows; while it is null, taps on a use area do nothing.
     */
    private OnModuleClickListener listener;

    public ModuleListAdapter(List<ModuleBean> data) {
        super(R.layout.item_album_module_view, data);
    }

    @Override
    protected void convert(ModuleListViewHolder holder, ModuleBean item) {
        if (holder != null && item != null) {
            // The tick is decoded and tinted with AppConfig.themeColor on every bind, so it takes
            // the theme colour current at that moment.
            holder.useImg.setImageBitmap(ViewUtils.tintBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.publish_icon_choose), AppConfig.themeColor));
            // Match rows hide the cover and play icon and get common_len_40px padding above and
            // below. Other rows set padding back to 0, which is needed because a recycled holder
            // may have shown a match row.
            if (item.isMatch()) {
                holder.imgParentLayout.setVisibility(View.GONE);
                holder.playImg.setVisibility(View.GONE);
                holder.titleText.setText(R.string.album_module_match_title);
                holder.contentText.setText(R.string.album_module_match_desc_title);
                holder.itemView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_40px), 0, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_40px));
            } else {
                holder.itemView.setPadding(0, 0, 0, 0);
                holder.imgParentLayout.setVisibility(View.VISIBLE);
                holder.playImg.setVisibility(View.VISIBLE);
                holder.titleText.setText(item.getName());
                holder.contentText.setText(item.getDesc());
                holder.moduleImg.loadImage(item.getCover(), R.drawable.shape_album_picture_add);
            }

            // Exactly one of the tick and the use text is visible after this.
            if (item.isSelected()) {
                holder.useImg.setVisibility(View.VISIBLE);
                holder.useText.setVisibility(View.GONE);
            } else {
                holder.useImg.setVisibility(View.GONE);
                holder.useText.setVisibility(View.VISIBLE);
            }

            // A fresh listener on each bind makes a recycled row report the bean it now shows, not
            // an earlier one.
            holder.useLayout.setOnClickListener(new ModuleClickListener(item));
        }
    }

    public void setListener(OnModuleClickListener listener) {
        this.listener = listener;
    }

    class ModuleListViewHolder extends BaseViewHolder {

        RelativeLayout imgParentLayout;
        ETNetworkImageView moduleImg;
        TextView titleText;
        TextView contentText;
        RelativeLayout useLayout;
        TextView useText;
        ImageView useImg;
        ImageView playImg;

        public ModuleListViewHolder(View view) {
            super(view);
            imgParentLayout = view.findViewById(R.id.module_img_parent_layout);
            moduleImg = view.findViewById(R.id.module_img);
            titleText = view.findViewById(R.id.module_title_txt);
            contentText = view.findViewById(R.id.module_content_txt);
            useLayout = view.findViewById(R.id.module_use_layout);
            useText = view.findViewById(R.id.module_use_txt);
            useImg = view.findViewById(R.id.module_use_img);
            playImg = view.findViewById(R.id.module_play_img);
        }
    }

    /**
     * Captures the bean at bind time and passes it to the adapter's current listener on click.
     */
    public class ModuleClickListener implements View.OnClickListener {

        private ModuleBean bean;

        public ModuleClickListener(ModuleBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onModuleClick(bean);
            }
        }
    }

    public interface OnModuleClickListener {
        void onModuleClick(ModuleBean bean);
    }
}
