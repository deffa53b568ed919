/*
 * Binds fan records into RecyclerView rows that show avatar, nickname, city with fan count,
 * medals, a VIP badge and a follow button, and reports follow taps with the tapped bean and row
 * position. With no payload, onBindViewHolder takes the full path through bindFan. With a payload
 * it calls bindFollowStatus, which redraws only the follow button for payload 273, so a follow
 * change can be shown without rebinding the whole row. The button's look comes from
 * attention_status: 1 and 3 give a grey style with different texts, and any other value gives the
 * red follow style.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.mine.AttentionBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.MedalBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MedalView;
import cn.ralvitor.padcalendar.R;

import java.util.List;

/**
 * My fan list data binding adapter
 */

public class HomepageFansAdapter extends BaseRecyclerAdapter<AttentionBean> {

    /**
     * Read by FollowClickListener when a tap happens; while it is null, follow taps do nothing.
     */
    private FanActionListener listener;

    public HomepageFansAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only the first payload is used, and it is cast to int, so callers must pass an Integer;
        // any value other than 273 leaves the row as it was.
        if (!payloads.isEmpty()) {
            bindFollowStatus((FansHolder) holder, getItems().get(position), (int) payloads.get(0));
        } else {
            // The position is passed on so the follow click listener can report which row was
            // tapped.
            bindFan((FansHolder) holder, getItems().get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FansHolder(
                LayoutInflater.from(context).inflate(R.layout.item_homepage_fans, parent, false),
                onItemClickListener);
    }

    public void setFanActionListener(FanActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing for a null holder or bean. Each view is set in both branches, because holders
     * are reused across rows.
     */
    private void bindFan(FansHolder holder, AttentionBean bean, int position) {
        if (holder != null && bean != null) {

            ImageLoaderHolder.getInstance().loadUrlWithOptions(context, holder.mAvatarImg, bean.avatar,
                    new ImageLoader.ImageOptions(R.drawable.person_default, R.drawable.person_default));
            holder.mNickTxt.setText(bean.nick);

            // The city falls back to the unknown string and is joined by a space to the fan count
            // text. This text is cleared when stat is absent.
            if (bean.stat != null) {
                // For example, a blank city and a fans_count of 12 give the unknown string, a
                // space, then the fans title formatted with "12".
                String contentTxtShow = (StringUtils.isBlank(bean.city) ? context.getResources().getString(R.string.unknown) : bean.city)
                        + " " + context.getResources().getString(R.string.homepage_list_fans_title, String.valueOf(bean.stat.fans_count));
                holder.mContentTxt.setText(contentTxtShow);
            } else {
                holder.mContentTxt.setText("");
            }

            List<MedalBean> medal_list = bean.medal_list;
            if (medal_list != null && !medal_list.isEmpty()) {
                holder.mMedalView.setViewData(bean.medal_list);
                holder.mMedalView.setVisibility(View.VISIBLE);
            } else {
                holder.mMedalView.setVisibility(View.GONE);
            }

            // For the user's own entry the follow button is hidden, and no new click listener is
            // attached.
            if (bean.isSelfPage()) {
                holder.mFollowStatusLayout.setVisibility(View.GONE);
            } else {
                holder.mFollowStatusLayout.setVisibility(View.VISIBLE);
                int status = bean.attention_status;
                // Status 1 shows the followed icon and text; 3 hides the icon and shows the
                // mutual-follow text; any other value shows the white follow icon on the red
                // background.
                if (status == 1) {
                    holder.mFollowStatusImg.setVisibility(View.VISIBLE);
                    holder.mFollowStatusImg.setImageResource(R.drawable.profile_icon_fcoused);
                    holder.mFollowStatusTxt.setText(R.string.homepage_has_follow_title);
                    holder.mFollowStatusTxt.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    holder.mFollowStatusLayout.setBackgroundResource(R.drawable.shape_eaeaea_r40);

                } else if (status == 3) {
                    holder.mFollowStatusImg.setVisibility(View.GONE);
                    holder.mFollowStatusTxt.setText(R.string.homepage_both_follow_title);
                    holder.mFollowStatusTxt.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    holder.mFollowStatusLayout.setBackgroundResource(R.drawable.shape_eaeaea_r40);

                } else {
                    holder.mFollowStatusImg.setVisibility(View.VISIBLE);
                    holder.mFollowStatusImg.setImageResource(R.drawable.profile_icon_fcous_white);
                    holder.mFollowStatusTxt.setText(R.string.homepage_follow_title);
                    holder.mFollowStatusTxt.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.mFollowStatusLayout.setBackgroundResource(R.drawable.shape_d03d3d_r40);
                }
                // A new listener is made on each bind and captures this bean and position, so a
                // reused holder reports the row it currently shows.
                holder.mFollowStatusLayout.setOnClickListener(new FollowClickListener(bean, position));
            }

            if (bean.isVipUser()) {
                holder.mVipImg.setVisibility(View.VISIBLE);
                holder.mAvatarImg.setBorderColor(ContextCompat.getColor(context, R.color.color_FAC889));
            } else {
                holder.mVipImg.setVisibility(View.GONE);
                holder.mAvatarImg.setBorderColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }

    /**
     * Repeats the follow-button branches of bindFan, but leaves the layout's visibility and its
     * click listener alone; both copies must change together when the styles change.
     */
    private void bindFollowStatus(FansHolder holder, AttentionBean bean, int payload) {
        if (holder != null && bean != null) {
            // payload 273 refreshes only the follow state
            if (payload == 273) {
                int status = bean.attention_status;
                if (status == 1) {
                    holder.mFollowStatusImg.setVisibility(View.VISIBLE);
                    holder.mFollowStatusImg.setImageResource(R.drawable.profile_icon_fcoused);
                    holder.mFollowStatusTxt.setText(R.string.homepage_has_follow_title);
                    holder.mFollowStatusTxt.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    holder.mFollowStatusLayout.setBackgroundResource(R.drawable.shape_eaeaea_r40);
                } else if (status == 3) {
                    holder.mFollowStatusImg.setVisibility(View.GONE);
                    holder.mFollowStatusTxt.setText(R.string.homepage_both_follow_title);
                    holder.mFollowStatusTxt.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    holder.mFollowStatusLayout.setBackgroundResource(R.drawable.shape_eaeaea_r40);
                } else {
                    holder.mFollowStatusImg.setVisibility(View.VISIBLE);
                    holder.mFollowStatusImg.setImageResource(R.drawable.profile_icon_fcous_white);
                    holder.mFollowStatusTxt.setText(R.string.homepage_follow_title);
                    holder.mFollowStatusTxt.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.mFollowStatusLayout.setBackgroundResource(R.drawable.shape_d03d3d_r40);
                }
            }

        }
    }

    /**
     * Static, unlike FollowClickListener, because it needs nothing from the adapter.
     */
    static class FansHolder extends ItemViewHolder {

        RoundedImageView mAvatarImg;
        TextView mNickTxt;
        TextView mContentTxt;
        ImageView mFollowStatusImg;
        TextView mFollowStatusTxt;
        LinearLayout mFollowStatusLayout;
        MedalView mMedalView;
        ImageView mVipImg;

        public FansHolder(View view, OnItemClickListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the bean and the row position captured when the row was last fully bound.
     */
    public interface FanActionListener {
        void onFollowClick(AttentionBean data, int position);
    }

    /**
     * Follow observer
     */
    class FollowClickListener implements View.OnClickListener {

        /**
         * Both values are fixed at construction; position is the one given to bindFan and is not
         * updated afterwards.
         */
        private AttentionBean bean;
        private int position;

        public FollowClickListener(AttentionBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // As an inner class it reads the adapter's current listener at tap time, so setting
            // the listener later still takes effect for existing rows.
            if (listener != null && bean != null)
                listener.onFollowClick(bean, position);
        }
    }
}
