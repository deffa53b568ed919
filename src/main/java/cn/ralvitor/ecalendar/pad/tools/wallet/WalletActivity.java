/*
 * Wallet screen showing the stored balance and score, a grid of goods loaded by GoodListLoader,
 * and a choice between the "wx" and "alipay" payment methods. onCreate builds the views, sets up
 * the loader with a GoodsLoadCallback and starts the load. refreshWallet draws the balance and
 * goods once goodsBean holds data. A successful login from the record link reloads the goods, and
 * a BuySuccessEvent from EventBus adds pendingAmount to the shown balance and saves it through
 * WalletBalance. The activity stays registered with EventBus from onCreate until onDestroy.
 */
package cn.ralvitor.ecalendar.pad.tools.wallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.WalletGoodListBean;
import cn.ralvitor.ecalendar.pad.bus.event.BuySuccessEvent;
import cn.ralvitor.ecalendar.pad.bus.event.SkinChangedEvent;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.settings.UserProtocolActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.alarm.RepeatStatusCircleView;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class WalletActivity extends EFragmentActivity implements View.OnClickListener {

	LoadingView loadingView;
	/**
	 * Response holding the goods. It is null before the first load and again while reloading after
	 * login, and while null it makes refreshWallet do nothing.
	 */
	WalletGoodListBean goodsBean;
	LinearLayout payItemsLayout;
	LinearLayout chargeTipsLayout;
	private TextView userServiceView;
	private TextView walletServiceView;
	private TextView moneyView;
	private TextView scoreView;
	private RepeatStatusCircleView wxCheck;
	private RepeatStatusCircleView aliCheck;
	private ImageView wxFlag;
	private ImageView aliFlag;
	private GoodListLoader goodsLoader;
	/**
	 * Request code for the login screen, matched in onActivityResult.
	 */
	final int loginRequestCode = 101;
	private LinearLayout contentLayout;
	/**
	 * Either "wx" or "alipay"; any value other than "wx" shows the "alipay" row as checked.
	 */
	String payMethod;
	/**
	 * Two decimal places, so a sum of 12.5 is saved as "12.50".
	 */
	private DecimalFormat priceFormat;
	/**
	 * Amount added to the balance by the next BuySuccessEvent, after which it is reset to zero.
	 */
	BigDecimal pendingAmount;
	Activity activity;
	/**
	 * One touch listener and one click listener are shared by every goods card.
	 */
	private View.OnTouchListener touchListener = new TextColorTouchListener(this);
	private View.OnClickListener clickListener = new ChargeClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		activity = this;
		priceFormat = new DecimalFormat("0.00");

		initViews();
		initLoader();
		loadGoods();
		// Registration comes after initViews, so events that arrive afterwards find the views the
		// handlers use.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	final void loadGoods() {
		// Both sections stay hidden here until the load result is handled.
		payItemsLayout.setVisibility(View.GONE);
		chargeTipsLayout.setVisibility(View.GONE);
		goodsLoader.loadGoodList(this);
	}

	private void initLoader() {
		goodsLoader = new GoodListLoader();
		goodsLoader.setCallback(new GoodsLoadCallback(this));
	}

	private void initViews() {
		applyWindowStyle((ViewGroup) findViewById(R.id.ll_root));
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_payment_record).setOnClickListener(this);

		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.showLoading();

		payItemsLayout = (LinearLayout) findViewById(R.id.ll_pay_items);

		chargeTipsLayout = (LinearLayout) findViewById(R.id.ll_charge_tips);

		findViewById(R.id.ll_wx_pay).setOnClickListener(this);
		findViewById(R.id.ll_ali_pay).setOnClickListener(this);

		userServiceView = (TextView) findViewById(R.id.tv_user_service);
		userServiceView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		walletServiceView = (TextView) findViewById(R.id.tv_wallet_service);
		walletServiceView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		userServiceView.setOnClickListener(this);
		walletServiceView.setOnClickListener(this);

		moneyView = (TextView) findViewById(R.id.tv_money);

		findViewById(R.id.ll_score).setOnClickListener(this);
		scoreView = (TextView) findViewById(R.id.tv_score);

		wxCheck = (RepeatStatusCircleView) findViewById(R.id.iv_wx_checked);
		wxFlag = (ImageView) findViewById(R.id.iv_wx_flag);
		aliCheck = (RepeatStatusCircleView) findViewById(R.id.iv_ali_checked);
		aliFlag = (ImageView) findViewById(R.id.iv_ali_flag);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		// The default method is "wx" only when ViewUtils.isWxInstalled reports true.
		payMethod = ViewUtils.isWxInstalled(activity) ? "wx" : "alipay";
		refreshPayMethod();
	}

	private void refreshPayMethod() {
		if ("wx".equals(payMethod)) {
			wxCheck.setIsChecked(true);
			wxFlag.setVisibility(View.VISIBLE);
			aliCheck.setIsChecked(false);
			aliFlag.setVisibility(View.GONE);
		} else {
			wxCheck.setIsChecked(false);
			wxFlag.setVisibility(View.GONE);
			aliCheck.setIsChecked(true);
			aliFlag.setVisibility(View.VISIBLE);
		}
	}

	private void renderGoods() {
		// Rebuilds the whole grid on each call, so repeated calls do not stack rows.
		contentLayout.removeAllViews();
		// The width left after taking 60dp off the screen is split into three equal columns, and
		// each row is 60dp high.
		int containerWidth = AppConfig.screenWidth - ViewUtils.dip2px(activity, 60);
		int containerHeight = ViewUtils.dip2px(activity, 60);
		int width = containerWidth / 3;
		// Rounds the row count up: 7 goods give 7 / 3 + 1 = 3 rows, with the last row holding one
		// card.
		int lineCount = goodsBean.data.items.size() % 3 == 0 ? goodsBean.data.items.size() / 3 : goodsBean.data.items.size() / 3 + 1;

		for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
			LinearLayout lineLayout = new LinearLayout(activity);
			lineLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = ViewUtils.dip2px(activity, 15);

			for (int itemIndex = 0; itemIndex < 3; itemIndex++) {
				int index = lineIndex * 3 + itemIndex;
				if (index < goodsBean.data.items.size()) {
					TextView itemView = createGoodView(index);
					LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, containerHeight);
					// Only the second and third cards of a row get a 15dp gap on their left.
					if (itemIndex != 0) {
						itemParams.leftMargin = ViewUtils.dip2px(activity, 15);
					}
					lineLayout.addView(itemView, itemParams);
				}
			}

			contentLayout.addView(lineLayout, params);
		}
	}

	private void refreshBalance() {
		// Both values come from WalletBalance, not from goodsBean, so this also works before the
		// goods load.
		moneyView.setText(WalletBalance.getBalance());
		scoreView.setText(String.valueOf(WalletBalance.getScore()));
	}

	private TextView createGoodView(int index) {
		TextView itemView = new TextView(activity);
		itemView.setTextSize(27);
		itemView.setTextColor(getResources().getColor(R.color.gray5));
		itemView.setGravity(Gravity.CENTER);
		applyCardStyle(itemView);
		// The card's tag is its index into goodsBean.data.items.
		itemView.setTag(index);
		itemView.setOnClickListener(clickListener);
		itemView.setOnTouchListener(touchListener);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ViewUtils.dip2px(activity, 12));
		// The price is cast to int, which drops any fraction: a price of 6.5 shows as 6 after the
		// unit.
		SpannableString span = new SpannableString(goodsBean.data.items.get(index).unit + (int) goodsBean.data.items.get(index).price);
		// Only the first character gets the 12dp size, which covers the whole unit when unit is
		// one character long.
		span.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		itemView.setText(span);
		return itemView;
	}

	public void refreshWallet() {
		// Does nothing until the goods have loaded.
		if (goodsBean == null) return;
		refreshBalance();
		renderGoods();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the login screen started for the record link triggers a
		// reload.
		if (Activity.RESULT_OK == resultCode && loginRequestCode == requestCode) {
			loadingView.showLoading();
			// Clearing goodsBean keeps refreshWallet from drawing the old goods during the reload.
			goodsBean = null;
			loadGoods();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				exitActivity();
				break;
			case R.id.tv_payment_record:
				// A logged-out user is sent to log in first and does not reach the record list
				// from this tap.
				if (AccountUtil.isLoggedIn(activity)) {
					startActivity(new Intent(activity, PaymentRecordActivity.class));
				} else {
					startActivityForResult(new Intent(activity, LoginTransActivity.class), loginRequestCode);
				}
				StatisticsUtil.reportEvent("click", -1171L, 15, 0, "", "");
				break;
			case R.id.ll_wx_pay:
				payMethod = "wx";

				refreshPayMethod();
				break;
			case R.id.ll_ali_pay:
				payMethod = "alipay";
				refreshPayMethod();
				break;
			case R.id.tv_user_service:
				startActivity(new Intent(this, UserProtocolActivity.class));
				break;
			case R.id.tv_wallet_service:
				Intent intent = new Intent(this, UserProtocolActivity.class);
				intent.putExtra("url", "http://www.wallet-terms.example/s_html/service.html#wallet");
				startActivity(intent);
				break;
		}
	}

	/**
	 * EventBus calls these onEvent methods for events posted while the activity is registered.
	 */
	public void onEvent(SkinChangedEvent skinChangedEvent) {
		if (skinChangedEvent != null) {
			// Reapplies the window style to the root so a skin change shows without recreating the
			// activity.
			applyWindowStyle((ViewGroup) findViewById(R.id.ll_root));
		}
	}

	public void onEvent(BuySuccessEvent buySuccessEvent) {
		if (buySuccessEvent != null) {
			BigDecimal origin;
			try {
				// Adds pendingAmount to the number currently displayed: "10.00" plus 5 is saved
				// and shown as "15.00".
				origin = new BigDecimal(moneyView.getText().toString());
				origin = origin.add(pendingAmount);
				WalletBalance.setBalance(priceFormat.format(origin));
				refreshBalance();
				// Reset so that a repeated event adds nothing more.
				pendingAmount = BigDecimal.ZERO;

			} catch (Exception e) {
				// If the text does not parse or pendingAmount is null, the exception is printed
				// and the balance is left as it was.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.reportEvent("page_view", -117L, 15, 0, "", "");
		// Reads the stored balance again on every return to the screen.
		refreshBalance();
	}

	/**
	 * Card background whose stroke and fill switch to the pressed colors, with rounded corners.
	 */
	private void applyCardStyle(View v) {
		int strokeWidth = ViewUtils.dip2px(this, 1);//描边宽度
		int strokeColorNormal = getResources().getColor(R.color.color_f4f4f4);//描边颜色
		int strokeColorPressed = getResources().getColor(R.color.color_e04d31);//描边颜色
		int fillColorNormal = getResources().getColor(R.color.color_fdfdfd);//填充颜色
		int fillColorPressed = getResources().getColor(R.color.color_fff8f6);//填充颜色
		int radius = ViewUtils.dip2px(this, 10);//半径
		ViewUtils.setStateBackground(v, strokeWidth, strokeColorNormal, strokeColorPressed, fillColorNormal, fillColorPressed, radius);
	}
}
