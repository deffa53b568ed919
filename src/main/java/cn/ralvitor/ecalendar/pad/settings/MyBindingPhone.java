/*
 * Activity that shows the phone number passed in its launch intent. Back finishes it, and the
 * change button opens BindPhoneActivity. It registers on the default EventBus in onCreate and
 * unregisters in onDestroy. In between, each BindPhoneEvent replaces the shown number with the one
 * saved in AccountPrefs, so the intent value is used only until the first event.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.BindPhoneActivity;
import cn.ralvitor.ecalendar.pad.sync.event.BindPhoneEvent;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;

/**
 * Shows the bound phone number and offers changing it; the number refreshes when a
 * BindPhoneEvent arrives.
 */
public class MyBindingPhone extends EFragmentActivity implements View.OnClickListener {
   private Button changeButton;
   private ETIconButtonTextView backButton;
   private Handler handler = new BindingVerifyHandler(this);
   private String phone;
   private TextView phoneNumberView;

   private void initViews() {
      LinearLayout root = (LinearLayout)this.findViewById(R.id.ll_root);
      this.applyWindowStyle(root);
      this.phoneNumberView = (TextView)this.findViewById(R.id.textView_phone_number);
      this.phoneNumberView.setText(this.phone);
      this.backButton = (ETIconButtonTextView)this.findViewById(R.id.btn_back);
      this.changeButton = (Button)this.findViewById(R.id.btn_change_phone);
      this.changeButton.setOnClickListener(this);
      this.backButton.setOnClickListener(this);
      ViewUtils.applyTheme(this.backButton, this);
      ViewUtils.applyTheme((TextView)this.findViewById(R.id.TextView01), this);
   }

   @Override
   public void onClick(View view) {
      if(view == this.backButton) {
         this.finish();
      } else if(view == this.changeButton) {
         Intent intent = new Intent(this, BindPhoneActivity.class);
         // Only this flag is sent to BindPhoneActivity; the current number is not passed along.
         intent.putExtra("fromChange", true);
         this.startActivity(intent);
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_my_binding_phone);
      Bundle extras = this.getIntent().getExtras();
      // The activity must be started with extras; if the "phone" key is absent, phone is null and
      // the text view starts empty.
      this.phone = extras.getString("phone");
      this.initViews();
      EventBus.getDefault().register(this);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Pairs with the register in onCreate; without it the bus would keep delivering events to
      // this finished activity.
      EventBus.getDefault().unregister(this);
   }

   /**
    * EventBus calls this on the main thread for each BindPhoneEvent. The event's fields are
    * ignored and the number is reread from AccountPrefs.
    */
   public void onEventMainThread(BindPhoneEvent event) {
      String phoneNumber = AccountPrefs.getInstance(this.getApplicationContext()).getUserPhone();
      this.phoneNumberView.setText(phoneNumber);
   }
}
