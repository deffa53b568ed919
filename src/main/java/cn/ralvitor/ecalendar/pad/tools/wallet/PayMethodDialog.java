/*
 * Bottom dialog that lets the user pick one of three payment methods, stored in payMethod as
 * "ssyw", "wx" or "alipay". Its confirm button then starts SsyPayActivity2 with that method, the
 * good id and the tongji data, or opens the login screen when no account is logged in. Callers
 * configure it with setUp, setTongjiData and setStatsInfo, and optionally setPayMethod or
 * hideWalletOption, before calling show(). The constructor builds every view, so the setters can
 * run at any time before show. When stats info has been set, show and the confirm button each
 * report an event through StatisticsUtil.
 */
package cn.ralvitor.ecalendar.pad.tools.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.TongjiData;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.alarm.RepeatStatusCircleView;
import cn.ralvitor.ecalendar.pad.tools.pay.SsyPayActivity2;
import cn.ralvitor.padcalendar.R;

public class PayMethodDialog extends Dialog implements View.OnClickListener {
	private TextView titleView;
	private ETIconButtonTextView closeView;
	private LinearLayout walletLayout;
	private LinearLayout wxLayout;
	private LinearLayout aliLayout;
	private RepeatStatusCircleView walletCheck;
	private RepeatStatusCircleView wxCheck;
	private RepeatStatusCircleView aliCheck;
	private ImageView walletIcon;
	private ImageView wxIcon;
	private ImageView aliIcon;
	private TextView confirmView;
	/**
	 * Selected method. It is null until show() or setPayMethod fills it, and any value other than
	 * "ssyw" or "wx" is displayed as the third option.
	 */
	private String payMethod;
	private long goodId;
	private TongjiData tongjiData;

	/**
	 * -1 means no stats info was given, which turns off both the view report and the click report.
	 */
	private int statsPosition = -1;
	private int statsId;
	private String statsLabel = "";

	public PayMethodDialog(Context context) {
		super(context, R.style.no_background_bottom_in_dialog);
		// The views must exist before any setter runs, because setTitleText and setConfirmText
		// write straight into them.
		initViews();
	}

	private void initViews() {
		Window window = getWindow();
		ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
		// Inflating against the content frame without attaching gives the root its layout params;
		// setContentView below attaches it.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_payment, contentView, false);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = AppConfig.screenWidth;

		titleView = (TextView) view.findViewById(R.id.tv_title);
		closeView = (ETIconButtonTextView) view.findViewById(R.id.iv_close);
		closeView.setOnClickListener(this);
		walletLayout = (LinearLayout) view.findViewById(R.id.ll_wallet);
		walletLayout.setOnClickListener(this);
		wxLayout = (LinearLayout) view.findViewById(R.id.ll_wx);
		wxLayout.setOnClickListener(this);
		aliLayout = (LinearLayout) view.findViewById(R.id.ll_ali);
		aliLayout.setOnClickListener(this);
		walletCheck = (RepeatStatusCircleView) view.findViewById(R.id.iv_wallet_checked);
		wxCheck = (RepeatStatusCircleView) view.findViewById(R.id.iv_wx_checked);
		aliCheck = (RepeatStatusCircleView) view.findViewById(R.id.iv_ali_checked);
		walletIcon = (ImageView) view.findViewById(R.id.iv_wallet);
		wxIcon = (ImageView) view.findViewById(R.id.iv_wx);
		aliIcon = (ImageView) view.findViewById(R.id.iv_ali);
		confirmView = (TextView) view.findViewById(R.id.tv_confirm_pay);
		confirmView.setOnClickListener(this);
		// Only the fill colors differ between the normal and pressed states; stroke width, both
		// stroke colors and radius are all zero.
		ViewUtils.setStateBackground(confirmView, 0, 0, 0, getContext().getResources().getColor(R.color.color_e04d31), getContext().getResources().getColor(R.color.color_d44429), 0);

		setCanceledOnTouchOutside(true);

		setContentView(view);
	}

	public void setGoodId(long goodId) {
		this.goodId = goodId;
	}

	public void setBuyTitle(String title) {
		// Formats the title through the buy_ string resource, which takes the title as its
		// argument.
		setTitleText(getContext().getString(R.string.buy_, title));
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}

	/**
	 * Row taps only change the selection; nothing is paid until the confirm button is pressed.
	 */
	public void onClick(View v) {
		if (v == closeView) {
			dismiss();
		} else if (v == walletLayout) {
			payMethod = "ssyw";
			updateMethodChecks();
		} else if (v == wxLayout) {
			payMethod = "wx";
			updateMethodChecks();
		} else if (v == aliLayout) {
			payMethod = "alipay";
			updateMethodChecks();
		} else if (v == confirmView) {
			// The dialog is dismissed whichever branch runs, so a user sent to log in must reopen
			// it to pay.
			if (AccountUtil.isLoggedIn(getContext())) {
				Intent intent = new Intent(getContext(), SsyPayActivity2.class);
				intent.putExtra("pay_method", payMethod);
				intent.putExtra("item_id", goodId);
				intent.putExtra("isPostEvent", true);
				intent.putExtra("KEY_PAY_SUCCESS_TONGJI_DATA", tongjiData);
				getContext().startActivity(intent);
			} else {
				getContext().startActivity(new Intent(getContext(), LoginTransActivity.class));
			}

			dismiss();

			// The click report comes after dismiss and is skipped when setStatsInfo was never
			// called.
			if (statsPosition != -1) {
				StatisticsUtil.reportEvent("click", statsId, statsPosition, 0, "", statsLabel);
			}
		}
	}

	@Override
	public void show() {
		Window w = getWindow();
		if (w != null) {
			w.setGravity(Gravity.BOTTOM);
		}

		// Defaults to "ssyw" only when nothing is selected, so a choice made earlier or through
		// setPayMethod survives reopening.
		if (TextUtils.isEmpty(payMethod)) {
			payMethod = "ssyw";
			updateMethodChecks();
		}
		// Visibility of the "wx" row is recomputed on every show from ViewUtils.isWxInstalled.
		wxLayout.setVisibility(ViewUtils.isWxInstalled(getContext()) ? View.VISIBLE : View.GONE);

		if (statsPosition != -1) {
			StatisticsUtil.reportEvent("view", statsId, statsPosition, 0, "", statsLabel);
		}
		super.show();
	}

	/**
	 * Turns exactly one check and one icon on. A null or unknown value falls to the last branch,
	 * so setPayMethod(null) marks the third row.
	 */
	private void updateMethodChecks() {
		if (TextUtils.equals(payMethod, "ssyw")) {
			walletCheck.setIsChecked(true);
			walletIcon.setVisibility(View.VISIBLE);
			wxCheck.setIsChecked(false);
			wxIcon.setVisibility(View.GONE);
			aliCheck.setIsChecked(false);
			aliIcon.setVisibility(View.GONE);
		} else if (TextUtils.equals(payMethod, "wx")) {
			walletCheck.setIsChecked(false);
			walletIcon.setVisibility(View.GONE);
			wxCheck.setIsChecked(true);
			wxIcon.setVisibility(View.VISIBLE);
			aliCheck.setIsChecked(false);
			aliIcon.setVisibility(View.GONE);
		} else {
			walletCheck.setIsChecked(false);
			walletIcon.setVisibility(View.GONE);
			wxCheck.setIsChecked(false);
			wxIcon.setVisibility(View.GONE);
			aliCheck.setIsChecked(true);
			aliIcon.setVisibility(View.VISIBLE);
		}
	}

	public void setConfirmText(String price) {
		confirmView.setText(getContext().getString(R.string.confirm_buy, price));
	}

	/**
	 * For example, setUp("VIP", 12, "6") writes the formatted title, stores 12 as goodId and puts
	 * "6" into the confirm_buy string.
	 */
	public void setUp(String title, long goodId, String price) {
		setBuyTitle(title);
		setGoodId(goodId);
		setConfirmText(price);
	}

	public void setTongjiData(TongjiData tongjiData) {
		this.tongjiData = tongjiData;
	}

	public void setStatsInfo(int statsPosition, int statsId, String statsLabel) {
		this.statsPosition = statsPosition;
		this.statsId = statsId;
		this.statsLabel = statsLabel;
	}

	/**
	 * Only hides the row; payMethod keeps its value.
	 */
	public void hideWalletOption() {
		if (walletLayout != null) {
			walletLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the selection and redraws the checks at once, whether or not the dialog is showing.
	 */
	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
		updateMethodChecks();
	}
}
