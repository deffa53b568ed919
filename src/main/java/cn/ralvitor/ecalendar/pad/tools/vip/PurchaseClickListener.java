/*
 * Starts the request for one goods id. It shows the loading view and sends the request through the
 * activity's goodsLoader. The VipPurchaseCallback reads activity and payType back from this
 * listener.
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

import android.view.View;

class PurchaseClickListener implements View.OnClickListener
{
	final int payType;
	
	final VipChargeActivity activity;
	
	final long goodsId;
	
	PurchaseClickListener( VipChargeActivity activity, long goodsId, int payType )
	{
		this.activity = activity;
		this.goodsId = goodsId;
		this.payType = payType;
	}
	
	@Override
	public void onClick( View v )
	{
		activity.loadingView.setClicklistener( null );
		activity.loadingView.showLoading();
		activity.goodsLoader.requestGoodsList( goodsId, new VipPurchaseCallback( this ) );
	}
}
