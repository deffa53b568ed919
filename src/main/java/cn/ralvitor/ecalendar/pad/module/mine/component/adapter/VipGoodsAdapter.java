/*
 * Shows VIP goods in a RecyclerView list in which one card is selected. onCreateViewHolder
 * inflates item_vip_goods into a GoodsHolder, and onBindViewHolder fills it through bindGoods.
 * selectedPosition is shared by binding and getSelectedGoods: it decides which card is marked
 * selected and which bean the caller gets back.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.mine.VipGoodsBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.core.adapter.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.common.util2.NumberFormatUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.padcalendar.R;

public class VipGoodsAdapter extends BaseRecyclerAdapter<VipGoodsBean> {

    /**
     * Index of the selected card; it starts at 0, so the first item is selected until
     * setSelectedPosition is called.
     */
    private int selectedPosition;

    public VipGoodsAdapter(Context context) {
        super(context);
    }

    private void bindGoods(GoodsHolder holder, VipGoodsBean goods, int position) {
        if (holder == null || goods == null) {
            return;
        }
        holder.mGoodsTitleTxt.setText(goods.name);//商品名称
        holder.mGoodsOriginalPriceTxt.setText(context.getString(R.string.vip_goods_origin_price_title, NumberFormatUtils.formatDouble(goods.original_price)));//划线原价
        holder.mGoodsUnitTxt.setText(goods.unit);//商品单位
        holder.mGoodsPriceTxt.setText(NumberFormatUtils.formatDouble(goods.price));//商品价格
        // Visibility is set in both branches because holders are reused; otherwise a holder that
        // once showed a promotion would keep it for goods without one.
        if (!StringUtils.isBlank(goods.promotion)) {//优惠标记
            holder.mGoodsPriceDescTxt.setVisibility(View.VISIBLE);
            holder.mGoodsPriceDescTxt.setText(goods.promotion);
        } else {
            holder.mGoodsPriceDescTxt.setVisibility(View.GONE);
        }
        //设置商品选中状态
        holder.mGoodsParentLayout.setSelected(selectedPosition == position);
    }


    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row, because both the old and the new selected card have to change.
        notifyDataSetChanged();
    }

    public VipGoodsBean getSelectedGoods() {
        // Returns null when the list is null or the index is outside it, e.g. -1, or a position
        // past the end after the items shrank.
        return getItems() != null && selectedPosition >= 0 && selectedPosition < getItems().size() ? getItems().get(selectedPosition) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoods((GoodsHolder) holder, getItems().get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new GoodsHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_goods, parent, false), onItemClickListener);
    }

    class GoodsHolder extends ItemViewHolder {

        LinearLayout mGoodsParentLayout;
        TextView mGoodsTitleTxt;
        TextView mGoodsOriginalPriceTxt;
        TextView mGoodsUnitTxt;
        TextView mGoodsPriceTxt;
        TextView mGoodsPriceDescTxt;

        public GoodsHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
            // setFlags replaces all paint flags, which drops anti-aliasing, so the next line sets
            // it again; this runs once per holder because the original price is struck through on
            // every card.
            mGoodsOriginalPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mGoodsOriginalPriceTxt.getPaint().setAntiAlias(true);
        }
    }
}
