/*
 * Shows a share screen for today's calendar card. The TodayShareInfo in the intent supplies the
 * texts and a banner, and the banner loads into the background image. populateContent fills the
 * card and posts captureContainer, which snapshots the container into shareBitmap, shows it as the
 * preview and hides the container. Share buttons save that bitmap to the shared image path, then
 * record the share type and close. saveToAlbum hands its work to a background task.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ScreenshotUtils;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.common.ui.ScreenUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.calendar.cache.today.TodayShareInfo;
import cn.ralvitor.ecalendar.pad.presenter.PopupPresenter;
import cn.ralvitor.ecalendar.pad.module.main.view.PopupView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;
import cn.ralvitor.eloader.image.ETNetImageView;
import cn.ralvitor.padcalendar.R;

import java.lang.ref.WeakReference;

public class TodayShareActivity extends BaseActivity<PopupPresenter, PopupView> implements PopupView {
    RelativeLayout mTopLayout;
    ETNetworkImageView mPicBgImg;
    ETNetworkImageView mShareImg;
    FrameLayout mContainerLayout;
    private ShareDialog shareDialog;
    private TodayShareInfo todayInfo;
    /**
     * Set only by captureContainer; while it is null, every share button routed through shareTo
     * does nothing.
     */
    Bitmap shareBitmap;
    /**
     * Optional card background; when null, populateContent uses the small default drawable
     * instead.
     */
    Bitmap bgBitmap;
    private ETNetImageView.ImageLoadListener imageLoadListener = new ImageLoadCallback(this);

    /**
     * Returns unchanged when no today info arrived. The container is cleared before inflating, so
     * a second call replaces the card instead of stacking another copy. Each fortune field falls
     * back to its own default string resource when empty.
     */
    final void populateContent() {
        if (todayInfo == null) {
            return;
        }
        mContainerLayout.setVisibility(View.VISIBLE);
        mContainerLayout.removeAllViews();
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_today_share_content, mContainerLayout);
        ETNetworkImageView todayImg = (ETNetworkImageView) contentView.findViewById(R.id.today_img);

        TextView todayWeekTxt = (TextView) contentView.findViewById(R.id.today_week_txt);
        TextView todayNongLiTxt = (TextView) contentView.findViewById(R.id.today_nong_li_txt);
        TextView todayGongLiTxt = (TextView) contentView.findViewById(R.id.today_gong_li_txt);
        TextView todayGuideTxt = (TextView) contentView.findViewById(R.id.today_guide_txt);
        TextView todayGuideKeyTxt = (TextView) contentView.findViewById(R.id.today_guide_key_txt);
        TextView todayBignum = (TextView) contentView.findViewById(R.id.today_fortune_score);
        TextView todayOkTxt = (TextView) contentView.findViewById(R.id.today_fortune_txt);
        TextView fortunePositionTxt = (TextView) contentView.findViewById(R.id.fortune_position_txt);
        TextView fortuneColorTxt = (TextView) contentView.findViewById(R.id.fortune_color_txt);
        TextView fortuneNumTxt = (TextView) contentView.findViewById(R.id.fortune_num_txt);
        TextView todayHistoryTxt = (TextView) contentView.findViewById(R.id.today_history_txt);
        ImageView todayHistoryImg = (ImageView) contentView.findViewById(R.id.today_history_img);

        if (bgBitmap != null) todayImg.setImageBitmap(bgBitmap);
        else todayImg.setImageResource(R.drawable.home_bg_small);

        todayWeekTxt.setText(todayInfo.weekText);
        todayNongLiTxt.setText(todayInfo.lunarText);
        todayGongLiTxt.setText(todayInfo.solarText);
        todayGuideTxt.setText(todayInfo.guideText);
        todayGuideKeyTxt.setText(todayInfo.guideKeyText);
        todayBignum.setText(todayInfo.fortuneScore);
        todayOkTxt.setText(StringUtils.isEmpty(todayInfo.fortuneContent) ?
                getString(R.string.today_default_own_content_txt) : todayInfo.fortuneContent);
        fortunePositionTxt.setText(StringUtils.isEmpty(todayInfo.fortunePosition) ?
                getString(R.string.today_default_own_position_txt) : todayInfo.fortunePosition);
        fortuneColorTxt.setText(StringUtils.isEmpty(todayInfo.fortuneColor) ?
                getString(R.string.today_default_own_color_txt) : todayInfo.fortuneColor);
        fortuneNumTxt.setText(StringUtils.isEmpty(todayInfo.fortuneNumber) ?
                getString(R.string.today_default_own_number_txt) : todayInfo.fortuneNumber);

        // noteText takes precedence. The history text and image are used only when it is empty.
        if (!StringUtils.isEmpty(todayInfo.noteText)) {
            todayHistoryTxt.setText(todayInfo.noteText);
            todayHistoryImg.setImageResource(R.drawable.img_nanian);
        } else {
            todayHistoryTxt.setText(todayInfo.historyText);
            todayHistoryImg.setImageResource(R.drawable.img_lishi);
        }

        // Posting defers the capture out of this call until after the freshly inflated views have
        // had a chance to be laid out, since captureContainer sizes its bitmap from their measured
        // size.
        postRunnable(this::captureContainer, 0);
    }

    /**
     * Every close path in this class, including back and the share callbacks, goes through here,
     * with finish and the transition delayed 100 ms.
     */
    private void closeWithAnimation() {
        postRunnable(() -> {
            finish();
            overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
        }, 100);
    }

    /**
     * Copies the drawing cache into a new bitmap of the container's measured size, so the result
     * outlives the cache destroyed right after. The white cache background fills transparent
     * areas, since RGB_565 has no alpha channel. If the cache is null, nothing changes and
     * shareBitmap keeps its old value. Any Throwable, including a failed allocation, is only
     * logged.
     */
    private void captureContainer() {
        try {
            mContainerLayout.setDrawingCacheEnabled(true);
            mContainerLayout.setDrawingCacheBackgroundColor(Color.WHITE);
            mContainerLayout.buildDrawingCache();
            Bitmap bitmap = mContainerLayout.getDrawingCache();
            if (bitmap != null) {
                Bitmap screenshot = Bitmap.createBitmap(mContainerLayout.getMeasuredWidth(), mContainerLayout.getMeasuredHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(screenshot);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                mContainerLayout.destroyDrawingCache();
                mContainerLayout.setVisibility(View.GONE);
                mShareImg.setImageBitmap(screenshot);
                shareBitmap = screenshot;
            }
        } catch (Throwable e) {
            base.util.log.Logger.error(e.getMessage());
        }
    }

    private void loadBackground() {
        if (todayInfo == null) return;
        // home_bg is the placeholder, and the load outcome is reported to imageLoadListener.
        mPicBgImg.loadImage(todayInfo.banner, R.drawable.home_bg, imageLoadListener);
    }

    /**
     * Skipped while finishing; otherwise SavePhotoTask runs on the application's background
     * executor.
     */
    final void saveToAlbum() {
        if (isFinishing()) return;
        ApplicationManager.getInstance().executeBackground(new SavePhotoTask(this));
    }

    Runnable buildMediaScanTask(final String type) {
        return () -> ViewUtils.showToast(getApplicationContext(), type);
    }

    /**
     * The tap is ignored until a bitmap has been captured. The share type is recorded and the
     * screen closed only inside the save callback, after the bitmap has been written to the shared
     * image path.
     */
    private void shareTo(String type) {
        if (shareBitmap != null) {
            shareDialog.setShareContent("", "", PopupView.SHARE_IMAGE_PATH, "");
            ScreenshotUtils.saveBitmap(shareBitmap, PopupView.SHARE_IMAGE_PATH, file -> {
                ShareDialog.ShareStats.share(type);
                closeWithAnimation();
            });
        }
    }

    /**
     * On KitKat and later, the top layout is padded by the status bar height to sit below the
     * transparent status bar set just above. The dialog is configured with auto-dismiss off and
     * then dismissed at once. Without the today_info extra, the background is never loaded and
     * populateContent does nothing.
     */
    private void initShareViews() {
        DeviceUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTopLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        WeakReference<Activity> handler = new WeakReference<>(TodayShareActivity.this);
        shareDialog = new ShareDialog(handler.get());
        shareDialog.initShareView();
        shareDialog.setShareContent("", "", PopupView.SHARE_IMAGE_PATH, "");
        shareDialog.setAutoDismiss(false);
        shareDialog.initShareItems();
        shareDialog.dismiss();

        Intent intent = getIntent();
        if (intent != null) {
            todayInfo = (TodayShareInfo) intent.getSerializableExtra("today_info");
            if (todayInfo != null) {
                loadBackground();
            }
        }
    }

    @Override
    protected Class<PopupPresenter> getPresenterClass() {
        return PopupPresenter.class;
    }

    @Override
    protected Class<PopupView> getModelClass() {
        return PopupView.class;
    }

    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_share);
        ButterKnife.bind(this);
        initShareViews();
    }

    /**
     * The five platform buttons go through shareTo and close only after the image is saved. The
     * sms and other buttons record their type and close at once without writing the bitmap. The
     * download button requests write-storage permission and schedules the close straight away.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                closeWithAnimation();
                break;
            case R.id.wx_txt:
                shareTo("wx");
                break;
            case R.id.wx_pyq_txt:
                shareTo("pyq");
                break;
            case R.id.sina_txt:
                shareTo("weibo");
                break;
            case R.id.qq_txt:
                shareTo("qq");
                break;
            case R.id.qzone_txt:
                shareTo("qq_zone");
                break;
            case R.id.sms_txt:
                shareDialog.setShareContent("", "", PopupView.SHARE_IMAGE_PATH, "");
                ShareDialog.ShareStats.share("life_circle");
                closeWithAnimation();
                break;
            case R.id.down_txt:
                PermissionUtils.request(this, new PermissionCallback(this), "android.permission.WRITE_EXTERNAL_STORAGE");
                closeWithAnimation();
                break;
            case R.id.other_txt:
                shareDialog.setShareContent("", "", PopupView.SHARE_IMAGE_PATH, "");
                ShareDialog.ShareStats.share("other_share_type");
                closeWithAnimation();
                break;
            default:
                break;
        }
    }
}
