/*
 * Click handler for the city dialog's ok view. DebouncingOnClickListener filters rapid repeated
 * clicks before they reach doClick.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SelectCityOkClickListener extends DebouncingOnClickListener {
  final SelectCityDialog_ViewBinding binding;

  final SelectCityDialog dialog;

  SelectCityOkClickListener(
      SelectCityDialog_ViewBinding binding,
      SelectCityDialog dialog
  ) {
    super();
    this.binding = binding;
    this.dialog = dialog;
  }

  /**
   * onViewClicked matches the ok id, reports the selected city, then dismisses.
   */
  @Override
  public void doClick(View p0) {
		dialog.onViewClicked(p0);
	}
}
