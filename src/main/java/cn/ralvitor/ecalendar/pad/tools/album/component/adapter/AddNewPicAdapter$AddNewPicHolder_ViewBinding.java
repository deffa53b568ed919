/*
 * Wires the two views of an AddNewPicAdapter holder: the constructor finds the image and text
 * views by id in the item view and stores them in the holder's fields, and unbind sets those
 * fields back to null. unbind works once per binding; a second call throws because target has
 * already been cleared.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

public class AddNewPicAdapter$AddNewPicHolder_ViewBinding implements Unbinder {
  private AddNewPicAdapter.AddNewPicHolder target;

  public AddNewPicAdapter$AddNewPicHolder_ViewBinding(AddNewPicAdapter.AddNewPicHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.add_new_pic_img, "field 'mImageView'", ETNetworkImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.add_new_pic_txt, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    AddNewPicAdapter.AddNewPicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
  }
}
