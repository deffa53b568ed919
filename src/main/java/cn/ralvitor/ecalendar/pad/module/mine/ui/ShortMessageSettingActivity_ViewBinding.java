/*
 * Attaches ShortMessageSettingActivity to its layout. The constructor fills each view field from
 * source and gives the eight clickable views a debounced listener that forwards to onViewClicked,
 * which switches on the view id. Each clickable view is also kept in a private field so unbind can
 * remove its listener. unbind clears the target's fields and these references, and a second call
 * throws because target is already null.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class ShortMessageSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, so it also serves as the already-unbound
   * flag.
   */
  private ShortMessageSettingActivity target;

  private View viewSave;

  private View viewDelete;

  private View viewEdit;

  private View viewImportContact;

  private View viewAddress;

  private View viewTime;

  private View viewRelation;

  /**
   * button_back gets a listener but no activity field, so this reference is the only way unbind
   * can reach it.
   */
  private View viewBack;

  public ShortMessageSettingActivity_ViewBinding(final ShortMessageSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted field name appears in the message.
    target.mEtInputName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'mEtInputName'", EditText.class);
    target.mEtInputPhone = Utils.findRequiredViewAsType(source, R.id.et_input_phone, "field 'mEtInputPhone'", EditText.class);
    target.mClParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'mClParent'", FrameLayout.class);
    // For views that are both a field and a click source, the view is looked up once and cast into
    // the field. The same instance then gets the listener, so field and click target cannot
    // differ.
    view = Utils.findRequiredView(source, R.id.short_message_save_tv, "field 'mShortMessageSaveTv' and method 'onViewClicked'");
    target.mShortMessageSaveTv = Utils.castView(view, R.id.short_message_save_tv, "field 'mShortMessageSaveTv'", TextView.class);
    viewSave = view;
    // Taps arriving before the listener re-enables itself after a click are dropped, so a fast
    // double tap on save reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three text views are fields only. The click listeners sit on their rows, rl_time,
    // rl_realtion and rl_address, which the activity enables or disables as a group.
    target.mShortMessageTimeTv = Utils.findRequiredViewAsType(source, R.id.short_message_time_tv, "field 'mShortMessageTimeTv'", TextView.class);
    target.mShortMessageRelationTv = Utils.findRequiredViewAsType(source, R.id.short_message_relation_tv, "field 'mShortMessageRelationTv'", TextView.class);
    target.mShortMessageAdressTv = Utils.findRequiredViewAsType(source, R.id.short_message_adress_tv, "field 'mShortMessageAdressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.short_message_delet_tv, "field 'mShortMessageDeletTv' and method 'onViewClicked'");
    target.mShortMessageDeletTv = Utils.castView(view, R.id.short_message_delet_tv, "field 'mShortMessageDeletTv'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.short_message_edit_tv, "field 'mShortMessageEditTv' and method 'onViewClicked'");
    target.mShortMessageEditTv = Utils.castView(view, R.id.short_message_edit_tv, "field 'mShortMessageEditTv'", TextView.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_import_contact, "field 'mtvImportContact' and method 'onViewClicked'");
    target.mtvImportContact = Utils.castView(view, R.id.tv_import_contact, "field 'mtvImportContact'", TextView.class);
    viewImportContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_address, "field 'mRlAddress' and method 'onViewClicked'");
    target.mRlAddress = Utils.castView(view, R.id.rl_address, "field 'mRlAddress'", RelativeLayout.class);
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time, "field 'mRlTime' and method 'onViewClicked'");
    target.mRlTime = Utils.castView(view, R.id.rl_time, "field 'mRlTime'", RelativeLayout.class);
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_realtion, "field 'mRlRealtion' and method 'onViewClicked'");
    target.mRlRealtion = Utils.castView(view, R.id.rl_realtion, "field 'mRlRealtion'", RelativeLayout.class);
    viewRelation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button is bound for its click alone, and onViewClicked finishes the screen for it.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShortMessageSettingActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the nulled view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, including the three that have no listener.
    target.mEtInputName = null;
    target.mEtInputPhone = null;
    target.mClParent = null;
    target.mShortMessageSaveTv = null;
    target.mShortMessageTimeTv = null;
    target.mShortMessageRelationTv = null;
    target.mShortMessageAdressTv = null;
    target.mShortMessageDeletTv = null;
    target.mShortMessageEditTv = null;
    target.mtvImportContact = null;
    target.mRlAddress = null;
    target.mRlTime = null;
    target.mRlRealtion = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewImportContact.setOnClickListener(null);
    viewImportContact = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
    viewRelation.setOnClickListener(null);
    viewRelation = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
