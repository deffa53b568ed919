/*
 * Hosts a two-page settings screen. Page 0 is a ThemeSettingFragment for a custom theme, and page
 * 1 is a SkinSettingFragment. The top button changes its job with the tab. On page 0 it starts a
 * flow that picks an image (request 0), crops it to the screen's portrait ratio into tempImagePath
 * (request 1), records that path and starts SkinDownloadThread. On page 1 it opens
 * SDCardSkinActivity. Message 32 on weakHandler spreads a skin change to global state and redraws
 * the themed views. On exit, a custom-theme change is saved as the calendar_theme JSON setting.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.settings.SettingsHost;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiySkinActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {
    /**
     * onCreate clears this flag. When it is true on resume, the skin fragment reloads its list and
     * the flag is cleared.
     */
    public static boolean needRefresh;

    /**
     * These indices match the order in which onCreate adds the fragments: diyFragment is 0 and
     * skinFragment is 1.
     */
    private final int firstTab = 0, secondTab = 1;

    private LinearLayout rootLayout;
    private Button[] tabButtons = new Button[2];
    private ETIconButtonTextView backButton;
    private TextView indicatorLine1, indicatorLine2;
    private Button localThemeButton;

    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SkinSettingFragment skinFragment;
    private ThemeSettingFragment diyFragment;

    /**
     * The crop step writes its output to this file, and extractThemeColor reads its colors from
     * the same file.
     */
    String tempImagePath = AppConfig.tempImageDir + "tempFeng.jpg";
    /**
     * This is a plain file Uri for the same path. It is passed to the crop activity as its output
     * target.
     */
    private Uri tempImageUri = Uri.parse("file://" + tempImagePath);

    int currentTab;
    /**
     * These are copied from the screen size in onCreate and used only as the crop aspect ratio.
     */
    float aspectWidth, aspectHeight;
    /**
     * Messages sent to this handler reach handlerMessage.
     */
    WeakHandler weakHandler = new WeakHandler(this);
    private int themeColor;
    private TextView titleView;

    /**
     * Must run after setContentView. onCreate relies on viewPager being assigned here before it
     * sets the adapter.
     */
    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        applyWindowStyle(rootLayout);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        localThemeButton = (Button) findViewById(R.id.btn_theme_localTheme);
        localThemeButton.setOnClickListener(this);
        tabButtons[0] = (Button) findViewById(R.id.button1);
        tabButtons[0].setOnClickListener(this);
        tabButtons[1] = (Button) findViewById(R.id.button2);
        tabButtons[1].setOnClickListener(this);
        indicatorLine1 = (TextView) findViewById(R.id.tv_line1);
        indicatorLine2 = (TextView) findViewById(R.id.tv_line2);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new DiyPageChangeListener(this));

        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(titleView, this);
        ViewUtils.applyTheme(localThemeButton, this);
    }

    /**
     * 从源文件获取主题颜色
     */
    final void extractThemeColor() {
        // Uses the first swatch present, in this order: vibrant, dark vibrant, light vibrant,
        // muted, dark muted, light muted. If there is none, it keeps the current
        // AppConfig.primaryColor. For example, an image with only a muted swatch gets the muted
        // RGB. The chosen color becomes both the secondary and tertiary theme color as hex, and
        // both AppConfig colors.
        Bitmap bitmap = BitmapFactory.decodeFile(tempImagePath);
        Palette palette = Palette.generate(bitmap);
        Palette.Swatch vibrant = palette.getVibrantSwatch();
        Palette.Swatch vibrantDark = palette.getDarkVibrantSwatch();
        Palette.Swatch vibrantLight = palette.getLightVibrantSwatch();
        Palette.Swatch muted = palette.getMutedSwatch();
        Palette.Swatch mutedDark = palette.getDarkMutedSwatch();
        Palette.Swatch mutedLight = palette.getLightMutedSwatch();
        int rgb = AppConfig.primaryColor;
        if (vibrant != null) {
            rgb = vibrant.getRgb();
        } else if (vibrantDark != null) {
            rgb = vibrantDark.getRgb();
        } else if (vibrantLight != null) {
            rgb = vibrantLight.getRgb();
        } else if (muted != null) {
            rgb = muted.getRgb();
        } else if (mutedDark != null) {
            rgb = mutedDark.getRgb();
        } else if (mutedLight != null) {
            rgb = mutedLight.getRgb();
        }
        // If the hex conversion or the store throws, AppConfig keeps its old colors.
        try {
            String s = ViewUtils.colorToHex(rgb);
            themeManager.setSecondaryTertiaryColors(s, s);
            AppConfig.primaryColor = rgb;
            AppConfig.secondaryColor = rgb;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selected tab gets themeColor at 18sp and its indicator line. The other tab gets grey
     * text at 16sp and a hidden line. Values other than 0 and 1 only recolor the two lines.
     */
    final void updateTabs(int selectedTab) {
        indicatorLine1.setBackgroundColor(themeColor);
        indicatorLine2.setBackgroundColor(themeColor);
        if (selectedTab == firstTab) {
            localThemeButton.setText(R.string.newtheme_zidingyi);
            indicatorLine1.setVisibility(View.VISIBLE);
            indicatorLine2.setVisibility(View.INVISIBLE);
            tabButtons[0].setTextColor(themeColor);
            tabButtons[0].setTextSize(18f);
            tabButtons[1].setTextColor(getResources().getColor(R.color.color_333333));
            tabButtons[1].setTextSize(16f);
        } else if (selectedTab == secondTab) {
            localThemeButton.setText(R.string.more_skin_13);
            indicatorLine2.setVisibility(View.VISIBLE);
            indicatorLine1.setVisibility(View.INVISIBLE);
            tabButtons[1].setTextColor(themeColor);
            tabButtons[1].setTextSize(18f);
            tabButtons[0].setTextColor(getResources().getColor(R.color.color_333333));
            tabButtons[0].setTextSize(16f);
        }
    }

    @Override
    protected void onExit() {
        super.onExit();
        // Nothing is saved unless the custom-theme fragment reports a change. The keys text, icon
        // and point hold the tertiary, secondary and primary hex colors.
        if (diyFragment != null && diyFragment.skinChanged) {
            try {
                JSONObject json = new JSONObject();
                // This local variable hides the inherited themeManager and reads the settings
                // afresh.
                AppSettings themeManager = AppSettings.getInstance(this);
                json.put("text", themeManager.getTertiaryColorHex());
                json.put("icon", themeManager.getSecondaryColorHex());
                json.put("point", themeManager.getPrimaryColorHex());
                SettingsHost.getInstance().putSetting("calendar_theme", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped, so views that are
        // being torn down are not touched.
        if (isFinishing()) return;
        // Message 32 marks the skin as updated and clears market resources and the background
        // bitmap. It flags MainActivity, posts SkinChangedEvent, then redraws the tabs and header
        // views in the new color.
        if (msg.what == 32) {
            calendarSettings.setSkinUpdated(true);
            // The ad background skin is marked as user-changed only when a current id of zero or
            // more exists.
            if (calendarSettings.getNowAdBgSkinId() >= 0)
                calendarSettings.setUserChangeAdSkinBg(calendarSettings.getNowAdBgSkinId(), true);
            AppConfig.useMarketRes = false;
            cn.ralvitor.ecalendar.pad.common.ApplicationManager.getInstance().setBackgroundBitmap(null, 0);
            MainActivity.themeChanged = true;
            applyWindowStyle(rootLayout);
            de.greenrobot.event.EventBus.getDefault().post(new cn.ralvitor.ecalendar.pad.bus.event.SkinChangedEvent());
            //刷新页面选中的main color
            themeColor = themeManager.getTertiaryColor();
            // themeColor has to be refreshed first, because updateTabs paints with the stored
            // field.
            updateTabs(currentTab);
            diyFragment.refreshSelectedSkin();

            ViewUtils.applyTheme(backButton, this);
            ViewUtils.applyTheme(titleView, this);
            ViewUtils.applyTheme(localThemeButton, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and crops do nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 0 comes from the image picker started in onClick. Only the first path in
                // pictures is cropped, and an empty list is ignored.
                case 0:
                    if (data != null) {
                        ArrayList<String> arrayList = data.getStringArrayListExtra("pictures");
                        if (arrayList != null && arrayList.size() > 0) {
                            startCrop(arrayList.get(0));
                        }
                    }
                    break;
                case 1:
                    // Request 1 comes from startCrop. By now the cropped image is at
                    // tempImagePath.
                    themeManager.setVersionTag(tempImagePath);
                    new SkinDownloadThread(this).start();
                    break;
            }
        }
        // super runs for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            exitActivity();
        } else if (v == tabButtons[firstTab]) {
            // Tapping the tab that is already current is ignored.
            if (currentTab == firstTab) return;
            viewPager.setCurrentItem(firstTab);
        } else if (v == tabButtons[secondTab]) {
            if (currentTab == secondTab) return;
            viewPager.setCurrentItem(secondTab);
        } else if (v == localThemeButton) {
            if (currentTab == firstTab) {
                //自定义主题
                File imagePathDir = new File(AppConfig.tempImageDir);
                // The temp directory must exist before the crop writes tempImagePath into it.
                if (!imagePathDir.exists()) {
                    imagePathDir.mkdirs();
                }
                Intent intent = new Intent(this, DealImageActivity.class);
                intent.putExtra("actionType", 2);
                intent.putExtra("only", true);
                // The result returns as request 0 in onActivityResult.
                startActivityForResult(intent, 0);
            } else {
                //跳转到本地插件页
                startActivity(new Intent(this, SDCardSkinActivity.class));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_skin);
        needRefresh = false;
        themeManager = AppSettings.getInstance(getApplicationContext());
        aspectWidth = AppConfig.screenWidth;
        aspectHeight = AppConfig.screenHeight;
        initViews();
        diyFragment = new ThemeSettingFragment();
        diyFragment.setSkinChangedListener(new DiySkinCallback(this));
        skinFragment = new SkinSettingFragment();
        fragments.add(diyFragment);
        fragments.add(skinFragment);

        // The type extra chooses the starting page, and page 0 is the default.
        currentTab = getIntent().getIntExtra("type", 0);
        SkinPagerAdapter skinPagerAdapter = new SkinPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(skinPagerAdapter);
        viewPager.setCurrentItem(currentTab);
        themeColor = themeManager.getTertiaryColor();
        updateTabs(currentTab);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitActivity, and the event is still passed on to the base handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatisticsUtil.onEvent("page_view", -113L, 15, 0, "", "");

        if (needRefresh) {
            // The flag stays set until skinFragment exists to reload.
            if (skinFragment != null) {
                skinFragment.reloadSkins();
                needRefresh = false;
            }
        }
    }

    /**
     * Pages are taken straight from the fragments list, so position 0 is diyFragment and position
     * 1 is skinFragment.
     */
    public class SkinPagerAdapter extends FragmentPagerAdapter {
        public SkinPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * 对图片进行裁剪
     *
     * @param path 源图片路径
     */
    public void startCrop(String path) {
        try {
            // The two sides are swapped when needed so that the width is never larger than the
            // height, which gives a portrait ratio. For example, a 1920x1200 screen gives aspectX
            // 1200 and aspectY 1920.
            int w = (int) aspectWidth;
            int h = (int) aspectHeight;
            if (w > h) {
                w = (int) aspectHeight;
                h = (int) aspectWidth;
            }

            Intent intent = new Intent("com.android.camera.action.CROP");
            // The source is shared as a FileProvider content Uri, and the crop app is granted read
            // access below.
            intent.setDataAndType(
                    FileProvider.getUriForFile(getApplicationContext(), "cn.ralvitor.ecalendar.pad.fileprovider", new File(path)),
                    "image/*");
            intent.putExtra("crop", "true");
            // 设置裁剪框的宽和高的比例
            intent.putExtra("aspectX", w);
            intent.putExtra("aspectY", h);
            intent.putExtra("output", tempImageUri);
            intent.putExtra("noFaceDetection", true); // no face detection
            // With return-data false, the crop result arrives only as the file at tempImageUri.
            intent.putExtra("return-data", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            // Any failure while building or starting the crop is printed, and no result follows.
            e.printStackTrace();
        }
    }
}
