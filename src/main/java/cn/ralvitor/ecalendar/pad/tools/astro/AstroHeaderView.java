/*
 * Builds and drives the header of an astrology screen: a sign picture with animated stars, four
 * rating bars, lucky items and text sections, five period tabs (today, tomorrow, week, month,
 * year) and a row of ad tiles. The constructor inflates the layout, fixes the two dates, resolves
 * the sign index and selects the first tab. Each tab selection starts an AstroHeaderLoadThread
 * with the date, sign key and tab type, while ads are fetched by a separate runnable; the views
 * themselves are filled by showAstro and renderAds. astroIndex, currentTab and tabType are shared
 * state that both the click handlers and the loading code read.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.AstroInfo;
import cn.ralvitor.ecalendar.pad.calendar.cache.astro.event.AstroSelectEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.apk.DeviceUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AstroHeaderView implements View.OnClickListener {

	private final String tag = "AstroHeaderView";

	/**
	 * Parallel tables with twelve entries each, indexed by astroIndex, so every sign index picks
	 * matching icon, light and two star images.
	 */
	private int[] astroIcons;
	private int[] starLightIcons;
	private int[] starIcons1;
	private int[] starIcons2;

	Activity activity;
	private View rootView;
	private AstroMeteorView meteorView;
	private ImageView astroImage;
	private RatingBar overallRating;
	private RatingBar loveRating;
	private RatingBar careerRating;
	private RatingBar financeRating;
	private ImageView selectLine;
	private LinearLayout adContainer;
	private RelativeLayout.LayoutParams selectLineParams;
	private TextView todayTab;
	private TextView tomorrowTab;
	private TextView weekTab;
	private TextView monthTab;
	private TextView yearTab;

	private TextView overallScoreText;
	private TextView healthText;
	private TextView compatibleText;
	private TextView colorText;
	private TextView numberText;
	private TextView fortuneText;
	private TextView loveText;
	private TextView careerText;
	private TextView wealthText;
	private TextView websiteText;

	private LinearLayout fortuneLayout;
	private LinearLayout loveLayout;
	private LinearLayout careerLayout;
	private LinearLayout wealthLayout;
	private LinearLayout websiteLayout;

	private ViewFlipper allStarFlipper;
	private ViewFlipper astroStarFlipper;
	private ImageView starBg;
	private ImageView starImage1;
	private ImageView starImage2;

	AstroInfo astroInfo;
	PeacockManager peacockManager;
	AdParser adData;
	private String[] astroLabels;

	private LinearLayout indexLayout;
	private LinearLayout monthDataLayout;
	private LinearLayout yearDataLayout;
	private TextView luckyDirectionText;
	private TextView monthAdvText;
	private TextView monthDisText;
	private TextView luckyMonthText;
	private TextView yearLuckyColorText;

	// 区分tab类型 day、week、month、year
	private String tabType;
	/**
	 * Both dates use the yyyyMMdd pattern and are computed once in the constructor; they do not
	 * roll over while this object lives.
	 */
	private String todayDate = "";
	private String tomorrowDate = "";

	/**
	 * Stays -1 only until the constructor resolves a sign; it indexes astroKeys and the icon
	 * tables.
	 */
	private int astroIndex = -1;
	/**
	 * Set by selectTab; -1 means no tab has been chosen yet, and selectTab ignores that value.
	 */
	private int currentTab = -1;
	private String[] astroNames;
	private String[] astroKeys;
	private int month;
	private int day;
	/**
	 * One fifth of the usable width; the selection line is positioned from it.
	 */
	private int tabWidth;
	/**
	 * Sampled once at construction; decides whether the back button just finishes or first starts
	 * ECalendar.
	 */
	private boolean fromHome = false;

	private AstroSwitchDialog astroPicker;
	/**
	 * Bound to the main looper, so messages sent from worker threads are handled on the UI thread.
	 */
	Handler handler = new AstroLoadHandler(this, Looper.getMainLooper());

	Dialog dialog;

	private AstroSwitchDialog.OnSwitchItemListener pickListener = new AstroSwitchDialogCallback(this);

	/**
	 * The sign comes from the argument when it is 0 or more, else from the saved user id, else
	 * from today's date; an unparsable saved id also falls back to today's date.
	 */
	public AstroHeaderView(Activity activity, int astroIndex) {
		tabType = "";
		astroIcons = new int[] { R.drawable.ic_astro_baiyang, R.drawable.ic_astro_jinniu, R.drawable.ic_astro_shuangzi,
		        R.drawable.ic_astro_juxie, R.drawable.ic_astro_shizi, R.drawable.ic_astro_chunv,
		        R.drawable.ic_astro_tianping, R.drawable.ic_astro_tianxie, R.drawable.ic_astro_sheshou,
		        R.drawable.ic_astro_mojie, R.drawable.ic_astro_shuiping, R.drawable.ic_astro_shuangyu };
		starLightIcons = new int[] { R.drawable.ic_astro_star_light_baiyang, R.drawable.ic_astro_star_light_jinniu,
		        R.drawable.ic_astro_star_light_shuangzi, R.drawable.ic_astro_star_light_juxie,
		        R.drawable.ic_astro_star_light_shizi, R.drawable.ic_astro_star_light_chunv,
		        R.drawable.ic_astro_star_light_tianping, R.drawable.ic_astro_star_light_tianxie,
		        R.drawable.ic_astro_star_light_sheshou, R.drawable.ic_astro_star_light_mojie,
		        R.drawable.ic_astro_star_light_shuiping, R.drawable.ic_astro_star_light_shuangyu };
		starIcons1 = new int[] { R.drawable.ic_astro_star_baiyang_1, R.drawable.ic_astro_star_jinniu_1,
		        R.drawable.ic_astro_star_shuangzi_1, R.drawable.ic_astro_star_juxie_1,
		        R.drawable.ic_astro_star_shizi_1, R.drawable.ic_astro_star_chunv_1,
		        R.drawable.ic_astro_star_tianping_1, R.drawable.ic_astro_star_tianxie_1,
		        R.drawable.ic_astro_star_sheshou_1, R.drawable.ic_astro_star_mojie_1,
		        R.drawable.ic_astro_star_shuiping_1, R.drawable.ic_astro_star_shuangyu_1 };
		starIcons2 = new int[] { R.drawable.ic_astro_star_baiyang_2, R.drawable.ic_astro_star_jinniu_2,
		        R.drawable.ic_astro_star_shuangzi_2, R.drawable.ic_astro_star_juxie_2,
		        R.drawable.ic_astro_star_shizi_2, R.drawable.ic_astro_star_chunv_2,
		        R.drawable.ic_astro_star_tianping_2, R.drawable.ic_astro_star_tianxie_2,
		        R.drawable.ic_astro_star_sheshou_2, R.drawable.ic_astro_star_mojie_2,
		        R.drawable.ic_astro_star_shuiping_2, R.drawable.ic_astro_star_shuangyu_2 };
		this.activity = activity;
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated with no parent, so the caller must attach getRootView() itself.
		rootView = inflater.inflate(R.layout.astro_view_list_header, null);
		Calendar c = Calendar.getInstance();
		fromHome = cn.ralvitor.ecalendar.pad.manager.SessionState.isMainActivityAlive();
		// Example: a clock on the last day of a month gives todayDate for that day and
		// tomorrowDate for the first of the next month, since Calendar.add rolls the month.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");
		todayDate = dataFormat.format(c.getTime());
		// The clone keeps today's date before c is moved forward by one day.
		Calendar today = (Calendar) c.clone();
		c.add(Calendar.DATE, 1);
		tomorrowDate = dataFormat.format(c.getTime());

		astroNames = activity.getResources().getStringArray(R.array.astro_name);
		astroKeys = activity.getResources().getStringArray(R.array.astro_key);

		AppSettings appSettings = AppSettings.getInstance(activity);
		// The month and day read below come after the one-day add above, so they hold tomorrow's
		// date, while initSelection gets today's Calendar.
		if (astroIndex >= 0) {
			month = c.get(Calendar.MONTH) + 1;
			day = c.get(Calendar.DAY_OF_MONTH);
			this.astroIndex = astroIndex;
		} else {
			// The saved user id holds a sign index as text; setSelectedAstro writes it, so a sign
			// picked earlier is restored here.
			String id = appSettings.getUserId();
			if (TextUtils.isEmpty(id)) {
				initSelection(today);
			} else {
				try {
					this.astroIndex = Integer.parseInt(id);
				} catch (Exception e) {
					initSelection(today);
				}
			}
		}
		astroLabels = activity.getResources().getStringArray(R.array.astro);
		// Views must exist before selectTab, which colours the tabs and moves the selection line.
		initViews();
		selectTab(0);
		// Ads are only requested when a network is available; otherwise the ad container keeps its
		// layout state.
		if (ViewUtils.isNetworkAvailable()) {
			loadAds();
		}
	}

	private void loadAds() {
		// Runs AstroIconLoadRunnable off the UI thread.
		new Thread(new AstroIconLoadRunnable(this)).start();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; every listener registered in initViews points here.
		switch (v.getId()) {
		case R.id.button1:
			// fromHome means the main activity was alive when this header was built, so finishing
			// returns to it; otherwise ECalendar is started before finishing.
			if (fromHome) {
				activity.finish();
			} else {
				Intent i = new Intent(activity, ECalendar.class);
				activity.startActivity(i);
				activity.finish();
			}
			break;
		case R.id.img_astro:
			// Ignores taps while a picker is already showing, so at most one dialog is open from
			// here.
			if (astroPicker != null && astroPicker.isShowing()) {
				return;
			}
			astroPicker = new AstroSwitchDialog(activity, pickListener);
			// Preselects the current sign in the picker before showing it.
			astroPicker.selectItem(astroIndex);
			astroPicker.show();
			StatisticsUtils.logEvent("change", -1L, 5, 0, "", "");
			break;
		case R.id.tv_today:

			// Each tab case selects its index and logs two events whose position string ends in
			// the tab number plus one.
			selectTab(0);
			StatisticsUtils.logEvent("tab_change", -1001L, 5, 0, "-1.2.1", "");
			StatisticsUtils.logEvent("page_view", -1001L, 5, 0, "-1.2.1", "");
			break;
		case R.id.tv_tomorrow:
			selectTab(1);
			StatisticsUtils.logEvent("tab_change", -1002L, 5, 0, "-1.2.2", "");
			StatisticsUtils.logEvent("page_view", -1002L, 5, 0, "-1.2.2", "");
			break;
		case R.id.tv_week:
			selectTab(2);
			StatisticsUtils.logEvent("tab_change", -1003L, 5, 0, "-1.2.3", "");
			StatisticsUtils.logEvent("page_view", -1003L, 5, 0, "-1.2.3", "");
			break;
		case R.id.tv_month:
			selectTab(3);
			StatisticsUtils.logEvent("tab_change", -1004L, 5, 0, "-1.2.4", "");
			StatisticsUtils.logEvent("page_view", -1004L, 5, 0, "-1.2.4", "");
			break;
		case R.id.tv_year:
			selectTab(4);
			StatisticsUtils.logEvent("tab_change", -1005L, 5, 0, "-1.2.5", "");
			StatisticsUtils.logEvent("page_view", -1005L, 5, 0, "-1.2.5", "");
			break;
		case R.id.LinearLayout_astro_website:
			// The browser screen opens only when astroInfo is set and handleUrlScheme returns
			// false; when it returns true nothing more is done here.
			if (astroInfo != null && !ViewUtils.handleUrlScheme(activity, astroInfo.sourceUrl)) {
				Intent intent21 = new Intent(activity, WebViewActivity.class);
				intent21.putExtra("webTitle", astroInfo.sourceName);
				intent21.putExtra("webUrl", astroInfo.sourceUrl);
				activity.startActivity(intent21);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Lays out the ad tiles held in adData; it touches views, so it must run on the main thread.
	 * Any exception hides the ad container instead of leaving it half built.
	 */
	final void renderAds() {
		try {
			if (adData != null && adData.adList.size() > 0) {
				int count = adData.adList.size();
				adContainer.setVisibility(View.VISIBLE);
				// Old tiles are removed first so repeated calls do not stack rows.
				adContainer.removeAllViews();

				// Low ratio screens get a single horizontal strip; other screens get a vertical
				// stack of two-column rows.
				if (DeviceUtils.isLowRatioScreen()) {
					adContainer.setOrientation(LinearLayout.HORIZONTAL);
					int fromLeft = ViewUtils.dip2px(activity, 8);
					for (int i = 0; i < count; i++) {
						final AdDexBean adDexBean = adData.adList.get(i);
						ETADLayout item = new ETADLayout(activity);
						item.setAdInfo(adDexBean.id, 5, 0);
						// The position string carries tab and ad numbers; for the tomorrow tab
						// (currentTab 1) and the third ad it reads -1.2.2.2.3.
						item.setPosInfo("", "-1.2." + (currentTab + 1) + ".2." + (i + 1), "");
						ETNetworkImageView img = new ETNetworkImageView(activity);
						float scale = 3;
						// Each tile is a third of the screen wide with a 2.5:1 ratio; a 1080 pixel
						// screen gives 360 by 144.
						img.setLayoutParams(new RelativeLayout.LayoutParams((int) (AppConfig.screenWidth / scale),
						        (int) (AppConfig.screenWidth / scale / 2.5f)));
						img.setScaleType(ImageView.ScaleType.CENTER_CROP);
						img.loadImage(adDexBean.iconUrl, -1);
						item.setOnClickListener(new AstroAdClickListener(this, item, adDexBean));
						item.addView(img);
						ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
						        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.leftMargin = fromLeft;
						adContainer.addView(item, lp);
					}
				} else {
					adContainer.setOrientation(LinearLayout.VERTICAL);
					// Starts as the column count, then is reused as the row count.
					int loopCount = 2;
					int childBetween = ViewUtils.dip2px(activity, 8);
					int parentMargin = ViewUtils.dip2px(activity, 12);
					// Rounds up so an odd count gets a final partial row: 5 ads give 5 % 2 = 1, so
					// 5 / 2 + 1 = 3 rows.
					if (count % loopCount > 0) {
						loopCount = count / loopCount + 1;
					} else {
						loopCount = count / loopCount;
					}
					int w = AppConfig.screenWidth - parentMargin * 2;
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 0, 0, childBetween);
					// Both columns use width 0 with weight 1 so they split the row evenly; the
					// left one carries a right margin and the right one a left margin.
					LinearLayout.LayoutParams itemWeightLp = new LinearLayout.LayoutParams(0,
					        ViewGroup.LayoutParams.WRAP_CONTENT);
					itemWeightLp.setMargins(ViewUtils.dip2px(activity, 4), 0, 0, 0);
					LinearLayout.LayoutParams itemWeightLp0 = new LinearLayout.LayoutParams(0,
					        ViewGroup.LayoutParams.WRAP_CONTENT);
					itemWeightLp0.setMargins(0, 0, ViewUtils.dip2px(activity, 4), 0);
					for (int l = 0; l < loopCount; l++) {
						LinearLayout ll = new LinearLayout(activity);
						ll.setLayoutParams(lp);
						ll.setOrientation(LinearLayout.HORIZONTAL);
						for (int ct = 0; ct < 2; ct++) {
							// k is the flat ad index for row l and column ct; row 1, column 1
							// gives k = 3.
							int k = l * 2 + ct;
							itemWeightLp.weight = 1;
							itemWeightLp0.weight = 1;
							if (k < count) {
								final AdDexBean adDexBean = adData.adList.get(k);
								ETADLayout item = new ETADLayout(activity);
								if (ct == 0) {
									item.setLayoutParams(itemWeightLp0);
								} else {
									item.setLayoutParams(itemWeightLp);
								}

								item.setAdInfo(adDexBean.id, 5, 0);
								item.setPosInfo("", "-1.2." + (currentTab + 1) + ".2." + (k + 1), "");
								ETNetworkImageView img = new ETNetworkImageView(activity);
								img.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								        ViewUtils.dip2px(activity, 65)));
								img.setScaleType(ImageView.ScaleType.CENTER_CROP);
								img.loadImage(adDexBean.iconUrl, -1);
								item.setOnClickListener(new AstroAdTapListener(this, item, adDexBean));
								item.addView(img);
								ll.addView(item);
							} else {
								View item = new View(activity);
								if (ct == 0) {
									item.setLayoutParams(itemWeightLp0);
								} else {
									item.setLayoutParams(itemWeightLp);
								}
								item.setVisibility(View.INVISIBLE);
								ll.addView(item);
							}
						}
						adContainer.addView(ll);
					}
				}
			} else {
				// An empty or missing ad list hides the container entirely.
				adContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			adContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends message 1000 to the main-looper handler, so it may be called from any thread.
	 */
	public void postRefresh() {
		handler.obtainMessage(1000).sendToTarget();
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Exceptions from the meteor animation are printed and swallowed, so callers need no guard.
	 */
	public void startMeteor() {
		try {
			meteorView.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopMeteor() {
		try {
			meteorView.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the sign from a calendar date via ViewUtils.getAstroIndex; for example March 5 passes
	 * month 3 and day 5.
	 */
	private void initSelection(Calendar c) {
		Calendar calendar = c;
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		astroIndex = ViewUtils.getAstroIndex(month, day);
	}

	public void initViews() {
		// If dip2px(24) gives 72 on a 1080 pixel screen, each tab is (1080 - 72) / 5 = 201 pixels
		// wide.
		tabWidth = (AppConfig.screenWidth - ViewUtils.dip2px(activity, 24)) / 5;
		peacockManager = PeacockManager.getInstance(activity, AppConfig.appKey);
		View l1 = rootView.findViewById(R.id.line_1);
		View l2 = rootView.findViewById(R.id.line_2);
		// setLayerType exists from API 11, so older devices skip the software layer.
		if (Build.VERSION.SDK_INT >= 11) {
			l1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			l2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		meteorView = (AstroMeteorView) rootView.findViewById(R.id.astro_meteor);
		allStarFlipper = (ViewFlipper) rootView.findViewById(R.id.fipper_all_star);
		astroStarFlipper = (ViewFlipper) rootView.findViewById(R.id.fipper_astro_star);
		starBg = (ImageView) rootView.findViewById(R.id.img_astro_star_bg);
		starImage1 = (ImageView) rootView.findViewById(R.id.img_astro_star_1);
		starImage2 = (ImageView) rootView.findViewById(R.id.img_astro_star_2);

		astroImage = (ImageView) rootView.findViewById(R.id.img_astro);
		overallRating = (RatingBar) rootView.findViewById(R.id.RatingBar_astro_zongheyunshi);
		loveRating = (RatingBar) rootView.findViewById(R.id.RatingBar_astro_aiqingyunshi);
		careerRating = (RatingBar) rootView.findViewById(R.id.RatingBar_astro_gongzuozhuangkuang);
		financeRating = (RatingBar) rootView.findViewById(R.id.RatingBar_astro_licaitouzi);

		selectLine = (ImageView) rootView.findViewById(R.id.img_select_line);
		selectLineParams = (RelativeLayout.LayoutParams) selectLine.getLayoutParams();
		todayTab = (TextView) rootView.findViewById(R.id.tv_today);
		adContainer = (LinearLayout) rootView.findViewById(R.id.ll_ad_content);
		tomorrowTab = (TextView) rootView.findViewById(R.id.tv_tomorrow);
		weekTab = (TextView) rootView.findViewById(R.id.tv_week);
		monthTab = (TextView) rootView.findViewById(R.id.tv_month);
		yearTab = (TextView) rootView.findViewById(R.id.tv_year);

		overallScoreText = (TextView) rootView.findViewById(R.id.tv_zongheyunshi_num);
		healthText = (TextView) rootView.findViewById(R.id.textView_astro_jiankangzhishu);
		colorText = (TextView) rootView.findViewById(R.id.TextView_astro_xinyunyanse);
		numberText = (TextView) rootView.findViewById(R.id.TextView_astro_xingyunshuzi);
		compatibleText = (TextView) rootView.findViewById(R.id.TextView_astro_supeixingzuo);
		fortuneText = (TextView) rootView.findViewById(R.id.textView_astro_yunshijiedu);
		loveText = (TextView) rootView.findViewById(R.id.TextView_astro_aiqingyun);
		careerText = (TextView) rootView.findViewById(R.id.TextView_astro_shiyeyun);
		wealthText = (TextView) rootView.findViewById(R.id.TextView_astro_caiyun);
		websiteText = (TextView) rootView.findViewById(R.id.TextView_astro_website);

		fortuneLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_astro_yunshijiedu);
		loveLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_astro_aiqingyun);
		careerLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_astro_shiyeyun);
		wealthLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_astro_caiyun);
		websiteLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_astro_website);

		// 屏蔽爱情运势、财运、事业运、运势解读
		fortuneLayout.setVisibility(View.GONE);
		loveLayout.setVisibility(View.GONE);
		careerLayout.setVisibility(View.GONE);
		wealthLayout.setVisibility(View.GONE);
		websiteLayout.setVisibility(View.GONE);

		websiteLayout.setOnClickListener(this);
		todayTab.setOnClickListener(this);
		tomorrowTab.setOnClickListener(this);
		weekTab.setOnClickListener(this);
		monthTab.setOnClickListener(this);
		yearTab.setOnClickListener(this);
		astroImage.setOnClickListener(this);
		indexLayout = (LinearLayout) rootView.findViewById(R.id.layout_zhishu);
		monthDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_4month_data);
		yearDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_4year_data);
		luckyDirectionText = (TextView) rootView.findViewById(R.id.tv_lucky_oritation);

		monthAdvText = (TextView) rootView.findViewById(R.id.tv_month_adv);
		monthDisText = (TextView) rootView.findViewById(R.id.tv_month_dis);
		luckyMonthText = (TextView) rootView.findViewById(R.id.tv_lucky_month);
		yearLuckyColorText = (TextView) rootView.findViewById(R.id.tv_year_luckycolor);

	}

	/**
	 * A null info changes nothing; a null text field throws inside the try, which is printed,
	 * leaving the views after it with their old content.
	 */
	public void showAstro(AstroInfo info) {
		if (info == null)
			return;
		try {

			// astroIndex must be 0 to 11 to index the twelve-entry tables.
			astroImage.setImageResource(astroIcons[astroIndex]);
			starBg.setImageResource(starLightIcons[astroIndex]);
			starImage1.setImageResource(starIcons1[astroIndex]);
			starImage2.setImageResource(starIcons2[astroIndex]);
			// Both flippers animate once data is shown.
			astroStarFlipper.startFlipping();
			allStarFlipper.startFlipping();
			// 星星个数 * 2
			overallRating.setProgress(info.overallScore * 2);
			loveRating.setProgress(info.loveScore * 2);
			careerRating.setProgress(info.workScore * 2);
			financeRating.setProgress(info.financeScore * 2);
			overallScoreText.setText(info.overallScore + "");
			healthText.setText(info.health.trim());
			compatibleText.setText(info.matchAstro.trim());
			colorText.setText(info.luckyColor.trim());
			numberText.setText(info.luckyNumber.trim());
			fortuneText.setText(info.fortuneDesc.trim());
			loveText.setText(info.loveDesc.trim());
			careerText.setText(info.careerDesc.trim());
			wealthText.setText(info.wealthDesc.trim());
			websiteText.setText(activity.getString(R.string.come_from) + info.sourceName.trim());
			// The emptiness checks use the untrimmed text, so a section is hidden only when its
			// field is exactly empty.
			fortuneLayout.setVisibility(info.fortuneDesc.equals("") ? View.GONE : View.VISIBLE);
			loveLayout.setVisibility(info.loveDesc.equals("") ? View.GONE : View.VISIBLE);
			careerLayout.setVisibility(info.careerDesc.equals("") ? View.GONE : View.VISIBLE);
			wealthLayout.setVisibility(info.wealthDesc.equals("") ? View.GONE : View.VISIBLE);
			websiteLayout.setVisibility(info.sourceUrl.equals("") ? View.GONE : View.VISIBLE);

			// The day tab (today or tomorrow) and the week tab share the index block; month and
			// year each show their own block; an empty tabType leaves all three unchanged.
			if (TextUtils.equals(tabType, "day") || TextUtils.equals(tabType, "week")) {
				indexLayout.setVisibility(View.VISIBLE);
				monthDataLayout.setVisibility(View.GONE);
				yearDataLayout.setVisibility(View.GONE);
			} else if (TextUtils.equals(tabType, "month")) {
				indexLayout.setVisibility(View.GONE);
				monthDataLayout.setVisibility(View.VISIBLE);
				yearDataLayout.setVisibility(View.GONE);
			} else if (TextUtils.equals(tabType, "year")) {
				indexLayout.setVisibility(View.GONE);
				monthDataLayout.setVisibility(View.GONE);
				yearDataLayout.setVisibility(View.VISIBLE);
			}

			luckyDirectionText.setText(info.luckyDirection.trim());
			monthAdvText.setText(info.monthAdvantage.trim());
			monthDisText.setText(info.monthDisadvantage.trim());
			luckyMonthText.setText(info.luckyMonth.trim());
			// The year block shows the same lucky colour as the colorText field above.
			yearLuckyColorText.setText(info.luckyColor.trim());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择当前tab显示的数据
	 */
	private void selectTab(int index) {

		// Guards against currentTab still being -1 when setSelectedAstro calls this.
		if (index == -1)
			return;
		currentTab = index;
		String date = "";
		switch (index) {
		case 0:
			todayTab.setTextColor(activity.getResources().getColor(R.color.color_e04d31));
			tomorrowTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			weekTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			monthTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			yearTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			// The week, month and year tabs also pass today's date; only tab 1 passes tomorrow's.
			date = todayDate;
			tabType = "day";
			break;
		case 1:
			todayTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tomorrowTab.setTextColor(activity.getResources().getColor(R.color.color_e04d31));
			weekTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			monthTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			yearTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			date = tomorrowDate;
			tabType = "day";
			break;
		case 2:
			todayTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tomorrowTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			weekTab.setTextColor(activity.getResources().getColor(R.color.color_e04d31));
			monthTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			yearTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			date = todayDate;
			tabType = "week";
			break;
		case 3:
			todayTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tomorrowTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			weekTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			monthTab.setTextColor(activity.getResources().getColor(R.color.color_e04d31));
			yearTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			date = todayDate;
			tabType = "month";
			break;
		case 4:
			todayTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			tomorrowTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			weekTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			monthTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
			yearTab.setTextColor(activity.getResources().getColor(R.color.color_e04d31));
			date = todayDate;
			tabType = "year";
			break;
		}
		// Centres the line under the chosen tab, minus dip2px(8); with tabWidth 201, index 2 and
		// an 8dp value of 24, the margin is 402 + 100 - 24 = 478.
		selectLineParams.leftMargin = tabWidth * index + tabWidth / 2 - ViewUtils.dip2px(activity, 8);
		selectLine.setLayoutParams(selectLineParams);
		// Reads the current astroIndex, so a sign change followed by this call reloads the same
		// tab for the new sign.
		loadData(activity.getApplicationContext(), date, astroKeys[astroIndex], index, tabType);
	}

	/**
	 * Each call starts its own AstroHeaderLoadThread carrying the tab index, date, sign key and
	 * type.
	 */
	private void loadData(final Context context, final String date, final String astroKey, final int tabIndex,
	        final String tabType) {
		Thread t = new AstroHeaderLoadThread(this, context, tabIndex, date, astroKey, tabType);
		t.start();
	}

	/**
	 * Picking the sign already shown does nothing: no save, no reload, no event.
	 */
	public void setSelectedAstro(int index, boolean change) {
		if (astroIndex == index)
			return;
		// Saved as text so the constructor can parse it back as the default sign next time.
		AppSettings.getInstance(activity).setUserId(index + "");
		astroIndex = index;
		selectTab(currentTab);
		// Only when change is true is an AstroSelectEvent with the new index and 2 posted on the
		// default EventBus.
		if (change) {
			de.greenrobot.event.EventBus.getDefault().post(new AstroSelectEvent(index, 2));
		}
	}
}
