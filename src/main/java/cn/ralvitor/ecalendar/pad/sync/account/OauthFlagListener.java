/*
 * On success, shareFlag is set to true before finishWithResult(true) runs, so the activity already
 * sees it. An error leaves the flag unchanged.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

/**
 * onError() finishes with false and onSuccess with true.
 */
class OauthFlagListener implements app.net.ResponseCallback {
   final OauthManagerActivity activity;

   OauthFlagListener(OauthManagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError() {
      this.activity.finishWithResult(false);
   }

   @Override
   public void onSuccess() {
      this.activity.shareFlag = true;
      this.activity.finishWithResult(true);
   }
}
