/*
 * Retry handler set on the loading view after a failed goods list load; each retry calls the
 * activity's loadGoodsList again.
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

import cn.ralvitor.ecalendar.pad.common.LoadingView;

class RetryClickListener implements LoadingView.OnRetryListener
{
	final VipChargeCallback owner;
	
	RetryClickListener( VipChargeCallback owner )
	{
		this.owner = owner;
	}
	
	@Override
	public void onRetry()
	{
		owner.activity.loadGoodsList();
	}
}
