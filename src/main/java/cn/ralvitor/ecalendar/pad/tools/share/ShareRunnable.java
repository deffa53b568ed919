package cn.ralvitor.ecalendar.pad.tools.share;

import android.content.Context;

/**
 * Defers handleShare until run, using the context, path and key fixed at construction.
 */
class ShareRunnable
  implements Runnable
{
  final String key;
  final String path;
  final ShareContext shareContext;
  final Context context;

  ShareRunnable(ShareContext paramShareContext, Context paramContext, String paramString1, String paramString2)
  {
    this.shareContext = paramShareContext;
    this.context = paramContext;
    this.path = paramString1;
    this.key = paramString2;
  }

  @Override
  public void run()
  {
    this.shareContext.handleShare(this.context, this.path, this.key);
  }
}
