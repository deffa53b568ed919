/*
 * Builds and drives a five-tab bottom bar for the calendar, huangli, weather, tools and mine tabs.
 * The constructor inflates the layout, binds the views, gathers them into arrays indexed by tab,
 * pre-tints two bitmap sets and applies the bar background. The selection paths selectTab,
 * selectTabByView, onViewClicked and refreshCurrentTab all end in updateTabState. It records
 * currentPosition and restyles every tab for either skin mode or the tinted local mode. It then
 * notifies the TabSelectListener. Skin mode applies when the version tag starts with bg_skin_ and
 * AppConfig.forceColorBackground is off. The view arrays, the bitmap arrays, currentPosition and
 * skinRestorePending are shared by these methods.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.settings.skin.SkinHelper;
import cn.ralvitor.padcalendar.R;

import java.io.File;

public class MainTabLayout extends LinearLayout {

    /**
     * Each tab has a net layout holding an ETNetworkImageView, shown in skin mode, and a local
     * layout holding an ImageView, shown otherwise. updateTabState makes exactly one of the pair
     * visible.
     */
    ETNetworkImageView mCalendarNetImg;
    RelativeLayout mCalendarNetLayout;
    ImageView mCalendarLocalImg;
    RelativeLayout mCalendarLocalLayout;
    TextView mCalendarTxt;
    RelativeLayout mCalendarLayout;
    View mCalendarLocalView;
    ETNetworkImageView mHuangLiNetImg;
    RelativeLayout mHuangLiNetLayout;
    ImageView mHuangLiLocalImg;
    RelativeLayout mHuangLiLocalLayout;
    TextView mHuangLiTxt;
    RelativeLayout mHuangLiLayout;
    View mHuangLiLocalView;
    ETNetworkImageView mWeatherNetImg;
    RelativeLayout mWeatherNetLayout;
    ImageView mWeatherLocalImg;
    RelativeLayout mWeatherLocalLayout;
    TextView mWeatherTxt;
    RelativeLayout mWeatherLayout;
    View mWeatherLocalView;
    ETNetworkImageView mToolsNetImg;
    RelativeLayout mToolsNetLayout;
    ImageView mToolsLocalImg;
    RelativeLayout mToolsLocalLayout;
    TextView mToolsTxt;
    RelativeLayout mToolsLayout;
    View mToolsLocalView;
    ETNetworkImageView mMineNetImg;
    RelativeLayout mMineNetLayout;
    ImageView mMineLocalImg;
    RelativeLayout mMineLocalLayout;
    TextView mMineTxt;
    RelativeLayout mMineLayout;
    View mMineLocalView;

    /**
     * 上面的线
     */
    View mTabLineView;
    /**
     * 背景
     */
    View mTabBgView;

    /**
     * 点我们显示
     */
    CustomCircleView mToolsPointView;
    /**
     * Dot in the tools tab's local layout, paired with mToolsPointView in the net layout. Both get
     * the same color and visibility.
     */
    CustomCircleView mToolsLocalPointView;

    TextView mCalendarDateTxt;
    TextView mHuangLiDateTxt;
    TextView mWeatherDateTxt;
    TextView mToolsDateTxt;
    /**
     * Calendar-only indicators, one per layout mode. updateTabState shows the one matching the
     * current mode while the calendar tab is selected, and updateChangeIcons sets their image.
     */
    ImageView mCalendarLocalChangeView;
    ImageView mCalendarNetChangeView;

    private RelativeLayout[] tabLayouts; // 0 - 日历 1 - 皇历 2 - 天气
    // 3 - 工具 4 - 我的
    private TextView[] tabTexts; // 0 - 日历 1 - 皇历 2 - 天气
    // 3 - 工具 4 - 我的
    private ImageView[] localIconViews; // 0 - 日历 1 - 皇历 2 - 天气
    // 3 - 工具 4 - 我的
    private ETNetworkImageView[] netIconViews; // 0 - 日历 1 - 皇历 2 - 天气
    // 3 - 工具 4 - 我的

    private View[] localViews; // 0 - 日历 1 - 皇历 2 - 天气
    // 3 - 工具 4 - 我的
    private String[] normalImageNames;
    /**
     * Both name arrays are filled by initImageNames and follow the tab index order of the view
     * arrays. updateTabState takes the tab count from normalImageNames.length, so the names must
     * be set before any selection.
     */
    private String[] selectedImageNames;

    /**
     * Tinted icons for netIconViews in local mode. Entry 2i is tab i's unselected icon and 2i+1
     * its selected one.
     */
    private Bitmap[] tabIcons;
    /**
     * Same pairing for localIconViews: 2i is tinted color_333333 and 2i+1 white, the white one
     * sitting on the themed selection background.
     */
    private Bitmap[] tabLocalIcons;

    /**
     * -1 means no tab has been selected yet. It stays -1 until updateTabState runs.
     */
    private int currentPosition = -1;


    private Context context;
    private TabSelectListener tabSelectListener;
    /**
     * Set while the synced tools tab has replaced the bar background with a transparent one. The
     * next selection of another tab restores the skin background and clears it.
     */
    private boolean skinRestorePending;
    /**
     * Cached once in the constructor. updateTabState reads the version tag from it on every call.
     */
    private AppSettings skinSettings;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        skinSettings = AppSettings.getInstance(this.context);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true the layout is added to this bar, so the binding below fills this
        // object's view fields.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_tab_view, this, true);
        ButterKnife.bind(this, view);

        // The arrays are filled only after binding so they hold the bound views. The constructor
        // runs this, so tabLayouts is non-null once construction finishes.
        tabLayouts = new RelativeLayout[5];
        tabLayouts[0] = mCalendarLayout;
        tabLayouts[1] = mHuangLiLayout;
        tabLayouts[2] = mWeatherLayout;
        tabLayouts[3] = mToolsLayout;
        tabLayouts[4] = mMineLayout;
        tabTexts = new TextView[5];
        tabTexts[0] = mCalendarTxt;
        tabTexts[1] = mHuangLiTxt;
        tabTexts[2] = mWeatherTxt;
        tabTexts[3] = mToolsTxt;
        tabTexts[4] = mMineTxt;
        localIconViews = new ImageView[5];
        localIconViews[0] = mCalendarLocalImg;
        localIconViews[1] = mHuangLiLocalImg;
        localIconViews[2] = mWeatherLocalImg;
        localIconViews[3] = mToolsLocalImg;
        localIconViews[4] = mMineLocalImg;
        netIconViews = new ETNetworkImageView[5];
        netIconViews[0] = mCalendarNetImg;
        netIconViews[1] = mHuangLiNetImg;
        netIconViews[2] = mWeatherNetImg;
        netIconViews[3] = mToolsNetImg;
        netIconViews[4] = mMineNetImg;
        localViews = new View[5];
        localViews[0] = mCalendarLocalView;
        localViews[1] = mHuangLiLocalView;
        localViews[2] = mWeatherLocalView;
        localViews[3] = mToolsLocalView;
        localViews[4] = mMineLocalView;

        // The tools title depends on the sync flag at construction time. loadTabBitmaps makes the
        // same check for the tools local icon, so title and icon agree only if the flag has not
        // changed between the two calls.
        mToolsTxt.setText(CalendarCardCache.getInstance().isSynced() ? R.string.video_tab_title : R.string.life_find_new_title);
        loadTabBitmaps();
        updateTabBackground();
        initImageNames();
    }

    /**
     * Recycles the non-null, not yet recycled bitmaps in both icon arrays. The arrays keep their
     * references, and loadTabBitmaps replaces them with freshly decoded bitmaps. Any exception is
     * logged by message and not rethrown.
     */
    public void recycleBitmaps() {
        try {
            if (tabIcons != null) {
                for (int i = 0; i < tabIcons.length; i++) {
                    if (tabIcons[i] != null && !tabIcons[i].isRecycled()) {
                        tabIcons[i].recycle();
                    }
                }
            }
            if (localIconViews != null) {
                for (int i = 0; i < tabLocalIcons.length; i++) {
                    if (tabLocalIcons[i] != null && !tabLocalIcons[i].isRecycled()) {
                        tabLocalIcons[i].recycle();
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }

    }

    /**
     * 初始化各tab显示图片名
     */
    private void initImageNames() {
        // Skin file names looked up through SkinHelper in skin mode, one per tab in index order.
        // If a name fails to load, updateTabState falls back to entry 0.
        normalImageNames = new String[]{"skin_ico_menubar_calendar_default.png",
                "skin_ico_menubar_news_default.png",
                "skin_ico_menubar_remind_default.png",
                "skin_ico_menubar_find_default.png",
                "skin_ico_menubar_huangli_default.png"};
        selectedImageNames = new String[]{"skin_ico_menubar_calendar_selected.png",
                "skin_ico_menubar_news_selected.png",
                "skin_ico_menubar_remind_selected.png",
                "skin_ico_menubar_find_selected.png",
                "skin_ico_menubar_huangli_selected.png"};

    }


    /**
     * Only the upper bound is checked, so position must be non-negative. The position is turned
     * into its layout and back into an index by selectTabByView; for example, 2 maps to
     * weather_layout and then back to 2.
     */
    public void selectTab(int position, boolean setContent) {
        if (tabLayouts == null || position >= tabLayouts.length) {
            return;
        }
        selectTabByView(tabLayouts[position], setContent);
    }


    /**
     * Decodes and tints every icon anew, so it can be called again after AppConfig.themeColor
     * changes. A refreshCurrentTab call afterwards shows the new bitmaps.
     */
    public void loadTabBitmaps() {
        // Fixed size 10 covers the five tabs × (unselected, selected). Unselected icons are tinted
        // color_666666 and selected ones AppConfig.themeColor.
        tabIcons = new Bitmap[10];
        tabIcons[0] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_calendar),
                ContextCompat.getColor(context, R.color.color_666666));
        tabIcons[1] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_calendar_sel), AppConfig.themeColor);
        tabIcons[2] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_know),
                ContextCompat.getColor(context, R.color.color_666666));
        tabIcons[3] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_know_sel), AppConfig.themeColor);
        tabIcons[4] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_weather),
                ContextCompat.getColor(context, R.color.color_666666));
        tabIcons[5] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_weather_sel), AppConfig.themeColor);
        tabIcons[6] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_record),
                ContextCompat.getColor(context, R.color.color_666666));
        tabIcons[7] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_record_sel), AppConfig.themeColor);
        tabIcons[8] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.skin_ico_menubar_gongju_default),
                ContextCompat.getColor(context, R.color.color_666666));
        tabIcons[9] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.skin_ico_menubar_gongju_selected), AppConfig.themeColor);

        tabLocalIcons = new Bitmap[10];
        tabLocalIcons[0] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_button_calendar),
                ContextCompat.getColor(context, R.color.color_333333));
        tabLocalIcons[1] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_button_calendar),
                ContextCompat.getColor(context, R.color.white));
        tabLocalIcons[2] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_button_huangli),
                ContextCompat.getColor(context, R.color.color_333333));
        tabLocalIcons[3] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_button_huangli),
                ContextCompat.getColor(context, R.color.white));
        tabLocalIcons[4] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_button_tianqi),
                ContextCompat.getColor(context, R.color.color_333333));
        tabLocalIcons[5] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_button_tianqi),
                ContextCompat.getColor(context, R.color.white));
        // The tools local icon switches between the video and gongju drawables on the sync flag,
        // matching the title chosen in initViews.
        tabLocalIcons[6] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), CalendarCardCache.getInstance().isSynced() ? R.drawable.tab_button_video : R.drawable.tab_button_gongju),
                ContextCompat.getColor(context, R.color.color_333333));
        tabLocalIcons[7] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), CalendarCardCache.getInstance().isSynced() ? R.drawable.tab_button_video : R.drawable.tab_button_gongju),
                ContextCompat.getColor(context, R.color.white));
        tabLocalIcons[8] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_button_mine),
                ContextCompat.getColor(context, R.color.color_333333));
        tabLocalIcons[9] = ViewUtils.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tab_button_mine),
                ContextCompat.getColor(context, R.color.white));
    }

    /**
     * Re-applies the styling for the stored position with setContent false. Before any selection
     * the position is -1, so every tab is styled unselected and the listener receives -1.
     */
    public void refreshCurrentTab() {
        updateTabState(currentPosition, false);
    }

    /**
     * A skin image is used only when skin mode applies and the skin's menubar file exists.
     * Otherwise the bar falls back to color_f7f7f7 with the top line visible. Exceptions are
     * logged, leaving the previous background.
     */
    public void updateTabBackground() {
        try {
            // 更换皮肤tabbg改变
            if (AppSettings.getInstance(context).getVersionTag().startsWith("bg_skin_") && !AppConfig.forceColorBackground) {
                String path = SkinHelper.getSkinPath(context, "skin_img_menubar_bg.png");
                if (new File(path).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // API 16 added setBackground. The older path uses the deprecated constructor
                    // and setter, which do not take the resources' density.
                    if (Build.VERSION.SDK_INT >= 16) {
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                        mTabBgView.setBackground(drawable);
                    } else {
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        mTabBgView.setBackgroundDrawable(drawable);
                    }
                    // INVISIBLE keeps the line's space so the bar's height does not change when
                    // the skin image is drawn instead.
                    mTabLineView.setVisibility(View.INVISIBLE);
                } else {
                    mTabBgView.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                    mTabLineView.setVisibility(View.VISIBLE);
                }
            } else {
                mTabBgView.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                mTabLineView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Already holds the new position inside listener callbacks, because updateTabState assigns it
     * before notifying.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Maps each tab layout's id to its index and asks the listener to set content. Ids outside the
     * five tabs are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.calendar_layout:
                updateTabState(0, true);
                break;
            case R.id.huang_li_layout:
                updateTabState(1, true);
                break;
            case R.id.tools_layout:
                updateTabState(3, true);
                break;
            case R.id.weather_layout:
                updateTabState(2, true);
                break;
            case R.id.mine_layout:
                updateTabState(4, true);
                break;
            default:
                break;
        }
    }

    public void setCalendarTxt(String text) {
        mCalendarTxt.setText(text);
    }

    public void setDateText(String text) {
        mCalendarDateTxt.setText(text);
    }

    public void setMineTabTxt(String text) {
        mMineTxt.setText(text);
    }

    /**
     * Takes a View visibility constant. While synced the call is ignored, so the tools dots keep
     * whatever visibility they had.
     */
    public void setPointViewVisible(int pointViewVisible) {
        if (!CalendarCardCache.getInstance().isSynced()) {
            mToolsPointView.setVisibility(pointViewVisible);
            mToolsLocalPointView.setVisibility(pointViewVisible);
        }
    }


    /**
     * 切换底部tab的状态
     */
    private void updateTabState(int position, boolean setContent) {
        // Assigned before anything else, so every later currentPosition check in this method sees
        // the new tab.
        this.currentPosition = position;
        String versionTag = skinSettings.getVersionTag();
        // yanzhi and isSkin cannot both be true, since one tag must equal bg_yanzhi_default and
        // the other must start with bg_skin_.
        boolean yanzhi = !AppConfig.forceColorBackground && versionTag.equals("bg_yanzhi_default");

        boolean isSkin = !AppConfig.forceColorBackground && versionTag.startsWith("bg_skin_");
        int tabsSize = normalImageNames.length;

        for (int i = 0; i < tabsSize; i++) {
            // Skin mode only swaps the net icons and text colors. It leaves localViews alone,
            // since the local layouts are hidden below.
            if (isSkin) {
                try {
                    if (i == position) { //被选中的
                        Bitmap bitmap = SkinHelper.loadSkinBitmap(context, selectedImageNames[i]);
                        // 480 is xxhdpi density, so the skin bitmap is scaled as if drawn for that
                        // density. A null bitmap throws here and takes the fallback path.
                        bitmap.setDensity(480);
                        netIconViews[i].setImageBitmap(bitmap);
                    } else {
                        Bitmap bitmap = SkinHelper.loadSkinBitmap(context, normalImageNames[i]);
                        bitmap.setDensity(480);
                        netIconViews[i].setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // 加载失败时使用第一个图片
                        if (i == position) {
                            // Falls back to the calendar tab's skin image, keeping the selected or
                            // normal state. If that load also fails, the view keeps its previous
                            // image.
                            Bitmap bitmap = SkinHelper.loadSkinBitmap(context, selectedImageNames[0]);
                            bitmap.setDensity(480);
                            netIconViews[i].setImageBitmap(bitmap);
                        } else {
                            Bitmap bitmap = SkinHelper.loadSkinBitmap(context, normalImageNames[0]);
                            bitmap.setDensity(480);
                            netIconViews[i].setImageBitmap(bitmap);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }

                int red = Color.red(AppConfig.themeColor);
                int blue = Color.blue(AppConfig.themeColor);
                int green = Color.green(AppConfig.themeColor);

                if (i == position) {
                    tabTexts[i].setTextColor(AppConfig.themeColor);
                } else {
                    // Unselected text is the theme color at alpha (int)(255*0.5f) = 127. For
                    // example, themeColor 0xFF3366CC becomes 0x7F3366CC.
                    tabTexts[i].setTextColor(Color.argb((int) (255 * 0.5f), red, green, blue));
                }

                // These visibility calls are the same in every iteration, so the result does not
                // depend on which tab runs them last.
                mCalendarLocalLayout.setVisibility(View.GONE);
                mCalendarNetLayout.setVisibility(View.VISIBLE);
                mHuangLiLocalLayout.setVisibility(View.GONE);
                mHuangLiNetLayout.setVisibility(View.VISIBLE);
                mWeatherLocalLayout.setVisibility(View.GONE);
                mWeatherNetLayout.setVisibility(View.VISIBLE);
                mToolsLocalLayout.setVisibility(View.GONE);
                mToolsNetLayout.setVisibility(View.VISIBLE);
                mMineLocalLayout.setVisibility(View.GONE);
                mMineNetLayout.setVisibility(View.VISIBLE);

            } else {
                if (i == position) {
                    // For position 2 this uses tabIcons[5] and tabLocalIcons[5], the selected
                    // weather pair.
                    netIconViews[i].setImageBitmap(tabIcons[2 * i + 1]);
                    tabTexts[i].setTextColor(AppConfig.themeColor);
                    localIconViews[i].setImageBitmap(tabLocalIcons[2 * i + 1]);

                    localViews[i].setVisibility(View.VISIBLE);
                    // Shows the themed rounded highlight behind the selected tab's local icon,
                    // with a corner value of common_len_32px.
                    ViewUtils.setThemeBackground(localViews[i], getResources().getDimensionPixelSize(R.dimen.common_len_32px));
                } else {
                    netIconViews[i].setImageBitmap(tabIcons[2 * i]);
                    tabTexts[i].setTextColor(getResources().getColor(R.color.color_666666));
                    // When the tools tab is selected while synced, the bar background turns
                    // transparent further down. The other tabs then take the white local icons
                    // instead of the dark ones.
                    if (currentPosition == 3) {
                        if (CalendarCardCache.getInstance().isSynced()) {
                            localIconViews[i].setImageBitmap(tabLocalIcons[2 * i + 1]);
                        } else {
                            localIconViews[i].setImageBitmap(tabLocalIcons[2 * i]);
                        }
                    } else {
                        localIconViews[i].setImageBitmap(tabLocalIcons[2 * i]);
                    }
                    // Hiding the highlight on every unselected tab leaves at most one visible, and
                    // none when position is -1.
                    localViews[i].setVisibility(View.GONE);

                }

                mCalendarLocalLayout.setVisibility(View.VISIBLE);
                mCalendarNetLayout.setVisibility(View.GONE);
                mHuangLiLocalLayout.setVisibility(View.VISIBLE);
                mHuangLiNetLayout.setVisibility(View.GONE);
                mWeatherLocalLayout.setVisibility(View.VISIBLE);
                mWeatherNetLayout.setVisibility(View.GONE);
                mToolsLocalLayout.setVisibility(View.VISIBLE);
                mToolsNetLayout.setVisibility(View.GONE);
                mMineLocalLayout.setVisibility(View.VISIBLE);
                mMineNetLayout.setVisibility(View.GONE);
            }

        }

        // Only the yanzhi tag without skin gets color_7FAEF8. Skin mode and every other tag use
        // AppConfig.alertColor for both dots, with a 14dp shape.
        if (yanzhi || isSkin) {
            int mToolsPointViewColor = getResources().getColor(R.color.color_7FAEF8);
            if (isSkin) {
                mToolsPointViewColor = AppConfig.alertColor;
            }
            mToolsPointView.setRoundColor(mToolsPointViewColor);
            ViewUtils.setRoundBackground(mToolsPointView, 0, 0, 0,
                    mToolsPointViewColor, mToolsPointViewColor, ViewUtils.dip2px(context, 14));
            mToolsLocalPointView.setRoundColor(mToolsPointViewColor);
            ViewUtils.setRoundBackground(mToolsLocalPointView, 0, 0, 0, mToolsPointViewColor, mToolsPointViewColor, ViewUtils.dip2px(context, 14));
        } else {
            mToolsPointView.setRoundColor(AppConfig.alertColor);
            ViewUtils.setRoundBackground(mToolsPointView, 0, 0, 0,
                    AppConfig.alertColor, AppConfig.alertColor, ViewUtils.dip2px(context, 14));
            mToolsLocalPointView.setRoundColor(AppConfig.alertColor);
            ViewUtils.setRoundBackground(mToolsLocalPointView, 0, 0, 0, AppConfig.alertColor, AppConfig.alertColor, ViewUtils.dip2px(context, 14));
        }


        if (isSkin) {
            // INVISIBLE rather than GONE keeps the calendar tab's layout stable between modes.
            mCalendarDateTxt.setVisibility(View.INVISIBLE);
        } else {
            mCalendarDateTxt.setVisibility(View.VISIBLE);
            if (currentPosition == 0) {
                mCalendarDateTxt.setTextColor(AppConfig.themeColor);
            } else {
                mCalendarDateTxt.setTextColor(getResources().getColor(R.color.color_666666));
            }
        }

        if (isSkin) {
            // Only the calendar tab shows a change indicator. Skin mode uses the net view and
            // other modes the local view, each with a 13dp shape in AppConfig.themeColor.
            if (currentPosition == 0) {
                mCalendarNetChangeView.setVisibility(View.VISIBLE);
                ViewUtils.setRoundBackground(mCalendarNetChangeView, 0, 0, 0,
                        AppConfig.themeColor, AppConfig.themeColor, ViewUtils.dip2px(context, 13));
            } else {
                mCalendarNetChangeView.setVisibility(View.GONE);
            }
        } else {
            if (currentPosition == 0) {
                mCalendarLocalChangeView.setVisibility(View.VISIBLE);
                ViewUtils.setRoundBackground(mCalendarLocalChangeView, 0, 0, 0,
                        AppConfig.themeColor, AppConfig.themeColor, ViewUtils.dip2px(context, 13));
            } else {
                mCalendarLocalChangeView.setVisibility(View.GONE);
            }
        }

        // Only the synced tools tab clears the background. Leaving it later restores the skin
        // background once through updateTabBackground.
        if (currentPosition == 3) {
            if (CalendarCardCache.getInstance().isSynced()) {
                mTabBgView.setBackgroundColor(ContextCompat.getColor(context, R.color.trans));
                mTabLineView.setVisibility(View.INVISIBLE);
                skinRestorePending = true;
            }
        } else if (skinRestorePending) {
            updateTabBackground();
            skinRestorePending = false;
        }

        // Called last, so the listener sees the bar fully restyled. It is called even when the
        // same tab is selected again.
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelected(currentPosition, setContent);
        }
    }


    /**
     * Both indicators get the same image whatever the mode: true gives home_icon_up, false gives
     * tab_icon_qiehuan. The null checks allow calling this before the views are bound.
     */
    public void updateChangeIcons(boolean hlTagDatas) {
        if (mCalendarLocalChangeView != null) {
            mCalendarLocalChangeView.setImageResource(hlTagDatas ? R.drawable.home_icon_up : R.drawable.tab_icon_qiehuan);
        }
        if (mCalendarNetChangeView != null) {
            mCalendarNetChangeView.setImageResource(!hlTagDatas ? R.drawable.tab_icon_qiehuan : R.drawable.home_icon_up);
        }
    }


    /**
     * Unknown ids change nothing and do not notify the listener.
     */
    public void selectTabByView(View clickedView, boolean setContent) {
        switch (clickedView.getId()) {
            case R.id.calendar_layout: {
                updateTabState(0, setContent);
                break;
            }
            case R.id.huang_li_layout: {
                updateTabState(1, setContent);
                break;
            }
            case R.id.weather_layout: {
                updateTabState(2, setContent);
                break;
            }
            case R.id.tools_layout: {
                updateTabState(3, setContent);
                break;
            }
            case R.id.mine_layout: {
                updateTabState(4, setContent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * pos is 0 to 4, or -1 from refreshCurrentTab before any selection. setContent is true for
     * clicks, false for refreshCurrentTab, and otherwise whatever the caller passed.
     */
    public interface TabSelectListener {
        void onTabSelected(int pos, boolean setContent);
    }

    /**
     * Holds a single listener; a new one replaces the old, and null stops notifications.
     */
    public void setTabSelectListener(TabSelectListener listener) {
        tabSelectListener = listener;
    }
}
