/*
 * Builds a two-item popup from the life_item_popup_menu layout and shows it on top of an anchor
 * view. Both item texts share one click listener that is built with this menu. showAt stores the
 * caller's position in the package-visible anchorPosition field, which sits beside the callback
 * and item views, so that listener can reach them through this instance. The second item and its
 * separator flag are always shown or hidden together.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class CommentMenu {
	private Activity activity;
	OnPopupItemClickListener callback;
	private PopupWindow popupWindow;
	int anchorPosition = 0;
	TextView firstItemText;
	private TextView flagText;
	TextView secondItemText;
	private int popupWidth;
	private int popupHeight;

	private View.OnClickListener itemClickListener = new DialogButtonClickListener(this);

	public CommentMenu(Activity activity, OnPopupItemClickListener callback) {
		this.activity = activity;
		this.callback = callback;
		LayoutInflater inflater = activity.getLayoutInflater();
		View contentView = inflater.inflate(R.layout.life_item_popup_menu, null);
		firstItemText = (TextView) contentView.findViewById(R.id.textView1);
		firstItemText.setOnClickListener(itemClickListener);
		flagText = (TextView) contentView.findViewById(R.id.textView_flag);
		secondItemText = (TextView) contentView.findViewById(R.id.textView2);
		secondItemText.setOnClickListener(itemClickListener);
		// The popup has a fixed size of 176 by 36 dp, converted to pixels for the current screen
		// density.
		popupWidth = ViewUtils.dip2px(activity.getApplicationContext(), 176);
		popupHeight = ViewUtils.dip2px(activity.getApplicationContext(), 36);
		popupWindow = new PopupWindow(contentView, popupWidth, popupHeight);
		// The empty background drawable, together with the focusable and outside-touchable flags,
		// lets a tap outside the popup or the back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void setSecondItemVisible(boolean visible) {
		if (visible) {
			// Returns early when the second item already has the requested visibility, so the
			// views only change on a real switch.
			if (secondItemText.getVisibility() == View.VISIBLE) {
				return;
			}
			flagText.setVisibility(View.VISIBLE);
			secondItemText.setVisibility(View.VISIBLE);
		} else {
			if (secondItemText.getVisibility() == View.GONE) {
				return;
			}
			flagText.setVisibility(View.GONE);
			secondItemText.setVisibility(View.GONE);
		}
	}

	public void showAt(View anchorView, int anchorPosition) {
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		// With Gravity.NO_GRAVITY, x and y are absolute screen offsets, so the popup's top-left
		// corner lands on the anchor's top-left corner and covers the anchor.
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1]);
		// Stored after the popup is shown, and kept until the next showAt.
		this.anchorPosition = anchorPosition;
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Receives the position given to showAt and an index for the tapped item.
	 */
	public interface OnPopupItemClickListener {
		void onPopupItemClick(int anchorPosition, int which);
	}
}
