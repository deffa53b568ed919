/*
 * Shows a paged list of widget skins from the server and lets the user download, update and apply
 * them. loadSkinPage starts a SkinLoadRunnable thread, guarded by the loading flag. fetchSkinList
 * posts the request, builds SkinItems into skinItems, falls back to skins on disk when page 1 is
 * empty, and sends message 23 to the handler, which merges the items into pageInfo.items for
 * SkinListAdapter. Row buttons lead to startDownloadSkin, which queues a download whose progress
 * is tracked through progressBars, or to applySkin.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.settings.skin.SkinPageInfo;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BaseFragment2;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.settings.skin.SkinItem.DownloadState;
import cn.ralvitor.ecalendar.pad.widget.a.SkinWidgetInfo;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadTaskInfo;

public class SkinSettingFragment extends BaseFragment2 implements View.OnClickListener {

    private View contentView;
    private LayoutInflater inflater;

    ListView skinListView;
    LinearLayout loadingView;

    LinearLayout emptyView;
    private Button noDataButton;
    private Button localButton;

    /**
     * Applied-skin state: getUserNickname holds the path of the skin shown as in use, getAvatarUrl
     * the path last confirmed for use, and getServerName its name.
     */
    AppSettings prefs;
    SkinListAdapter adapter;
    SkinPageInfo pageInfo = new SkinPageInfo();

    /**
     * Scratch list for one fetch: fetchSkinList clears and fills it, and the handler copies it
     * into pageInfo.items on message 23.
     */
    ArrayList<SkinItem> skinItems = new ArrayList<>();

    /**
     * Screen size in pixels, with longEdge never smaller than shortEdge; set in initViews and
     * passed to WidgetSettingsLoader.
     */
    int longEdge;
    int shortEdge;

    Context context;
    /**
     * True while a fetch is pending; loadSkinPage ignores calls while it is set, and the handler
     * clears it on messages 21 and 23.
     */
    boolean loading;
    boolean loaded = false;

    /**
     * Every row's progress bar, tagged with the list position its row shows.
     */
    private ArrayList<ProgressBar> progressBars = new ArrayList<>();

    boolean localScanned = false;
    // 下载回调
    DownloadMarketService.DownloadCallback downloadCallback = new SkinDownloadListener(this);

    /**
     * Built with the no-argument Handler constructor in a field initializer, so it handles
     * messages on the looper of the thread that constructs the fragment.
     */
    Handler handler = new SkinSettingsHandler(this);

    /**
     * Allows one fetch at a time: a second tap on the retry button during a fetch returns here
     * without effect.
     */
    final void loadSkinPage(int page) {
        if (loading) {
            return;
        }
        loading = true;
        new Thread(new SkinLoadRunnable(this, page)).start();
    }

    /**
     * Blocking fetch of one page. It always ends by sending message 23 with the page in arg1,
     * after a caught exception too, so the handler can clear loading.
     */
    final void fetchSkinList(int page) {
        skinItems.clear();
        Message msg = Message.obtain();
        msg.arg1 = page;
        try {
            Hashtable<String, String> hash = new Hashtable<>();
            hash.put("kind", "2");
            hash.put("os_type", "1");
            int appversion = getAppVersionCode(getActivity());
            hash.put("versioncode", appversion + "");
            hash.put("page", page + "");
            HttpManager.addCommonParams(ApplicationManager.appContext, hash);
            String serverUrl = HttpManager.getInstance().post(ApiConfig.Urls.skinListUrl, hash);
            // An empty reply skips parsing and leaves pageInfo's page and total as they were; a
            // missing page or total in a reply is taken as 1.
            if (!TextUtils.isEmpty(serverUrl)) {
                JSONObject root = new JSONObject(serverUrl);
                pageInfo.setPage(root.optInt("page", 1));
                pageInfo.setTotal(root.optInt("total", 1));
                int downloadcont = 0;
                if (root.has("data")) {
                    JSONArray arr = root.optJSONArray("data");
                    // A data value that is not an array counts as zero entries, and an entry that
                    // is not an object is skipped.
                    downloadcont = arr == null ? 0 : arr.length();
                    for (int i = 0; i < downloadcont; i++) {
                        JSONObject temp = arr.optJSONObject(i);
                        if (temp == null) {
                            continue;
                        }
                        SkinItem skinItem = new SkinItem();
                        skinItem.themeId = temp.optString("theme_id");
                        skinItem.reId = temp.optString("re_id");
                        skinItem.name = temp.optString("name");
                        // A missing vercode_name gives "1.0", and a missing vercode gives 0.
                        skinItem.versionName = temp.optString("vercode_name", "1.0");
                        skinItem.versionCode = temp.optInt("vercode");
                        skinItem.url = temp.optString("url");
                        skinItem.downloadCount = temp.optLong("downloadnum");
                        if (temp.has("icon")) {
                            JSONArray icons = temp.optJSONArray("icon");
                            if (icons != null && icons.length() > 0) {
                                skinItem.iconUrl = icons.getString(0);
                            }
                        }
                        // State comes from the installed version: nothing on disk (-1) gives
                        // NOT_DOWNLOAD, local 2 against server 3 gives UPDATE, and an equal or
                        // newer version gives DOWNLOADED.
                        int version = getLocalSkinVersion(skinItem.themeId);
                        if (version == -1) {
                            skinItem.state = DownloadState.NOT_DOWNLOAD;
                        } else if (version < skinItem.versionCode) {
                            skinItem.state = DownloadState.UPDATE;
                        } else {
                            skinItem.state = DownloadState.DOWNLOADED;
                        }
                        // Install folder of the skin: theme id 42 gives skinDirPath + "skin_42/",
                        // the same layout that getLocalSkinVersion and the local scan read.
                        skinItem.path = AppConfig.skinDirPath + "skin_" + skinItem.themeId + "/";
                        skinItems.add(skinItem);
                    }
                }
            }
            // nothing from the server on the first page: fall back to the skins already on disk
            if (page == 1 && skinItems.size() == 0) {
                localScanned = true;
                File skinDir = new File(AppConfig.skinDirPath);
                if (skinDir.exists()) {
                    File[] skins = skinDir.listFiles();
                    for (File skin : skins) {
                        // A folder counts only when its name starts with skin_, it holds logo.png
                        // and widgetSettings.xml, and it parses to a non-null SkinWidgetInfo.
                        if (skin.isDirectory() && skin.getName().startsWith("skin_")
                                && new File(skin.getAbsolutePath() + "/logo.png").exists()
                                && new File(skin.getAbsolutePath() + "/widgetSettings.xml").exists()) {
                            WidgetSettingsLoader loader = new WidgetSettingsLoader(context,
                                    skin.getAbsolutePath() + "/", shortEdge, longEdge);
                            SkinWidgetInfo widgetInfo = loader.parse();
                            if (widgetInfo != null) {
                                SkinItem tmpItem = new SkinItem();
                                // The id is the name without its leading "skin_", so "skin_abc"
                                // yields "abc".
                                tmpItem.themeId = skin.getName().substring("skin_".length());
                                tmpItem.name = widgetInfo.skinName;
                                tmpItem.versionName = widgetInfo.skinVersion;
                                tmpItem.versionCode = widgetInfo.skinVersionCode;
                                tmpItem.path = skin.getAbsolutePath() + "/";
                                tmpItem.iconUrl = skin.getAbsolutePath() + "/logo.png";
                                tmpItem.state = DownloadState.DOWNLOADED;
                                skinItems.add(tmpItem);
                            }
                        }
                    }
                }
            }
            // Sent whether or not anything was found; the handler shows the empty view when the
            // merged list is empty.
            msg.what = 23;

            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 23;
            handler.sendMessage(msg);
        }
    }

    /**
     * Must run after contentView is inflated and before the first fetch, since it sets the screen
     * edges and prefs that fetchSkinList and getView read.
     */
    private void initViews() {
        DisplayMetrics dm = ApplicationManager.appContext.getResources().getDisplayMetrics();
        shortEdge = dm.widthPixels;
        longEdge = dm.heightPixels;
        // A 1920 by 1080 reading gives shortEdge 1080 and longEdge 1920, so the values are the
        // same in either rotation.
        if (shortEdge > longEdge) {
            int temp = shortEdge;
            shortEdge = longEdge;
            longEdge = temp;
        }
        prefs = AppSettings.getInstance(context);
        // When no name is stored, or the stored skin path no longer exists on disk, falls back to
        // the default skin's name and an empty nickname; the empty nickname matches the default
        // row's empty path.
        if (TextUtils.isEmpty(prefs.getServerName()) || !(new File(prefs.getUserNickname())).exists()) {
            prefs.setServerName(ApplicationManager.appContext.getString(R.string.more_skin_0));
            prefs.setNickname("");
        }
        skinListView = (ListView) contentView.findViewById(R.id.lv_widget_skin);

        localButton = (Button) contentView.findViewById(R.id.btn_local);
        localButton.setOnClickListener(this);
        emptyView = (LinearLayout) contentView.findViewById(R.id.layout_nodata);
        noDataButton = (Button) contentView.findViewById(R.id.btn_nodata);
        noDataButton.setOnClickListener(this);
        skinListView.setOnScrollListener(new AutoPlayHolder(this));
        skinListView.setOnItemLongClickListener(new SkinLongClickListener(this));
    }


    public void reloadSkins() {
        loadSkinPage(1);
    }

    /**
     * Returns the version code from skin_<id>/widgetSettings.xml, or -1 when the file is missing,
     * fails to parse or throws; fetchSkinList passes the theme id.
     */
    private int getLocalSkinVersion(String reId) {
        try {
            File settingsFile = new File(AppConfig.skinDirPath + "skin_" + reId + "/widgetSettings.xml");
            if (settingsFile.exists()) {
                WidgetSettingsLoader loader = new WidgetSettingsLoader(context,
                        AppConfig.skinDirPath + "skin_" + reId + "/", shortEdge, longEdge);
                SkinWidgetInfo widgetInfo = loader.parse();
                if (widgetInfo != null) {
                    return widgetInfo.skinVersionCode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private DownloadMarketService.DownloadObserver downloadObserver = new SkinDownloadProgressListener(this);

    private void requestSkinStats(String reId) {
        new SkinRequestThread(this, reId).start();
    }

    /**
     * The local button opens SDCardSkinActivity for a result with request code 3, and the no-data
     * button retries page 1.
     */
    @Override
    public void onClick(View v) {
        if (v == localButton) {
            Intent intent = new Intent(getActivity(), SDCardSkinActivity.class);
            startActivityForResult(intent, 3);
        } else if (v == noDataButton) {
            loadSkinPage(1);
        }
    }

    /**
     * Inflates contentView once with no parent so onCreateView can reuse it, then binds the views
     * and starts loading page 1 before any view is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getActivity().getLayoutInflater();
        context = getActivity().getApplicationContext();
        contentView = inflater.inflate(R.layout.view_skinsetting, null);
        loadingView = (LinearLayout) contentView.findViewById(R.id.layout_loading);
        initViews();
        loadSkinPage(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so contentView is removed from the container it was
        // last added to; returning it still attached would make adding it again throw.
        ViewGroup vg = (ViewGroup) contentView.getParent();
        if (vg != null) {
            vg.removeView(contentView);
        }
        return contentView;
    }

    /**
     * Hands the skin at path to SkinDeleteThread; SkinActionClickListener calls this with isUpdate
     * true just before downloading the new version.
     */
    final void updateSkin(String path, boolean isUpdate) {
        new SkinDeleteThread(this, path, isUpdate).start();
    }

    /**
     * Gives a button a rounded background: type 0 uses the 0fceac colours and any other type the
     * 2abddd ones, with the _click variant for pressed-like states.
     */
    private void setButtonBackground(View v, int type) {
        GradientDrawable normalDrawable = new GradientDrawable();
        if (type == 0) {
            normalDrawable.setColor(getResources().getColor(R.color.color_0fceac));
        } else {
            normalDrawable.setColor(getResources().getColor(R.color.color_2abddd));
        }
        normalDrawable.setCornerRadius(6);

        GradientDrawable pressedDrawable = new GradientDrawable();
        if (type == 0) {
            pressedDrawable.setColor(getResources().getColor(R.color.color_0fceac_click));
        } else {
            pressedDrawable.setColor(getResources().getColor(R.color.color_2abddd_click));
        }
        pressedDrawable.setCornerRadius(6);

        // The first matching state set wins, so the normal colour shows only when the view is
        // neither focused, selected nor pressed; any one of those three shows the click colour.
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed}, normalDrawable);
        stateDrawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed}, pressedDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed}, pressedDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

        v.setBackgroundDrawable(stateDrawable);
    }

    /**
     * Binds pageInfo.items to rows. Each new row's download button carries its progress bar as a
     * tag, and each new bar joins progressBars so download progress can find it by position.
     */
    class SkinListAdapter extends BaseAdapter {
        final SkinSettingFragment fragment = SkinSettingFragment.this;
        private ViewHolder holder;
        @Override
        public int getCount() {
            return pageInfo.items.size();
        }

        @Override
        public Object getItem(int position) {
            return pageInfo.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.widget_select_item, null);

                holder.iconArea = (RelativeLayout) convertView.findViewById(R.id.rl_icon_area);
                holder.icon = (ETNetworkImageView) convertView.findViewById(R.id.imageView1);
                holder.titleView = (TextView) convertView.findViewById(R.id.textView_title);
                holder.userCountView = (TextView) convertView.findViewById(R.id.tv_how_many_user);
                holder.useButton = (TextView) convertView.findViewById(R.id.tv_to_use);
                holder.downloadButton = (TextView) convertView.findViewById(R.id.tv_to_download);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_downloading);
                holder.nowUseLayout = (LinearLayout) convertView.findViewById(R.id.ll_now_use);

                // startDownloadSkin reads the progress bar back from this tag on the clicked
                // download button.
                holder.downloadButton.setTag(holder.progressBar);
                progressBars.add(holder.progressBar);

                setButtonBackground(holder.useButton, 0);
                setButtonBackground(holder.downloadButton, 1);

                convertView.setTag(holder);
                // 设置大小
                int width = AppConfig.screenWidth - ViewUtils.dip2px(context, 160f);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iconArea.getLayoutParams();
                params.width = width;
                params.height = width * 20 / 33;
                holder.iconArea.setLayoutParams(params);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SkinItem item = pageInfo.items.get(position);
            // Retags the bar with the position this row now shows, so a recycled row's bar follows
            // its new item when progress arrives.
            holder.progressBar.setTag(position);
            holder.titleView.setText(item.name);
            // Hidden for a zero count; otherwise the figure shown is twice the count, so 150
            // downloads shows 300.
            if (item.downloadCount == 0) {
                holder.userCountView.setVisibility(View.GONE);
            } else {
                holder.userCountView.setVisibility(View.VISIBLE);
                holder.userCountView.setText(String.format(getResources().getString(R.string.how_many_user), item.downloadCount * 2));
            }
            // The built-in default entry uses a fixed drawable and colour instead of loading an
            // icon.
            if (item.isDefault) {
                holder.iconArea.setBackgroundColor(getResources().getColor(R.color.color_007e8c));
                holder.icon.setImageResource(R.drawable.widget_4_2);
            } else {
                holder.iconArea.setBackgroundColor(getResources().getColor(R.color.trans));
                holder.icon.loadImage(item.iconUrl, R.drawable.blank);
            }
            // Reset on each bind because the UPDATE branch changes this text, and a recycled row
            // would otherwise keep it.
            holder.downloadButton.setText(R.string.more_skin_2);
            if (item.state == DownloadState.NOT_DOWNLOAD) {
                holder.useButton.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.nowUseLayout.setVisibility(View.GONE);
            } else if (item.state == DownloadState.DOWNLOADING) {
                holder.useButton.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.nowUseLayout.setVisibility(View.GONE);
            } else {
                // A downloaded skin whose path equals the stored nickname path is the one in use
                // and shows the in-use layout instead of a button.
                if(item.path.equals(prefs.getUserNickname())){
                    holder.useButton.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.nowUseLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.useButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.nowUseLayout.setVisibility(View.GONE);
                }
                // UPDATE overrides the branch above, so even the skin in use shows the download
                // button, labelled as an update.
                if (item.state == DownloadState.UPDATE) {
                    holder.useButton.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setText(R.string.update_widget_skin);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.nowUseLayout.setVisibility(View.GONE);
                }
            }

            // New listeners on each bind capture the item and position now shown, so a recycled
            // row acts on its current item.
            holder.useButton.setOnClickListener(new UseSkinClickListener(this, item, position));
            holder.downloadButton.setOnClickListener(new SkinActionClickListener(this, item, position));
            return convertView;
        }

        class ViewHolder {
            ViewHolder() {
            }

            RelativeLayout iconArea;
            ETNetworkImageView icon;
            TextView titleView;
            TextView userCountView;
            TextView useButton;
            TextView downloadButton;
            ProgressBar progressBar;
            LinearLayout nowUseLayout;
        }
    }

    /**
     * Hands the path and the clicked position to ThemeApplyThread; it is called after the user
     * confirms a skin.
     */
    public void applySkin(final Context context, final String path, final int clickPos) {
        new ThemeApplyThread(this, context, path, clickPos).start();
    }

    /**
     * Marks the item DOWNLOADING and refreshes the list so its row shows the bar, and makes sure a
     * bar tagged with this position is tracked. It then registers the observer and callback,
     * queues the download and starts the stats request.
     */
    void startDownloadSkin(SkinItem item, int position, View view) {
        item.state = DownloadState.DOWNLOADING;
        adapter.notifyDataSetChanged();
        boolean exist1 = false;
        // A bar is already tracked when its tag equals position; otherwise the bar stored on the
        // clicked download button is tagged and added, so view must be that button.
        for (ProgressBar e : progressBars) {
            if (e.getTag() != null && (Integer) e.getTag() == position) {
                exist1 = true;
                break;
            }
        }
        if (!exist1) {
            ProgressBar pb = (ProgressBar) view.getTag();
            pb.setTag(position);
            progressBars.add(pb);
        }
        DownloadMarketService.setDownloadObserver(downloadObserver);
        DownloadMarketService.setDownloadCallback(downloadCallback);
        String downloadUrl = pageInfo.items.get(position).url;

        // The position goes in as a decimal string, and updateDownloadProgress parses a task's
        // subtitle back to an int to match a bar tag, so both must keep that form.
        DownloadMarketService.queueDownload(context, pageInfo.items.get(position).name, true,
                pageInfo.items.get(position).path, downloadUrl, "" + position);
        requestSkinStats(item.reId);
    }

    /**
     * Reads this app's versionCode for the list request and returns 0 when the lookup fails.
     */
    private int getAppVersionCode(Context context) {
        int appVersion = 0;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            appVersion = pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Sets the first tracked bar whose tag equals the subtitle as an int to downloaded * 100 /
     * mode, with integer division: 50 and 200 give 25. A mode of 0 leaves the bar unchanged, and
     * an empty subtitle matches nothing.
     */
    void updateDownloadProgress(DownloadTaskInfo taskInfo) {
        for (ProgressBar e : progressBars) {
            if (e.getTag() != null && !TextUtils.isEmpty(taskInfo.subtitle)
                    && (Integer) e.getTag() == Integer.parseInt(taskInfo.subtitle)) {
                if (taskInfo.mode != 0) {
                    e.setProgress(taskInfo.downloaded * 100 / taskInfo.mode);
                }
                break;
            }
        }
    }

}
