/*
 * On success, schedules a VipRefreshRunnable 100 ms later. The two flags decide whether that
 * runnable refreshes the VIP status, the goods list, or both. Start, progress and failure are
 * ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

import android.os.Handler;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class VipChargeRefreshCallback implements CallbackHolder.BaseCallback
	{
		final boolean refreshExpert;
		
		final boolean refreshVip;
		
		final VipChargeActivity activity;
		
		VipChargeRefreshCallback( VipChargeActivity activity, boolean refreshVip, boolean refreshExpert )
		{
			this.activity = activity;
			this.refreshVip = refreshVip;
			this.refreshExpert = refreshExpert;
		}
		
		@Override
		public void onSuccess( Object data )
		{
			// new Handler() binds to the calling thread's Looper, so onSuccess must run on a
			// thread that has one, such as the main thread.
			Handler handler = new Handler();
			handler.postDelayed( new VipRefreshRunnable( this ), 100 );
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
		public void onFail( Object data )
		{
		
		}
	}
