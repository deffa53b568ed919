/*
 * Shows one VIP privilege. showPrivilege fills the title and either plain content or a
 * three-column grid of discount items, labels the action text, then shows the dialog. The stored
 * privilege is what onViewClicked later passes to the PrivilegeActionListener. A tap on a grid
 * item opens its jump_url, either through ViewUtils.handleUrl or in a WebViewActivity, and a click
 * is reported only in the WebViewActivity case.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.net.mine.VipGoodsBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.VipPrivilegeBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.ecalendar.pad.common.util2.NumberFormatUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.component.adapter.PrivilegeDiscountAdapter;
import cn.ralvitor.padcalendar.R;

import base.util.log.Logger;

import org.json.JSONObject;

public class VipPrivilegeDialog extends BaseDialog implements BaseRecyclerAdapter.OnItemClickListener {
    TextView mPrivilegeTitleTxt;
    TextView mPrivilegeContentTxt;
    LinearLayout mPrivilegeContentLayout;
    TextView mPrivilegeActTxt;
    RecyclerView mPrivilegeRecyclerView;
    private PrivilegeDiscountAdapter adapter;
    private PrivilegeActionListener listener;
    private VipPrivilegeBean privilege;

    public VipPrivilegeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_vip_privilege);
        ButterKnife.bind(this);
        mPrivilegeRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPrivilegeRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new PrivilegeDiscountAdapter(context);
        // Item taps in the grid come back to this dialog's onItemClick.
        adapter.setOnItemClickListener(this);
        mPrivilegeRecyclerView.setAdapter(adapter);
    }

    public void setListener(PrivilegeActionListener listener) {
        this.listener = listener;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.privilege_act_txt:
                // With no listener, or no privilege shown yet, the action only dismisses.
                if (listener != null && privilege != null) {
                    String account = "";
                    boolean isMiniProgram = false;
                    // A non-blank wx_account marks the action as a mini program and supplies the
                    // account; otherwise the account stays empty and the flag stays false.
                    if (privilege.extra != null && !StringUtils.isBlank(privilege.extra.wx_account)) {
                        isMiniProgram = true;
                        account = privilege.extra.wx_account;
                    }
                    listener.onAction(privilege.priv_type, privilege.title, isMiniProgram, account);
                }
                dismiss();
                break;
            case R.id.privilege_close_img:
                dismiss();
                break;
            // Other ids neither act nor dismiss.
            default:
                break;
        }
    }

    public void showPrivilege(VipPrivilegeBean privilege, VipGoodsBean goodsBean, boolean isPrivilegeMode) {
        // A null privilege returns before anything is stored or shown, so an earlier privilege
        // stays in place.
        if (privilege == null) {
            return;
        }
        this.privilege = privilege;
        mPrivilegeTitleTxt.setText(privilege.title);
        // Plain content is shown when there is no extra, or its discount list is null or empty;
        // otherwise the grid takes its place.
        if (privilege.extra == null || privilege.extra.measure_discounts == null || privilege.extra.measure_discounts.isEmpty()) {
            mPrivilegeContentTxt.setVisibility(View.VISIBLE);
            mPrivilegeRecyclerView.setVisibility(View.GONE);
            mPrivilegeContentTxt.setText(privilege.content);
        } else {
            mPrivilegeContentTxt.setVisibility(View.GONE);
            mPrivilegeRecyclerView.setVisibility(View.VISIBLE);
            adapter.replaceItems(privilege.extra.measure_discounts);
        }
        // In privilege mode the label depends first on wx_account, then on priv_type. A value of 3
        // hides the action, 2 uses the recover text, and any other value uses i_know.
        if (isPrivilegeMode) {
            if (privilege.extra != null && !StringUtils.isBlank(privilege.extra.wx_account)) {
                mPrivilegeActTxt.setText(R.string.vip_wx_copy_title);
                mPrivilegeActTxt.setVisibility(View.VISIBLE);
            } else if (privilege.priv_type == 3) {
                mPrivilegeActTxt.setVisibility(View.GONE);
            } else if (privilege.priv_type == 2) {
                mPrivilegeActTxt.setVisibility(View.VISIBLE);
                mPrivilegeActTxt.setText(R.string.vip_recover_go);
            } else {
                mPrivilegeActTxt.setVisibility(View.VISIBLE);
                mPrivilegeActTxt.setText(R.string.i_know);
            }
        } else {
            // Purchase mode shows the goods price and leaves the action's visibility as it was.
            mPrivilegeActTxt.setText(getContext().getString(R.string.vip_pay_price_title, NumberFormatUtils.formatDouble(goodsBean.price)));
        }
        show();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the adapter's current items are ignored.
        if (position >= 0 && position < adapter.getItems().size()) {
            VipPrivilegeBean.MeasureDiscountBean discountBean = adapter.getItems().get(position);
            // A true result means handleUrl dealt with the URL, so the method returns without
            // opening the web page or reporting.
            if (ViewUtils.handleUrl(getContext(), discountBean.jump_url)) {
                return;
            }
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("webUrl", discountBean.jump_url);
            getContext().startActivity(intent);
            // A failure while building or sending the report is only logged, after the page has
            // already started.
            try {
                JSONObject object = new JSONObject();
                object.put("task", discountBean.name);
                StatisticsUtil.report("click", -701L, 57, 0, "", object.toString());
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    public interface PrivilegeActionListener {
        void onAction(int result, String title, boolean isMiniProgram, String account);
    }
}
