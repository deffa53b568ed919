/*
 * Binds TodayShareActivity's four layout and image fields and attaches a click listener to each of
 * nine share-panel views, each listener built with this binding and the activity. The views are
 * kept in fields so unbind can detach their listeners. unbind runs once: it clears the activity's
 * fields, then each view's listener and reference.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

public class TodayShareActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; used to reject a second unbind.
     */
    private TodayShareActivity target;

    /**
     * Held only so unbind can remove the listener set in the constructor.
     */
    private View btnClose;
    private View wxTxt;
    private View wxPyqTxt;
    private View qqTxt;
    private View qzoneTxt;
    private View sinaTxt;
    private View smsTxt;
    private View otherTxt;
    private View downTxt;

    public TodayShareActivity_ViewBinding(TodayShareActivity target, View source) {
        this.target = target;

        // Each required lookup throws if its id is absent from source, naming the field in the
        // message.
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.contain_layout, "field 'mContainerLayout'", FrameLayout.class);
        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
        target.mPicBgImg = Utils.findRequiredViewAsType(source, R.id.pic_bg_img, "field 'mPicBgImg'", ETNetworkImageView.class);
        target.mShareImg = Utils.findRequiredViewAsType(source, R.id.today_share_img, "field 'mShareImg'", ETNetworkImageView.class);
        // One local is reused for each clickable view: it is found, saved to its field, then given
        // its listener, so each field points at the view that owns that listener.
        View view;
        // The close, wx, wxPyq, qq and qzone listeners forward the clicked view to
        // target.onViewClicked, matching this description.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        btnClose = view;
        view.setOnClickListener(new CloseClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.wx_txt, "method 'onViewClicked'");
        wxTxt = view;
        view.setOnClickListener(new WxClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.wx_pyq_txt, "method 'onViewClicked'");
        wxPyqTxt = view;
        view.setOnClickListener(new WxPyqClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.qq_txt, "method 'onViewClicked'");
        qqTxt = view;
        view.setOnClickListener(new QqClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.qzone_txt, "method 'onViewClicked'");
        qzoneTxt = view;
        view.setOnClickListener(new QzoneClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.sina_txt, "method 'onViewClicked'");
        sinaTxt = view;
        view.setOnClickListener(new TodayShareDoneClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.sms_txt, "method 'onViewClicked'");
        smsTxt = view;
        view.setOnClickListener(new TodayShareBackClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.other_txt, "method 'onViewClicked'");
        otherTxt = view;
        view.setOnClickListener(new TodayShareShareClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.down_txt, "method 'onViewClicked'");
        downTxt = view;
        view.setOnClickListener(new TodayShareSaveClickListener(this, target));
    }

    @Override
    public void unbind() {
        TodayShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw, even if a step below fails.
        this.target = null;

        target.mContainerLayout = null;
        target.mTopLayout = null;
        target.mPicBgImg = null;
        target.mShareImg = null;

        // Removing each listener before dropping the reference stops the views from calling into
        // the activity after unbind.
        btnClose.setOnClickListener(null);
        btnClose = null;
        wxTxt.setOnClickListener(null);
        wxTxt = null;
        wxPyqTxt.setOnClickListener(null);
        wxPyqTxt = null;
        qqTxt.setOnClickListener(null);
        qqTxt = null;
        qzoneTxt.setOnClickListener(null);
        qzoneTxt = null;
        sinaTxt.setOnClickListener(null);
        sinaTxt = null;
        smsTxt.setOnClickListener(null);
        smsTxt = null;
        otherTxt.setOnClickListener(null);
        otherTxt = null;
        downTxt.setOnClickListener(null);
        downTxt = null;
    }
}
