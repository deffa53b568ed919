package cn.ralvitor.ecalendar.pad.common;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.pad.manager.NoticeDialogHelper;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.PushJumpHelper;
import cn.ralvitor.ecalendar.pad.settings.skin.TitleBarDrawable;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.locked.LockScreen;

import cn.psea.sdk.PeacockManager;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import base.util.log.Logger;

/**
 * Base activity: it registers with ApplicationManager, reports page analytics on resume and pause,
 * applies the background and button selectors, and can wrap content in a gesture view and a lock
 * overlay.
 */
public abstract class EFragmentActivity extends FragmentActivity {

    private TitleBarDrawable skinBackground;
    public MyGestureView gestureView;
    public AppSettings themeManager = null;
    public CalendarPreferences calendarSettings = null;
    LockScreen lockView = null;
    public ApplicationManager appManager = null;
    public boolean alive = true;
    MyGestureView.GestureListener gestureListener = null;
    protected boolean statusBarPending = false;
    private ViewGroup contentGroup;
    private String widgetValue = "";
    public boolean fromPush = false;
    public boolean checkedFlag = false;
    private boolean backgroundSet = false;
    public boolean fromWidget = false;
    private View.OnClickListener lockClickListener = new NoopClickListener(this);

    private long pendingTime = 0;
    private String statAction = "exit";
    private long statPageId;
    private int statPageType;
    private String statSource = "";
    private String statExtra = "";
    private int statSourceType;
    private String statRef;
    private long resumeTimeMs = 0;

    /**
     * Only called on KitKat and above. Lollipop and above lay out behind a transparent status bar;
     * KitKat only gets the translucent flag.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = w.getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(flags);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        } else {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);
        }
    }

    public void exitActivity() {
        onExit();
        finish();
    }

    protected void onExit() {

    }

    /**
     * Mode 1 means colour only, 0 means the default-skin image, and 2 means another image. The
     * result is cached in appManager and recomputed only when the cache has neither a bitmap nor a
     * non-zero colour.
     */
    public int resolveBackgroundMode() {

        int mode = 1; // default background, no image.

        Bitmap bitmap = null;
        Drawable bgDrawable = null;

        try {
            bitmap = appManager.getBackgroundBitmap();
            final int color = appManager.getBackgroundColor();
            mode = bitmap != null ? appManager.getBackgroundMode() : 1;

            // check cached bg settings
            if (bitmap == null && color == 0) {

                // check preferences
                if (!calendarSettings.isUserChangeDefaultBg()
                    && new File(AppConfig.defaultBgPath).exists()) {
                    bgDrawable = Drawable.createFromPath(AppConfig.defaultBgPath);
                }

                // get skin id.
                final String tag = themeManager.getVersionTag();
                boolean isDefaultSkin = false;

                // The skin file is tried only when no default background was loaded and the tag
                // lacks the "bg_" prefix. isDefaultSkin is set even if the file is missing, but
                // then the bitmap stays null and the mode is 1.
                if (!TextUtils.isEmpty(tag) && bgDrawable == null && !tag.startsWith("bg_")) {
                    if (new File(AppConfig.skinBgPath).exists()) {
                        bgDrawable = Drawable.createFromPath(AppConfig.skinBgPath);
                    }

                    isDefaultSkin = true;
                }

                final int secondaryColor = themeManager.getSecondaryColor();

                if (bgDrawable != null) {
                    // This assumes createFromPath returned a BitmapDrawable. Any other type
                    // throws, and the catch below returns the mode computed before this block.
                    bitmap = ((BitmapDrawable) bgDrawable).getBitmap();
                }

                mode = bitmap != null ? (isDefaultSkin ? 0 : 2) : 1;

                // Caching the result lets later calls skip this block.
                appManager.setBackgroundMode(mode);
                appManager.setBackgroundBitmap(bitmap, secondaryColor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mode;

    }

    protected void runDelayedInit() {
        // RefreshRunnable runs one second later on the application handler.
        appManager.getHandler().postDelayed(new RefreshRunnable(this), 1000);
    }

    public void enableBlurBehind() {
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
    }

    public void setupBackground(ViewGroup view) {
        // The view is remembered so onConfigurationChanged can rebuild its background.
        backgroundSet = true;
        contentGroup = view;

        int mode = resolveBackgroundMode();
        if (AppConfig.forceColorBackground) {
            mode = 1;
        }
        if (mode == 1) { // none background image
            // The skin drawable is used only for "bg_skin_" tags, and the previous one is recycled
            // before it is replaced.
            if (useSkinBackground() && themeManager.getVersionTag().startsWith("bg_skin_") && !AppConfig.forceColorBackground) {
                if (skinBackground != null) {
                    skinBackground.recycleBackground();
                }
                skinBackground = new TitleBarDrawable(this, appManager.getBackgroundColor());
                skinBackground.setBackgroundEnabled(true);
                if (Build.VERSION.SDK_INT >= 16) {
                    view.setBackground(skinBackground);
                } else {
                    view.setBackgroundDrawable(skinBackground);
                }
                view.setBackgroundColor(appManager.getBackgroundColor());
            } else {
                view.setBackgroundDrawable(null);
                view.setBackgroundColor(appManager.getBackgroundColor());
            }
        } else {
            Bitmap bitmap = appManager.getBackgroundBitmap();
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(new BitmapDrawable(bitmap));
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
    }

    /**
     * Order: window insets first, then the background, then button selectors across the whole
     * decor view.
     */
    public void applyWindowStyle(ViewGroup rootView) {
        applyFitsSystemWindows(rootView);
        setupBackground(rootView);
        setViewSelector(getWindow().getDecorView().getRootView());
    }

    public void setupRootView(ViewGroup rootView) {
        applyWindowStyle(rootView);
    }

    public void applyFitsSystemWindows(ViewGroup rootView) {
        // Set in onCreate when the transparent status bar was applied. It is consumed once, so the
        // status-bar padding is applied to the first root passed in.
        if (statusBarPending) {
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
            statusBarPending = false;
        }
    }

    @Override
    public void finish() {
        onPageFinish();
        // Pages opened from a push, but not from a widget, are routed by PushJumpHelper when they
        // close.
        if (!fromWidget && fromPush) {
            PushJumpHelper.jumpByBackType(this, getIntent());
        }
        super.finish();
    }

    public void setGestureEnabled(boolean enabled) {
        if (gestureView != null) {
            gestureView.setGestureViewEnable(enabled);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10000 returns a uid. Only when it equals the stored user is the lock reset and
        // the overlay removed.
        if (10000 == requestCode && data != null) {
            String uid = data.getStringExtra("uid");
            String olduid = SyncPrefs.getInstance(ApplicationManager.appContext).getUserId();
            if (!TextUtils.isEmpty(uid) && uid.equals(olduid)) {
                ApplicationManager.getInstance().getLockManager().resetLock();
                if (lockView != null) {
                    appManager.lockRequired = false;
                    ((ViewGroup) lockView.getParent()).removeView(lockView);
                    lockView = null;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the background after a configuration change, but only if setupBackground ran
        // before.
        if (backgroundSet && contentGroup != null) {
            setupBackground(contentGroup);
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        if (getIntent() != null && getIntent().getExtras() != null) {
            widgetValue = getIntent().getExtras().getString("widget_value");
            if (!TextUtils.isEmpty(widgetValue)) {
                AnalyticsHelper.sendWidgetEvent(ApplicationManager.appContext, widgetValue);
            }
        }

        // This must come before setContentView, which subclasses call after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (useTransparentStatusBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTransparentStatusBar();
                statusBarPending = true;
            }
        }

        themeManager = AppSettings.getInstance(getApplicationContext());
        alive = true;

        appManager = ApplicationManager.getInstance();
        appManager.addActivity(this);

        calendarSettings = CalendarPreferences.getInstance(this);
        Intent intent = getIntent();

        if (intent != null) {
            fromWidget = intent.getBooleanExtra("isFromWidget", false);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                fromPush = bundle.getBoolean(PushJumpHelper.isIntentFromPushKey, false);
            }
        }

    }

    @Override
    protected void onDestroy() {
        alive = false;
        if (appManager.shouldShowNotice()) {
            NoticeDialogHelper.postPromoEvent(this);
        }
        appManager.removeActivity(this);
        if (skinBackground != null) {
            skinBackground.recycleBackground();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls, including the one in finish, see the newest intent.
        setIntent(intent);
    }

    public boolean isPeacockEnabled() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Peacock "exit" event; it is sent only once that SDK is initialised.
        if (isPeacockEnabled() && ApplicationManager.peacockInitialized) {
            // Peacock:pause
            JSONObject obj = new JSONObject();
            try {
                obj.put("path", getComponentName().getClassName());
                obj.put("action", "exit");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ViewUtils.log("peacock---->args:" + obj);
            PeacockManager peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConfig.peacockAppKey);
            peacockManager.onEvent(getApplicationContext(), "act-access", obj);
        }

        if (isPageTrackingEnabled()) {
            MobclickAgent.onPageEnd(getComponentName().getClassName());
        }
        MobclickAgent.onPause(this);

        if (isStatCollectionEnabled() && resumeTimeMs > 0) {
            JSONObject obj = new JSONObject();
            // nanoTime divided by 1,000,000 gives monotonic milliseconds. For example, resumed at
            // 5000 and paused at 8200 gives use_time_ms 3200. A non-positive interval is not
            // reported.
            long ts = System.nanoTime() / 1000000 - resumeTimeMs;
            if (ts > 0) {
                try {
                    if (!TextUtils.isEmpty(statExtra)) {
                        // statExtra must be a JSON object string. If parsing fails, the event is
                        // sent with an empty object and without use_time_ms.
                        obj = new JSONObject(statExtra);
                    }
                    obj.put("use_time_ms", ts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatisticsUtil.reportEvent(statAction, statPageId, statPageType, statSourceType, statSource, obj.toString(), statRef);
            }
            // Resetting to 0 stops a second onPause without an onResume from reporting again.
            resumeTimeMs = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isPeacockEnabled() && ApplicationManager.peacockInitialized) {
            // Peacock:resume
            JSONObject obj = new JSONObject();
            try {
                obj.put("path", getComponentName().getClassName());
                obj.put("action", "enter");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ViewUtils.log("peacock---->args:" + obj);
            PeacockManager peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConfig.peacockAppKey);
            peacockManager.onEvent(getApplicationContext(), "act-access", obj);
        }

        if (isPageTrackingEnabled()) {
            MobclickAgent.onPageStart(getComponentName().getClassName());
        }
        MobclickAgent.onResume(this);
        if (AppConfig.showWhenLocked) {
            enableBlurBehind();
        }
        if (isStatCollectionEnabled()) {
            // Recorded only when stat collection is on, which is off by default.
            resumeTimeMs = System.nanoTime() / 1000000; // ms
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public boolean hasLockScreen() {
        return false;
    }

    public boolean useGestureView() {
        return isSwipeBackEnabled();
    }

    /** Whether a swipe from the left edge closes the page. */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /** Whether this base gives the page its transparent status bar (the launch screen does its own). */
    public boolean isTopBarEnabled() {
        return true;
    }

    /** Runs as the page finishes, before the push back-routing; pages hide their keyboard here. */
    protected void onPageFinish() {
    }

    /** Closes the page without the push back-routing of finish(). */
    public void finishSelf() {
        super.finish();
    }

    @Override
    public void setContentView(int resID) {
        // The layout is inflated into the gesture view, and the gesture view becomes the content
        // view.
        if (useGestureView()) {
            gestureView = new MyGestureView(this);
            setContentView(gestureView);
            gestureView.setMyGestureViewChanged(new GestureCloseListener(this));
            gestureView.setAsGestureViewScale(getGestureScale());
            LayoutInflater.from(this).inflate(resID, gestureView, true);
        } else {
            super.setContentView(resID);
        }
        // The lock overlay is added above the content only when the subclass opts in, locking is
        // enabled, and the app marks a lock as required. onActivityResult removes it.
        if (hasLockScreen() && ApplicationManager.getInstance().getLockManager().isLockEnabled()
            && appManager.lockRequired) {// start lockView
            lockView = new LockScreen(this, null);
            lockView.setPwdRightCallBack(new LockScreenCallback(this));
            lockView.setOnClickListener(lockClickListener);
            addContentView(lockView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * StateListDrawable uses the first state set that matches, so this order decides which colour
     * a combined state gets.
     */
    public void setViewSelector(View view) {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(AppConfig.btnNormalColor);
        normalDrawable.setCornerRadius(ViewUtils.dip2px(this, 3.0f));
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(AppConfig.btnPressedColor);
        pressedDrawable.setCornerRadius(ViewUtils.dip2px(this, 3.0f));

        StateListDrawable btn = new StateListDrawable();
        btn.addState(new int[]{-android.R.attr.state_focused,
                -android.R.attr.state_selected,
                -android.R.attr.state_pressed}, normalDrawable);
        btn.addState(new int[]{-android.R.attr.state_focused,
                android.R.attr.state_selected,
                -android.R.attr.state_pressed}, pressedDrawable);
        btn.addState(new int[]{android.R.attr.state_focused,
                -android.R.attr.state_pressed}, pressedDrawable);
        btn.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        applySelectorBackground(view, btn);

    }

    /**
     * Recurses through the tree. Only leaf views tagged "common_btn_theme" get the selector;
     * ViewGroups themselves never do.
     */
    private void applySelectorBackground(View view, StateListDrawable btn) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applySelectorBackground(((ViewGroup) view).getChildAt(i), btn);
            }
        } else {
            if (view.getTag() != null
                && view.getTag().toString().equals("common_btn_theme")) {
                Drawable bg = btn.getConstantState().newDrawable().mutate();
                if (Build.VERSION.SDK_INT > 16) {
                    view.setBackground(bg);
                } else {
                    view.setBackgroundDrawable(bg);
                }
            }
        }
    }

    public int getGestureScale() {
        return 1;
    }

    public void setGestureListener(MyGestureView.GestureListener listener) {
        this.gestureListener = listener;
    }

    /**
     * Runs prepareIntent before starting. A missing target activity is logged instead of thrown.
     */
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            appManager.prepareIntent(intent);
            super.startActivityForResult(intent, requestCode, options);
        } catch (ActivityNotFoundException e) {
            Logger.error(e.getMessage());
        }

    }

    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.error(e.getMessage());
        }
    }

    protected boolean useTransparentStatusBar() {
        return isTopBarEnabled() && isStatusBarTranslucent();
    }

    protected boolean isStatusBarTranslucent() {
        return true;
    }

    protected boolean useSkinBackground() {
        return true;
    }

    public boolean isPageTrackingEnabled() {
        return true;
    }

    protected boolean isStatCollectionEnabled() {
        return false;
    }

    /**
     * An empty action keeps the previous one, which is "exit" by default. All other fields are
     * overwritten, even with null.
     */
    protected void setStatInfo(String action, long pageId, int pageType, int sourceType, String source, String extra, String ref) {
        if (!TextUtils.isEmpty(action))
            statAction = action;
        statPageId = pageId;
        statPageType = pageType;
        statSourceType = sourceType;
        statSource = source;
        statExtra = extra;
        statRef = ref;
    }
}
