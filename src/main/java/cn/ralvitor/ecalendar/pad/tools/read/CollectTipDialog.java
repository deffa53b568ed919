/*
 * Tip dialog shown after an item is collected. It inflates one layout and picks its image and hint
 * text from whether the calendar card cache reports being synced. Touching outside does not close
 * it, so it closes through its button or the back key.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.padcalendar.R;

/**
 * 收藏成功提示窗口
 *
 */
public class CollectTipDialog extends Dialog implements View.OnClickListener {

	private Button knowButton;

	public CollectTipDialog(Context context) {
		// The no_background_dialog style is applied before the content view is set in initView.
		super(context, R.style.no_background_dialog);

		initView();
	}

	private void initView() {
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_collect_item, null);

		knowButton = (Button) rootView.findViewById(R.id.btn_know);
		knowButton.setOnClickListener(this);
		ImageView img = (ImageView) rootView.findViewById(R.id.collect_img);
		TextView collect_txt =(TextView) rootView.findViewById(R.id.collect_txt);
		// Synced and unsynced states get a different picture and a different hint text.
		if(CalendarCardCache.getInstance().isSynced()) {
			img.setImageResource(R.drawable.img_shoucangchenggong);
			collect_txt.setText("点击我的-设置，查看收藏");
		}else {
			img.setImageResource(R.drawable.img_collect_tips);
			collect_txt.setText("点击主页-发现，查看收藏");
		}
		setCanceledOnTouchOutside(false);
		setContentView(rootView);
	}

	@Override
	public void onClick(View v) {
		// Only the know button is wired to this listener, and a click on it dismisses the dialog.
		if (v.getId() == R.id.btn_know) {
			dismiss();
		}
	}

	@Override
	public void show() {

		// The preference flag is cleared on every show, before the dialog appears, so it reads
		// false from the first show onward.
		CalendarPreferences.getInstance(getContext()).setNeedShowCollectSuccessDialog(false);
		super.show();
	}
}
