/*
 * Builds a borderless dialog from the dialog_last_login layout with a title, a name line and two
 * buttons. The constructor inflates and sizes the layout once; callers then fill the texts and
 * attach listeners through the setters. Both buttons route clicks through this class's onClick,
 * which runs the matching caller listener and then always dismisses.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.padcalendar.R;

public class LastLoginDialog extends Dialog implements View.OnClickListener{
	private Button positiveButton;
	private Button negativeButton;
	private View.OnClickListener positiveListener = null;
	private View.OnClickListener negativeListener = null;
	private TextView titleView;
	private TextView nameView;
	private LinearLayout layout;
	private Context context;
	public LastLoginDialog(Context context) {
		super(context,R.style.no_background_dialog);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the layout params are set explicitly below.
		layout = (LinearLayout) inflater.inflate(R.layout.dialog_last_login, null);
		titleView = (TextView)layout.findViewById(R.id.text_title);
		nameView = (TextView) layout.findViewById(R.id.text_name);
		
		positiveButton = (Button) layout.findViewById(R.id.button1);
		positiveButton.setTextColor(AppConfig.themeColor);
		negativeButton = (Button) layout.findViewById(R.id.button2);
			
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width is the full display width in pixels and height wraps the content.
		layout.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		setContentView(layout);
		
	}
	public void setNameText(String text){
        // Null or empty text is ignored, so the layout's own text stays.
        if (!TextUtils.isEmpty(text)) {
        	nameView.setText(text);
		}
	}
	public void setTitleText(String text){
        if (!TextUtils.isEmpty(text)) {
        	titleView.setText(text);
		}
	}
	@Override
	public void onClick(View v) {
		// Buttons are compared by identity, so only the two buttons owned by this dialog match.
		if(v == positiveButton){
			if(positiveListener != null)
				positiveListener.onClick(v);
		}else if(v == negativeButton){
			if(negativeListener != null)
				negativeListener.onClick(v);
		}
	    // Dismissal happens after the listener runs, and also when no listener was given.
	    dismiss();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	public void setNegativeButton(String text, View.OnClickListener listener) {
		negativeListener = listener;
		// A null label is shown as an empty string.
		negativeButton.setText(text == null ? "" : text);
		// A button gets click handling only once its setter is called, since the listener is
		// attached only here.
		negativeButton.setOnClickListener(this);
	}
	public void setPositiveButton(String text, View.OnClickListener listener) {
		positiveListener = listener;
		positiveButton.setText(text == null ? "" : text);
		positiveButton.setOnClickListener(this);
	}
}
