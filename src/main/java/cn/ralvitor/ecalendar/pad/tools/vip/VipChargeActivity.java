/*
 * Shows the VIP goods passed in through the intent and the user's VIP state, and starts a purchase
 * when a goods row is tapped. onCreate wires the views, wraps the passed goods in a
 * VipGoodsListLoader whose result goes to VipChargeCallback, shows the stored VIP date, and then
 * hands the goods to the loader. GoodsAdapter reads goodsList directly, so showGoodsList only
 * needs to notify it. Returning from request 101 asks the server for both the VIP and the expert
 * state again.
 */
package cn.ralvitor.ecalendar.pad.tools.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.VipGoodsListBean;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.padcalendar.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * VIP charge page: the goods handed in as "goods_list", the user's VIP state and a purchase
 * through the app server, which decides whether the user has paid.
 */
public class VipChargeActivity extends EFragmentActivity {
    /**
     * Intent extra key; its value must be a Serializable VipGoodsListBean, or absent.
     */
    public static final String EXTRA_GOODS_LIST = "goods_list";

    Activity activity = this;
    LoadingView loadingView;
    VipGoodsListBean goodsList;
    VipGoodsListLoader goodsLoader;
    /**
     * One status loader per activity, reused by every loadVipInfo call.
     */
    private final ExpertVipStatusLoader statusLoader = new ExpertVipStatusLoader();
    private GoodsAdapter adapter;
    private TextView vipStatusTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_charge);
        loadingView = findViewById(R.id.vip_charge_loading_view);
        vipStatusTxt = findViewById(R.id.vip_charge_status_txt);
        findViewById(R.id.vip_charge_service_txt).setOnClickListener(new VipServiceClickListener(this));
        ListView listView = findViewById(R.id.vip_charge_goods_list);
        adapter = new GoodsAdapter();
        listView.setAdapter(adapter);
        // Null when the extra is missing; loadGoodsList then takes the failure path.
        goodsList = (VipGoodsListBean) getIntent().getSerializableExtra(EXTRA_GOODS_LIST);
        // The loader has to exist before loadGoodsList below, which calls into it.
        goodsLoader = new VipGoodsListLoader(this, goodsList, new VipChargeCallback(this));
        // Fills the status line from stored preferences straight away, with no request.
        refreshVipStatus();
        loadGoodsList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored here; 101 refreshes both the VIP and the expert state.
        if (requestCode == 101) {
            loadVipInfo(true, true);
        }
    }

    /** Shows the goods, or the error view with retry when there are none. */
    void loadGoodsList() {
        // Drops any retry click listener left from an earlier attempt before showing the loading
        // state.
        loadingView.setClicklistener(null);
        loadingView.showLoading();
        if (goodsList == null) {
            // No goods were passed in, so the loader's listener gets a failure with a null result
            // and no request is made.
            goodsLoader.listener.onFail(null);
        } else {
            // Goods are present, so the loader is only told that its data is ready.
            goodsLoader.notifyDataReady();
        }
    }

    /**
     * The adapter reads goodsList on each call, so this redraws the rows from its current
     * contents.
     */
    void showGoodsList() {
        adapter.notifyDataSetChanged();
    }

    /** Asks the server for the VIP and expert state; the callback refreshes what is asked for. */
    void loadVipInfo(boolean refreshVip, boolean refreshExpert) {
        statusLoader.requestExpertVipStatus(this, new VipChargeRefreshCallback(this, refreshVip, refreshExpert));
    }

    void refreshVipStatus() {
        AccountPrefs prefs = AccountPrefs.getInstance(this);
        long expire = prefs.getVipExpireDate();
        // The expiry is in seconds and is multiplied by 1000 for Date. A date is shown only for
        // status 1 with a positive expiry; a status of 1 with an expiry of 0 still shows the
        // not-VIP text.
        if (prefs.getVipStatus() == 1 && expire > 0) {
            vipStatusTxt.setText(getString(R.string.vip_date_title,
                    new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(expire * 1000))));
        } else {
            vipStatusTxt.setText(R.string.vip_not_vip_user);
        }
    }

    void buyGoods(VipGoodsListBean.Data goods) {
        // Runs the purchase click path directly with a null view, passing the goods id and 1 as
        // they are.
        new PurchaseClickListener(this, goods.id, 1).onClick(null);
    }

    void showCancelResult(boolean success, int payType) {
        // A success opens the pay result dialog; a failure only shows a toast.
        if (success) {
            new VipPayResultDialog(this).show();
        } else {
            ViewUtils.showToast(this, R.string.ssy_pay_fail_tips);
        }
    }

    void showLoginDialog() {
        // OK runs LoginClickListener; a null listener on cancel just closes the dialog.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessageText(getString(R.string.notice_loginNow));
        dialog.setPositiveButton(R.string.btn_ok, new LoginClickListener(this));
        dialog.setNegativeButton(R.string.btn_cancel, null);
        dialog.show();
    }

    /** Rows of the goods list: name, price and unit; a tap buys the goods once logged in. */
    class GoodsAdapter extends BaseAdapter {
        final VipChargeActivity outer = VipChargeActivity.this;

        @Override
        public int getCount() {
            // Zero rows while there is no bean or it has no data list, so the list stays empty
            // instead of failing.
            return goodsList == null || goodsList.data == null ? 0 : goodsList.data.size();
        }

        @Override
        public VipGoodsListBean.Data getItem(int position) {
            // Called only for positions below getCount, so data is non-null here.
            return goodsList.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the goods id rather than the position.
            return getItem(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one. Every text field is rewritten below, so a
            // reused row keeps nothing from its previous goods.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_vip_goods, parent, false);
            VipGoodsListBean.Data goods = getItem(position);
            ((TextView) view.findViewById(R.id.goods_title_txt)).setText(goods.name);
            ((TextView) view.findViewById(R.id.goods_price_txt)).setText(String.valueOf(goods.price));
            ((TextView) view.findViewById(R.id.goods_original_price_txt)).setText(String.valueOf(goods.original_price));
            ((TextView) view.findViewById(R.id.goods_unit_txt)).setText(goods.unit);
            ((TextView) view.findViewById(R.id.goods_price_desc_txt)).setText(goods.promotion);
            // A fresh listener is set on every bind, so a recycled row buys the goods now at its
            // position. It is given the adapter, not the activity.
            view.setOnClickListener(new GoodsClickListener(this, goods));
            return view;
        }
    }
}
