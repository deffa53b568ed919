/*
 * Lets the user pick a ring for a reminder or an alarm from two pages: sounds from internal media
 * storage, and audio files from external storage. The pages are two ListViews in a ViewPager with
 * tab headers. readIntent runs first and uses the passed path to choose the opening tab and the
 * file name to preselect. The two load methods fill systemRings and localRings from MediaStore,
 * each starting with a default entry at index 0, and markSelected records the preselected index
 * while they run. The adapters mark rows from systemSelected and localSelected, one MediaPlayer
 * plays previews, and the finish button writes the chosen path and title to the settings named by
 * activityComeFrom.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.alarm.RepeatStatusCircleView;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewChooseRingActivity extends EFragmentActivity implements View.OnClickListener {
    private LinearLayout rootLayout;
    private ViewPager viewPager;
    private Button finishButton;
    private ETIconButtonTextView backButton;
    /**
     * Receives the ring when comeFrom is "RemindSettingActivity".
     */
    AppSettings remindSettings;
    /**
     * Receives the ring when comeFrom is "AlarmSettingActivity".
     */
    CalendarPreferences alarmSettings;
    RingAdapter systemAdapter, localAdapter;
    ListView systemList, localList;
    ProgressDialog progressDialog;
    /**
     * Never null after readIntent. Any value other than the two checked in saveSelection makes
     * finishing store nothing.
     */
    private String comeFrom;
    private int themeColor;
    private BroadcastReceiver receiver;

    /**
     * Serves the two prebuilt ListViews as pages: position 0 is systemList and any other position
     * is localList. Each page object is the ListView itself, which isViewFromObject compares by
     * identity.
     */
    class RingPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages are never removed from the pager here, so a ListView can still be attached when
         * instantiateItem asks for it again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void destroyItem(View collection, int position, Object o) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ListView view = null;
            if (position == 0) view = systemList;
            else {
                view = localList;
            }
            // ViewGroup.addView throws when the child already has a parent. The catch detaches the
            // view and adds it again, so the same list is reused.
            try {
                ((ViewPager) container).addView(view);
            } catch (Exception e) {
                ViewPager pager = (ViewPager) container;
                pager.removeView(view);
                pager.addView(view);
            }
            return view;
        }
    }

    /**
     * title is the shown title, size the formatted size, path the full file path.
     */
    public class RingItem {
        public String title; // 标题
        public String size; // 大小
        public String path; // 路径
        public RingItem(String title, String ring, String size, String path) {
            this.title = title;
            this.size = size;
            this.path = path;
        }

        public RingItem() {
        }
    }

    /**
     * Index 0 of each list is the default-ring entry with empty size and path. File entries follow
     * in MediaStore title-key order.
     */
    List<RingItem> systemRings = new ArrayList<RingItem>();
    List<RingItem> localRings = new ArrayList<RingItem>();
    /**
     * Scratch slot reused by both load methods for the item being built. After loading it holds
     * the last built item or null.
     */
    private RingItem selectedRing = null; // 临时Ring,用于显示到列表使用

    /**
     * Index 0 is the system tab and index 1 the local tab, matching the pager positions.
     */
    private RelativeLayout[] tabLayouts = new RelativeLayout[2];
    private TextView[] tabTitles = new TextView[2];
    private ImageView[] tabIndicators = new ImageView[2];

    boolean isPlaying = false; // 是否正在播放音乐
    /**
     * Also decides which list and which selected index the finish button reads.
     */
    boolean isSystemTab = true;// true
    // =系统、false=本地
    int systemSelected = 0, localSelected = 0; // 列表中选中的Item位置
    MediaPlayer mediaPlayer; // 播放器
    Handler handler = new RingChooseHandler(this);
    /**
     * Bare file name from the passed path, compared with each loaded file name by markSelected.
     */
    private String selectedFileName = "";
    /**
     * Stays true only while a preselection still has to be matched. readIntent clears it when
     * there is no path or the file is missing, and markSelected clears it on the first match.
     */
    private boolean pendingSelection = true;
    /**
     * Message code sent to handler when external storage is not mounted.
     */
    private final int emptyMessageWhat = 10;

    /**
     * Draws one ring list. mode picks which activity field, systemSelected or localSelected,
     * decides the checked row, so the checked state comes from the activity rather than from this
     * adapter.
     */
    public class RingAdapter extends BaseAdapter {
        private List<RingItem> rings;
        int selectedIndex = -1;

        private int mode = 0;// 0:SYS,1:local

        public RingAdapter(List<RingItem> ringList, int mode) {
            this.rings = ringList;
            this.mode = mode;
        }

        @Override
        public int getCount() {
            return rings.size();
        }

        @Override
        public Object getItem(int item) {
            return rings.get(item);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        class ViewHolder {
            ImageView icon;
            TextView nameView, sizeView;
            RepeatStatusCircleView selectView;
            ImageView flagView;
        }

        /**
         * Reuses convertView through the ViewHolder tag. Every call resets text, visibility and
         * icon, because a recycled row keeps the state of the row it last showed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.choose_ring_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon_imageView1);
                holder.nameView = (TextView) convertView.findViewById(R.id.filename_textview);
                holder.sizeView = (TextView) convertView.findViewById(R.id.textView1);
                holder.selectView = (RepeatStatusCircleView) convertView.findViewById(R.id.image_select);
                holder.flagView = (ImageView) convertView.findViewById(R.id.image_flag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RingItem item = rings.get(position);
            holder.nameView.setText(item.title);// 初始化设置ringName
            holder.sizeView.setText(item.size);// 初始化设置size
            // Row 0 is the default entry, whose size is empty, so its size view is hidden.
            if (position == 0) holder.sizeView.setVisibility(View.GONE);
            else holder.sizeView.setVisibility(View.VISIBLE);
            // Mode 0 is the system list and compares with systemSelected. Any other mode compares
            // with localSelected.
            if (mode == 0) {
                if (systemSelected == position) {
                    holder.selectView.setIsChecked(true);
                    holder.flagView.setVisibility(View.VISIBLE);
                    if (position == 0) holder.icon.setImageResource(cn.ralvitor.padcalendar.R.drawable.ic_music_on);
                    else {
                        holder.icon.setImageResource(cn.ralvitor.padcalendar.R.drawable.ic_music_on);
                    }
                } else {
                    holder.selectView.setIsChecked(false);
                    holder.flagView.setVisibility(View.GONE);
                    if (position == 0) holder.icon.setImageResource(cn.ralvitor.padcalendar.R.drawable.ic_music_normal);
                    else {
                        holder.icon.setImageResource(cn.ralvitor.padcalendar.R.drawable.ic_music_normal);
                    }
                }// end else
            } else {
                if (localSelected == position) {
                    holder.selectView.setIsChecked(true);
                    holder.flagView.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(cn.ralvitor.padcalendar.R.drawable.ic_music_on);
                } else {
                    holder.selectView.setIsChecked(false);
                    holder.flagView.setVisibility(View.GONE);
                    holder.icon.setImageResource(cn.ralvitor.padcalendar.R.drawable.ic_music_normal);
                }// end else
            }
            return convertView;
        }// end getView
    }// end adapter

    /**
     * Must run after readIntent and after themeColor is set, because it opens the tab chosen by
     * isSystemTab and tints both indicators. It also creates progressDialog, which onCreate
     * configures and shows right after.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(this);
        rootLayout = (LinearLayout) findViewById(R.id.ll_newChoose_root);
        applyWindowStyle(rootLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayouts[0] = (RelativeLayout) findViewById(R.id.button1);
        tabLayouts[0].setOnClickListener(this);
        tabLayouts[1] = (RelativeLayout) findViewById(R.id.button2);
        tabLayouts[1].setOnClickListener(this);
        tabTitles[0] = (TextView) findViewById(R.id.tv_sys);
        tabTitles[1] = (TextView) findViewById(R.id.tv_local);
        tabIndicators[0] = (ImageView) findViewById(R.id.iv_1);
        tabIndicators[0].setBackgroundColor(themeColor);
        tabIndicators[1] = (ImageView) findViewById(R.id.iv_2);
        tabIndicators[1].setBackgroundColor(themeColor);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // Both lists are built in code with transparent dividers and selector, then handed to the
        // pager as its pages.
        systemList = new ListView(this);
        systemList.setDivider(new ColorDrawable(getResources().getColor(R.color.trans)));
        systemList.setDividerHeight(0);
        systemList.setVerticalScrollBarEnabled(false);
        systemList.setCacheColorHint(0);
        systemList.setFadingEdgeLength(0);
        systemList.setSelector(R.color.trans);
        localList = new ListView(this);
        localList.setDivider(new ColorDrawable(getResources().getColor(R.color.trans)));
        localList.setDividerHeight(0);
        localList.setVerticalScrollBarEnabled(false);
        localList.setCacheColorHint(0);
        localList.setFadingEdgeLength(0);
        localList.setSelector(R.color.trans);

        finishButton = (Button) findViewById(R.id.btn_selectMusic_finish);
        finishButton.setOnClickListener(this);
        systemList.setOnItemClickListener(new SdRingItemClickListener(this));
        localList.setOnItemClickListener(new SysRingItemClickListener(this));
        // One player serves every preview, and its completion listener is attached once here.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new ChooseRingCompletionListener(this));
        switchTab(isSystemTab ? 0 : 1);

        RingPagerAdapter pageAdapter = new RingPagerAdapter();
        viewPager.setAdapter(pageAdapter);
        pageAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(isSystemTab ? 0 : 1);
        viewPager.setOnPageChangeListener(new RingPageChangeListener(this));

        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.textView_date), this);
        ViewUtils.applyTheme(finishButton, this);
    }

    /**
     * Example: if "/storage/emulated/0/Music/a.mp3" exists, the local tab opens and
     * selectedFileName becomes "a.mp3". An existing path without "/sdcard" or "/storage" opens the
     * system tab, and a missing file leaves the tab and preselection unset.
     */
    private void readIntent() {
        String str = getIntent().getStringExtra("selectedPath");
        if (str == null) str = "";
        comeFrom = getIntent().getStringExtra("activityComeFrom");
        if (comeFrom == null) comeFrom = "";
        if (str.equals("")) {
            pendingSelection = false;
        } else {
            File f = new File(str);
            if (!f.exists()) {
                pendingSelection = false;
            } else {
                isSystemTab = true;
                if (str.contains("/sdcard") || str.contains("/storage")) {
                    isSystemTab = false;
                }
                // lastIndexOf returns -1 when there is no slash, so the whole string is kept.
                selectedFileName = str.substring(str.lastIndexOf("/") + 1, str.length());
            }
        }
    }

    /**
     * Only updates the tab headers, isSystemTab and the base-class gesture, which is on for the
     * system tab alone. It does not move the pager, and positions other than 0 and 1 change
     * nothing.
     */
    final void switchTab(int position) {
        if (position == 0) {
            isSystemTab = true;
            setGestureEnabled(true);
            tabTitles[0].setTextSize(18);
            tabTitles[0].setTextColor(themeColor);
            tabTitles[1].setTextSize(16);
            tabTitles[1].setTextColor(getResources().getColor(R.color.color_333333));
            tabIndicators[0].setVisibility(View.VISIBLE);
            tabIndicators[1].setVisibility(View.GONE);
        } else if (position == 1) {
            isSystemTab = false;
            setGestureEnabled(false);
            tabTitles[0].setTextSize(16);
            tabTitles[0].setTextColor(getResources().getColor(R.color.color_333333));
            tabTitles[1].setTextSize(18);
            tabTitles[1].setTextColor(themeColor);

            tabIndicators[0].setVisibility(View.GONE);
            tabIndicators[1].setVisibility(View.VISIBLE);
        }
    }

    /**
     * reset() returns the player to its idle state, which setDataSource requires on every replay.
     * An IOException clears isPlaying and shows a toast. Other exceptions propagate.
     */
    final void playPreview(String file) {
        // Set before playback starts, so it already reads true if prepare or start throws
        // something other than IOException.
        isPlaying = true;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            isPlaying = false;
            ViewUtils.showToast(getApplicationContext(), getResources().getString(R.string.musicPathError));
        }
    }

    @Override
    protected void onExit() {
        super.onExit();
    }

    /**
     * Fills localRings from MediaStore's external audio table. The default entry is added first,
     * even when storage is not mounted; in that case handler is sent emptyMessageWhat and the list
     * keeps only that entry.
     */
    public void loadExternalRings() {
        try {
            selectedRing = new RingItem(ApplicationManager.appContext.getResources().getString(R.string.useDefaultRing),
                    getResources().getString(R.string.useDefaultRing), "", "");
            localRings.add(selectedRing);
            if (!isSdCardMounted()) {
                handler.sendEmptyMessage(emptyMessageWhat);
                return;
            }

            // Null projection and selection return every column of every external audio row,
            // ordered by TITLE_KEY.
            Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                    null, null, MediaStore.Audio.Media.TITLE_KEY);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String str = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                    long length = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                    selectedRing = new RingItem();
                    selectedRing.path = str;
                    // From here str is the bare file name, used for the suffix test, the title and
                    // the preselection. The full path stays in path.
                    str = str.substring(str.lastIndexOf("/") + 1, str.length());
                    boolean temp = hasAudioSuffix(str, ApplicationManager.appContext.getResources().getStringArray(R.array.fileEndingAudio));
                    if (temp) {
                        // The title is the file name without its extension, also cut at the last
                        // "[mqms". For "song[mqms2].mp3" the first substring gives "song[mqms2]",
                        // and the cut at index 4 leaves "song".
                        if (str.contains("[mqms"))
                            selectedRing.title = str.substring(0, str.lastIndexOf(".")).substring(0,
                                    str.lastIndexOf("[mqms"));
                        else
                            selectedRing.title = str.substring(0, str.lastIndexOf("."));

                        String size = "";
                        // Under 1000 bytes the size is shown in bytes. Below 1024000 it is shown
                        // in kilobytes, with the fraction from integer hundredths: 1500 gives 1
                        // and 476*100/1024 = 46, so "1.46K". Larger sizes use the same scheme in
                        // megabytes, so 1572864 gives "1.50M".
                        if (length < 1000) size = length + "B";
                        else if (length < 1024000) size = length / 1024 + "." + length % 1024 * 100 / 1024 + "K";
                        else {
                            size = length / (1024 * 1024) + "." + length % (1024 * 1024) * 100 / (1024 * 1024) + "M";
                        }
                        selectedRing.size = size;
                        // selectId is the list size before the add, which is the index this item
                        // is about to take.
                        markSelected(str, localRings.size(), 1);
                        localRings.add(selectedRing);
                    } else {
                        selectedRing = null;
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            base.util.log.Logger.error(e.getMessage());
        }
    }

    /**
     * Same scheme as loadExternalRings over internal audio. Here titles come from MediaStore's
     * TITLE column, storage state is not checked and exceptions are not caught.
     */
    public void loadInternalRings() {
        selectedRing = new RingItem(getResources().getString(R.string.useDefaultRing),
                getResources().getString(R.string.useDefaultRing), "", "");
        systemRings.add(selectedRing);
        // The selection skips files whose path starts with /system/media/audio/ui.
        Cursor c = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null,
                "_data not like '/system/media/audio/ui%'", null, MediaStore.Audio.Media.TITLE_KEY);
        if (c != null) {
            // 获取音乐文件
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                String str = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String title = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                long length = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

                selectedRing = new RingItem();
                selectedRing.path = str;
                str = str.substring(str.lastIndexOf("/") + 1, str.length());
                boolean temp = hasAudioSuffix(str, getResources().getStringArray(R.array.fileEndingAudio));
                if (temp) {
                    selectedRing.title = title;
                    String size = "";
                    if (length < 1000) size = length + "B";
                    else if (length < 1024000) size = length / 1024 + "." + length % 1024 * 100 / 1024 + "K";
                    else {
                        size = length / (1024 * 1024) + "." + length % (1024 * 1024) * 100 / (1024 * 1024) + "M";
                    }
                    selectedRing.size = size;
                    markSelected(str, systemRings.size(), 0);
                    systemRings.add(selectedRing);
                } else {
                    selectedRing = null;
                }
            }
            c.close();
        }
    }

    /**
     * Only MEDIA_MOUNTED counts, so a read-only or absent card returns false.
     */
    public boolean isSdCardMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return true;
        else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager; they do not call switchTab here.
        if (v == tabLayouts[0]) {
            viewPager.setCurrentItem(0);
        } else if (v == tabLayouts[1]) {
            viewPager.setCurrentItem(1);
        }
        if (v == backButton) {
            exitActivity();
        }

        // Reads the list of the current tab. Index 0 saves an empty path and title for the default
        // ring. A chosen file that no longer exists also saves empty strings, after a toast, and
        // every branch then finishes the activity.
        if (v.getId() == R.id.btn_selectMusic_finish) {// 完成点击事件
            if (isSystemTab) {
                if (systemSelected == 0) {
                    saveSelection("","");
                    finish();
                } else {// 获取选中RingItem
                    RingItem item = systemRings.get(systemSelected);
                    File file = new File(item.path);
                    String path ="";
                    String ringTile="";
                    if (file.exists()) {
                        path = file.getAbsolutePath();
                        ringTile = item.title;
                    } else {
                        ViewUtils.showToast(getApplicationContext(),getResources().getString(R.string.musicPathError));
                    }
                    saveSelection(path, ringTile);
                    finish();
                }
            } else {
                if (localSelected == 0) {
                    saveSelection("", "");
                    finish();
                } else {
                    RingItem item = localRings.get(localSelected);
                    File file = new File(item.path);
                    String ringTitle = "";
                    String path = "";
                    if (file.exists()) {
                        path = file.getAbsolutePath();
                        ringTitle = item.title;
                    } else {
                        ViewUtils.showToast(getApplicationContext(), getResources().getString(R.string.musicPathError));
                    }
                    saveSelection(path, ringTitle);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newchoose_ring_activity);
        remindSettings = AppSettings.getInstance(this);
        alarmSettings = CalendarPreferences.getInstance(this);
        // themeColor and readIntent must come before initViews, which uses both.
        themeColor = AppConfig.themeColor;
        readIntent();
        initViews();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getResources().getString(R.string.getSysMusic));
        progressDialog.show();
        new Thread(new RingListResetTask(this)).start();
        // The receiver stays registered until onDestroy unregisters it.
        receiver = new MediaScanReceiver(this);
        IntentFilter intentFilter = new IntentFilter("cn.ralvitor.ecalendar.pad_CN_ETOUCH_ECALENDAR_WEATHERWIDGET_SDCARD_CHANGE");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // After release the player cannot be used again.
        if (mediaPlayer != null) mediaPlayer.release();
        if (receiver != null) unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Playback stops when the screen leaves the foreground. A stopped player needs reset()
        // before reuse, which playPreview calls first.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.stop();
        super.onPause();
    }

    // 保存信息
    private void saveSelection(String path, String ringTitle) {
        if (comeFrom.equals("RemindSettingActivity")) {
            remindSettings.setRemindRingPath(path);
            remindSettings.setRemindRingTitle(ringTitle);
        } else if (comeFrom.equals("AlarmSettingActivity")) {
            alarmSettings.setAlarmRingPath(path);
            alarmSettings.setAlarmRingTitle(ringTitle);
        }
    } // end saveSelection

    /**
     * Case-sensitive suffix match against the given list; an empty list returns false.
     */
    private boolean hasAudioSuffix(String str, String[] suffixList) {
        for (String suffix : suffixList) {
            if (str.endsWith(suffix)) return true;
        }
        return false;
    }

    /**
     * Records only the first file whose name equals selectedFileName, in the index named by type
     * (0 for system, otherwise local), then stops matching.
     */
    private void markSelected(String fileName, int selectId, int type) {
        if (pendingSelection && fileName.equals(selectedFileName)) {
            if (type == 0) systemSelected = selectId;
            else {
                localSelected = selectId;
            }
            pendingSelection = false;
        }
    } // end markSelected
}// end Activity
