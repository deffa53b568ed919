/*
 * Opens WebViewActivity on the VIP service page, with the vip_server string as the title. The
 * extras use the keys webTitle and webUrl, which must match what WebViewActivity reads.
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.padcalendar.R;

class VipServiceClickListener implements View.OnClickListener
{
	final VipChargeActivity activity;
	
	VipServiceClickListener( VipChargeActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		Intent intent = new Intent( activity, WebViewActivity.class );
		intent.putExtra( "webTitle", activity.getString( R.string.vip_server ) );
		intent.putExtra( "webUrl", "http://calendar.example/s_html/vip_service.html#service" );
		activity.startActivity( intent );
	}
}
