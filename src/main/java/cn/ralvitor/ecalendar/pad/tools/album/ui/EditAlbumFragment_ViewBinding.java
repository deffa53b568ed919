/*
 * ButterKnife view binding for EditAlbumFragment. The constructor finds each required view in the
 * fragment's root view and writes the tab, pager, summary and error-icon views into the fragment's
 * fields. It also attaches click listeners to the three tabs and the help text, and a page-change
 * listener to the pager. The views that carry listeners are kept in fields so unbind can detach
 * them; unbind clears the fragment's fields and may run only once.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.component.widget.ScrollForbidViewPager;
import cn.ralvitor.padcalendar.R;

public class EditAlbumFragment_ViewBinding implements Unbinder {
  private EditAlbumFragment target;

  private View pictureTxtView;

  private View moduleTxtView;

  private View subTxtView;

  private View viewPagerView;

  private ViewPager.OnPageChangeListener pageChangeListener;

  private View helpTxtView;

  public EditAlbumFragment_ViewBinding(final EditAlbumFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing, so every view
    // listed here must exist in fragment_edit_album.
    view = Utils.findRequiredView(source, R.id.album_picture_txt, "field 'mPictureTxt' and method 'onPictureClick'");
    target.mPictureTxt = Utils.castView(view, R.id.album_picture_txt, "field 'mPictureTxt'", TextView.class);
    pictureTxtView = view;
    view.setOnClickListener(new EditFragmentPictureClick(this, target));
    view = Utils.findRequiredView(source, R.id.album_module_txt, "field 'mModuleTxt' and method 'onModuleClick'");
    target.mModuleTxt = Utils.castView(view, R.id.album_module_txt, "field 'mModuleTxt'", TextView.class);
    moduleTxtView = view;
    view.setOnClickListener(new EditFragmentModuleClick(this, target));
    view = Utils.findRequiredView(source, R.id.album_sub_txt, "field 'mSubTxt' and method 'onSubClick'");
    target.mSubTxt = Utils.castView(view, R.id.album_sub_txt, "field 'mSubTxt'", TextView.class);
    subTxtView = view;
    view.setOnClickListener(new EditFragmentSubClick(this, target));
    view = Utils.findRequiredView(source, R.id.album_view_pager, "field 'mViewPager' and method 'onPageChanged'");
    target.mViewPager = Utils.castView(view, R.id.album_view_pager, "field 'mViewPager'", ScrollForbidViewPager.class);
    viewPagerView = view;
    // The listener instance is kept because removing it from the pager later needs the same
    // object.
    pageChangeListener = new EditFragmentPageChange(this, target);
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    target.mAlbumInfoTxt = Utils.findRequiredViewAsType(source, R.id.album_info_txt, "field 'mAlbumInfoTxt'", TextView.class);
    target.mAlbumPicErrorImg = Utils.findRequiredViewAsType(source, R.id.album_pic_error_img, "field 'mAlbumPicErrorImg'", ImageView.class);
    target.mAlbumSubErrorImg = Utils.findRequiredViewAsType(source, R.id.album_sub_error_img, "field 'mAlbumSubErrorImg'", ImageView.class);
    // The help text is bound only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.album_help_txt, "method 'onHelpClick'");
    helpTxtView = view;
    view.setOnClickListener(new HelpClickListener(this, target));
  }

  @Override
  public void unbind() {
    EditAlbumFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPictureTxt = null;
    target.mModuleTxt = null;
    target.mSubTxt = null;
    target.mViewPager = null;
    target.mAlbumInfoTxt = null;
    target.mAlbumPicErrorImg = null;
    target.mAlbumSubErrorImg = null;

    // Listeners are removed before the references are dropped, so no callback reaches the fragment
    // afterwards.
    pictureTxtView.setOnClickListener(null);
    pictureTxtView = null;
    moduleTxtView.setOnClickListener(null);
    moduleTxtView = null;
    subTxtView.setOnClickListener(null);
    subTxtView = null;
    ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    viewPagerView = null;
    helpTxtView.setOnClickListener(null);
    helpTxtView = null;
  }
}
