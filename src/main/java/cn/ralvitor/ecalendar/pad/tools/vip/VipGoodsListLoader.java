/*
 * Keeps a context, a goods list and an ExtendedCallback listener for the VIP charge screen, and
 * sends unsigned POST requests for goods. requestGoodsList formats the goods id into the URL and
 * routes the reply through VipGoodsCallback. notifyDataReady reports success only when both a list
 * and a listener are set.
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.net.VipGoodsListBean;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.HashMap;

public class VipGoodsListLoader extends CallbackHolder
{

	private Context context;

	public VipGoodsListBean goodsList;

	public CallbackHolder.ExtendedCallback listener;

	public VipGoodsListLoader( Context context, VipGoodsListBean goodsList, CallbackHolder.ExtendedCallback listener )
	{
		this.context = context;
		this.goodsList = goodsList;
		this.listener = listener;
		
	}

	public void notifyDataReady()
	{
		// Either field being null makes this a no-op, so no success is reported before a list
		// exists.
		if(null != this.goodsList && null != listener )
		{
			listener.onSuccess( null );
		}
	}

	public void requestGoodsList( long goods_id, CallbackHolder.BaseCallback callback )
	{

		// A null callback stops the request before it is sent, so nothing is posted without
		// someone to hear the result.
		if ( null == callback )
		{
			return;
		}
		HashMap<String, String> headMap = new HashMap<>();
		HttpManager.addCommonParams( context, headMap );
		// The id is turned into a string before formatting, so for goods id 42 String.format
		// receives "42".
		NetRequest.postJsonUnsigned( message, context, String.format(ApiConfig.VIP_GOODS_URL_FORMAT, goods_id+""), headMap, BaseResponse.class,
				new VipGoodsCallback( this, callback ) );
	}
}
