/*
 * Sends a GET for the current account's expert and VIP status, with the common parameters added to
 * the header map, and passes the reply to an ExpertVipStatusCallback.
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.net.ExpertVipStatusBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;

import java.util.HashMap;

public class ExpertVipStatusLoader extends CallbackHolder
{
	
	public void requestExpertVipStatus( Context context, CallbackHolder.BaseCallback callback )
	{
		// When no account is logged in, the method returns before any request, so the callback
		// gets neither onSuccess nor onFail.
		if ( !AccountUtil.isLoggedIn(context) )
		{
			return;
		}
		HashMap<String, String> headerMap = new HashMap<>();
		HttpManager.addCommonParams( context, headerMap );
		NetRequest.getJson( message, context, ApiConfig.EXPERT_VIP_STATUS_URL, headerMap, ExpertVipStatusBean.class,
				new ExpertVipStatusCallback( this, callback, context ) );
	}
}
