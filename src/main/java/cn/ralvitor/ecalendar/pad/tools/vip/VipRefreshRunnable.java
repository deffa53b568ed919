/*
 * Runs after VipChargeRefreshCallback's delayed post and reads its flags. refreshVip refreshes the
 * VIP status and refreshExpert shows the goods list again; when both are set, they run in that
 * order.
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

class VipRefreshRunnable implements Runnable
{
	final VipChargeRefreshCallback owner;
	
	VipRefreshRunnable( VipChargeRefreshCallback owner )
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		if ( owner.refreshVip )
		{
			owner.activity.refreshVipStatus();
		}
		if ( owner.refreshExpert )
		{
			owner.activity.showGoodsList();
		}
	}
}
