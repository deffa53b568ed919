/*
 * Lists VIP discount offers, each row showing an icon, a name, the member price and the
 * struck-through regular price. onCreateViewHolder inflates item_privilege_content with the base
 * class's click listener. onBindViewHolder casts the holder and hands bindItem the bean at that
 * position from getItems().
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.mine.VipPrivilegeBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.padcalendar.R;

public class PrivilegeDiscountAdapter extends BaseRecyclerAdapter<VipPrivilegeBean.MeasureDiscountBean> {

    public PrivilegeDiscountAdapter(Context context) {
        super(context);
    }

    /**
     * Both prices go through the same vip_price_title format, so they differ only in the value
     * passed in; a null holder or bean leaves the row as it was.
     */
    private void bindItem(PrivilegeDiscountHolder holder, VipPrivilegeBean.MeasureDiscountBean data) {
        if (holder == null || data == null) {
            return;
        }
        // shape_common_img_bg serves as both ImageOptions drawables for the icon.
        ImageLoaderHolder.getInstance().loadUrlWithOptions(getContext(), holder.mPrivilegeImg, data.icon,
                new ImageLoader.ImageOptions(R.drawable.shape_common_img_bg, R.drawable.shape_common_img_bg));
        holder.mPrivilegeTxt.setText(data.name);
        holder.mPrivilegePriceTxt.setText(getContext().getString(R.string.vip_price_title, data.vip_price));
        holder.mPrivilegeOriginPriceTxt.setText(getContext().getString(R.string.vip_price_title, data.price));
        // setFlags replaces every paint flag with strike-through, which clears anti-aliasing, so
        // the next line turns it back on. Both steps run on every bind, so the result does not
        // depend on the holder's earlier state.
        holder.mPrivilegeOriginPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mPrivilegeOriginPriceTxt.getPaint().setAntiAlias(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PrivilegeDiscountHolder) holder, getItems().get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base class's onItemClickListener is handed on as the holder's item click listener.
        PrivilegeDiscountHolder holder = new PrivilegeDiscountHolder(LayoutInflater.from(context).inflate(R.layout.item_privilege_content, parent, false),
                onItemClickListener);
        return holder;
    }

    /**
     * Holder for item_privilege_content rows; ButterKnife.bind fills its four fields through the
     * matching _ViewBinding class.
     */
    class PrivilegeDiscountHolder extends ItemViewHolder {
        ImageView mPrivilegeImg;

        TextView mPrivilegeTxt;

        TextView mPrivilegePriceTxt;

        TextView mPrivilegeOriginPriceTxt;

        public PrivilegeDiscountHolder(View view, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
            super(view, itemClickListener);
            ButterKnife.bind(this, view);
        }
    }

}
