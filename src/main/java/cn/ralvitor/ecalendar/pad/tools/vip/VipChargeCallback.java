/*
 * Drives the VIP charge screen's loading view from the goods list load. Success shows the list and
 * hides loading. Failure and retry hide loading when goods are already loaded, so an old list
 * stays visible. With no goods, failure shows an error with a retry handler and retry shows the
 * empty state.
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class VipChargeCallback implements CallbackHolder.ExtendedCallback
{
	final VipChargeActivity activity;
	
	VipChargeCallback( VipChargeActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onSuccess( Object data )
	{
		activity.showGoodsList();
		activity.loadingView.hideLoading();
	}
	
	@Override
	public void onStart()
	{
		
	}
	
	@Override
	public void onProgress( Object data )
	{
		
	}
	
	@Override
	public void onPartial( Object data )
	{
		
	}
	
	@Override
	public void onFail( Object data )
	{
		// A null list, null data or zero items all count as having nothing to show.
		if ( null != activity.goodsList && null != activity.goodsList.data && activity.goodsList.data.size() > 0 )
		{
			activity.loadingView.hideLoading();
		}
		else
		{
			activity.loadingView.showError();
			activity.loadingView.setClicklistener( new RetryClickListener( this ) );
		}
	}
	
	@Override
	public void onRetry( Object data )
	{
		if ( null != activity.goodsList && null != activity.goodsList.data && activity.goodsList.data.size() > 0 )
		{
			activity.loadingView.hideLoading();
		}
		else
		{
			activity.loadingView.showEmpty();
		}
	}
}
