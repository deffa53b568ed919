/*
 * When the splash ad reports ready, sets adLoaded, sends empty message 20011 to the fragment's
 * handler and reports a view to SplashAdManager.
 */
package cn.ralvitor.ecalendar.pad;

class LoadCallbackAdapter implements SplashAdManager.OnAdReadyListener {
   final ECalendarFragment owner;

   LoadCallbackAdapter(ECalendarFragment fragment) {
      owner = fragment;
   }

   @Override
   public void onCallback() {
      owner.adLoaded = true;
      owner.handler.sendEmptyMessage(20011);
      SplashAdManager.getInstance(owner.activity).reportView();
   }
}
