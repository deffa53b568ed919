/*
 * Connects a LuckHolder to its layout by finding the luck_txt text view and storing it in
 * mLuckTxt, failing if the view is missing. unbind releases that reference and throws if called a
 * second time.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class LuckSelectAdapter$LuckHolder_ViewBinding implements Unbinder {
  private LuckSelectAdapter.LuckHolder target;

  public LuckSelectAdapter$LuckHolder_ViewBinding(LuckSelectAdapter.LuckHolder target,
      View source) {
    this.target = target;

    target.mLuckTxt = Utils.findRequiredViewAsType(source, R.id.luck_txt, "field 'mLuckTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    LuckSelectAdapter.LuckHolder target = this.target;
    // A repeated unbind lands here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLuckTxt = null;
  }
}
