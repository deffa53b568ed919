/*
 * Reports the outcome of a purchase started by PurchaseClickListener. On a live screen, loading is
 * hidden and the result is shown. Success also reloads the goods list and, for payType 1, the VIP
 * info. On a finishing screen, failure does nothing and success only reloads VIP info for payType
 * 1, with both flags false.
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class VipPurchaseCallback implements CallbackHolder.BaseCallback
	{
		final PurchaseClickListener owner;
		
		VipPurchaseCallback( PurchaseClickListener owner )
		{
			this.owner = owner;
		}
		
		@Override
		public void onFail( Object data )
		{
			// A finishing activity gets no view updates, so nothing is shown over a closing
			// screen.
			if ( owner.activity.activity.isFinishing() )
			{
				return;
			}
			owner.activity.loadingView.hideLoading();
			owner.activity.showCancelResult( false, owner.payType );
		}
		
		@Override
		public void onStart()
		{
		
		}
		
		@Override
		public void onSuccess( Object data )
		{
			// The VIP reload still runs on a finishing screen so the stored status follows a
			// payType 1 purchase, but with both refresh flags off.
			if ( owner.activity.activity.isFinishing() )
			{
				if ( owner.payType == 1 )
				{
					owner.activity.loadVipInfo( false, false );
				}

				return;
			}
			owner.activity.loadingView.hideLoading();
			owner.activity.showCancelResult( true, owner.payType );
			owner.activity.loadGoodsList();
			if ( owner.payType == 1 )
			{
				owner.activity.loadVipInfo( true, true );
			}

		}
		
		@Override
		public void onProgress( Object data )
		{
		
		}
	}
