/*
 * Opens LoginTransActivity from the VIP charge screen with startActivityForResult, so the result
 * comes back to that activity.
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;

class LoginClickListener implements View.OnClickListener
{
	final VipChargeActivity activity;
	
	LoginClickListener( VipChargeActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v )
	{
		Intent localIntent = new Intent( activity.activity, LoginTransActivity.class );
		// The activity receives request code 101 with the login result.
		activity.startActivityForResult( localIntent, 101 );
	}
}
