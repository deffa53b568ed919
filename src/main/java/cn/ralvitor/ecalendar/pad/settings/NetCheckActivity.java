/*
 * Screen that runs a network check on a background NetCheckThread and shows its progress. onCreate
 * finds the views and starts the dot animation, then starts the thread with this activity.
 * handlerMessage is the callback of the WeakHandler checker. It appends a result line for what 1,
 * replaces the status text for 2, and for 3 shows the finished text and hides the dot.
 * getNetworkType labels the active connection WIFI, 2G, 3G, 4G or empty.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.padcalendar.R;

public class NetCheckActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {
   private TextView contentView;
   private ImageView pointView;
   private TextView resultView;
   /**
    * Handler whose callback is this activity's handlerMessage.
    */
   WeakHandler checker = new WeakHandler(this);

   private void startNetCheck() {
      (new NetCheckThread(this)).start();
   }

   /**
    * Uses the ConnectivityManager type codes, where 1 is Wi-Fi and 0 is mobile. For mobile it
    * checks the subtype: the first list gives 2G, 13 gives 4G, and the second list or a TD-SCDMA,
    * WCDMA or CDMA2000 subtype name gives 3G. No connection, other types and unlisted subtypes
    * give "". For example, mobile subtype 8 misses the 2G list and 13, then matches the 3G list
    * and returns "3G" at once.
    */
   public String getNetworkType() {
      NetworkInfo networkInfo = ((ConnectivityManager)this.getSystemService("connectivity")).getActiveNetworkInfo();
      String type;
      if(networkInfo != null && networkInfo.isConnected()) {
         type = "WIFI";
         if(networkInfo.getType() != 1) {
            if(networkInfo.getType() == 0) {
               String subtypeName = networkInfo.getSubtypeName();
               int subtype = networkInfo.getSubtype();
               if(subtype != 7 && subtype != 4 && subtype != 2 && subtype != 1 && subtype != 11) {
                  if(subtype != 13) {
                     if(subtype == 3 || subtype == 5 || subtype == 6 || subtype == 8 || subtype == 9 || subtype == 10
                           || subtype == 12 || subtype == 14 || subtype == 15
                           || subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                        return "3G";
                     }

                     type = "";
                  } else {
                     type = "4G";
                  }
               } else {
                  type = "2G";
               }
            } else {
               type = "";
            }
         }
      } else {
         type = "";
      }

      return type;
   }

   @Override
   public void handlerMessage(Message message) {
      // Messages that arrive once the activity is finishing are dropped, so the views of a closing
      // screen are not touched.
      if(!this.isFinishing()) {
         int what = message.what;
         if(what == 1) {
            String line = (String)message.obj;
            this.resultView.append(line + "\n");
         } else if(what == 2) {
            String content = (String)message.obj;
            this.contentView.setText(content);
         } else if(what == 3) {
            this.contentView.setText("\u68c0\u6d4b\u5b8c\u6bd5");
            this.pointView.clearAnimation();
            // Visibility 8 is View.GONE, so the dot also stops taking layout space once the check
            // is done.
            this.pointView.setVisibility(8);
         }
      }
   }

   /**
    * Left empty: the back button has its own NetCheckBackClickListener, and no view in this class
    * is given this listener.
    */
   @Override
   public void onClick(View view) {
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.netcheck_activity);
      LinearLayout root = (LinearLayout)this.findViewById(R.id.ll_root);
      this.applyWindowStyle(root);
      this.findViewById(R.id.btn_back).setOnClickListener(new NetCheckBackClickListener(this));
      this.contentView = (TextView)this.findViewById(R.id.tv_content);
      this.resultView = (TextView)this.findViewById(R.id.tv_result);
      this.pointView = (ImageView)this.findViewById(R.id.iv_point);

      // Expects the dot background to be an AnimationDrawable. If the cast or start throws, a
      // static dot image is set instead, so an indicator still shows.
      try {
         ((AnimationDrawable)this.pointView.getBackground()).start();
      } catch (Exception e) {
         e.printStackTrace();
         this.pointView.setBackgroundResource(R.drawable.ssy_ic_dot_3);
      }

      // Runs last, after every view field is set, so messages handled later find their views.
      this.startNetCheck();
   }
}
