/*
 * Shows a three-item menu (share, delete, report) from the life_item_popup_menu2 layout in a popup
 * just below an anchor view. All three items share one PopupMenuClickListener, which reads this
 * instance's package-visible item views, callback and anchorPosition. showAt records the caller's
 * position, so the callback later learns which row opened the menu. setDeleteOnlyVisible can
 * reduce the menu to the delete item alone.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class ListHelper {
	private Activity activity;
	OnMorePopupItemClickListener callback;
	private PopupWindow popupWindow;
	int anchorPosition = 0;
	TextView shareText;
	TextView deleteText;
	TextView reportText;
	private ImageView lineImage1;
	private ImageView lineImage2;
	private int popupWidth;
	private int popupHeight;

	private View.OnClickListener itemClickListener = new PopupMenuClickListener(this);

	/**
	 * 自定义弹出菜单
	 *
	 * @param activity
	 * @param callback
	 */
	public ListHelper(Activity activity, OnMorePopupItemClickListener callback) {
		this.activity = activity;
		this.callback = callback;

		LayoutInflater inflater = activity.getLayoutInflater();
		View contentView = inflater.inflate(R.layout.life_item_popup_menu2, null);
		shareText = (TextView) contentView.findViewById(R.id.tv_fenxiang);
		shareText.setOnClickListener(itemClickListener);
		deleteText = (TextView) contentView.findViewById(R.id.tv_delete);
		deleteText.setOnClickListener(itemClickListener);
		reportText = (TextView) contentView.findViewById(R.id.tv_report);
		reportText.setOnClickListener(itemClickListener);
		lineImage1 = (ImageView) contentView.findViewById(R.id.imageView_line1);
		lineImage2 = (ImageView) contentView.findViewById(R.id.imageView_line2);
		// The popup has a fixed size of 122 by 130 dp, converted to pixels for the screen density.
		popupWidth = ViewUtils.dip2px(activity.getApplicationContext(), 122);
		popupHeight = ViewUtils.dip2px(activity.getApplicationContext(), 130);
		popupWindow = new PopupWindow(contentView, popupWidth, popupHeight);
		// The empty background drawable, together with the focusable and outside-touchable flags,
		// lets a tap outside or the back key close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void setDeleteOnlyVisible(boolean visible) {
		// Passing false changes nothing, so items hidden by an earlier true call stay hidden on
		// this instance.
		if (visible) {
			deleteText.setVisibility(View.VISIBLE);
			lineImage1.setVisibility(View.GONE);
			lineImage2.setVisibility(View.GONE);
			reportText.setVisibility(View.GONE);
			shareText.setVisibility(View.GONE);
		}
	}

	/**
	 * 从左下角弹出菜单
	 *
	 * @param anchorView     -触发事件的View
	 * @param anchorPosition -触发View的Position
	 */
	public void showAt(View anchorView, int anchorPosition) {
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		// Example: an anchor whose top is at screen y 300 and which is 48 px tall puts the popup's
		// top at 348, aligned with the anchor's left edge.
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1] + anchorView.getHeight());
		// Stored after the popup is shown, and read by the click listener when an item is tapped.
		this.anchorPosition = anchorPosition;
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public interface OnMorePopupItemClickListener {
		void onMorePopupItemClick(int anchorPosition, int which);
	}
}
