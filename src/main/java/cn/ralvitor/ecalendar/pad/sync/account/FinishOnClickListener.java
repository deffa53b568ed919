/*
 * Click listener that finishes the given XiaomiTokenActivity directly, without setting a result
 * first.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener
{
	final XiaomiTokenActivity activity;
	
    FinishOnClickListener(XiaomiTokenActivity activity)
    {
    	this.activity= activity;
    }

	@Override
	public void onClick(View v) 
	{
		activity.finish();
	}
}
