/*
 * ButterKnife binding for VipCenterActivity. The constructor looks up each view by id in the
 * source view, stores it in the activity's fields and gives every clickable view its own listener
 * object built from this binding and the target. It also keeps each clickable view in a field of
 * its own. unbind reverses this: it nulls the activity's fields, detaches and drops every stored
 * listener view, and may run only once per binding.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.VipDropScrollView;
import cn.ralvitor.padcalendar.R;

public class VipCenterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; it also serves as the guard against a second
     * unbind.
     */
    private VipCenterActivity target;

    /**
     * These fields exist so unbind can reach every view it gave a listener, including the privacy,
     * agreement, back, help and layout views that the activity keeps no field for.
     */
    private View vipCardImgView;
    private View vipPayTxtView;
    private View vipWxPaySelectImgView;
    private View vipAliPaySelectImgView;
    private View vipYsTxtView;
    private View vipFwTxtView;
    private View vipBackTxtView;
    private View vipHelpTxtView;
    private View vipWxPaySelectLayoutView;
    private View vipAliPaySelectLayoutView;

    /**
     * Every id used here must exist in source. A missing view makes findRequiredView throw, with
     * the description string in its message.
     */
    public VipCenterActivity_ViewBinding(VipCenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType also casts, so a view of a different type makes the lookup fail
        // here rather than later.
        target.mVipTopLayout = Utils.findRequiredViewAsType(source, R.id.vip_top_layout, "field 'mVipTopLayout'", RelativeLayout.class);
        target.mVipContentView = Utils.findRequiredViewAsType(source, R.id.vip_content_view, "field 'mVipContentView'", VipDropScrollView.class);
        // Views that are both fields and click targets are found once with findRequiredView and
        // then cast, so the same instance gets the field and the listener.
        view = Utils.findRequiredView(source, R.id.vip_card_img, "field 'mVipCardImg' and method 'onViewClicked'");
        target.mVipCardImg = Utils.castView(view, R.id.vip_card_img, "field 'mVipCardImg'", ImageView.class);
        vipCardImgView = view;
        view.setOnClickListener(new VipCenterCardClickListener(this, target));
        target.mVipUserAvatarImg = Utils.findRequiredViewAsType(source, R.id.vip_user_avatar_img, "field 'mVipUserAvatarImg'", RoundedImageView.class);
        target.mVipUserNickTxt = Utils.findRequiredViewAsType(source, R.id.vip_user_nick_txt, "field 'mVipUserNickTxt'", TextView.class);
        target.mVipUserTagImg = Utils.findRequiredViewAsType(source, R.id.vip_user_tag_img, "field 'mVipUserTagImg'", ImageView.class);
        target.mVipUserTimeTxt = Utils.findRequiredViewAsType(source, R.id.vip_user_time_txt, "field 'mVipUserTimeTxt'", TextView.class);
        target.mVipUserTipTxt = Utils.findRequiredViewAsType(source, R.id.vip_user_tip_txt, "field 'mVipUserTipTxt'", TextView.class);
        target.mVipPrivilegeRecyclerView = Utils.findRequiredViewAsType(source, R.id.vip_privilege_view, "field 'mVipPrivilegeRecyclerView'", RecyclerView.class);
        target.mVipGoodsRecyclerView = Utils.findRequiredViewAsType(source, R.id.vip_goods_view, "field 'mVipGoodsRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.vip_pay_txt, "field 'mVipPayTxt' and method 'onViewClicked'");
        target.mVipPayTxt = Utils.castView(view, R.id.vip_pay_txt, "field 'mVipPayTxt'", TextView.class);
        vipPayTxtView = view;
        view.setOnClickListener(new VipCenterPayClickListener(this, target));
        target.mCenterTitleTxt = Utils.findRequiredViewAsType(source, R.id.vip_center_title_txt, "field 'mCenterTitleTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vip_wx_pay_select_img, "field 'mVipWxPaySelectImg' and method 'onViewClicked'");
        target.mVipWxPaySelectImg = Utils.castView(view, R.id.vip_wx_pay_select_img, "field 'mVipWxPaySelectImg'", ImageView.class);
        vipWxPaySelectImgView = view;
        view.setOnClickListener(new VipCenterWxPayImgClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.vip_ali_pay_select_img, "field 'mVipAliPaySelectImg' and method 'onViewClicked'");
        target.mVipAliPaySelectImg = Utils.castView(view, R.id.vip_ali_pay_select_img, "field 'mVipAliPaySelectImg'", ImageView.class);
        vipAliPaySelectImgView = view;
        view.setOnClickListener(new VipCenterAliPayImgClickListener(this, target));
        // Click-only views are never assigned to the activity; only the binding's reference lets
        // unbind detach them later.
        view = Utils.findRequiredView(source, R.id.vip_ys_txt, "method 'onViewClicked'");
        vipYsTxtView = view;
        view.setOnClickListener(new VipCenterPrivacyClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.vip_fw_txt, "method 'onViewClicked'");
        vipFwTxtView = view;
        view.setOnClickListener(new VipCenterAgreementClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.vip_back_txt, "method 'onViewClicked'");
        vipBackTxtView = view;
        view.setOnClickListener(new VipCenterBackClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.vip_help_txt, "method 'onViewClicked'");
        vipHelpTxtView = view;
        view.setOnClickListener(new VipCenterHelpClickListener(this, target));
        // The activity's onViewClicked treats this layout and the wx image in the same case, so
        // tapping either selects the same method.
        view = Utils.findRequiredView(source, R.id.vip_wx_pay_select_layout, "method 'onViewClicked'");
        vipWxPaySelectLayoutView = view;
        view.setOnClickListener(new VipCenterWxPayLayoutClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.vip_ali_pay_select_layout, "method 'onViewClicked'");
        vipAliPaySelectLayoutView = view;
        view.setOnClickListener(new VipCenterAliPayLayoutClickListener(this, target));
    }

    @Override
    public void unbind() {
        VipCenterActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor assigned is cleared, so the activity no longer holds the
        // views after unbinding.
        target.mVipTopLayout = null;
        target.mVipContentView = null;
        target.mVipCardImg = null;
        target.mVipUserAvatarImg = null;
        target.mVipUserNickTxt = null;
        target.mVipUserTagImg = null;
        target.mVipUserTimeTxt = null;
        target.mVipUserTipTxt = null;
        target.mVipPrivilegeRecyclerView = null;
        target.mVipGoodsRecyclerView = null;
        target.mVipPayTxt = null;
        target.mCenterTitleTxt = null;
        target.mVipWxPaySelectImg = null;
        target.mVipAliPaySelectImg = null;

        // Each listener is detached before its view reference is dropped, so the views no longer
        // hold listeners that point back at the binding and the activity.
        vipCardImgView.setOnClickListener(null);
        vipCardImgView = null;
        vipPayTxtView.setOnClickListener(null);
        vipPayTxtView = null;
        vipWxPaySelectImgView.setOnClickListener(null);
        vipWxPaySelectImgView = null;
        vipAliPaySelectImgView.setOnClickListener(null);
        vipAliPaySelectImgView = null;
        vipYsTxtView.setOnClickListener(null);
        vipYsTxtView = null;
        vipFwTxtView.setOnClickListener(null);
        vipFwTxtView = null;
        vipBackTxtView.setOnClickListener(null);
        vipBackTxtView = null;
        vipHelpTxtView.setOnClickListener(null);
        vipHelpTxtView = null;
        vipWxPaySelectLayoutView.setOnClickListener(null);
        vipWxPaySelectLayoutView = null;
        vipAliPaySelectLayoutView.setOnClickListener(null);
        vipAliPaySelectLayoutView = null;
    }
}
