/*
 * Click handler for one goods item on the VIP charge screen. A logged-out user gets the login
 * dialog. A logged-in user gets a sold-out toast or a call to the activity's buyGoods, depending
 * on the item's status.
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.VipGoodsListBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.padcalendar.R;

class GoodsClickListener implements View.OnClickListener
{
	final VipGoodsListBean.Data goods;
	
	final VipChargeActivity.GoodsAdapter holder;
	
	GoodsClickListener( VipChargeActivity.GoodsAdapter holder, VipGoodsListBean.Data goods )
	{
		this.holder = holder;
		this.goods = goods;
	}
	
	@Override
	public void onClick( View v )
	{
		if ( AccountUtil.isLoggedIn(holder.outer.activity) )
		{
			// A status of 0 marks the item as sold out; any other value lets the purchase go
			// ahead.
			if ( goods.status == 0 )
			{
				ViewUtils.showToast( holder.outer.activity, holder.outer.getString( R.string.good_sold_out ) );
			}
			else
			{
				holder.outer.buyGoods( goods );
			}
		}
		else
		{
			holder.outer.showLoginDialog();
		}
	}
}
