package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.content.ClipboardManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageItemBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.message.views.ChatMessageView;
import cn.ralvitor.padcalendar.R;

// 消息列表项长按操作处理器
class MessageItemActionHandler implements ChatMessageView.OnBubbleLongClickListener {
   private final LifePrivateMessageChatActivity activity;

   MessageItemActionHandler(LifePrivateMessageChatActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onBubbleLongClick(View view, int type, PrivateMessageItemBean item) {
      // A type 0 item whose status is neither 100 nor 1 (a failed send) offers a resend instead of a copy.
      // Every other case copies the text if the view is a TextView.
      if (type == 0 && item != null) {
         if (item.status != 100 && item.status != 1) {
            activity.showResendDialog(item);
            return;
         }
      }
      if (view instanceof TextView) {
         // 复制文本内容
         if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager cmb = (ClipboardManager)activity.getSystemService("clipboard");
            cmb.setText(((TextView)view).getText());
         } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager)activity.getSystemService("clipboard");
            cmb.setText(((TextView)view).getText());
         }
         ViewUtils.showToast(activity.hostActivity, activity.getString(R.string.copy_succuss));
      }
   }
}
