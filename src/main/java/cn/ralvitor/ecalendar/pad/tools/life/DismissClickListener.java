/*
 * Closes the host card's dialog when the attached view is clicked.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
   final LifeMediaCard host;

   DismissClickListener(LifeMediaCard host) {
      this.host = host;
   }

   @Override
   public void onClick(View view) {
      this.host.dialog.dismiss();
   }
}
