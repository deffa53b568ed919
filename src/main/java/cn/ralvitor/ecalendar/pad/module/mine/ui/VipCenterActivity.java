/*
 * Member-center screen that shows the user's membership card, a four-column privilege grid, a list
 * of goods to buy and a choice between the "wx" and "alipay" payment methods. onCreate binds the
 * views, builds the adapters in initViews and then asks the presenter for membership data. The
 * VipView methods this class implements show what comes back. isVipUser, taken from the last user
 * info, decides the price wording and whether a privilege action starts a purchase or performs the
 * privilege. Purchases go through startPay to the login screen (request 101) or the pay screen
 * (request 102), and onActivityResult turns those results into a refresh, a cancel dialog or a
 * toast.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.net.mine.VipGoodsBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.VipPrivilegeBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.VipUserInfoBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoader;
import cn.ralvitor.ecalendar.pad.common.image.ImageLoaderHolder;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.common.util2.DateUtils;
import cn.ralvitor.ecalendar.pad.common.util2.NumberFormatUtils;
import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.module.mine.view.VipView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.mine.presenter.VipPresenter;
import cn.ralvitor.ecalendar.pad.module.mine.component.adapter.VipGoodsAdapter;
import cn.ralvitor.ecalendar.pad.module.mine.component.adapter.VipPrivilegeAdapter;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.VipDropScrollView;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.VipPayCancelDialog;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.VipPaySuccessDialog;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.VipPrivilegeDialog;
import cn.ralvitor.ecalendar.pad.module.ugc.ui.UgcDataRecoveryActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import base.util.log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 会员中心
 */
public class VipCenterActivity extends BaseActivity<VipPresenter, VipView> implements VipView, BaseRecyclerAdapter.OnItemClickListener, VipPrivilegeDialog.PrivilegeActionListener {


    /**
     * The view fields from here to mVipCardImg are filled by VipCenterActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, and are null before that and after unbind.
     */
    VipDropScrollView mVipContentView;

    RoundedImageView mVipUserAvatarImg;
    TextView mVipUserNickTxt;
    ImageView mVipUserTagImg;
    TextView mVipUserTimeTxt;
    TextView mVipUserTipTxt;
    RecyclerView mVipPrivilegeRecyclerView;
    RecyclerView mVipGoodsRecyclerView;
    TextView mVipPayTxt;
    RelativeLayout mVipTopLayout;
    TextView mCenterTitleTxt;
    ImageView mVipWxPaySelectImg;
    ImageView mVipAliPaySelectImg;
    ImageView mVipCardImg;

    private VipPrivilegeAdapter privilegeAdapter;
    private VipGoodsAdapter goodsAdapter;
    /**
     * Created lazily by whichever of autoShowPrivilegeDialog or onItemClick runs first, then
     * reused by both, with this activity as its action listener.
     */
    private VipPrivilegeDialog privilegeDialog;
    /**
     * Stays false until showUserInfo receives a user; showLoggedOutState does not change it.
     */
    private boolean isVipUser;
    /**
     * Read from the "vip_from" extra in loadVipInfo and sent with every page_view event in
     * onResume.
     */
    private String vipFrom;
    /**
     * Read from the "action_type" extra; it is set back to "" once autoShowPrivilegeDialog has
     * shown its dialog, so the automatic dialog appears only once.
     */
    private String actionType;

    /**
     * Holds "wx" or "alipay"; initViews sets "wx", and startPay does nothing while it is blank.
     */
    private String payMethod;

    /**
     * setContentView must come before ButterKnife.bind, which looks the views up, and initViews
     * must come before loadVipInfo so the adapters that showGoods and showPrivileges fill already
     * exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        ButterKnife.bind(this);
        // Registration here pairs with unregister in onDestroy; leaving one out would keep the
        // activity subscribed after it is destroyed.
        EventBus.getDefault().register(this);

        initViews();
        loadVipInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolderG message) {
        if (message != null && message.value == 0) {
            presenter.requestVipInfo(true, AccountUtil.isLoggedIn(this), false, CalendarCardCache.getInstance().isMemberActive());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the login and pay screens; vipFrom was
        // already read in onCreate. A failure while building the JSON is only logged.
        try {
            JSONObject e = new JSONObject();
            e.put("from", vipFrom);
            StatisticsUtil.logEvent("page_view", -1L, 57, 0, "", e.toString());
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
    }


    @Override
    protected Class<VipPresenter> getPresenterClass() {
        return VipPresenter.class;
    }

    @Override
    protected Class<VipView> getModelClass() {
        return VipView.class;
    }

    /**
     * 加载会员信息
     */
    private void loadVipInfo() {
        // If there is no intent, vipFrom and actionType stay null, and a null actionType makes
        // autoShowPrivilegeDialog return at once.
        Intent intent = getIntent();
        if (intent != null) {
            vipFrom = intent.getStringExtra("vip_from");
            actionType = intent.getStringExtra("action_type");
        }

        // Across the calls to requestVipInfo, the first flag is false only here and after a
        // successful payment, and the third flag is true only after a successful payment.
        presenter.requestVipInfo(false, AccountUtil.isLoggedIn(this), false, CalendarCardCache.getInstance().isMemberActive());
    }

    private void initViews() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), false);
        // Worked example: if the 92px dimension resolves to 92 and the status bar is 24 px tall,
        // then on KitKat or later the top bar is padded by 24 and the card's top margin becomes
        // 116. Otherwise it stays at 92.
        int cardTopHeight = 0;
        if (StatusBarUtils.isKitKatOrAbove()) {
            mVipTopLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
            RelativeLayout.LayoutParams cardParam = (RelativeLayout.LayoutParams) mVipCardImg.getLayoutParams();
            cardTopHeight = getResources().getDimensionPixelSize(R.dimen.common_len_92px) + ScreenUtils.getStatusBarHeight(this);
            cardParam.topMargin = cardTopHeight;
            mVipCardImg.setLayoutParams(cardParam);
        } else {
            cardTopHeight = getResources().getDimensionPixelSize(R.dimen.common_len_92px);
        }
        mVipContentView.setOnScrollChangeListener(new VipScrollListener(this));
        //卡片
        mVipCardImg.setBackgroundResource(CalendarCardCache.getInstance().isMemberActive() ? R.drawable.img_vip_card : R.drawable.img_notvip_card);
        //下拉效果
        mVipContentView.setCanDrop(true);
        mVipContentView.setDropView(mVipCardImg);
        // The two drop heights are the card offset plus the 210px dimension and the card offset
        // alone, for example 326 and 116 with the numbers above.
        mVipContentView.setDropHeights(getResources().getDimensionPixelSize(R.dimen.common_len_210px) + cardTopHeight, cardTopHeight);
        // Scroll position 0 gives alpha 0, so the top bar and the title start fully transparent.
        updateTopBarAlpha(0, AppConfig.screenWidth / 10);

        privilegeAdapter = new VipPrivilegeAdapter(this);
        privilegeAdapter.setOnItemClickListener(this);
        mVipPrivilegeRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Four columns, and the grid never scrolls vertically by itself.
        mVipPrivilegeRecyclerView.setLayoutManager(new NonScrollGridLayoutManager(this, this, 4));
        mVipPrivilegeRecyclerView.setAdapter(privilegeAdapter);

        goodsAdapter = new VipGoodsAdapter(this);
        // Selecting goods marks them in the adapter, which is what getSelectedGoods later returns
        // for payment and dialogs, and it updates the price text.
        goodsAdapter.setOnItemClickListener((view, position) -> {
            goodsAdapter.setSelectedPosition(position);
            VipGoodsBean item = goodsAdapter.getItems().get(position);
            showPrice(item);
        });
        mVipGoodsRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mVipGoodsRecyclerView.setLayoutManager(new VipCenterLayoutManager(this, this));
        mVipGoodsRecyclerView.setAdapter(goodsAdapter);

        payMethod = "wx";
        updatePaySelection();
    }

    /**
     * Only "wx" and "alipay" are handled; any other value leaves both icons as they were.
     */
    private void updatePaySelection() {
        if (StringUtils.isEqual(payMethod, "wx")) {
            mVipWxPaySelectImg.setImageResource(R.drawable.vip_icon_xuanzhong);
            mVipAliPaySelectImg.setImageResource(R.drawable.vip_icon_weixuanzhong);
        } else if (StringUtils.isEqual(payMethod, "alipay")) {
            mVipWxPaySelectImg.setImageResource(R.drawable.vip_icon_weixuanzhong);
            mVipAliPaySelectImg.setImageResource(R.drawable.vip_icon_xuanzhong);
        }
    }

    /**
     * Below a scroll of a tenth of the screen width, the alpha rises linearly with scroll. For
     * example, with a width of 1080 and maxShowHeight of 108, a scroll of 54 gives a background
     * alpha of 127 and a title alpha of 0.5. At 108 or more, both are fully opaque.
     */
    final void updateTopBarAlpha(int topHeight, int maxShowHeight) {
        if (topHeight < AppConfig.screenWidth / 10) {
            // The min caps the value at 255 in case maxShowHeight is smaller than the threshold on
            // the line before.
            int alpha = (int) Math.min((int) (topHeight * 255.0f / maxShowHeight), 255.0f);

            // mutate gives this view its own drawable state, so the alpha change does not reach
            // other users of the same drawable.
            mVipTopLayout.getBackground().mutate().setAlpha(alpha);
            mCenterTitleTxt.setAlpha(1 * topHeight / (maxShowHeight * 1.0f));
        } else {
            mVipTopLayout.getBackground().mutate().setAlpha(255);
            mCenterTitleTxt.setAlpha(1);
        }
    }


    @Override
    public void showUserInfo(VipUserInfoBean userInfo) {
        // A null user info changes nothing, including isVipUser and the cached sync state.
        if (userInfo != null) {
            ImageLoaderHolder.getInstance().loadUrlWithOptions(this, mVipUserAvatarImg, userInfo.avatar,
                    new ImageLoader.ImageOptions(R.drawable.person_default, R.drawable.person_default));

            mVipUserNickTxt.setText(userInfo.nick);
            if (userInfo.isVipUser()) {
                mVipUserTagImg.setVisibility(View.VISIBLE);
                mVipUserTimeTxt.setVisibility(View.VISIBLE);
                mVipUserNickTxt.setTextColor(ContextCompat.getColor(this, R.color.color_532908));
                // Both branches show the expiry date as yyyy-MM-dd; only the tip text differs
                // between vip_type 1 and any other type.
                if (userInfo.vip_type == 1) {
                    mVipUserTimeTxt.setText(getString(R.string.vip_time_title, DateUtils.formatTime(userInfo.vip_expire_date, "yyyy-MM-dd")));
                    mVipUserTipTxt.setText(R.string.vip_tip_title);
                } else {
                    mVipUserTimeTxt.setText(getString(R.string.vip_time_title, DateUtils.formatTime(userInfo.vip_expire_date, "yyyy-MM-dd")));
                    mVipUserTipTxt.setText(R.string.vip_empty_tip_title);
                }
                mVipUserTipTxt.setTextColor(ContextCompat.getColor(this, R.color.color_50_693F1F));
                mVipCardImg.setBackgroundResource(R.drawable.img_vip_card);
                mVipUserAvatarImg.setBorderColor(ContextCompat.getColor(this, R.color.color_FAC889));
            } else {
                mVipUserTagImg.setVisibility(View.GONE);
                mVipUserTimeTxt.setVisibility(View.GONE);
                mVipUserNickTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
                mVipUserTipTxt.setText(R.string.vip_not_vip_user);
                mVipUserTipTxt.setTextColor(ContextCompat.getColor(this, R.color.color_E8EAEE));
                mVipCardImg.setBackgroundResource(R.drawable.img_notvip_card);
                mVipUserAvatarImg.setBorderColor(ContextCompat.getColor(this, R.color.white));
            }

            // Set after the UI update. showPrice, onAction and the privilege dialog read it later,
            // so price text shown before this call keeps the wording it had.
            isVipUser = userInfo.isVipUser();

            // Stores vip_status and the expiry date in the shared CalendarCardCache.
            CalendarCardCache.getInstance().saveSyncState(userInfo.vip_status, userInfo.vip_expire_date);
        }
    }

    private void showPrice(VipGoodsBean goods) {
        // The wording is chosen from isVipUser at call time, and the price is formatted from
        // goods.price.
        if (goods != null) {
            mVipPayTxt.setText(getString(isVipUser ? R.string.vip_pay_price_again_title : R.string.vip_pay_price_title, NumberFormatUtils.formatDouble(goods.price)));
        }
    }

    @Override
    public void showGoods(List<VipGoodsBean> goods) {
        // The list reaches the adapter even when it is empty or null, but the pay button is made
        // visible only when there is at least one item, priced from the first.
        goodsAdapter.replaceItems(goods);
        if (goods != null && !goods.isEmpty()) {
            mVipPayTxt.setVisibility(View.VISIBLE);
            showPrice(goods.get(0));
        }
    }

    @Override
    public void showPrivileges(List<VipPrivilegeBean> privileges) {
        privilegeAdapter.replaceItems(privileges);
        // The privileges are handed on to VipListRunnable 200 ms later through the nick view's
        // message queue.
        mVipUserNickTxt.postDelayed(new VipListRunnable(this, privileges), 200);
    }

    /**
     * Example: actionType "sms" maps to type 9. If the third privilege has type 9, pos becomes 2
     * and the dialog opens for that item with the selected goods. The loop keeps the last match.
     * Any other non-blank action maps to -1, which matches only an item whose priv_type is -1.
     */
    final void autoShowPrivilegeDialog(List<VipPrivilegeBean> privileges) {
        if (StringUtils.isBlank(actionType)) {
            return;
        }
        if (privilegeDialog == null) {
            privilegeDialog = new VipPrivilegeDialog(this);
            privilegeDialog.setListener(this);
        }

        int showPrivType;
        if (StringUtils.isEqual(actionType, "sms")) {
            showPrivType = 9;
        } else if (StringUtils.isEqual(actionType, "recovery")) {
            showPrivType = 2;
        } else {
            showPrivType = -1;
        }
        int pos = -1;
        for (int i = 0; i < privileges.size(); i++) {
            if (privileges.get(i).priv_type == showPrivType) {
                pos = i;
            }
        }
        // Items with priv_type 6 never get the dialog, here or in onItemClick.
        if (pos != -1 && privilegeAdapter.getItems().get(pos).priv_type != 6) {
            VipGoodsBean goods = goodsAdapter.getSelectedGoods();
            if (goods == null) {
                // Returning here leaves actionType set, so a later call can still show the dialog.
                return;
            }
            privilegeDialog.showPrivilege(privilegeAdapter.getItems().get(pos), goods, isVipUser);
            actionType = "";
        }
    }


    @Override
    public void showLoggedOutState() {
        mVipUserAvatarImg.setImageResource(R.drawable.person_default);
        mVipUserNickTxt.setText(R.string.notice_loginNow);
        mVipUserNickTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
        mVipUserTipTxt.setText(R.string.please_login);
        mVipUserTipTxt.setTextColor(ContextCompat.getColor(this, R.color.color_E8EAEE));
        mVipUserTagImg.setVisibility(View.GONE);
        mVipUserTimeTxt.setVisibility(View.GONE);

        mVipCardImg.setBackgroundResource(R.drawable.img_notvip_card);
        mVipUserAvatarImg.setBorderColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void showPaySuccessDialog(long expireDate) {
        // A new dialog is built on each call and shown with the given expiry date.
        VipPaySuccessDialog paySuccessDialog = new VipPaySuccessDialog(this);
        paySuccessDialog.setPaySuccessDate(expireDate);
        paySuccessDialog.show();
        StatisticsUtil.logEvent("view",
                -5, 57, 0, "", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; others are ignored.
        if (resultCode == RESULT_OK) {
            // 101 is the login request from startPay and the card click; a successful login
            // refreshes the membership data.
            if (requestCode == 101) {
                presenter.requestVipInfo(true, AccountUtil.isLoggedIn(this), false, CalendarCardCache.getInstance().isMemberActive());
            } else if (requestCode == 102) {
                if (data != null) {
                    String status = data.getStringExtra("payStatus");
                    String desc = data.getStringExtra("payDesc");
                    Logger.debug("vip pay result=" + status + " desc=" + desc);
                    // "success" refreshes with the third flag set; "cancel" offers a retry through
                    // the cancel dialog. Any other status, including null, shows payDesc as a
                    // toast.
                    if (StringUtils.isEqual(status, "success")) {
                        //业务同步
                        presenter.requestVipInfo(false, AccountUtil.isLoggedIn(this), true, CalendarCardCache.getInstance().isMemberActive());
                        return;
                    } else if (StringUtils.isEqual(status, "cancel")) {
                        showPayCancelDialog();
                        return;
                    } else {
                        showToast(desc);
                    }
                }
            }
        }
    }

    @Override
    public void onAction(int privilege, String from, boolean copy, String copyData) {
        if (!isVipUser) {
            startPay();
            try {
                JSONObject e = new JSONObject();
                e.put("task", from);
                StatisticsUtil.logEvent("click",
                        -3, 57, 0, "", e.toString());
            } catch (Exception ex) {
                Logger.error(ex.getMessage());
            }
        } else {
            if (privilege == 2) {
                startActivity(new Intent(this, UgcDataRecoveryActivity.class));
            } else if (copy) {
                // 一键复制
                ViewUtils.copyToClipboard(copyData);
                showToast(R.string.str_wx_has_copy);
                StatisticsUtil.logEvent("click", -301, 57, 0, "", "");
            }
        }
    }

    /**
     * 权益
     */
    @Override
    public void onItemClick(View view, int position) {
        // Example: tapping a type 9 item while isMemberActiveNoCache is true opens
        // ShortMessageSettingActivity and returns before the dialog and the click statistic. A
        // type 6 item opens no dialog but is still logged.
        if (privilegeDialog == null) {
            privilegeDialog = new VipPrivilegeDialog(this);
            privilegeDialog.setListener(this);
        }
        if (privilegeAdapter.getItems().get(position).priv_type == 9) {
            if (CalendarCardCache.getInstance().isMemberActiveNoCache()) {
                //已经是会员了，进入短信回收站
                Intent intent = new Intent(this, ShortMessageSettingActivity.class);
                startActivity(intent);
                return;
            }
        }
        if (privilegeAdapter.getItems().get(position).priv_type != 6) {
            VipGoodsBean goods = goodsAdapter.getSelectedGoods();
            if (goods != null) {
                privilegeDialog.showPrivilege(privilegeAdapter.getItems().get(position), goods, isVipUser);
            }
        }
        try {
            JSONObject e = new JSONObject();
            e.put("task", privilegeAdapter.getItems().get(position).title);
            StatisticsUtil.logEvent("click",
                    -2, 57, 0, "", e.toString());
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
    }

    private void startPay() {
        // Without a login, the user is sent to log in under request 101 and must tap again after
        // returning; a successful login only refreshes the data.
        if (!AccountUtil.isLoggedIn(this)) {
            startActivityForResult(new Intent(this, LoginTransActivity.class), 101);
            showToast(getString(R.string.please_login));
            return;
        }
        if (StringUtils.isBlank(payMethod)) {
            return;
        }
        // Nothing happens when no goods are selected.
        VipGoodsBean goods = goodsAdapter.getSelectedGoods();
        if (goods == null) {
            return;
        }
        // The pay screen gets the method and item id and answers under request 102 with
        // "payStatus" and "payDesc" extras.
        Intent intent = new Intent(this, SsyPayActivity.class);
        intent.putExtra("pay_method", payMethod);
        intent.putExtra("item_id", goods.item_id);
        startActivityForResult(intent, 102);
    }

    private void showPayCancelDialog() {
        VipPayCancelDialog payCancelDialog = new VipPayCancelDialog(this);
        // The retry re-enters startPay, so a retry that is cancelled again brings this dialog
        // back.
        payCancelDialog.setListener(() -> {
            startPay();
            StatisticsUtil.logEvent("click",
                    -601, 57, 0, "", "");
        });
        payCancelDialog.show();
        StatisticsUtil.logEvent("view",
                -6, 57, 0, "", "");
    }

//    注册点击事件
    public void onViewClicked(View view) {
        // Each payment method's image and its surrounding layout share one case, and choosing the
        // method that is already selected changes nothing.
        switch (view.getId()) {
            case R.id.vip_card_img:
                // The card reacts only when logged out, by starting the same login flow as
                // startPay.
                if (!AccountUtil.isLoggedIn(this)) {
                    startActivityForResult(new Intent(this, LoginTransActivity.class), 101);
                    showToast(getString(R.string.please_login));
                }
                break;
            case R.id.vip_pay_txt:
                startPay();
                StatisticsUtil.logEvent("click",
                        -4, 57, 0, "", "");
                break;
            case R.id.vip_wx_pay_select_layout:
            case R.id.vip_wx_pay_select_img:
                if (!StringUtils.isEqual(payMethod, "wx")) {
                    payMethod = "wx";
                    updatePaySelection();
                }
                break;
            case R.id.vip_ali_pay_select_layout:
            case R.id.vip_ali_pay_select_img:
                if (!StringUtils.isEqual(payMethod, "alipay")) {
                    payMethod = "alipay";
                    updatePaySelection();
                }
                break;
            case R.id.vip_ys_txt:
                // The privacy, agreement and help pages open in WebViewActivity with collecting
                // disabled and the share button hidden.
                Intent intentYs = new Intent(this, WebViewActivity.class);
                intentYs.putExtra("webUrl", cn.ralvitor.ecalendar.pad.common.config.AppConfig.VIP_YS_URL);
                intentYs.putExtra("canCollect", false);
                intentYs.putExtra("isNeedHideShareBtn", true);
                startActivity(intentYs);
                StatisticsUtil.logEvent("click",
                        -9, 57, 0, "", "");
                break;
            case R.id.vip_fw_txt:
                Intent intentFw = new Intent(this, WebViewActivity.class);
                intentFw.putExtra("webUrl", cn.ralvitor.ecalendar.pad.common.config.AppConfig.VIP_FW_URL);
                intentFw.putExtra("canCollect", false);
                intentFw.putExtra("isNeedHideShareBtn", true);
                startActivity(intentFw);
                StatisticsUtil.logEvent("click",
                        -13, 57, 0, "", "");
                break;
            case R.id.vip_back_txt:
                onToolBarBackClick();
                break;
            case R.id.vip_help_txt:
                Intent intentHelp = new Intent(this, WebViewActivity.class);
                intentHelp.putExtra("webUrl", cn.ralvitor.ecalendar.pad.common.config.AppConfig.VIP_HELP_URL);
                intentHelp.putExtra("canCollect", false);
                intentHelp.putExtra("isNeedHideShareBtn", true);
                startActivity(intentHelp);
                StatisticsUtil.logEvent("click",
                        -8, 57, 0, "", "");
                break;
        }
    }
}
