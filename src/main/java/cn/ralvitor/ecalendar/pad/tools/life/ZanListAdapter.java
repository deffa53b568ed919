/*
 * Supplies rows for a list of people entries, each showing a circular avatar, nickname, time text
 * and optional gender, expert and VIP icons. getView reuses a recycled row when one is given,
 * reads its widgets from a ViewHolder kept as the view's tag, and then binds the entry at that
 * position.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.bean.pure.PeopleItemBean;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class ZanListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<PeopleItemBean> items;
    /**
     * Indexed by PeopleItemBean.sex: 0 maps to the female icon and 1 to the male icon.
     */
    private int[] sexIcons = {
        R.drawable.icon_sex_female, R.drawable.icon_sex_male
    };

    public ZanListAdapter(Activity activity) {
        items = new ArrayList<>();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // 8 is View.GONE, so the VIP icon stays hidden unless vipStatus is 1, which sets it to 0,
        // View.VISIBLE.
        int vipVisibility = 8;
        if (view == null) {
            // Inflated with a null parent, so the layout_ attributes on the row's XML root are not
            // applied.
            view = LayoutInflater.from(activity).inflate(R.layout.adapter_zan_list, null);
            ViewHolder newHolder = new ViewHolder();
            newHolder.avatar = (ETNetworkImageView) view.findViewById(R.id.iv_avatar);
            newHolder.avatar.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
            newHolder.name = (TextView) view.findViewById(R.id.tv_name);
            newHolder.time = (TextView) view.findViewById(R.id.tv_time);
            newHolder.gender = (ImageView) view.findViewById(R.id.iv_gender);
            newHolder.expert = (ImageView) view.findViewById(R.id.iv_daren);
            newHolder.vip = (GifImageView) view.findViewById(R.id.iv_vip);
            view.setTag(newHolder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        PeopleItemBean bean = items.get(position);
        holder.avatar.loadImage(bean.avatar, R.drawable.person_default);
        holder.name.setText(bean.nick);
        holder.time.setText(bean.timeString);
        // Only sex values 0 and 1 show an icon; any other value hides it, which also clears an
        // icon left on a recycled row.
        if (bean.sex == 0)
        {
            holder.gender.setVisibility(0);
            holder.gender.setImageResource(sexIcons[0]);
        } else
        if (bean.sex == 1)
        {
            holder.gender.setVisibility(0);
            holder.gender.setImageResource(sexIcons[1]);
        } else
        {
            holder.gender.setVisibility(8);
        }
        holder.expert.setVisibility(bean.expertStatus == 1 ? 0 : 8);
        GifImageView vipView = holder.vip;
        if (bean.vipStatus == 1)
            vipVisibility = 0;
        vipView.setVisibility(vipVisibility);
        return view;
    }

    /**
     * Stores the caller's list itself and does not call notifyDataSetChanged, so the list view
     * shows new rows only after the caller notifies.
     */
    public void setItems(ArrayList<PeopleItemBean> items) {
        this.items = items;
    }

    public class ViewHolder {
        public ETNetworkImageView avatar;
        public ImageView expert;
        public ImageView gender;
        public TextView name;
        public TextView time;
        public GifImageView vip;
    }

}
