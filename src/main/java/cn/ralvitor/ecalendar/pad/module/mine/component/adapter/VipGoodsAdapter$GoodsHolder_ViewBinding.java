/*
 * Connects the six view fields of a VipGoodsAdapter.GoodsHolder to views in its item layout, and
 * clears them again. The constructor runs when the holder calls ButterKnife.bind, and unbind may
 * be called only once after that.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class VipGoodsAdapter$GoodsHolder_ViewBinding implements Unbinder {
  private VipGoodsAdapter.GoodsHolder target;

  public VipGoodsAdapter$GoodsHolder_ViewBinding(VipGoodsAdapter.GoodsHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout change fails at holder creation instead of leaving a null field.
    target.mGoodsParentLayout = Utils.findRequiredViewAsType(source, R.id.goods_parent_layout, "field 'mGoodsParentLayout'", LinearLayout.class);
    target.mGoodsTitleTxt = Utils.findRequiredViewAsType(source, R.id.goods_title_txt, "field 'mGoodsTitleTxt'", TextView.class);
    target.mGoodsOriginalPriceTxt = Utils.findRequiredViewAsType(source, R.id.goods_original_price_txt, "field 'mGoodsOriginalPriceTxt'", TextView.class);
    target.mGoodsUnitTxt = Utils.findRequiredViewAsType(source, R.id.goods_unit_txt, "field 'mGoodsUnitTxt'", TextView.class);
    target.mGoodsPriceTxt = Utils.findRequiredViewAsType(source, R.id.goods_price_txt, "field 'mGoodsPriceTxt'", TextView.class);
    target.mGoodsPriceDescTxt = Utils.findRequiredViewAsType(source, R.id.goods_price_desc_txt, "field 'mGoodsPriceDescTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    VipGoodsAdapter.GoodsHolder target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsParentLayout = null;
    target.mGoodsTitleTxt = null;
    target.mGoodsOriginalPriceTxt = null;
    target.mGoodsUnitTxt = null;
    target.mGoodsPriceTxt = null;
    target.mGoodsPriceDescTxt = null;
  }
}
