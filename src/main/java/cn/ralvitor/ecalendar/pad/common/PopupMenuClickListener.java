/*
 * Maps a tapped item of a ListHelper menu to an index: share 0, delete 1, report 2. It dismisses
 * the menu first and then, if a callback is set, passes it the stored anchorPosition and that
 * index. Taps on any other view are ignored.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.view.View;

class PopupMenuClickListener implements View.OnClickListener {
	final ListHelper menu;

	PopupMenuClickListener(ListHelper listHelper) {
		menu = listHelper;
	}

	@Override
	public void onClick(View view) {
		if (view == menu.reportText) {
			menu.dismiss();
			if (menu.callback != null) {
				menu.callback.onMorePopupItemClick(menu.anchorPosition, 2);
			}
		} else if (view == menu.deleteText) {
			menu.dismiss();
			if (menu.callback != null) {
				menu.callback.onMorePopupItemClick(menu.anchorPosition, 1);
			}
		} else if (view == menu.shareText) {
			menu.dismiss();
			if (menu.callback != null) {
				menu.callback.onMorePopupItemClick(menu.anchorPosition, 0);
			}
		}
	}
}
