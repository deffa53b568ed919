/*
 * Drives the full-screen share page from onCreate: it registers itself as CalendarState's current
 * activity, reads the image URL and builds a SharePopupDialog against that current activity to
 * hold the share setup. showScreenImage then loads the image, gives the dialog a random tip and
 * the URL as share content, and paints the blurred backdrop. Each target button passes its key to
 * the static SharePopupDialog.shareManager and leaves the page; the dialog is prepared in
 * initViews, before any tap can arrive, and onDestroy unregisters it.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.BitmapCompressor;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.BitmapUtils;
import cn.ralvitor.padcalendar.R;

/**
 * Full-screen share page. It shows the image from the "image_url" extra over a blurred copy of it,
 * with share targets underneath. A tap on a target shares to it and leaves the page.
 */
public class ShareScreenImageActivity extends EFragmentActivity implements View.OnClickListener {
    private RelativeLayout backgroundLayout, rootLayout;
    private ETNetworkImageView screenImage;
    private ETIconButtonTextView btnClose;
    public LinearLayout smsLayout, wxLayout, wxPyqLayout, sinaLayout, qqLayout, qzoneLayout, otherLayout, lifeLayout;
    private TextView titleView;

    /**
     * Stays null when initViews finishes early for lack of a current activity, which is why
     * onDestroy checks it.
     */
    private SharePopupDialog shareHelper;

    /**
     * Loaded in initViews before showScreenImage indexes into it.
     */
    private String[] tips;

    private String imageUrl;

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        applyFitsSystemWindows(rootLayout);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        titleView = (TextView) findViewById(R.id.tv_title);
        btnClose = (ETIconButtonTextView) findViewById(R.id.btn_close);
        ViewUtils.applyTheme(btnClose, getApplicationContext());
        ViewUtils.applyTheme(titleView, getApplicationContext());
        btnClose.setOnClickListener(this);
        screenImage = (ETNetworkImageView) findViewById(R.id.et_screen);
        smsLayout = (LinearLayout) findViewById(R.id.ll_sms);
        wxLayout = (LinearLayout) findViewById(R.id.ll_wxpy);
        wxPyqLayout = (LinearLayout) findViewById(R.id.ll_wx_pyq);
        sinaLayout = (LinearLayout) findViewById(R.id.ll_sina);
        qqLayout = (LinearLayout) findViewById(R.id.ll_qq);
        qzoneLayout = (LinearLayout) findViewById(R.id.ll_qzone);
        otherLayout = (LinearLayout) findViewById(R.id.ll_other);
        lifeLayout = (LinearLayout) findViewById(R.id.ll_life);

        smsLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        wxPyqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        lifeLayout.setOnClickListener(this);
        tips = getResources().getStringArray(R.array.share_tips_array);
        // With no current activity the page finishes without building shareHelper, so
        // showScreenImage, which needs it, is skipped.
        if (CalendarState.getCurrentActivity() == null) {
            finish();
        } else {
            // Order matters: all targets are enabled and life-circle mode set before the dialog is
            // dismissed and prepared, and only then does showScreenImage hand it content.
            shareHelper = new SharePopupDialog(CalendarState.getCurrentActivity());
            shareHelper.enableAllShares();
            shareHelper.setLifeCircleMode(true);
            shareHelper.dismiss();
            shareHelper.prepareShare();

            showScreenImage();
        }
    }

    /**
     * Suppresses the deprecation warnings from BitmapDrawable(Bitmap) and setBackgroundDrawable
     * below. Called once from initViews with imageUrl already read in onCreate.
     */
    @SuppressWarnings("deprecation")
    public void showScreenImage() {
        // A null or empty URL finishes before any loading, so no share content is set.
        if (TextUtils.isEmpty(imageUrl)) {
            finish();
            return;
        }
        screenImage.loadImage(imageUrl, -1);
        // Math.random is in [0,1), so the index is 0 to length-1: with 5 tips, 0.93 gives 4.65,
        // cast down to 4.
        int index = (int) (Math.random() * tips.length);
        // The tip goes in the second argument and the image URL in the third; the other two are
        // empty strings.
        shareHelper.shareWithContent("", tips[index], imageUrl, "");

        try {
            // The same string given to loadImage is decoded here through BitmapCompressor with the
            // limits 720 and 1920, then scaled and blurred.
            Bitmap bitmap = new BitmapCompressor().compressImage(imageUrl,
                    720.0F, 1920.0F);
            // 缩放并模糊后作为背景
            bitmap = BitmapUtils.scaleBitmap(bitmap, 10);
            bitmap = BitmapUtils.fastBlur(bitmap, 8, true);

            // View.setBackground exists from API 16; older systems take the setBackgroundDrawable
            // path.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                BitmapDrawable obd = new BitmapDrawable(bitmap);
                backgroundLayout.setBackground(obd);
            } else {
                BitmapDrawable obd = new BitmapDrawable(bitmap);
                backgroundLayout.setBackgroundDrawable(obd);
            }

        } catch (Exception e) {
            // A failed decode or blur leaves the layout's own background, while the image and
            // share content are already set.
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1,-1);
    }

    @Override
    public void onClick(View v) {
        // Each target sends its key to the shared static shareManager and then leaves; ll_sms and
        // ll_other send the same key, and the close button and any other id only leave.
        switch (v.getId()) {
            case R.id.ll_sina:// 新浪微博
                SharePopupDialog.shareManager.share("weibo");
                exitActivity();
                break;
            case R.id.ll_wxpy:// 微信好友
                SharePopupDialog.shareManager.share("wx");
                exitActivity();
                break;
            case R.id.ll_wx_pyq:// 微信朋友圈
                SharePopupDialog.shareManager.share("pyq");
                exitActivity();
                break;
            case R.id.ll_qzone:// qzone
                SharePopupDialog.shareManager.share("qq_zone");
                exitActivity();
                break;
            case R.id.ll_qq:// qq
                SharePopupDialog.shareManager.share("qq");
                exitActivity();
                break;
            case R.id.ll_sms:// 短信
                SharePopupDialog.shareManager.share("other_share_type");
                exitActivity();
                break;
            case R.id.ll_other:// 其他应用
                SharePopupDialog.shareManager.share("other_share_type");
                exitActivity();
                break;
            case R.id.ll_life:// 生活圈
                SharePopupDialog.shareManager.share("life_circle");
                exitActivity();
                break;
            case R.id.btn_close:
                exitActivity();
                break;
            default:
                exitActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_screen_image_activity);
        // Must come before initViews, which builds shareHelper from
        // CalendarState.getCurrentActivity.
        CalendarState.setCurrentActivity(this);
        // Read before initViews, which hands it to showScreenImage for the image, the
        // share content and the background.
        imageUrl = getIntent().getStringExtra("image_url");
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Null when initViews ended without a current activity.
        if (shareHelper != null) {
            shareHelper.unregister();
        }
        super.onDestroy();
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press finishes directly and returns true, so super never sees it; key-up
        // events and other keys go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
