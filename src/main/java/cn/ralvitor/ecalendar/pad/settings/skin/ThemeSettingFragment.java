/*
 * Builds the theme settings screen, where the user picks a half or full theme style and a calendar
 * skin from built-in and online lists. onCreate reads the saved settings, computes the tile width
 * and builds the whole view once; built-in skins come from resource arrays, online skins from a
 * cached JSON response and from a SkinListTask run on a thread pool. Every list update is posted
 * as a numbered message to a WeakHandler, and handlerMessage rebuilds rows of four tiles. Tapping
 * a tile applies a skin by writing its tag and colors to AppSettings and the AppConfig statics, or
 * starts its download; long-pressing a tile offers to delete a downloaded online skin.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BaseFragment2;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.bean.SkinBean;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.FileHelper;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jallalor.mobi.market.download.DownloadMarketService;

/**
 * Acts as the click listener for the two theme style rows and as the callback target of
 * messageHandler, so all list redraws go through handlerMessage.
 */
public class ThemeSettingFragment extends BaseFragment2 implements OnClickListener, MessageHandlerCallback {
    /**
     * Called after a tile click applies a different skin, once the new colors are already in
     * AppConfig.
     */
    public interface OnSkinChangedListener {
        void onSkinChanged();
    }

    Activity activity;
    private LayoutInflater inflater;
    private LinearLayout themeLayout;
    private LinearLayout downloadSection;
    private LinearLayout downloadThemeLayout;
    private View rootView;
    private ImageView navImage1, navImage2, navImage3;
    /**
     * Width of one skin tile in pixels, computed once in onCreate and reused by bindSkinItem for
     * every row.
     */
    private int itemWidth;
    AppSettings settings;
    private CalendarPreferences skinManager;
    /**
     * Set to true after a built-in skin is applied and to false after an online skin is applied.
     */
    public boolean skinChanged = false;
    /**
     * 0 means the half style and 1 means the full style; it is loaded from and saved through
     * AppSettings getNotifyCount and setNotifyCount.
     */
    public int themeStyle;
    private ImageView halfTick, fullTick;
    /**
     * Filled by loadBuiltinSkins from resource arrays.
     */
    private ArrayList<SkinBean> builtinSkins = new ArrayList<>();
    /**
     * Holds the online skin list whatever each skin's download state is; message 21 replaces its
     * contents as a whole.
     */
    public ArrayList<SkinBean> downloadedSkins = new ArrayList<>();
    /**
     * Carries the numbered messages 18 to 21 that handlerMessage turns into redraws.
     */
    WeakHandler messageHandler = new WeakHandler(this);

    /**
     * Puts DOWNLOADED skins first and treats every other pair as equal; Collections.sort is
     * stable, so ties keep their order, e.g. [A not downloaded, B downloaded, C update, D
     * downloaded] becomes [B, D, A, C].
     */
    class DownloadedFirstComparator implements Comparator<SkinBean> {

        @Override
        public int compare(SkinBean lhs, SkinBean rhs) {
            // first return the downloaded one
            if (lhs.state == SkinBean.SkinState.DOWNLOADED && rhs.state != SkinBean.SkinState.DOWNLOADED) {
                return -1;
            }

            if (rhs.state == SkinBean.SkinState.DOWNLOADED && lhs.state != SkinBean.SkinState.DOWNLOADED) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Restores the online skin list from the cache on the calling thread and posts it as message
     * 21; any parse or cursor exception is caught and printed, which leaves the list as it was.
     */
    private void loadDownloadedSkins() {
        try {
            String jsonString = "";
            Cursor c = CacheManager.getInstance(getActivity()).query("BgSettingFragment_themeBg");
            if (c != null) {
                if (c.moveToFirst()) {
                    // Only the first row is read, and its column at index 2 holds the cached JSON
                    // text.
                    jsonString = c.getString(2);
                }
                c.close();
            }

            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject root = new JSONObject(jsonString);
                // Any other status, or missing data or skins, silently skips the update; getInt
                // throws when status is absent, which the catch below absorbs.
                if (root.getInt("status") == 1000) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        JSONArray skinsArr = data.optJSONArray("skins");
                        if (skinsArr != null && skinsArr.length() > 0) {
                            ArrayList<SkinBean> skinBeanTmps = new ArrayList<>();
                            for (int i = 0; i < skinsArr.length(); i++) {
                                SkinBean bean = new SkinBean();
                                bean.online = true;
                                bean.builtin = false;
                                bean.parseJson(skinsArr.optJSONObject(i));
                                // This name matches the skin directory name and the version tag
                                // written on apply, which is what bindSkinItem compares to mark
                                // the current skin.
                                bean.name = "bg_skin_" + bean.id;
                                // The download state is worked out from the files on disk at load
                                // time, not from the cached JSON.
                                bean.state = getSkinState(bean.id, bean.version);
                                skinBeanTmps.add(bean);
                            }

                            // The list is posted, not assigned here, so sorting and replacing
                            // downloadedSkins happen in handlerMessage.
                            Message msg = messageHandler.obtainMessage();
                            msg.obj = skinBeanTmps;
                            msg.what = 21;
                            messageHandler.sendMessage(msg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view field before the loads start, because the messages those loads post are
     * handled by code that touches these fields.
     */
    private void initViews() {
        rootView = inflater.inflate(R.layout.view_themesetting, null);
        rootView.findViewById(R.id.rl_half).setOnClickListener(this);
        rootView.findViewById(R.id.rl_full).setOnClickListener(this);
        halfTick = (ImageView) rootView.findViewById(R.id.iv_half_tick);
        fullTick = (ImageView) rootView.findViewById(R.id.iv_full_tick);
        // Any themeStyle other than 0 or 1 leaves both tick images as the layout defines them.
        if (themeStyle == 0) {
            halfTick.setImageResource(R.drawable.img_setting_theme_style_selected);
            fullTick.setImageResource(R.drawable.img_setting_theme_style_unchecked);
        } else if (themeStyle == 1) {
            halfTick.setImageResource(R.drawable.img_setting_theme_style_unchecked);
            fullTick.setImageResource(R.drawable.img_setting_theme_style_selected);
        }
        navImage1 = (ImageView) rootView.findViewById(R.id.iv_nav1);
        navImage2 = (ImageView) rootView.findViewById(R.id.iv_nav2);
        navImage3 = (ImageView) rootView.findViewById(R.id.iv_nav3);

        themeLayout = (LinearLayout) rootView.findViewById(R.id.ll_theme);
        downloadSection = (LinearLayout) rootView.findViewById(R.id.ll_download);
        downloadThemeLayout = (LinearLayout) rootView.findViewById(R.id.ll_download_theme);
        loadBuiltinSkins();
        loadDownloadedSkins();
        loadSkinsAsync();
    }

    /**
     * Rebuilds the downloaded section as ceil(n/4) rows; e.g. 9 skins give 9/4 + 1 = 3 rows, and
     * the last row binds positions 8 to 11, where 9 to 11 become invisible.
     */
    private void fillDownloadedRows() {
        downloadThemeLayout.removeAllViews();
        if (downloadedSkins.size() > 0) {
            downloadSection.setVisibility(View.VISIBLE);
            int pageLine = downloadedSkins.size() % 4 == 0 ? downloadedSkins.size() / 4 : downloadedSkins.size() / 4 + 1;
            for (int i = 0; i < pageLine; i++) {
                View view = inflater.inflate(R.layout.theme_line_item, null);

                int pageIndex = 4;
                LinearLayout[] layouts = new LinearLayout[pageIndex];
                layouts[0] = (LinearLayout) view.findViewById(R.id.ll_item0);
                layouts[1] = (LinearLayout) view.findViewById(R.id.ll_item1);
                layouts[2] = (LinearLayout) view.findViewById(R.id.ll_item2);
                layouts[3] = (LinearLayout) view.findViewById(R.id.ll_item3);
                for (int j = 0; j < pageIndex; j++) {
                    bindSkinItem(layouts[j], j, i, downloadedSkins);
                }
                downloadThemeLayout.addView(view);
            }
        } else {
            // With no online skins the whole section, heading included, is hidden instead of left
            // empty.
            downloadSection.setVisibility(View.GONE);
        }
    }

    /**
     * Same row building as fillDownloadedRows, but the section is never hidden; with zero built-in
     * skins it just ends up with no rows.
     */
    private void fillBuiltinRows() {
        themeLayout.removeAllViews();
        int pageLine = builtinSkins.size() % 4 == 0 ? builtinSkins.size() / 4 : builtinSkins.size() / 4 + 1;
        for (int i = 0; i < pageLine; i++) {
            View view = inflater.inflate(R.layout.theme_line_item, null);

            int pageIndex = 4;
            LinearLayout[] layouts = new LinearLayout[pageIndex];
            layouts[0] = (LinearLayout) view.findViewById(R.id.ll_item0);
            layouts[1] = (LinearLayout) view.findViewById(R.id.ll_item1);
            layouts[2] = (LinearLayout) view.findViewById(R.id.ll_item2);
            layouts[3] = (LinearLayout) view.findViewById(R.id.ll_item3);
            for (int j = 0; j < pageIndex; j++) {
                bindSkinItem(layouts[j], j, i, builtinSkins);
            }
            themeLayout.addView(view);
        }
    }

    /**
     * Creates a new cached thread pool on every call and runs one SkinListTask on it.
     */
    public void loadSkinsAsync() {
        ExecutorService operator = Executors.newCachedThreadPool();
        SkinListTask loadSkinTask = new SkinListTask(ThemeSettingFragment.this);
        operator.execute(loadSkinTask);
    }

    /**
     * Uses only as many skins as the shortest of the five parallel arrays so no index runs past an
     * array; e.g. 10 names but 8 icons gives 8 skins. Entries are appended, and initViews calls
     * this once per onCreate.
     */
    public void loadBuiltinSkins() {
        String[] skinNames = activity.getResources().getStringArray(R.array.themes_name);
        String[] skinIcons = activity.getResources().getStringArray(R.array.themes_icon);
        String[] skinTexts = activity.getResources().getStringArray(R.array.themes_text);
        String[] skinDots = activity.getResources().getStringArray(R.array.themes_dot);
        int length = Math.min(skinTexts.length, skinIcons.length);
        length = Math.min(length, skinNames.length);
        length = Math.min(length, SkinHelper.skinAvatarIds.length);
        length = Math.min(length, skinDots.length);

        for (int i = 0; i < length; i++) {
            SkinBean bean = new SkinBean();
            bean.name = skinNames[i];
            bean.builtin = true;
            bean.online = false;
            bean.text = skinTexts[i];
            bean.icon = skinIcons[i];
            bean.avatarRes = SkinHelper.skinAvatarIds[i];
            bean.dotColor = skinDots[i];
            builtinSkins.add(bean);
        }

        // Message 19 draws the built-in rows.
        messageHandler.sendEmptyMessage(19);
    }

    /**
     * Lazily gets settings, then redraws both lists only when the current tag is non-empty and
     * does not start with "bg_", so onResume does not redraw while an online skin is in use.
     */
    public void refreshSelectedSkin() {
        if (settings == null) {
            settings = AppSettings.getInstance(activity);
        }
        if (!TextUtils.isEmpty(settings.getVersionTag()) && !settings.getVersionTag().startsWith("bg_")) {
            messageHandler.sendEmptyMessage(18);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages that arrive after the activity is gone or finishing are dropped, because every
        // case touches views.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        switch (msg.what) {
            // refresh both skin lists
            case 18: {
                // The nav bars are repainted with the current secondary color, which a skin click
                // may have just changed.
                navImage1.setBackgroundColor(AppConfig.secondaryColor);
                navImage2.setBackgroundColor(AppConfig.secondaryColor);
                navImage3.setBackgroundColor(AppConfig.secondaryColor);
                fillBuiltinRows();
                fillDownloadedRows();
            }
            break;

            // built-in skins ready
            case 19: {
                navImage1.setBackgroundColor(AppConfig.secondaryColor);
                navImage2.setBackgroundColor(AppConfig.secondaryColor);
                navImage3.setBackgroundColor(AppConfig.secondaryColor);
                fillBuiltinRows();
            }
            break;

            // online skins ready
            case 20: {
                navImage1.setBackgroundColor(AppConfig.secondaryColor);
                navImage2.setBackgroundColor(AppConfig.secondaryColor);
                navImage3.setBackgroundColor(AppConfig.secondaryColor);
                fillDownloadedRows();
            }
            break;

            // online skin list fetched
            case 21: {
                // msg.obj must be an ArrayList of SkinBean, as loadDownloadedSkins posts it;
                // anything else fails this cast.
                ArrayList<SkinBean> arr = (ArrayList<SkinBean>) msg.obj;
                Collections.sort(arr, new DownloadedFirstComparator());
                downloadedSkins.clear();
                downloadedSkins.addAll(arr);
                // Redraws through message 20 instead of calling fillDownloadedRows directly.
                messageHandler.sendEmptyMessage(20);
            }
            break;
        }

    }

    @Override
    public void onClick(View v) {
        // A style is saved and its tick images swapped only when it differs from the current one,
        // so tapping the selected row does nothing.
        switch (v.getId()) {
            case R.id.rl_half:
                if (themeStyle != 0) {
                    themeStyle = 0;
                    settings.setNotifyCount(themeStyle);
                    halfTick.setImageResource(R.drawable.img_setting_theme_style_selected);
                    fullTick.setImageResource(R.drawable.img_setting_theme_style_unchecked);
                }
                break;
            case R.id.rl_full:
                if (themeStyle != 1) {
                    themeStyle = 1;
                    settings.setNotifyCount(themeStyle);
                    halfTick.setImageResource(R.drawable.img_setting_theme_style_unchecked);
                    fullTick.setImageResource(R.drawable.img_setting_theme_style_selected);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        inflater = activity.getLayoutInflater();
        settings = AppSettings.getInstance(activity);
        skinManager = CalendarPreferences.getInstance(activity);
        themeStyle = settings.getNotifyCount();
        itemWidth = (AppConfig.screenWidth - ViewUtils.dip2px(getActivity(), 56f)) / 4;
        // Holds the app version code as a string.
        userKey = "" + new DeviceInfo(activity).getVersionCode();

        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same rootView is returned every time, so it is detached from any earlier parent
        // first; Android throws an IllegalStateException when a view that still has a parent is
        // added.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws when coming back, since a skin may have changed while the screen was hidden.
        refreshSelectedSkin();
    }

    String userKey = "";

    private void bindSkinItem(LinearLayout view, int index, int line, ArrayList<SkinBean> skinList) {
        int position = line * 4 + index;
        RelativeLayout relBg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        ETNetworkImageView showIcon = (ETNetworkImageView) view.findViewById(R.id.iv_bg_color);
        showIcon.setDisplayMode(ETImageView.DisplayMode.ROUNDED);
        showIcon.setImageRoundedPixel(ViewUtils.dip2px(getActivity(), 2f));
        ImageView tickImg = (ImageView) view.findViewById(R.id.iv_tick);
        ImageView newImg = (ImageView) view.findViewById(R.id.iv_new);

        LinearLayout.LayoutParams relParam = (LinearLayout.LayoutParams) relBg.getLayoutParams();
        relParam.width = itemWidth;
        LayoutParams rlParam = (LayoutParams) showIcon.getLayoutParams();
        rlParam.width = itemWidth - ViewUtils.dip2px(getActivity(), 6f);
        rlParam.height = rlParam.width * 6 / 5;
        relParam.height = rlParam.height + ViewUtils.dip2px(getActivity(), 6f);
        // The first column gets a 16dp left margin and the others 10dp; every row after the first
        // also gets a 15dp top margin.
        if (index == 0) {
            relParam.leftMargin = ViewUtils.dip2px(getActivity(), 16f);
        } else {
            relParam.leftMargin = ViewUtils.dip2px(getActivity(), 10f);
        }

        if (line != 0) {
            relParam.topMargin = ViewUtils.dip2px(getActivity(), 15f);
        }

        // Positions past the end of the list fall to the else branch.
        if (position >= 0 && position < skinList.size()) {
            SkinBean skinBean = skinList.get(position);
            // The tick marks the current skin only when the lowercased tag equals the skin name
            // and the user has changed the default background.
            if (settings.getVersionTag().toLowerCase().equals(skinBean.name) && skinManager.isUserChangeDefaultBg()) {
                tickImg.setVisibility(View.VISIBLE);
                tickImg.setImageResource(R.drawable.img_setting_theme_selected);
            } else {
                tickImg.setVisibility(View.GONE);
            }
            if (skinBean.builtin) {
                newImg.setVisibility(View.GONE);
                showIcon.setImageResource(skinBean.avatarRes);
            } else if (skinBean.online) {
                showIcon.loadImage(skinBean.previewUrl, -1);
                // For online skins not yet downloaded, the tick image is reused as a download
                // badge and overrides any selected tick set above.
                if (skinBean.state != SkinBean.SkinState.DOWNLOADED) {
                    tickImg.setVisibility(View.VISIBLE);
                    tickImg.setImageResource(R.drawable.img_setting_theme_down);
                    // The "new" badge is hidden once isDownloadTheme returns true for this
                    // skin id.
                    if (CalendarPreferences.getInstance(activity).isDownloadTheme(skinBean.id)) {
                        newImg.setVisibility(View.GONE);
                    } else {
                        newImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    newImg.setVisibility(View.GONE);
                }
            }
            // Each tile gets listeners bound to its own bean, so a redraw rebinds them to the
            // current list contents.
            view.setOnClickListener(new SkinItemClickListener(skinBean));
            view.setOnLongClickListener(new SkinItemLongClickListener(skinBean));
        } else {
            // INVISIBLE keeps the tile's space, so a partly filled last row stays aligned with the
            // rows above.
            view.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Returns NOT_DOWNLOAD when the skin directory is absent; otherwise it compares the version in
     * the local skin info with the given one, e.g. local 2 against 3 gives UPDATE, and 3 against 3
     * gives DOWNLOADED. An unreadable info file leaves tmpBean's version as SkinBean sets it by
     * default.
     */
    final SkinBean.SkinState getSkinState(long skinId, int version) {
        SkinBean.SkinState state = SkinBean.SkinState.NOT_DOWNLOAD;
        File skinFile = new File(AppConfig.skinDir + "bg_skin_" + skinId);
        if (skinFile.exists()) {
            String skinInfoString = BgSkinFileManager.readSkinInfo(AppConfig.skinDir + "bg_skin_" + skinId + "/");
            SkinBean tmpBean = new SkinBean();
            if (!TextUtils.isEmpty(skinInfoString)) {
                try {
                    tmpBean.parseJson(new JSONObject(skinInfoString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (tmpBean.version < version) {
                state = SkinBean.SkinState.UPDATE;
            } else {
                state = SkinBean.SkinState.DOWNLOADED;
            }
        }
        return state;
    }

    /**
     * Marks the bean DOWNLOADING and redraws before queueing, so further taps on it land in the
     * ignored DOWNLOADING branch; the files go to skinDir plus "bg_skin_" + id + "/".
     */
    void downloadSkin(SkinBean bean) {
        ViewUtils.showToast((Context) activity, R.string.bg_skin_download_tips);
        bean.state = SkinBean.SkinState.DOWNLOADING;
        messageHandler.sendEmptyMessage(18);
        // begin actual download..
        DownloadMarketService.setDownloadObserver(new SkinDownloadCallback(this, bean));
        DownloadMarketService.queueDownload(activity, bean.downloadUrl, true, AppConfig.skinDir + "bg_skin_" + bean.id
                                            + "/", bean.fileName, "");
    }

    /**
     * Shown when a network is up but it is not Wi-Fi; confirming hands the bean to
     * SkinApplyListener, and cancel has no listener.
     */
    private void showDownloadDialog(SkinBean bean) {
        final ConfirmDialog downloadDialog = new ConfirmDialog(getActivity());
        downloadDialog.setTitleText(ApplicationManager.context.getString(R.string.notice));
        downloadDialog.setMessageText(ApplicationManager.context.getString(R.string.more_skin_3));
        downloadDialog.setPositiveButton(ApplicationManager.context.getString(R.string.btn_ok), new SkinApplyListener(
                                             ThemeSettingFragment.this, bean));
        downloadDialog.setNegativeButton(ApplicationManager.context.getString(R.string.btn_cancel), null);
        downloadDialog.show();
    }

    /**
     * Confirming hands the bean to SkinDeleteListener; the long-click handler only opens this for
     * downloaded online skins that are not in use.
     */
    private void showDeleteDialog(SkinBean bean) {
        final ConfirmDialog deleteDialog = new ConfirmDialog(getActivity());
        deleteDialog.setTitleText(ApplicationManager.context.getString(R.string.notice));
        deleteDialog.setMessageText(ApplicationManager.context.getString(R.string.more_skin_4) + " ？");
        deleteDialog.setPositiveButton(ApplicationManager.context.getString(R.string.btn_ok), new SkinDeleteListener(
                                           ThemeSettingFragment.this, bean));
        deleteDialog.setNegativeButton(ApplicationManager.context.getString(R.string.btn_cancel), null);
        deleteDialog.show();
    }

    /**
     * Applies the tapped skin or fetches it, depending on whether it is built-in or online and on
     * its download state.
     */
    class SkinItemClickListener implements OnClickListener {

        private SkinBean skin;

        SkinItemClickListener(SkinBean bean) {
            skin = bean;
        }

        @Override
        public void onClick(View v) {
            if (skin == null) {
                return;
            }

            // An analytics event is sent on every tap, including taps on the current skin or a
            // skin that is downloading.
            AnalyticsHelper.sendSettingsEvent(activity, "calendar", "style" + skin.text);

            if (skin.online) {
                // for online skins, needs to check the downloading states.
                if (skin.state == SkinBean.SkinState.DOWNLOADED) {
                    // Tapping the skin already in use changes nothing; the tag is compared
                    // lowercased with the bean name.
                    if (settings.getVersionTag().toLowerCase().equals(skin.name)) {
                    } else {
                        // handle the apply operations
                        settings.setVersionTag("bg_skin_" + skin.id);
                        // The tag is written before the colors, and each AppConfig color is read
                        // back from settings after it is stored, so the statics hold whatever
                        // AppSettings keeps.
                        settings.setSecondaryTertiaryColors(skin.text, skin.icon);
                        // set the paired colors that associated with the selected skin
                        AppConfig.tertiaryColor = settings.getTertiaryColor();
                        AppConfig.secondaryColor = settings.getSecondaryColor();
                        settings.setPairedColors(skin.accentColor, skin.dotColor);
                        AppConfig.accentColor = settings.getAccentColor();
                        AppConfig.highlightColor = settings.getPrimaryColor();
                        // Tells MainActivity that its colors need refreshing.
                        MainActivity.refreshRequired = true;

                        if (skinChangedListener != null) {
                            skinChangedListener.onSkinChanged();
                        }

                        // Redraws both lists so the tick moves to the new skin.
                        messageHandler.sendEmptyMessage(18);
                        skinChanged = false;
                    }
                } else if (skin.state == SkinBean.SkinState.DOWNLOADING) {
                    // if the item is in the downloading process, simply ignore
                } else {
                    // not downloaded yet, we need to download from the server first
                    if (HttpManager.isNetworkAvailable(activity)) {
                        // On Wi-Fi the download starts at once; on other networks the user
                        // confirms first.
                        if (HttpManager.isWifi(activity)) {
                            if (skin.state == SkinBean.SkinState.UPDATE) {
                                // For an update, the old skin directory is deleted first so the
                                // download writes into an empty directory.
                                FileHelper.deletePath(AppConfig.skinDir + "bg_skin_" + skin.id);
                            }
                            downloadSkin(skin);
                        } else {
                            showDownloadDialog(skin);
                        }
                    } else {
                        ViewUtils.showToast((Context) activity, R.string.netException);
                    }
                }
            } else {
                // Built-in skins follow the same apply steps as online ones, but the tag is the
                // resource name rather than "bg_skin_" + id.
                if (settings.getVersionTag().toLowerCase().equals(skin.name)) {
                } else {
                    settings.setVersionTag(skin.name);
                    settings.setSecondaryTertiaryColors(skin.text, skin.icon);
                    AppConfig.tertiaryColor = settings.getTertiaryColor();
                    AppConfig.secondaryColor = settings.getSecondaryColor();
                    // set the paired colors that associated with the selected skin
                    settings.setPairedColors(skin.accentColor, skin.dotColor);
                    AppConfig.accentColor = settings.getAccentColor();
                    AppConfig.highlightColor = settings.getPrimaryColor();

                    MainActivity.refreshRequired = true;

                    if (skinChangedListener != null) {
                        skinChangedListener.onSkinChanged();
                    }

                    messageHandler.sendEmptyMessage(18);
                    skinChanged = true;
                }
            }
        }
    }

    /**
     * Returns true, so the long press is consumed and no click fires after it.
     */
    class SkinItemLongClickListener implements OnLongClickListener {
        private SkinBean skin;

        SkinItemLongClickListener(SkinBean bean) {
            skin = bean;
        }

        @Override
        public boolean onLongClick(View v) {
            // Built-in skins and online skins that are not downloaded each get their own toast
            // instead of a delete dialog.
            if (skin.online) {
                if (skin.state == SkinBean.SkinState.DOWNLOADED) {
                    // check if it's same as the current using skin
                    AppSettings settings = AppSettings.getInstance(activity);
                    String currentTag = settings.getVersionTag();
                    String targetTag = "bg_skin_" + skin.id;
                    // The tag is compared case-insensitively here, while the tap handler
                    // lowercases the tag before comparing.
                    if (targetTag.equalsIgnoreCase(currentTag)) {
                        ViewUtils.showToast((Context) activity, R.string.bg_skin_delete_tips3);
                    } else {
                        showDeleteDialog(skin);
                    }
                } else {
                    ViewUtils.showToast((Context) activity, R.string.bg_skin_delete_tips2);
                }
            } else {
                ViewUtils.showToast((Context) activity, R.string.bg_skin_delete_tips1);
            }
            return true;
        }
    }

    /**
     * Null until setSkinChangedListener is called; both apply paths check for null before calling
     * it.
     */
    OnSkinChangedListener skinChangedListener;

    public void setSkinChangedListener(OnSkinChangedListener listener) {
        skinChangedListener = listener;
    }

}
