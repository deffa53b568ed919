/*
 * Shows a full-screen gallery of share images for a date entry passed in through the intent, and
 * sends the picked image to a share channel. onCreate reads the LifeTimeMainBgBean extra, fills in
 * its default text and date, sets up the ViewPager and loads the background image. The pager shows
 * one slot per entry in mShareBitmaps, with a placeholder while a slot is null. showTemplate
 * inflates and fills a template layout into mViewContain and then posts to mHandler, which runs on
 * the main looper. The first onResume builds the ShareDialog; the click handlers then either save
 * mCapture to mShotPath for a named platform or post delayed handler messages.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.DateBean;
import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.common.ActivityHelper;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacConstants;
import cn.ralvitor.ecalendar.pad.tools.almanac.LunarUtils;
import cn.ralvitor.padcalendar.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

public class ShareGalleryActivity extends EFragmentActivity {
	ViewPager mShareGalleryViewpager;
	ETNetworkCustomView mViewBg;
	/**
	 * Fixed file in the cache directory. Every share path sets it as the dialog's image path, and
	 * shareToPlatform writes mCapture to it.
	 */
	private final String mShotPath = AppConstants.CACHE_DIR + "shot.jpg";
	/**
	 * Starts as a single space and is replaced in onCreate with the entry's content, or the
	 * default tip when that content is empty.
	 */
	private String mShareTitle = " ";
	private ShareDialog mShareDialog;
	FrameLayout mViewContain;
	View mBtnClose;


	private LifeTimeMainBgBean shareBean;
	/**
	 * The order here decides which template each pager position shows: position 2 uses template4
	 * and position 3 uses template3. Its length also sizes mShareBitmaps, and so the pager's page
	 * count.
	 */
	private int[] mTemplateLayouts = new int[]{R.layout.share_gallery_template1, R.layout.share_gallery_template2,
			R.layout.share_gallery_template4, R.layout.share_gallery_template3,};

	/**
	 * One slot per template, indexed by pager position. A null slot makes the adapter show the
	 * small home background, and makes shareCurrentPage send message 2 instead of saving.
	 * onDestroy recycles whatever slots are filled.
	 */
	Bitmap[] mShareBitmaps = new Bitmap[mTemplateLayouts.length];
	Bitmap mCapture;
	SharePagerAdapter mGalleryAdapter;
	Bitmap mPicture;
	/**
	 * Guards onResume so the ShareDialog is built only on the first resume and not again after the
	 * activity returns from another screen.
	 */
	private boolean mDialogShown = false;
	/**
	 * Bound to the main looper, so the messages posted from showTemplate, shareCurrentPage and the
	 * click handlers are handled on the UI thread.
	 */
	Handler mHandler = new GalleryHandler(this, Looper.getMainLooper());

	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}

	/**
	 * Posts message 4 to mHandler with a 100 ms delay. The "other" and SMS channels use this
	 * instead of shareToPlatform.
	 */
	final void sendDelayedRefresh() {
		Handler handler = this.mHandler;
		if (handler != null) {
			handler.sendEmptyMessageDelayed(4, 100);
		}
	}

	/**
	 * Shares the bitmap of the page now shown. Nothing happens while the activity is finishing or
	 * when the pager is null.
	 */
	final void shareCurrentPage() {
		if (!isFinishing()) {
			ViewPager viewPager = this.mShareGalleryViewpager;
			if (viewPager != null) {
				// getCurrentItem indexes mShareBitmaps directly; this stays in range because the
				// adapter's count is that array's length.
				Bitmap shareBitmap = this.mShareBitmaps[viewPager.getCurrentItem()];
				if (shareBitmap == null) {
					this.mHandler.sendEmptyMessage(2);
				} else {
					StatisticsUtils.logEvent("click", -101, 10, 0, "", "");
					// The bitmap is written on a background thread through the application
					// manager, so the UI thread is not blocked by the file write.
					ApplicationManager.getInstance().executeBackground(new SaveImageRunnable(this, shareBitmap));
				}
			}
		}
	}


	/**
	 * Does nothing until mCapture has been set. The dialog's share info is pointed at mShotPath
	 * first, then mCapture is saved there, and the callback gets the platform key ("qq", "wx" and
	 * so on) to act on once the file exists.
	 */
	private void shareToPlatform(String platform) {
		if (this.mCapture != null) {
			this.mShareDialog.setShareInfo("", this.mShareTitle, this.mShotPath, "");
			ActivityHelper.saveBitmapWithCallback(this.mCapture, this.mShotPath, new GalleryFileSaveCallback(this, platform));
		}
	}

	/**
	 * Positions at or past the template count are ignored. Otherwise the container is cleared and
	 * shown, and the matching layout is inflated into it. View.inflate with a parent attaches the
	 * result, so the bind method fills views that are already on screen.
	 */
	final void showTemplate(int position) {
		if (position >= this.mShareBitmaps.length) {
			return;
		}
		this.mViewContain.setVisibility(View.VISIBLE);
		int layoutId = this.mTemplateLayouts[position];
		this.mViewContain.removeAllViews();
		// The switch compares layout ids rather than positions, so reordering mTemplateLayouts
		// changes which template a page shows without touching this code.
		switch (layoutId) {
			case R.layout.share_gallery_template1:
				bindTemplate1(View.inflate(this, R.layout.share_gallery_template1, this.mViewContain), this.shareBean);
				break;
			case R.layout.share_gallery_template2:
				bindTemplate2(View.inflate(this, R.layout.share_gallery_template2, this.mViewContain), this.shareBean);
				break;
			case R.layout.share_gallery_template3:
				bindTemplate3(View.inflate(this, R.layout.share_gallery_template3, this.mViewContain), this.shareBean);
				break;
			case R.layout.share_gallery_template4:
				bindTemplate4(View.inflate(this, R.layout.share_gallery_template4, this.mViewContain), this.shareBean);
				break;
		}
		// Message 1 carries the position as its obj, and is sent only after the template has been
		// bound.
		this.mHandler.obtainMessage(1, position).sendToTarget();
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.layout_dialog_share_gallery);
		ButterKnife.bind(this);
		// Only above KitKat is the title bar pushed down by the status bar height and the channel
		// strip given a white background.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			View titleBar = findViewById(R.id.title_bar);
			ViewGroup.LayoutParams params = titleBar.getLayoutParams();
			if (params instanceof ViewGroup.MarginLayoutParams) {
				((ViewGroup.MarginLayoutParams) params).topMargin = ViewUtils.getStatusBarHeight(this);
			}
			findViewById(R.id.scroll_share_channel).setBackgroundResource(R.color.white);
		}
		findViewById(R.id.viewpager_parent).setOnTouchListener(new GalleryTouchListener(this));
		mBtnClose.setOnClickListener(new GalleryCloseListener(this));

		//进行布局适配处理
		ViewGroup.LayoutParams layoutParams = mShareGalleryViewpager.getLayoutParams();
		if (layoutParams instanceof ConstraintLayout.LayoutParams) {
			final ConstraintLayout.LayoutParams pagerParams = (ConstraintLayout.LayoutParams) layoutParams;
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			// Makes the pager's aspect ratio match the screen. For example, a 1920 by 1200 display
			// gives "1920:1200", so each page previews the image at screen proportions.
			pagerParams.dimensionRatio = width + ":" + height;
		}

		Intent intent = getIntent();
		LifeTimeMainBgBean data = intent.getParcelableExtra("share_gallery");
		// Without the parcelable extra there is nothing to show, so the activity exits before any
		// field that depends on shareBean is set.
		if (data == null) {
			exitActivity();
			return;
		}
		AnalyticsTracker.trackViewDefault(10, -201);
		// The key "szhare_show_gallery" must match the one written in start; when it is missing
		// the gallery row is shown by default.
		boolean showGallery = intent.getBooleanExtra("szhare_show_gallery", true);
		if (showGallery) {
			findViewById(R.id.ll_item_gallery).setVisibility(View.VISIBLE);
			AnalyticsTracker.trackViewDefault(10, -1);
		}
		this.shareBean = data;

		if (TextUtils.isEmpty(data.content)) {
			data.content = getString(R.string.love_time_tip);
		}
		this.mShareTitle = data.content;
		// The bind methods read dateBean fields directly, so dateBean is built from time here when
		// only a positive time was passed.
		if (data.dateBean == null && data.time > 0) {
			data.dateBean = ViewUtils.toDateBean(data.time);
		}

		// An offscreen limit of 3 keeps the neighbouring pages alive, so all four template pages
		// can stay instantiated at once.
		this.mShareGalleryViewpager.setOffscreenPageLimit(3);
		this.mShareGalleryViewpager.setPageMargin(ViewUtils.dip2px(this, 25.0f));
		this.mGalleryAdapter = new SharePagerAdapter();
		this.mShareGalleryViewpager.setAdapter(this.mGalleryAdapter);
		this.mShareGalleryViewpager.setCurrentItem(0);
		this.mShareGalleryViewpager.setPageTransformer(true, new ScaleAlphaPageTransformer());
		this.mShareGalleryViewpager.addOnPageChangeListener(new GalleryPageChangeListener(this));

		// The background starts as home_bg and is replaced by imageUrl. GalleryImageLoadListener
		// receives the load result.
		this.mViewBg.loadImageWithListener(data.imageUrl, R.drawable.home_bg, new GalleryImageLoadListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only bitmaps that are not null and not already recycled are recycled, so slots that were
		// never filled are skipped.
		if (this.mShareBitmaps != null) {
			for (Bitmap bm : this.mShareBitmaps) {
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
		}
		ETNetworkCustomView customView = this.mViewBg;
		if (customView != null) {
			customView.setImageBitmap(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. Other keys go to the default handling, while back exits with
		// the same dialog animations that start uses when opening.
		if (keyCode != 4) {
			return super.onKeyDown(keyCode, event);
		}
		exitActivity();
		overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is built once: prepared, given the current title and shot path, set up, and
		// then dismissed, so it exists without being on screen.
		if (!this.mDialogShown) {
			this.mDialogShown = true;
			WeakReference<Activity> reference = new WeakReference<>(this);
			mShareDialog = new ShareDialog(reference.get());
			this.mShareDialog.prepare();
			this.mShareDialog.setShareInfo("", this.mShareTitle, this.mShotPath, "");
			this.mShareDialog.setExtraOption(false);
			this.mShareDialog.finishSetup();
			this.mShareDialog.dismiss();
		}
	}

	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_item_down:
				// Saving to the gallery first asks for external storage write permission.
				// GalleryPermissionCallback decides what runs once that request resolves.
				PermissionUtils.requestPermissionsDirect(this, new GalleryPermissionCallback(this), "android.permission.WRITE_EXTERNAL_STORAGE");
				AnalyticsTracker.trackClick(10, -1);
				break;
			// The "other" and SMS channels only refresh the share info and post the delayed
			// message; they do not save mCapture.
			case R.id.ll_other:
				this.mShareDialog.setShareInfo("", this.mShareTitle, this.mShotPath, "");
				ShareDialog.ShareStats.record("other_share_type");
				AnalyticsTracker.trackShare("other");
				sendDelayedRefresh();
				break;
			case R.id.ll_qq:
				shareToPlatform("qq");
				AnalyticsTracker.trackEvent(this,"fullPic", "Shareqqf");
				AnalyticsTracker.trackShare("QQ_friend");
				break;
			case R.id.ll_qzone:
				shareToPlatform("qq_zone");
				AnalyticsTracker.trackEvent(this,"fullPic", "Shareqqz");
				AnalyticsTracker.trackShare("QQ_zone");
				break;
			case R.id.ll_sina:
				shareToPlatform("weibo");
				AnalyticsTracker.trackEvent(this,"fullPic", "Sharewb");
				AnalyticsTracker.trackShare("weibo");
				break;
			case R.id.ll_sms:
				this.mShareDialog.setShareInfo("", this.mShareTitle, this.mShotPath, "");
				ShareDialog.ShareStats.record("life_circle");
				AnalyticsTracker.trackShare("message");
				sendDelayedRefresh();
				break;
			case R.id.ll_wx_pyq:
				shareToPlatform("pyq");
				AnalyticsTracker.trackEvent(this,"fullPic", "Sharepyq");
				AnalyticsTracker.trackShare("weixin_moments");
				break;
			case R.id.ll_wxpy:
				shareToPlatform("wx");
				AnalyticsTracker.trackEvent(this,"fullPic", "Sharewx");
				AnalyticsTracker.trackShare("weixin");
				break;
		}
	}


	/**
	 * Scales and fades pages by their offset from the centre. Pages more than one page away keep
	 * the resting values of 0.96 scale and 0.8 alpha.
	 */
	class ScaleAlphaPageTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View page, float position) {
			if (position < -1.0F) {
				com.nineoldandroids.view.ViewHelper.setScaleX(page, 0.96F);
				com.nineoldandroids.view.ViewHelper.setScaleY(page, 0.96F);
				com.nineoldandroids.view.ViewHelper.setAlpha(page, 0.8F);
			} else if (position <= 1.0F) {
				// Scale and alpha grow linearly as the page nears the centre. At position 0.5,
				// scale is 0.96 + 0.04 × 0.5 = 0.98 and alpha is 0.8 + 0.2 × 0.5 = 0.9. At
				// position 0 both reach about 1.
				float scaleValue = 0.96F + 0.04000002F * (1.0F - Math.abs(position));
				com.nineoldandroids.view.ViewHelper.setScaleX(page, scaleValue);
				// Pages right of centre shift left by twice the scale, and pages left of centre
				// shift right, so neighbours move slightly in toward the current page. For
				// example, at 0.5 the shift is -1.96 px.
				if (position > 0.0F) {
					com.nineoldandroids.view.ViewHelper.setTranslationX(page, -2.0F * scaleValue);
				} else if (position < 0.0F) {
					com.nineoldandroids.view.ViewHelper.setTranslationX(page, 2.0F * scaleValue);
				}
				com.nineoldandroids.view.ViewHelper.setScaleY(page, scaleValue);
				com.nineoldandroids.view.ViewHelper.setAlpha(page, 0.8F + 0.19999999F * (1.0F - Math.abs(position)));
			} else {
				com.nineoldandroids.view.ViewHelper.setScaleX(page, 0.96F);
				com.nineoldandroids.view.ViewHelper.setScaleY(page, 0.96F);
				com.nineoldandroids.view.ViewHelper.setAlpha(page, 0.8F);
			}
		}
	}


	public class SharePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The page count is tied to the bitmap array, which always has one slot per template
			// layout.
			return ShareGalleryActivity.this.mShareBitmaps.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is freshly inflated with layout_share_image and added at full size. The
			// same View is returned as the key, which is why isViewFromObject compares by
			// identity.
			View view = View.inflate(container.getContext(), R.layout.layout_share_image, null);
			container.addView(view, -1, -1);
			ImageView imageView = view.findViewById(R.id.iv_share_image);
			Bitmap result = ShareGalleryActivity.this.mShareBitmaps[position];
			if (result == null) {
				imageView.setImageResource(R.drawable.home_bg_small);
			} else {
				imageView.setImageBitmap(result);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Refresh all pager so the imageview can get the right bitmap
			return POSITION_NONE;
		}
	}

	/**
	 * Template 3 fills the Gregorian year/month, day, weekday and content. The month is padded to
	 * two digits, so month 3 gives "<year>/03".
	 */
	private void bindTemplate3(View view, LifeTimeMainBgBean bean) {
		TextView mTvLiftTime = view.findViewById(R.id.tv_time_year_month);
		TextView mTvCalendarDay = view.findViewById(R.id.tv_time_date);
		TextView mTvLiftContent = view.findViewById(R.id.tv_content);
		TextView mTvLiftWeek = view.findViewById(R.id.tv_week);
		mTvLiftTime.setText(String.valueOf(bean.dateBean.year + "/" + String.format(Locale.getDefault(),"%02d",bean.dateBean.month)));
		mTvCalendarDay.setText(String.valueOf(bean.dateBean.day));
		// Each template passes a different style argument to getWeekText: 2 here, 1 in template 4
		// and 0 in template 1.
		String mStrWeek = ViewUtils.getWeekText(bean.dateBean.dayOfWeek, 2);
		mTvLiftWeek.setText(mStrWeek);
		mTvLiftContent.setText(bean.content);
		ImageView img = view.findViewById(R.id.iv_pic);
		// Every template shows mPicture when it is set, and otherwise falls back to the small home
		// background.
		if(mPicture !=null){
			img.setImageBitmap(mPicture);
		}else {
			img.setImageResource(R.drawable.home_bg_small);
		}
	}
	/**
	 * Same as template 3, but also fills the lunar month, day and year from dateBean.
	 */
	private void bindTemplate4(View view, LifeTimeMainBgBean bean) {
		TextView mTvLiftTime = view.findViewById(R.id.tv_time_year_month);
		TextView mTvCalendarDay = view.findViewById(R.id.tv_time_date);
		TextView mTvCalendarDate = view.findViewById(R.id.tv_date_china_month);
		TextView tv_cn_content = view.findViewById(R.id.tv_date_china);
		TextView tv_cn_premmary = view.findViewById(R.id.tv_year_china);
		TextView mTvLiftContent = view.findViewById(R.id.tv_content);
		TextView mTvLiftWeek = view.findViewById(R.id.tv_week);
		mTvLiftTime.setText(String.valueOf(bean.dateBean.year + "/" + String.format(Locale.getDefault(),"%02d",bean.dateBean.month)));
		mTvCalendarDay.setText(String.valueOf(bean.dateBean.day));
		mTvCalendarDate.setText(bean.dateBean.lunarMonth);
		tv_cn_content.setText(bean.dateBean.lunarDay);
		tv_cn_premmary.setText(bean.dateBean.lunarYear);
		String mStrWeek = ViewUtils.getWeekText(bean.dateBean.dayOfWeek, 1);
		mTvLiftWeek.setText(mStrWeek);
		mTvLiftContent.setText(bean.content);
		ImageView img = view.findViewById(R.id.iv_pic);
		if(mPicture !=null){
			img.setImageBitmap(mPicture);
		}else {
			img.setImageResource(R.drawable.home_bg_small);
		}
	}

	/**
	 * Like template 4, but without a weekday view.
	 */
	private void bindTemplate2(View view, LifeTimeMainBgBean bean) {
		TextView mTvLiftTime = view.findViewById(R.id.tv_time_year_month);
		TextView mTvCalendarDay = view.findViewById(R.id.tv_time_date);
		TextView mTvCalendarDate = view.findViewById(R.id.tv_date_china_month);
		TextView tv_cn_content = view.findViewById(R.id.tv_date_china);
		TextView tv_cn_premmary = view.findViewById(R.id.tv_year_china);
		TextView mTvLiftContent = view.findViewById(R.id.tv_content);

		mTvLiftTime.setText(String.valueOf(bean.dateBean.year + "/" + String.format(Locale.getDefault(),"%02d",bean.dateBean.month)));
		mTvCalendarDay.setText(String.valueOf(bean.dateBean.day));
		mTvCalendarDate.setText(bean.dateBean.lunarMonth);
		tv_cn_content.setText(bean.dateBean.lunarDay);
		tv_cn_premmary.setText(bean.dateBean.lunarYear);

		mTvLiftContent.setText(bean.content);
		ImageView img = view.findViewById(R.id.iv_pic);
		if(mPicture !=null){
			img.setImageBitmap(mPicture);
		}else {
			img.setImageResource(R.drawable.home_bg_small);
		}
	}
	/**
	 * Unlike the other templates, this one checks the date/week and lunar-month views for null,
	 * and skips empty lunar strings. Any skipped field keeps the text from its layout.
	 */
	private void bindTemplate1(View view, LifeTimeMainBgBean bean) {
		TextView mTvLiftTime = view.findViewById(R.id.tv_date_week);
		TextView tv_cn_date = view.findViewById(R.id.tv_date_china_month);
		TextView tv_cn_content = view.findViewById(R.id.tv_date_china);
		TextView tv_cn_premmary = view.findViewById(R.id.tv_year_china);
		TextView mTvLiftContent = view.findViewById(R.id.tv_content);
		ImageView img = view.findViewById(R.id.iv_pic);
		if(mTvLiftTime!=null) {
			// Shows the month and day joined by a dot, then a space, then the weekday text in
			// style 0.
			mTvLiftTime.setText(String.valueOf(ViewUtils.formatTwoDigits(bean.dateBean.month) + "." + ViewUtils.formatTwoDigits(bean.dateBean.day) + " " + ViewUtils.getWeekText(bean.dateBean.dayOfWeek, 0)));
		}
		if(tv_cn_date!=null && !TextUtils.isEmpty(bean.dateBean.lunarMonth)) {
			tv_cn_date.setText(bean.dateBean.lunarMonth);
		}
		if (!TextUtils.isEmpty(bean.dateBean.lunarDay)) {
			tv_cn_content.setText(bean.dateBean.lunarDay);
		}
		if (!TextUtils.isEmpty(bean.dateBean.lunarYear)) {
			tv_cn_premmary.setText(bean.dateBean.lunarYear);
		}
		mTvLiftContent.setText(bean.content);
		if(mPicture !=null){
			img.setImageBitmap(mPicture);
		}else {
			img.setImageResource(R.drawable.home_bg_small);
		}
	}

	/**
	 * Opens the gallery with the bean and the show-gallery flag under the keys onCreate reads. The
	 * context is cast to Activity for the transition, so it must be an Activity or a
	 * ClassCastException is thrown.
	 */
	public static void start(Context context,LifeTimeMainBgBean bean,boolean showGallery){
		Intent intent = new Intent(context, ShareGalleryActivity.class);
		intent.putExtra("share_gallery", bean);
		intent.putExtra("szhare_show_gallery", showGallery);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
	}
}
