/*
 * Drives BaiduTokenActivity's loading view and exit from message codes on the handler's thread.
 * Messages arriving once the activity is finishing are dropped.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.padcalendar.R;

class BaiduTokenHandler extends Handler {
   final BaiduTokenActivity activity;

   BaiduTokenHandler(BaiduTokenActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      if(!this.activity.isFinishing()) {
         switch(message.what) {
         // Code 1 hides the view, calls the static callback's onSuccess and exits. Code 4 sets
         // result 0 and exits without calling it. Codes 2 and 1000 show the view with different
         // texts, 3 hides it, and any other code is ignored.
         case 1:
            this.activity.loadingView.setVisibility(8);
            BaiduTokenActivity.callback.onSuccess();
            this.activity.exitActivity();
            return;
         case 2:
            this.activity.loadingView.setText(R.string.renzhengzhong);
            this.activity.loadingView.setVisibility(0);
            return;
         case 3:
            this.activity.loadingView.setVisibility(8);
            return;
         case 4:
            this.activity.setResult(0);
            this.activity.exitActivity();
            return;
         case 1000:
            this.activity.loadingView.setText(R.string.openlogining);
            this.activity.loadingView.setVisibility(0);
            return;
         default:
         }
      }
   }
}
