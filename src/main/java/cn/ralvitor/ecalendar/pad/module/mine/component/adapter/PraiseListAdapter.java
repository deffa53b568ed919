/*
 * Shows the users who praised something as rows with an avatar, nickname, medals, praise time,
 * gender icon and VIP marks. onCreateViewHolder inflates item_dianzan_list into a PraiseViewHolder
 * that carries the base class's click listener. onBindViewHolder passes bindItem the bean at that
 * position together with the position itself. bindItem sets each optional element both ways, since
 * recycled rows keep the last item's state.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.PraiseListBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MedalView;
import cn.ralvitor.padcalendar.R;

public class PraiseListAdapter extends BaseRecyclerAdapter<PraiseListBean.PraiseListData.ListBean> {
    /**
     * Indexed by the sex value: 0 picks the female icon and 1 the male icon.
     */
    private int[] genderIcons = new int[]{R.drawable.icon_sex_female, R.drawable.icon_sex_male};

    public PraiseListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PraiseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dianzan_list, parent, false), onItemClickListener);
    }

    private void bindItem(PraiseViewHolder holder, PraiseListBean.PraiseListData.ListBean data, int position) {
        if (data == null) {
            return;
        }
        holder.medalView.setViewData(data.getMedal_list());
        // The default person drawable fills both image options, and the avatar is center-cropped.
        ImageLoaderHolder.getInstance().loadUrlWithOptions(context, holder.userHeadImg, data.getAvatar(), new ImageLoader.ImageOptions(R.drawable.person_default, R.drawable.person_default, ImageView.ScaleType.CENTER_CROP));
        holder.tvUserName.setText(data.getNick());
        holder.tvTime.setText(data.getPraise_time());
        // Any sex value other than 0 or 1 hides the gender icon.
        if (data.getSex() == 0) {
            holder.ivGender.setVisibility(View.VISIBLE);
            holder.ivGender.setImageResource(genderIcons[0]);
        } else if (data.getSex() == 1) {
            holder.ivGender.setVisibility(View.VISIBLE);
            holder.ivGender.setImageResource(genderIcons[1]);
        } else {
            holder.ivGender.setVisibility(View.GONE);
        }
        // Only the last row hides its divider: with 5 items, position 4 hides it.
        if (position == getItems().size() - 1) {
            holder.imgDivider.setVisibility(View.GONE);
        } else {
            holder.imgDivider.setVisibility(View.VISIBLE);
        }
        // VIP users get the badge and a border in color_FAC889; other users get no badge and a
        // white border.
        if (data.isVipUser()) {
            holder.mVipImg.setVisibility(View.VISIBLE);
            holder.userHeadImg.setBorderColor(ContextCompat.getColor(context, R.color.color_FAC889));
        } else {
            holder.mVipImg.setVisibility(View.GONE);
            holder.userHeadImg.setBorderColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PraiseViewHolder) holder, getItems().get(position), position);
    }

    /**
     * Inner holder; ButterKnife.bind fills its seven fields through
     * PraiseListAdapter$PraiseViewHolder_ViewBinding.
     */
    class PraiseViewHolder extends ItemViewHolder {
        RoundedImageView userHeadImg;
        ImageView mVipImg;
        TextView tvUserName;
        MedalView medalView;
        TextView tvTime;
        ImageView imgDivider;
        ImageView ivGender;
        public PraiseViewHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            ButterKnife.bind(this, itemView);
        }
    }
}
