/*
 * Handles the reply to the expert and VIP status request sent by ExpertVipStatusLoader. All the
 * work happens in checkSession; onSuccess is empty. A status of 1000 first writes the expert
 * status, VIP status and expiry date to AccountPrefs. It then calls the callback with the bean and
 * posts a VipStatusChangedEvent carrying the same three values on the default EventBus. A Volley
 * error or any other status ends in callback.onFail(null).
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

import android.content.Context;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bus.event.VipStatusChangedEvent;
import cn.ralvitor.ecalendar.pad.bean.net.ExpertVipStatusBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;

import de.greenrobot.event.EventBus;

class ExpertVipStatusCallback extends NetRequest.JsonCallback<ExpertVipStatusBean>
{
	final ExpertVipStatusLoader loader;
	/**
	 * May be null; every use below is guarded, so the request can run with no listener.
	 */
	final CallbackHolder.BaseCallback callback;
	final Context context;
	
	ExpertVipStatusCallback( ExpertVipStatusLoader loader, CallbackHolder.BaseCallback callback, Context context )
	{
		this.loader = loader;
		this.callback = callback;
		this.context = context;
	}
	
	@Override
	public void onError( VolleyError error )
	{
		if ( null != callback )
		{
			callback.onFail( null );
		}
	}
	
	@Override
	public void onSuccess( ExpertVipStatusBean bean )
	{
	}
	
	@Override
	public void checkSession( ExpertVipStatusBean bean )
	{
		// 1000 marks a successful response
		if ( bean.status == 1000 )
		{
			// The preferences are written before the callback and the event fire, so code reacting
			// to either reads the new values from AccountPrefs.
			AccountPrefs prefs = AccountPrefs.getInstance( context );
			
			prefs.setExpertStatus( bean.data.expert_status );
			prefs.setVipStatus( bean.data.vip_status );
			prefs.setVipExpireDate( bean.data.vip_expire_date );
			
			if ( null != callback )
			{
				callback.onSuccess( bean );
			}
			VipStatusChangedEvent event = new VipStatusChangedEvent();
			event.expertStatus = bean.data.expert_status;
			event.vipExpireDate = bean.data.vip_expire_date;
			event.vipStatus = bean.data.vip_status;
			EventBus.getDefault().post( event );
		}
		else
		{
			if ( null != callback )
			{
				callback.onFail( null );
			}
		}
	}
}
