/*
 * Decides when to show the login notice and rating prompts, reading their gating flags from
 * CalendarPreferences and the login state from SyncPrefs. The login notice is shown only to users
 * who are not signed in and have not turned it off; its two buttons share the checkbox,
 * preferences and dialog through their listeners. The rating prompt can be raised as an event or
 * shown directly, and both require isNeedGrade and a grade count of 5 or more.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bus.event.PromoEvent;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.ThreeButtonDialog;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.padcalendar.R;

public class NoticeDialogHelper {
	public static void showNoticeDialog(Context context){
		
		SyncPrefs syncPrefs = SyncPrefs.getInstance(context);
		String userId = syncPrefs.getUserId();
		// A stored user id means the user is signed in, so the notice is not needed.
		if(!TextUtils.isEmpty(userId)){
			return;
		}
		
		CalendarPreferences settings = CalendarPreferences.getInstance(context);
		if(!settings.isShowAddDataDialog()){
			return;
		}
		// Built on the application context with a system-alert window type, so it does not belong
		// to an activity's window and can show without one.
		final Dialog dialog = new Dialog(context.getApplicationContext(), R.style.no_background_dialog);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout linearlayout = (LinearLayout) inflater.inflate(R.layout.notice_data_dialog,null);		
		TextView textView1 = (TextView) linearlayout.findViewById(R.id.textView1);
		TextView textView2 = (TextView) linearlayout.findViewById(R.id.textView2);
		
		Button btn_1 = (Button) linearlayout.findViewById(R.id.button1);
		Button btn_2 = (Button) linearlayout.findViewById(R.id.button2);
		
		
		textView1.setText(R.string.notice);
		textView2.setText(R.string.notice_addData);

		btn_1.setText(R.string.notice_loginNow);
		btn_2.setText(R.string.notice_later);
		
		final CheckBox checkBox = (CheckBox) linearlayout.findViewById(R.id.ckb_notice_dialog_set);
	
		// Both buttons receive the same checkbox, settings and dialog, so either one can record
		// the "don't remind" choice and close the dialog.
		btn_1.setOnClickListener(new LoginPromptClickListener(syncPrefs,context,checkBox,settings,dialog));
		btn_2.setOnClickListener(new NoRemindCancelListener(checkBox,settings,dialog));
		dialog.setContentView(linearlayout);
		dialog.show();
	}
	/** Posts a rating prompt event once the user qualifies for a rating request. */
	public static void postPromoEvent(EFragmentActivity activity){		
		if (CalendarPreferences.getInstance(activity).isNeedGrade()
				&& (CalendarPreferences.getInstance(activity).getGradeNum()  >= 5 )) {
			// Only posts the event; the dialog itself is shown by showRatingDialog, which checks
			// the same two conditions.
			de.greenrobot.event.EventBus.getDefault().post(new PromoEvent());
		}
	}

	public static void showRatingDialog(EFragmentActivity activity, FragmentManager fragmentManager) {
		// Shown only once: the flags are cleared before the dialog appears
		if(CalendarPreferences.getInstance(activity).isNeedGrade()
				&& (CalendarPreferences.getInstance(activity).getGradeNum()  >= 5 )){
			// Skipped when both shared and addUgc are already true; needGrade then stays true, so
			// postPromoEvent keeps posting. Example: isShared true and isAddUgc false shows the
			// dialog.
			if((!CalendarPreferences.getInstance(activity).isShared())||(!CalendarPreferences.getInstance(activity).isAddUgc())){
				CalendarPreferences.getInstance(activity).setNeedGrade(false);
				CalendarPreferences.getInstance(activity).setAddUgc(true);
				CalendarPreferences.getInstance(activity).setShared(true);
				// The listeners are attached after show() is called on the dialog.
				ThreeButtonDialog threeButtonDialog = new ThreeButtonDialog();
				threeButtonDialog.show(fragmentManager, ThreeButtonDialog.class.getName());
				threeButtonDialog.setFirstClickListener(new MarketClickListener(activity));
				threeButtonDialog.setSecondClickListener(new HelpClickListener(activity));
				threeButtonDialog.setCloseClickListener(new EmptyClickListener());
			}
		}
	}

}
