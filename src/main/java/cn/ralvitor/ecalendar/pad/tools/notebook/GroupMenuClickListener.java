/*
 * Opens the edit menu for a group row. The clicked view's tag holds the row's index into the outer
 * activity's group list, and for an index in range it shows a list dialog of group edit actions
 * bound to that group, with a key listener attached to the dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.common.ListDialog;
import cn.ralvitor.padcalendar.R;

class GroupMenuClickListener implements View.OnClickListener {
   final NoteBookGroupActivity.GroupHost host;
   GroupMenuClickListener( NoteBookGroupActivity.GroupHost groupHost ) {
    host = groupHost;
  }
  
  @Override
  public void onClick(View view) {
    // The tag must be set and parse as an integer, or this line throws.
    int position = Integer.parseInt(view.getTag().toString());
    if (position >= 0 && position < host.outer.groups.size()) {
      final NoteGroup noteGroup = host.outer.groups.get(position);
      ListDialog dialog = new ListDialog(host.context, host.context.getResources().getStringArray(R.array.nbGroupEdit),
          new GroupItemClickListener(this, noteGroup));
      dialog.setOnKeyListener(new CancelOnKeyListener(this, dialog));
      dialog.show();
    }
  }
}
