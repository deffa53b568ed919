package cn.ralvitor.ecalendar.pad.sync.account;

/**
 * onError() finishes with false and onSuccess with true; no other state changes.
 */
class OauthRetryListener implements app.net.ResponseCallback {
   final OauthManagerActivity activity;

   OauthRetryListener(OauthManagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError() {
      this.activity.finishWithResult(false);
   }

   @Override
   public void onSuccess() {
      this.activity.finishWithResult(true);
   }
}
