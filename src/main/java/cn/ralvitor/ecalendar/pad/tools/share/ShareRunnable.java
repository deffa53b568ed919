/*
 * Runs one ShareContext.handleShare call with the context, path and key captured at construction,
 * so the call can be posted to a thread or handler.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.content.Context;

class ShareRunnable
  implements Runnable
{
  final String key;
  final String path;
  final ShareContext shareContext;
  final Context context;

  ShareRunnable(ShareContext shareContext, Context context, String path, String key)
  {
    this.shareContext = shareContext;
    this.context = context;
    this.path = path;
    this.key = key;
  }

  @Override
  public void run()
  {
    this.shareContext.handleShare(this.context, this.path, this.key);
  }
}
