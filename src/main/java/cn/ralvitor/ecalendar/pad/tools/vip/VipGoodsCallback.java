/*
 * Maps the reply to a goods request onto a BaseCallback: status 1000 calls onSuccess(null), and
 * any other status or a Volley error calls onFail(null). The response body is never passed on.
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class VipGoodsCallback extends NetRequest.JsonCallback<BaseResponse>
{
	final VipGoodsListLoader loader;
	
	/**
	 * Must be non-null; requestGoodsList in VipGoodsListLoader returns before creating this object
	 * when it is null.
	 */
	final CallbackHolder.BaseCallback callback;
	
	VipGoodsCallback( VipGoodsListLoader loader, CallbackHolder.BaseCallback callback )
	{
		this.loader = loader;
		this.callback = callback;
	}
	
	@Override
	public void onError( VolleyError error )
	{
		callback.onFail( null );
	}
	
	@Override
	public void onSuccess( BaseResponse bean )
	{
	
	}
	
	@Override
	public void checkSession( BaseResponse bean )
	{
		// 1000 marks a successful response
		if ( bean.status == 1000 )
		{
			callback.onSuccess( null );
		}
		else
		{
			callback.onFail( null );
		}
	}
	
}
