package cn.ralvitor.ecalendar.pad.tools.wallet;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.WalletGoodListBean;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.pay.SsyPayActivity2;

import java.math.BigDecimal;

/**
 * A tap on a good (its tag is the item index) pays for it with the chosen method. The price waits
 * in pendingAmount until BuySuccessEvent adds it to the balance. Logged-out users log in first.
 */
class ChargeClickListener implements View.OnClickListener {
    final WalletActivity activity;

    ChargeClickListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!AccountUtil.isLoggedIn(activity)) {
            activity.startActivityForResult(new Intent(activity, LoginTransActivity.class), activity.loginRequestCode);
            return;
        }
        WalletGoodListBean.Goods good = activity.goodsBean.data.items.get((Integer) v.getTag());
        activity.pendingAmount = new BigDecimal(String.valueOf(good.price));
        Intent intent = new Intent(activity, SsyPayActivity2.class);
        intent.putExtra("pay_method", activity.payMethod);
        intent.putExtra("item_id", good.id);
        intent.putExtra("isPostEvent", true);
        activity.startActivity(intent);
    }
}
