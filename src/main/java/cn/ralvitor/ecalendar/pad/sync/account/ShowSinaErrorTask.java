/*
 * Runnable that shows the sinaOauthErr toast through the manager's context; hasValidToken posts it
 * to a Handler when a saved Sina token is stale.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class ShowSinaErrorTask implements Runnable
{
   final ThirdPartyLoginManager owner;

   ShowSinaErrorTask(ThirdPartyLoginManager loginManager)
   {
      owner = loginManager;
   }

   @Override
   public void run() 
   {
      ViewUtils.showToast(owner.context, owner.context.getString(R.string.sinaOauthErr));
   }
}
