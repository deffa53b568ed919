/*
 * ButterKnife binding that finds the menu text, input box and counter in the activity's layout and
 * assigns them to its fields; unbind nulls those fields and may run only once.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class EditStoryActivity_ViewBinding implements Unbinder {
  private EditStoryActivity target;

  public EditStoryActivity_ViewBinding(EditStoryActivity target, View source) {
    this.target = target;

    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tool_bar_menu_txt, "field 'tvMenu'", TextView.class);
    target.edInput = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'edInput'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    EditStoryActivity target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMenu = null;
    target.edInput = null;
    target.tvCount = null;
  }
}
