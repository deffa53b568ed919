/*
 * Click listener that ignores every click; the stored activity is never read.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
    final XiaomiEFragmentActivity activity;

    NoOpClickListener(XiaomiEFragmentActivity activity)
    {
        this.activity= activity;
    }

	@Override
	public void onClick(View v) 
	{
	}
}
