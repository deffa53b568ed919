/*
 * Finds the article screen's views inside source, writes them into the activity's fields and gives
 * seven of them debounced click listeners that all call the activity's onViewClicked. unbind
 * reverses this by nulling those fields and detaching every listener. The constructor needs a
 * layout that already contains every id it looks up, because each lookup is required and fails
 * otherwise. unbind may run only once, since the second call finds target already null and throws.
 */
package cn.ralvitor.ecalendar.pad.tools.article.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.padcalendar.R;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as cleared.
   */
  private ArticleDetailActivity target;

  /**
   * Views that carry listeners are kept here so that unbind can detach them even though the
   * activity's own fields are nulled first.
   */
  private View viewArticleMoreTxt;

  private View viewTvRecovery;

  private View viewTvDelete;

  private View viewArticleWxTxt;

  private View viewArticlePyqTxt;

  private View viewArticleWbTxt;

  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.article_recycler_view, "field 'mRefreshRecyclerView'", WeRefreshRecyclerView.class);
    // A single lookup serves both the field and the click handler, so the description in any error
    // mentions both.
    view = Utils.findRequiredView(source, R.id.article_more_txt, "field 'mArticleMoreTxt' and method 'onViewClicked'");
    target.mArticleMoreTxt = Utils.castView(view, R.id.article_more_txt, "field 'mArticleMoreTxt'", TextView.class);
    viewArticleMoreTxt = view;
    view.setOnClickListener(new MoreTxtClickListener(this, target));
    target.mArticleActionLayout = Utils.findRequiredViewAsType(source, R.id.article_action_layout, "field 'mArticleActionLayout'", RelativeLayout.class);
    target.ugcRecoveryDeleteParent = Utils.findRequiredViewAsType(source, R.id.ugc_recovery_delete_parent, "field 'ugcRecoveryDeleteParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recovery, "field 'UgcTvRecovery' and method 'onViewClicked'");
    target.UgcTvRecovery = Utils.castView(view, R.id.tv_recovery, "field 'UgcTvRecovery'", TextView.class);
    viewTvRecovery = view;
    view.setOnClickListener(new RecoveryClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'ugcTvDelete' and method 'onViewClicked'");
    target.ugcTvDelete = Utils.castView(view, R.id.tv_delete, "field 'ugcTvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DeleteClickListener(this, target));
    // Kept as a plain View, so no cast is made.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    // The last three views get only a listener and are never stored on the activity.
    view = Utils.findRequiredView(source, R.id.article_wx_txt, "method 'onViewClicked'");
    viewArticleWxTxt = view;
    view.setOnClickListener(new WxShareClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.article_pyq_txt, "method 'onViewClicked'");
    viewArticlePyqTxt = view;
    view.setOnClickListener(new PyqShareClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.article_wb_txt, "method 'onViewClicked'");
    viewArticleWbTxt = view;
    view.setOnClickListener(new WbShareClickListener(this, target));
  }

  @Override
  public void unbind() {
    // A local copy is needed because the field is cleared before the activity's fields are nulled
    // through it.
    ArticleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshRecyclerView = null;
    target.mArticleMoreTxt = null;
    target.mArticleActionLayout = null;
    target.ugcRecoveryDeleteParent = null;
    target.UgcTvRecovery = null;
    target.ugcTvDelete = null;
    target.viewDivider = null;

    // Removing the listeners drops the views' references to listener objects that hold the
    // activity.
    viewArticleMoreTxt.setOnClickListener(null);
    viewArticleMoreTxt = null;
    viewTvRecovery.setOnClickListener(null);
    viewTvRecovery = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewArticleWxTxt.setOnClickListener(null);
    viewArticleWxTxt = null;
    viewArticlePyqTxt.setOnClickListener(null);
    viewArticlePyqTxt = null;
    viewArticleWbTxt.setOnClickListener(null);
    viewArticleWbTxt = null;
  }
}
