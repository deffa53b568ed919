/*
 * Binds ExitAppDialog to its inflated layout: the constructor looks up each required view, writes
 * it into the dialog's fields and attaches click listeners to the exit and continue buttons, and
 * unbind undoes all of this. A missing id or a view of the wrong type makes the lookup fail at
 * bind time, not later when the field is used.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class ExitAppDialog_ViewBinding implements Unbinder {
    private ExitAppDialog target;

    /**
     * The button views are kept so unbind can detach their listeners after the dialog's fields are
     * cleared.
     */
    private View exitView;
    private View continueView;

    public ExitAppDialog_ViewBinding(final ExitAppDialog target, View source) {
        this.target = target;

        View view;
        target.mAdContentTv = Utils.findRequiredViewAsType(source, R.id.ad_content_tv, "field 'mAdContentTv'", TextView.class);
        target.mAdCoverRoundImg = Utils.findRequiredViewAsType(source, R.id.ad_cover_round_img, "field 'mAdCoverRoundImg'", RoundedImageView.class);
        target.mClAdParent = Utils.findRequiredViewAsType(source, R.id.cl_ad_parent, "field 'mClAdParent'", ConstraintLayout.class);
        target.mAdTypeImg = Utils.findRequiredViewAsType(source, R.id.ad_type_img, "field 'mAdTypeImg'", ImageView.class);
        target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", NativeAdContainer.class);
        target.etAdLayout = Utils.findRequiredViewAsType(source, R.id.etAdLayout, "field 'etAdLayout'", ETADLayout.class);
        view = Utils.findRequiredView(source, R.id.exit_tv, "method 'onViewClicked'");
        exitView = view;
        // Each button listener receives both this binding and the dialog.
        view.setOnClickListener(new ExitAppDialogBackClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.countiue_tv, "method 'onViewClicked'");
        continueView = view;
        view.setOnClickListener(new ExitAppDialogCloseClickListener(this, target));
    }

    @Override
    public void unbind() {
        ExitAppDialog target = this.target;
        // target is read into a local and then cleared, so a second unbind finds null and throws;
        // unbinding works only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field the constructor set, dropping the dialog's references to the
        // layout.
        target.mAdContentTv = null;
        target.mAdCoverRoundImg = null;
        target.mClAdParent = null;
        target.mAdTypeImg = null;
        target.mNativeAdContainer = null;
        target.etAdLayout = null;

        exitView.setOnClickListener(null);
        exitView = null;
        continueView.setOnClickListener(null);
        continueView = null;
    }
}
