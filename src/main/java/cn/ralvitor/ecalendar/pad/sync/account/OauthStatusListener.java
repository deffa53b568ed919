package cn.ralvitor.ecalendar.pad.sync.account;

/**
 * a() finishes with false and onSuccess with true; no other state changes.
 */
class OauthStatusListener implements g.b.a.b_2 {
   final OauthManagerActivity activity;

   OauthStatusListener(OauthManagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public void a() {
      this.activity.finishWithResult(false);
   }

   @Override
   public void onSuccess() {
      this.activity.finishWithResult(true);
   }
}
