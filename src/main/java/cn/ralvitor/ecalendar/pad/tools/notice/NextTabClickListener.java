/*
 * Saves the current birthday tab and then selects a fixed tab. It repeats the done-button steps of
 * the quick-add activity: read the inputs, fix a default name, insert, mark the tab done and dim
 * it to 0.4, then move to the next unsaved tab or finish.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.View;

import common.view.helper.HeaderAlphaUtil;

class NextTabClickListener implements View.OnClickListener {
	NextTabClickListener(BirthdayItemClickListener owner, final int i) {
		this.owner = owner;
		this.tabIndex = i;
	}

	@Override
	public void onClick(View view) {
		// 保存当前的
		owner.activity.readInputs(owner.activity.festivals[owner.activity.selectedIndex]);
		owner.activity.fixDefaultName();
		owner.activity.saveFestival(owner.activity.festivals[owner.activity.selectedIndex]);
		owner.activity.tabDone[owner.activity.selectedIndex] = true;
		HeaderAlphaUtil.setAlpha(owner.activity.tabLayouts[owner.activity.selectedIndex], 0.4f);

		// 切换到下一个未填。
		int foundIndex = -1;
		for (int i = 1; i < owner.activity.tabDone.length; ++i) {
			int idx = (owner.activity.selectedIndex + i) % owner.activity.tabDone.length;
			if (!owner.activity.tabDone[idx]) {
				foundIndex = idx;
				break;
			}
		}
		if (foundIndex >= 0) {
			owner.activity.selectedIndex = foundIndex;
			owner.activity.selectTab(owner.activity.selectedIndex);
		}
		else {
			// 没有了，退出
			owner.activity.activity.finish();
		}

		// 按照标签点击到流程
		owner.activity.selectedIndex = tabIndex;
		owner.activity.selectTab(owner.activity.selectedIndex);
	}

	final int tabIndex;
	final BirthdayItemClickListener owner;

}
