/*
 * Looks up each PicAdjustActivity view by id under the given root, casts it to its expected type
 * and writes it into the activity's fields, then attaches the click listeners and the caption text
 * watcher. The views that received a listener are also kept here, so unbind can detach exactly
 * those listeners later. Build one binding per layout and call unbind at most once; the target
 * field doubles as the bound or unbound flag.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

/**
 * Binds the picture, caption and button views of PicAdjustActivity; the buttons go to
 * onViewClicked and caption edits to onSubEditChange. unbind detaches them again.
 */
public class PicAdjustActivity_ViewBinding implements Unbinder {
  private PicAdjustActivity target;

  private View coverTxtView, upTxtView, downTxtView, deleteTxtView, insertTxtView, lastTxtView, nextTxtView;

  private View subEditView;

  private TextWatcher subEditWatcher;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs, or the required lookups throw.
   */
  public PicAdjustActivity_ViewBinding(PicAdjustActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PicAdjustActivity_ViewBinding(final PicAdjustActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing from the layout; the
    // description string goes into that message and names the field and handler tied to the id.
    view = Utils.findRequiredView(source, R.id.pic_cover_txt, "field 'mPicCoverTxt' and method 'onViewClicked'");
    target.mPicCoverTxt = Utils.castView(view, R.id.pic_cover_txt, "field 'mPicCoverTxt'", TextView.class);
    // Kept so that unbind can clear this view's click listener.
    coverTxtView = view;
    view.setOnClickListener(new PicAdjustCoverClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.pic_up_txt, "field 'mPicUpTxt' and method 'onViewClicked'");
    target.mPicUpTxt = Utils.castView(view, R.id.pic_up_txt, "field 'mPicUpTxt'", TextView.class);
    upTxtView = view;
    view.setOnClickListener(new PicAdjustUpClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.pic_down_txt, "field 'mPicDownTxt' and method 'onViewClicked'");
    target.mPicDownTxt = Utils.castView(view, R.id.pic_down_txt, "field 'mPicDownTxt'", TextView.class);
    downTxtView = view;
    view.setOnClickListener(new PicAdjustDownClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.pic_delete_txt, "field 'mPicDeleteTxt' and method 'onViewClicked'");
    target.mPicDeleteTxt = Utils.castView(view, R.id.pic_delete_txt, "field 'mPicDeleteTxt'", TextView.class);
    deleteTxtView = view;
    view.setOnClickListener(new PicAdjustDeleteClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.pic_insert_txt, "field 'mPicInsertTxt' and method 'onViewClicked'");
    target.mPicInsertTxt = Utils.castView(view, R.id.pic_insert_txt, "field 'mPicInsertTxt'", TextView.class);
    insertTxtView = view;
    view.setOnClickListener(new PicAdjustInsertClickListener(this, target));
    // These two views get no listener, so a typed lookup is enough and nothing is kept for unbind.
    target.mPicStatusTxt = Utils.findRequiredViewAsType(source, R.id.pic_status_txt, "field 'mPicStatusTxt'", TextView.class);
    target.mPicImg = Utils.findRequiredViewAsType(source, R.id.pic_img, "field 'mPicImg'", ETNetworkImageView.class);
    view = Utils.findRequiredView(source, R.id.pic_sub_edit, "field 'mPicSubEdit' and method 'onSubEditChange'");
    target.mPicSubEdit = Utils.castView(view, R.id.pic_sub_edit, "field 'mPicSubEdit'", EditText.class);
    subEditView = view;
    // Held in a field because removeTextChangedListener needs the same watcher instance that was
    // added.
    subEditWatcher = new PicAdjustSubTextWatcher(this, target);
    ((TextView) view).addTextChangedListener(subEditWatcher);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pic_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pic_last_txt, "field 'mPicLastTxt' and method 'onViewClicked'");
    target.mPicLastTxt = Utils.castView(view, R.id.pic_last_txt, "field 'mPicLastTxt'", TextView.class);
    lastTxtView = view;
    view.setOnClickListener(new PicAdjustPreviousClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.pic_next_txt, "field 'mPicNextTxt' and method 'onViewClicked'");
    target.mPicNextTxt = Utils.castView(view, R.id.pic_next_txt, "field 'mPicNextTxt'", TextView.class);
    nextTxtView = view;
    view.setOnClickListener(new PicAdjustNextClickListener(this, target));
  }

  @Override
  public void unbind() {
    PicAdjustActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicCoverTxt = null;
    target.mPicUpTxt = null;
    target.mPicDownTxt = null;
    target.mPicDeleteTxt = null;
    target.mPicInsertTxt = null;
    target.mPicStatusTxt = null;
    target.mPicImg = null;
    target.mPicSubEdit = null;
    target.mRecyclerView = null;
    target.mPicLastTxt = null;
    target.mPicNextTxt = null;

    // All seven views are non-null here, since the constructor either stored every one or threw.
    // Removing the listeners drops the references they hold to the activity.
    for (View v : new View[]{coverTxtView, upTxtView, downTxtView, deleteTxtView, insertTxtView, lastTxtView, nextTxtView}) {
      v.setOnClickListener(null);
    }
    coverTxtView = upTxtView = downTxtView = deleteTxtView = insertTxtView = lastTxtView = nextTxtView = null;
    ((TextView) subEditView).removeTextChangedListener(subEditWatcher);
    // Cleared only after the watcher is removed, because the removal needs this instance.
    subEditWatcher = null;
    subEditView = null;
  }
}
