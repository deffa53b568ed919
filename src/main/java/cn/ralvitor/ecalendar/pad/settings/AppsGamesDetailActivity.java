/*
 * Shows the detail page for one app or game and lets the user install, upgrade or open it.
 * onCreate inflates the layout and calls initViews. initViews parses the AdBean JSON-like string
 * from the launching intent, fills the text views, starts async loads of the icon and the
 * screenshots, and decides whether the install button downloads or launches the app. It then
 * registers a download observer with DownloadMarketService, which onDestroy removes. Clicks on the
 * install area either queue a download of apkUrl or start launchIntent, chosen by canInstall.
 * installApk takes a finished local file and hands it to the system installer.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ImageLoader;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.tools.apk.DeviceUtils;
import cn.ralvitor.padcalendar.R;

import java.util.HashMap;
import java.util.Map;

import jallalor.mobi.market.download.DownloadMarketService;

public class AppsGamesDetailActivity extends EFragmentActivity implements View.OnClickListener {

    private RelativeLayout               rootLayout;
    private ETIconButtonTextView                backButton;
    private TextView                     titleView;
    private TextView                     appNameView;
    private TextView                     appSizeView;
    private TextView                     appShortDescView;
    private TextView                     appDescView;
    private ETNetworkImageView                  appIconView;
    private LinearLayout                 imagesLayout;
    ImageView[]                          imageViews;
    RelativeLayout                       installLayout;
    ProgressBar                          installProgressBar;
    TextView                             installProgressView;
    /**
     * Filled once by parse() in initViews; every label, URL and package check below reads from it.
     */
    AdBean                appInfo        = new AdBean();
    Intent                               launchIntent;
    private ImageLoader                  imageDownloader;
    private boolean                      canInstall     = true;

    /**
     * Holds appInfo.apkUrl with surrounding whitespace trimmed, so the file name taken from it in
     * onClick has no stray spaces.
     */
    String                               apkUrl         = "";
    String                               downloadPath   = "";
    String                               downloadedUrl  = "";
    String                               appTag         = "";
    int                                  imageSize;
    HashMap<ImageView, Bitmap>           bitmapsByView  = new HashMap<ImageView, Bitmap>();
    /**
     * Maps each screenshot URL to its position in imageViews; a URL listed twice keeps only its
     * last index, because put overwrites.
     */
    HashMap<String, Integer>             indexByUrl     = new HashMap<String, Integer>();
    /**
     * These three listeners are built once per activity and hold a reference back to it.
     */
    ImageLoader.BitmapCallback         imageLoadCallback = new AppIconLoadListener(this);
    DownloadMarketService.DownloadObserver downloadCallback = new AppsGamesDownloadListener(this);
    View.OnClickListener                 clickListener = new AppsGamesLaunchClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_appsgamesdetail);
        // 240dp converted to pixels for the current screen density.
        imageSize = ViewUtils.dip2px(getApplicationContext(), 240.0F);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Detaches the observer registered at the end of initViews before the image loader is shut
        // down and the stored bitmaps are recycled.
        DownloadMarketService.setDownloadObserver(null);
        imageDownloader.shutdown();
        recycleImages();
        super.onDestroy();
    }

    private void recycleImages() {
        for (Map.Entry<ImageView, Bitmap> entry : bitmapsByView.entrySet()) {
            Bitmap bitmap = entry.getValue();
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
        bitmapsByView.clear();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.appsgamesRootLayout);
        applyWindowStyle(rootLayout);
        titleView = (TextView) findViewById(R.id.apptitle);
        appNameView = (TextView) findViewById(R.id.appname);
        appSizeView = (TextView) findViewById(R.id.appsize);
        appShortDescView = (TextView) findViewById(R.id.appShortDesc);
        appDescView = (TextView) findViewById(R.id.appdesc);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        installLayout = (RelativeLayout) findViewById(R.id.layout_appinstall);
        installLayout.setOnClickListener(this);
        installProgressBar = (ProgressBar) findViewById(R.id.install_progressBar);
        installProgressView = (TextView) findViewById(R.id.install_progress);
        appIconView = (ETNetworkImageView) findViewById(R.id.appicon);

        // The intent extra "AppsGamesData" carries the serialized app record; all fields read
        // below come from this parse.
        appInfo.parse(getIntent().getStringExtra("AppsGamesData"));
        apkUrl = appInfo.apkUrl.trim();
        titleView.setText(appInfo.name);
        appNameView.setText(appInfo.name);
        appSizeView.setText(appInfo.size);
        // An empty or null short description collapses its view with GONE, so it takes no space in
        // the layout.
        if (TextUtils.isEmpty(appInfo.shortDesc))
            appShortDescView.setVisibility(View.GONE);
        else {
            appShortDescView.setVisibility(View.VISIBLE);
            appShortDescView.setText(appInfo.shortDesc);
        }
        appDescView.setText(appInfo.desc);
        appIconView.loadImage(appInfo.iconUrl, -1);

        imagesLayout = (LinearLayout) findViewById(R.id.appscrollimages);
        imageDownloader = new ImageLoader(getApplicationContext());
        // Any failure while building screenshots, such as screenshotUrls being null, is printed
        // and skipped, so the install state below is still set up.
        try {
            imagesLayout.setVisibility(View.VISIBLE);
            // Comma-separated URLs; an empty string still gives one entry, so one placeholder view
            // is created.
            String[] imagePaths = this.appInfo.screenshotUrls.split(",");
            imageViews = new ImageView[imagePaths.length];
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i] = new ImageView(this);
                imageViews[i].setImageResource(R.drawable.note_pic_loading);
                indexByUrl.put(imagePaths[i], i);
                // Each view first shows the loading drawable and is replaced later through
                // imageLoadCallback, keyed by the URL in indexByUrl.
                imageDownloader.loadBitmapAsync(imagePaths[i], imageLoadCallback);
                imageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
                imagesLayout.addView(imageViews[i]);
                // Each screenshot opens the full list in the viewer, starting at its own index i.
                imageViews[i].setOnClickListener(new ImagePreviewClickListener(this, imagePaths, i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null launch intent means the package is not installed, so the button offers install.
        launchIntent = this.getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
        if (launchIntent == null) {
            installProgressView.setText(R.string.apps_install);
            canInstall = true;
        } else {
            try {
                PackageManager manager = this.getPackageManager();
                PackageInfo info = manager.getPackageInfo(appInfo.packageName, 0);
                int versionCode = info.versionCode;
                // Installed version below the advertised one offers upgrade; for example installed
                // 5 against "7" gives upgrade, while 7 against "7" gives open.
                if (versionCode < Integer.valueOf(appInfo.versionCode)) {
                    installProgressView.setText(R.string.apps_upgrade);
                    canInstall = true;
                } else {
                    installProgressView.setText(R.string.apps_open);
                    canInstall = false;
                }

            } catch (PackageManager.NameNotFoundException e) {
                installProgressView.setText(R.string.apps_open);
                canInstall = false;
                e.printStackTrace();
            } catch (NumberFormatException e) {
                installProgressView.setText(R.string.apps_open);
                canInstall = false;
                ViewUtils.log("e", "NumberFormatException", "AppsGamesDetailActivity App: " + appInfo.name + ", vercode: " + appInfo.versionCode);
            }
        }
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(titleView, this);
        DownloadMarketService.setDownloadObserver(downloadCallback);
    }

    /**
     * Acts only on paths ending in ".apk" in any case. It starts the system install, then parses
     * the archive so a background task can record appId with that package info. If the archive
     * cannot be parsed, no task runs.
     */
    final void installApk(String localUrl, String appId) {
        if (localUrl.toLowerCase().endsWith(".apk")) {
            DeviceUtils.installApk(getApplicationContext(), localUrl);
            PackageInfo info = getPackageManager().getPackageArchiveInfo(localUrl, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationManager.getInstance().executeBackground(new AppsGamesInstallRunnable(this, appId, info));
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout_appinstall:
                // When canInstall is false, launchIntent is non-null, because the false branch is
                // only reached after a launch intent was found.
                if (canInstall) {
                    if (HttpManager.isNetworkAvailable(getApplicationContext())) {
                        String filename = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);

                        DownloadMarketService.queueDownload(getApplicationContext(), filename, false, "", apkUrl, "");
                    } else {
                        ViewUtils.showToast(this, R.string.netException);
                    }
                } else
                    startActivity(launchIntent);
        }

    }
}
