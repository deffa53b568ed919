/*
 * A debounced click listener that forwards a click on the medal info view to the dialog's
 * no-argument onViewClicked, dropping repeat clicks until ButterKnife's debounce resets.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MedalInfoClickListener extends DebouncingOnClickListener {
	final MedalInfoDialog dialog;
	final MedalInfoDialog_ViewBinding binding;
	
	MedalInfoClickListener(MedalInfoDialog_ViewBinding binding, MedalInfoDialog target) {
		this.binding = binding;
		dialog = target;
	}

	@Override
	public void doClick(View view) {
		dialog.onViewClicked();
	}

}
