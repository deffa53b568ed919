/*
 * Hosts the screen for adding or editing one entry of several kinds. Each kind has an integer type
 * and its own content fragment, shown in the ll_contains container. onCreate reads the intent into
 * selectType, dataId and related fields, builds a horizontal tab strip whose order comes from a
 * saved comma-separated setting, then calls refreshPageState to show the fragment for selectType.
 * Tab clicks go through selectTab to switchFragment, while the back button, back key and finish
 * button each call a type-specific method of the current fragment. Dragging tabs saves, syncs and
 * reports the new order, and a one-time popup can point at the strip to teach dragging.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.pad.bean.UgcTabItem;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.SharedState;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EGuideDataFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.common.ui.DelayedExecutor;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ActivityCallback;
import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.pad.manager.UiHandler;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.homepage.ui.HomepageActivity;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.settings.SettingsSync;
import cn.ralvitor.ecalendar.pad.tools.album.ui.AddAlbumFragment;
import cn.ralvitor.ecalendar.pad.tools.article.ui.AddArticleFragment;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordPlayFragment;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteRecordFragment;
import cn.ralvitor.ecalendar.pad.tools.ugc.component.adapter.UgcTabAdapter;
import cn.ralvitor.ecalendar.pad.tools.ugc.widget.popup.UgcGuidePopup;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UGCDataAddActivity extends EGuideDataFragmentActivity
        implements ActivityCallback, BaseQuickAdapter.OnItemClickListener, OnItemDragListener {
    /**
     * Set to this activity in onCreate and used as the context for settings lookups and the
     * confirm dialog.
     */
    Activity activity;
    AddRecordFragment recordFragment;
    NoteEditFragment noteFragment;
    private TodoEditFragment todoFragment;
    private AddEventFragment festivalFragment;
    private TabFragment alarmFragment;
    private AddArticleFragment articleFragment;
    private AddAlbumFragment albumFragment;
    /**
     * Becomes true in refreshPageState when dataId is not -1. It hides the drag guide, stops
     * onDestroy from storing the last type, and selects the edit branch for type 2 in
     * switchFragment.
     */
    private boolean editMode;
    /**
     * Read from the is_adjust_mode extra; it suppresses the drag guide and is passed to the
     * article fragment's arguments.
     */
    private boolean adjustMode;
    /**
     * Makes onResume post the scroll to the selected tab on the first resume only.
     */
    private boolean scrollPosted;
    /**
     * True for content shared from another app or when the only_one_str extra is set; a new entry
     * then gets a fixed title in place of the tab strip.
     */
    private boolean onlyOneStr = false;

    /**
     * Holds page_id for page-view statistics; it is filled only when creating a new entry.
     */
    private JSONObject pageParams = new JSONObject();

    LinearLayout recordLayout;
    @BindView(R.id.rv_ugc_tabs)
    RecyclerView mUgcTabRecyclerView;
    @BindView(R.id.ugc_add_back_img)
    ImageView mBackImg;
    @BindView(R.id.ugc_add_ok_txt)
    TextView mAddOkTxt;
    private ViewGroup rootLayout;
    @BindView(R.id.rl_top_bar)
    RelativeLayout mTopBarLayout;

    @BindView(R.id.rl_title) RelativeLayout mTitleBarLayout;

    UgcTabAdapter tabAdapter;

    /**
     * The current entry type, which every per-type dispatch method switches on; readIntentExtras
     * replaces the starting 0.
     */
    int selectType = 0;
    /**
     * -1 marks a new entry; any other value switches the page to edit mode and disables page-view
     * reporting.
     */
    private int dataId = -1;
    /**
     * Sub-category from the intent; updateTitleForEdit maps 1003, 1004 and 1005 to the birthday,
     * anniversary and countdown titles.
     */
    private int dataSubCatId;
    private int pageId = 0;

    private Configuration configuration;

    /**
     * Delivers messages 13 and 14 back to handlerMessage on the UI thread.
     */
    UiHandler uiHandler = new UiHandler(this);
    /**
     * Non-null only while the audio player is attached; its playing state feeds updateTitleState.
     */
    RecordPlayFragment audioRecordFragment = null;
    /**
     * Whenever this is non-null, the back key shows the recording confirm dialog instead of
     * reaching the fragment.
     */
    NoteRecordFragment noteRecordFragment = null;

    /**
     * Runs the delayed guide popup and the delayed tab-order save; onDestroy clears everything
     * pending on it.
     */
    private DelayedExecutor delayedExecutor = new DelayedExecutor();
    private UgcGuidePopup guidePopup;

    /**
     * Set on the first showUgcGuide call, so the guide check runs at most once per activity
     * instance.
     */
    private boolean guideChecked;

    RecordPlayFragment.PlayerListener audioListener = new RecordCallbackAdapter(this);

    NoteRecordFragment.NoteListener noteListener = new RecordNoteListener(this);

    private LinearLayoutManager tabLayoutManager;

    /**
     * Set in onPause so the next onResume reports a page view again. The first resume after
     * onCreate does not report one, because switchFragment already did.
     */
    private boolean wasPaused = false;

    /**
     * Passed to the record and note fragments when switchFragment creates them.
     */
    private FragmentCallback fragmentListener = new UGCDataAddCallback(this);

    /**
     * When the app manager reports no remaining activities, the homepage is started before the
     * base exit runs.
     */
    @Override
    public void onExit() {

        if (appManager.getActivityCount() <= 0) {
            Intent intent = new Intent(this, HomepageActivity.class);
            startActivity(intent);
        }
        super.onExit();
    }

    /**
     * Back-button handler. Types 2 and 3 share one AddEventFragment, so both call checkAndSave on
     * it. Type 7 exits the activity directly without involving the album fragment. A fragment that
     * was never created, or an unknown type, leads to no action.
     */
    private void dispatchBackToFragment() {
        if (selectType == 1) {
            if (recordFragment != null) {
                recordFragment.handleBack();
            }
        } else if (selectType == 0) {
            if (noteFragment != null) {
                noteFragment.saveAndExit();
            }
        } else if (selectType == 6) {
            if (todoFragment != null) {
                todoFragment.closeActivity();
            }
        } else if (selectType == 2) {
            if (festivalFragment != null) {
                festivalFragment.checkAndSave();
            }
        } else if (selectType == 3) {
            if (festivalFragment != null) {
                festivalFragment.checkAndSave();
            }
        } else if (selectType == 5) {
            if (alarmFragment != null) {
                alarmFragment.confirm();
            }
        } else if (selectType == 4) {
            if (articleFragment != null) {
                articleFragment.closeArticle();
            }
        } else if (selectType == 7) {
            exitActivity();
        }
    }

    /**
     * Back-key handler. It returns true only when the recording dialog is shown or the record
     * fragment consumes the key. Every other type runs its handler and returns false, which
     * onKeyDown passes on as unconsumed. Type 7 has no branch here.
     */
    private boolean handleBackKey() {

        // An attached note recorder takes priority: the dialog appears and the fragment's own back
        // handling is skipped.
        if (confirmStopRecording()) {
            return true;
        }

        if (selectType == 1) {
            if (recordFragment != null) {
                return recordFragment.onBackPressed();
            }
        } else if (selectType == 0) {
            if (noteFragment != null) {
                noteFragment.onBackPressedSave();
            }
        } else if (selectType == 6) {
            if (todoFragment != null) {
                todoFragment.handleBackPressed();
            }
        } else if (selectType == 2) {
            if (festivalFragment != null) {
                festivalFragment.onBackPressed();
            }
        } else if (selectType == 3) {
            if (festivalFragment != null) {
                festivalFragment.onBackPressed();
            }
        } else if(selectType == 5) {
            if (alarmFragment != null) {
                alarmFragment.confirmAndReturn();
            }
        }
        else if (selectType == 4) {
            if (articleFragment != null) {
                articleFragment.dismissOrClose();
            }
        }
        return false;
    }

    /**
     * Finish-button handler: asks the current fragment to save or submit. Unlike the back
     * handlers, type 7 calls the album fragment's submit.
     */
    private void saveCurrentPage() {
        if (selectType == 1) {

            if (recordFragment != null) {
                recordFragment.saveRecord();
            }

        } else if (selectType == 0) {
            if (noteFragment != null) {
                noteFragment.saveOnStart();
            }
        } else if (selectType == 6) {
            if (todoFragment != null) {
                todoFragment.submitTodo();
            }
        } else if (selectType == 2) {
            if (festivalFragment != null) {
                festivalFragment.submit();
            }
        } else if (selectType == 3) {
            if (festivalFragment != null) {
                festivalFragment.submit();
            }
        } else if(selectType == 5) {
            if (alarmFragment != null) {
                alarmFragment.finishIfReady();
            }
        }
        else if (selectType == 4) {
            if (articleFragment != null) {
                articleFragment.trySaveArticle();
            }
        } else if (selectType == 7) {
            if (albumFragment != null) {
                albumFragment.submit();
            }
        }
        // For a new entry on first use, the add-guide flag is raised once. Clearing needAddGuide
        // first keeps later saves from raising it again.
        if (!editMode && SettingsManager.getInstance(activity).isFirstUse()
                && SettingsManager.getInstance(activity).needAddGuide()) {
            SettingsManager.getInstance(activity).setNeedAddGuide(false);
            SessionState.showAddGuide = true;
        }
    }

    /**
     * Whenever noteRecordFragment exists, shows a confirm dialog and returns true; otherwise
     * returns false. While recording, the message and positive button offer to stop; after
     * recording, they offer to save. StopRecordingClickListener and CancelRecordingClickListener
     * handle the buttons.
     */
    private boolean confirmStopRecording() {
        if (noteRecordFragment != null) {
            String title = null;
            String ok = null;
            if (noteRecordFragment.isRecording) {
                title = getResources().getString(R.string.note_recording_stop);
                ok = getResources().getString(R.string.stop);
            } else {
                title = getResources().getString(R.string.note_recording);
                ok = getResources().getString(R.string.note_save);
            }

            ConfirmDialog dia = new ConfirmDialog(activity);
            dia.setTitle(R.string.notice);
            dia.setMessage(title);
            dia.setPositiveButton(ok, new StopRecordingClickListener(this));
            dia.setNegativeButton(getResources().getString(R.string.btn_cancel), new CancelRecordingClickListener(this));
            dia.show();

            return true;
        }

        return false;
    }

    /**
     * 显示UGC拖拽引导
     */
    private void showUgcGuide() {
        if (guideChecked) {
            return;
        }

        // guideChecked is set before the mode checks. A screen that starts in edit or adjust mode,
        // or with hidden tabs, therefore never shows the guide, even on later resumes.
        guideChecked = true;

        if (editMode || mUgcTabRecyclerView.getVisibility() == View.GONE || adjustMode) {
            return;
        }

        // The popup is built now but shown only later, and only if the saved hasShowUgcDrag flag
        // is still false.
        guidePopup = new UgcGuidePopup(this,
                LayoutInflater.from(this).inflate(R.layout.pop_ugc_guide_view, null), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        guidePopup.setArrowType(1);
        guidePopup.setTip(getString(R.string.article_drag_title));
        guidePopup.setStyle(1);

        // After 500 ms, checks again that the activity is not finishing and the popup is not
        // showing. Posting onto the RecyclerView then waits for its layout, so the holder can be
        // looked up.
        delayedExecutor.postDelayed(() -> {
            if (isFinishing()) {
                return;
            }
            if (!SettingsManager.getInstance(this).getBoolean("hasShowUgcDrag", false) && !guidePopup.isShowing()) {
                try {
                    mUgcTabRecyclerView.post(() -> {
                        // Anchors on adapter position 2, the third tab. If that holder is not
                        // bound, nothing is shown and the flag stays false, so a later screen
                        // tries again.
                        UgcTabAdapter.TabHolder holder = (UgcTabAdapter.TabHolder) mUgcTabRecyclerView.findViewHolderForAdapterPosition(2);
                        if (holder != null) {
                            int[] pos = new int[2];
                            holder.itemLayout.getLocationInWindow(pos);
                            int x = pos[0];
                            int y = pos[1];
                            // Left edge is x minus (the 140px dimension minus half the item
                            // width). Example: tab x 400, dimension 140, item width 200 gives 400
                            // - (140 - 100) = 360. The top is shifted up from y by the 70px
                            // dimension.
                            guidePopup.showAtLocation(holder.itemLayout, Gravity.TOP | Gravity.START, x - (getResources().getDimensionPixelSize(R.dimen.common_len_140px) - tabAdapter.getItemWidth() / 2),
                                    y - getResources().getDimensionPixelSize(R.dimen.common_len_70px));
                            // Written only after the popup is shown; once true, the check at the
                            // top of the delayed task keeps the guide from ever showing again.
                            SettingsManager.getInstance(this).putBoolean("hasShowUgcDrag", true);
                        }

                    });
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }

        }, 500);
    }

    /**
     * Hides the keyboard for types 0, 1 and 6, resets the event fragment for types 2 and 3, and
     * releases alarm resources for type 5; types 4 and 7 need nothing. Called before switching to
     * type 5 and from onDestroy.
     */
    private void pauseCurrentFragment() {
        if (selectType == 1) {
            if (recordFragment != null) {
                recordFragment.hideKeyboard();
            }
        } else if (selectType == 0) {
            if (noteFragment != null) {
                noteFragment.hideKeyboard();
            }
        } else if(selectType == 6) {
            if (todoFragment != null) {
                todoFragment.hideKeyboard();
            }
        }else if (selectType == 2) {
            if (festivalFragment != null) {
                festivalFragment.resetFragments();
            }
        } else if (selectType == 3) {
            if (festivalFragment!= null) {
                festivalFragment.resetFragments();
            }
        } else if(selectType == 5) {
            if (alarmFragment != null) {
                alarmFragment.releaseResources();
            }
        }
    }

    /**
     * Must run after initViews, because it uses tabAdapter and titleText, which initViews sets up.
     */
    private void refreshPageState() {
        if (dataId != -1) {
            editMode = true;
            updateTitleForEdit(true);
        } else {

            // && binds tighter than ||. The branch runs for onlyOneStr, or for a new type-2 entry
            // when preloadData is set and SharedState.guidePreload is non-null; the title then
            // shows without the edit prefix and the tabs are hidden.
            if (onlyOneStr || selectType == 2 && preloadData && SharedState.guidePreload !=null ) {
                updateTitleForEdit(false);
            }

            // 只有新建的时候才需要获取PAGE_ID
            try {
                pageParams.put("page_id", pageId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mAddOkTxt.setText(R.string.finish);

        tabAdapter.setSelectType(selectType);

        switchFragment(selectType);
    }

    /**
     * An ACTION_SEND intent with a non-empty MIME type always opens the note tab and ignores the
     * other extras, leaving dataId at -1 so the entry is new. Otherwise each extra is read with a
     * default. selectType falls back to the last type that onDestroy stored.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && !TextUtils.isEmpty(type)) {
            // 处理其他app分享过来的内容
            selectType = 0;
            onlyOneStr = true;
        } else {
            selectType = intent.getIntExtra("selectType", UgcTypeStore.getLastSelectType());
            dataId = intent.getIntExtra("data_id", -1);
            dataSubCatId = intent.getIntExtra("data_sub_catid", 0);
            onlyOneStr = intent.getBooleanExtra("only_one_str", false);
            pageId = intent.getIntExtra("page_id", 0);
            adjustMode = intent.getBooleanExtra("is_adjust_mode", false);
        }
    }

    /**
     * Builds the tab items from the ugc_tab_order setting in saved order. Only entries 0 to 3
     * create tabs, so the default order yields four: note, schedule, birthday, anniversary. An
     * entry that fails to parse adds a note tab instead, so "0,x" gives two note tabs.
     */
    private void initTabs() {
        // 设置布局管理器
        tabLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mUgcTabRecyclerView.setLayoutManager(tabLayoutManager);
        // 设置Adapter
        List<UgcTabItem> data = new ArrayList<>();


        String sort = SettingsManager.getInstance(ApplicationManager.appContext).getString("ugc_tab_order", "");
        if (StringUtils.isEmpty(sort)) {
            Logger.debug("Ugc tab sort is empty, so use the default sort");
            sort = "0,1,2,3,4,5,6,7";
        }
        // Example: "2,0,1" gives birthday, note, schedule. Once the order changes, a tab's
        // position no longer equals its type, which is why onItemClick reads the type from the
        // item.
        String[] sortArray = sort.split(",");
        for (String sortString : sortArray) {
            try {
                int type = Integer.parseInt(sortString);
                switch (type) {
                    case 0:
                        // 记事
                        data.add(new UgcTabItem(0, R.drawable.icon_muistitaulu,
                                R.drawable.icon_muistitaulu_hui, getString(R.string.note_str)));
                        break;
                    case 1:
                        // 日程
                        data.add(new UgcTabItem(1, R.drawable.icon_programme,
                                R.drawable.icon_programme_default, getString(R.string.task_str)));
                        break;
                    case 2:
                        // 生日
                        data.add(new UgcTabItem(2, R.drawable.icon_birthday,
                                R.drawable.icon_birthday_default, getString(R.string.birth)));
                        break;
                    case 3:
                        // 纪念日
                        data.add(new UgcTabItem(3, R.drawable.icon_commemorationday,
                                R.drawable.icon_commemorationday_default, getString(R.string.catid_name5)));
                        break;
                }


            } catch (Exception e) {
                Logger.error(e.getMessage());
                data.add(new UgcTabItem(0, R.drawable.icon_muistitaulu, R.drawable.icon_muistitaulu_hui,
                        getString(R.string.note_str)));
            }
        }

        // The adapter gets both listeners. The ItemTouchHelper must be attached to the
        // RecyclerView before enableDragItem hands it to the adapter.
        tabAdapter = new UgcTabAdapter(data, mUgcTabRecyclerView);
        tabAdapter.setOnItemDragListener(this);
        tabAdapter.setOnItemClickListener(this);
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(tabAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        // 将touch事件分发器关联到RecyclerView
        helper.attachToRecyclerView(mUgcTabRecyclerView);
        // 开启拖动
        tabAdapter.enableDragItem(helper);
        mUgcTabRecyclerView.setAdapter(tabAdapter);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isTopBarEnabled() {
        return true;
    }

    /**
     * rootLayout and titleText must be looked up before setupWindowStyle uses them; initTabs then
     * creates tabAdapter for later calls.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.rl_root);
        titleText = findViewById(R.id.tv_nav_title);
        setupWindowStyle();

        recordLayout = findViewById(R.id.ll_record);

        initTabs();

    }

    /**
     * Only on the note tab: tells the note fragment whether the recorder is recording and whether
     * the audio player is playing. Called after recording changes and from handlerMessage.
     */
    final void updateTitleState() {
        if (selectType == 0) {
            if (noteFragment != null) {
                noteFragment.setRecordEnabled((noteRecordFragment != null) && noteRecordFragment.isRecording,
                        (audioRecordFragment != null) && audioRecordFragment.playing);
            }
        }
    }

    @OnClick(R.id.ugc_add_back_img)
    public void onBackClick() {

        dispatchBackToFragment();
    }

    @OnClick(R.id.ugc_add_ok_txt)
    public void onAddOkClick() {

        saveCurrentPage();
    }

    /**
     * Sets a white window background, applies fits-system-windows to rootLayout, makes the status
     * bar transparent, places the finish button using 50 dp converted to pixels plus app
     * constants, and themes the title.
     */
    private void setupWindowStyle() {
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.white);
        }
        applyFitsSystemWindows(rootLayout);
        DeviceUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        ViewUtils.adjustTitleButton(mAddOkTxt, ViewUtils.dip2px(this, 50.0F), AppConstants.titleButtonMargin,
                AppConstants.titleButtonOffset);

        ViewUtils.applyTheme(titleText, this);
    }

    /**
     * Replaces digits with names and commas with underscores. Example: "1,0,2,3" becomes
     * "schedule_note_birth_memorial". The replacement order is harmless because none of the names
     * contain digits. The result is sent as the finish field of an adjust event.
     */
    private void reportTabOrder(String order) {
        order = order.replace("0", "note").replace("1", "schedule").replace("2", "birth")
                .replace("3", "memorial").replace("4", "album").replace("5", "article")
                .replace("6", "alarm").replace("7", "backlog")
                .replaceAll(",", "_");

        JSONObject json = new JSONObject();
        try {
            json.put("finish", order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsUtils.reportEvent("adjust", -2200L, 22, 0, "", json.toString());
    }

    /**
     * The dragging flag is raised here and cleared in onItemDragEnd.
     */
    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        tabAdapter.setDragging(true);
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    /**
     * 300 ms after a drag ends, refreshes the adapter and reads its order. An empty order is
     * skipped; any other order is stored locally, pushed to SettingsSync and reported. If the
     * activity is destroyed before the delay ends, onDestroy drops this save.
     */
    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        tabAdapter.setDragging(false);
        delayedExecutor.postDelayed(() -> {
            tabAdapter.notifyDataSetChanged();
            String tabOrder = tabAdapter.getTabOrder();
            if (!StringUtils.isEmpty(tabOrder)) {
                SettingsManager.getInstance(ApplicationManager.appContext).putString("ugc_tab_order", tabOrder);
                SettingsSync.getInstance().update("ugc_tab_order", tabOrder);
                reportTabOrder(tabOrder);
            }
        }, 300);
    }

    /**
     * Only logs the new configuration after the base handling.
     */
    @Override
    public void onConfigurationChanged(

            Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("UGCDataAddActivity", "onConfigurationChanged: " + newConfig.toString());
    }

    /**
     * The order matters: ButterKnife binding must precede initViews, readIntentExtras must precede
     * refreshPageState, and refreshPageState makes the first switchFragment call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        setContentView(R.layout.activity_ugc_data_add);
        ButterKnife.bind(this);

        readIntentExtras();
        initViews();
        refreshPageState();

        configuration = this.getResources().getConfiguration();

        Log.e("UGCDataAddActivity", "onCreate: " + configuration.toString());
    }

    /**
     * Looks up the tab's type through the adapter data, since positions follow the user's saved
     * order. Then, 50 ms later, centers the tapped tab.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<UgcTabItem> data = tabAdapter.getData();
        UgcTabItem tabItem = data.get(position);
        selectTab(tabItem.getType());

        uiHandler.postDelayed(() -> scrollTabToCenter(position), 50);
    }

    /**
     * Only the back key is intercepted, and it returns whatever handleBackKey decides; all other
     * keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackKey();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    /**
     * The tab scroll is posted once per instance, 200 ms after the first resume. A page view is
     * reported only when returning from a pause. The guide check runs on each resume but does its
     * work only once.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!scrollPosted) {
            scrollPosted = true;
            mUgcTabRecyclerView.postDelayed(new ScrollToSelectedTabRunnable(this), 200);
        }

        if (wasPaused) {
            wasPaused = false;
            reportPageView(selectType);
        }

        showUgcGuide();
    }

    /**
     * Tapping the current type does nothing: no switch and no click report. Switching to type 5
     * first pauses the current fragment, while selectType still names the old type.
     */
    public void selectTab(int type) {
        if (selectType == type) {
            return;
        }

        if (type == 5) {
            pauseCurrentFragment();
        }

        selectType = type;

        mAddOkTxt.setText(R.string.finish);
        tabAdapter.setSelectType(selectType);

        switchFragment(selectType);
        reportTabClick(selectType);
    }

    /**
     * Requests RECORD_AUDIO with a tip message; RecordPermissionHandler receives the result along
     * with isNotes.
     */
    final void requestRecordPermission(boolean isNotes) {
        PermissionUtils.requestPermissionsWithTip(this, new RecordPermissionHandler(this, isNotes),
                getString(R.string.dialog_permission_record_audio), new String[]{Manifest.permission.RECORD_AUDIO});
    }

    /**
     * Hides the tab strip and shows a fixed title. A new type 2 is always titled birthday. Editing
     * type 2, and both modes of type 3, choose the title from the sub-category 1003, 1004 or 1005.
     * Other sub-categories, and type 7, leave the title text unchanged.
     */
    private void updateTitleForEdit(boolean edit) {
        mUgcTabRecyclerView.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        if (selectType == 1) {
            titleText.setText(edit ? "编辑日程" : "日程");
        } else if (selectType == 0) {
            titleText.setText(edit ? "编辑记事" : "记事");
        } else if(selectType == 6) {
            titleText.setText(edit ? "编辑待办" : "待办");
        }
        else if (selectType == 2) {
            if (edit) {
                if (dataSubCatId == 1003) {
                    titleText.setText("编辑生日");
                } else if (dataSubCatId == 1004) {
                    titleText.setText("编辑纪念日");
                } else if (dataSubCatId == 1005) {
                    titleText.setText("编辑倒数日");
                }
            } else {
                titleText.setText("生日");
            }
        } else if (selectType == 3) {
            if (dataSubCatId == 1003) {
                titleText.setText(edit ? "编辑生日" : "生日");
            } else if (dataSubCatId == 1004) {
                titleText.setText(edit ? "编辑纪念日" : "纪念日");
            } else if (dataSubCatId == 1005) {
                titleText.setText(edit ? "编辑倒数日" : "倒数日");
            }
        } else if (selectType == 5) {
            titleText.setText(edit ? "编辑闹钟" : "闹钟");
        }
        else if (selectType == 4) {
            titleText.setText(getString(edit ? R.string.article_edit_title : R.string.note_new_str));
        }
    }

    void handleRecordPath(String recordPath) {
        if (recordPath.startsWith("file://")) {
            int index = recordPath.indexOf("/storage");
            if (index != -1) {
                recordPath = recordPath.substring(index);
            }
            else {
                index = recordPath.indexOf(Environment.getExternalStorageDirectory().getPath());
                if (index != -1) {
                    recordPath = recordPath.substring(index);
                }
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Create it
        if (audioRecordFragment == null) {
            audioRecordFragment = new RecordPlayFragment();
            audioRecordFragment.setListener(audioListener);
        }

        // An empty path detaches the player, drops the reference, hides the record area and shows
        // the title bar again.
        if (TextUtils.isEmpty(recordPath)) {
            ft.remove(audioRecordFragment);

            // Update UI
            ft.commitAllowingStateLoss();
            audioRecordFragment = null;
            recordLayout.setVisibility(View.GONE);
            mTitleBarLayout.setVisibility(View.VISIBLE);
            updateTitleState();
        } else {
            // If setSource accepts the path, the player is added to ll_record. If it rejects the
            // path, the player is dropped and the same hidden-record layout as for an empty path
            // is restored.
            if (audioRecordFragment.setSource(recordPath)) {
                // Add it
                ft.add(R.id.ll_record, audioRecordFragment);

                // Update UI
                ft.commitAllowingStateLoss();
                // Message 13 starts playing and updates the title state once the add has had 100 ms
                // to apply.
                uiHandler.sendEmptyMessageDelayed(13, 100);
            } else {
                audioRecordFragment = null;
                recordLayout.setVisibility(View.GONE);
                mTitleBarLayout.setVisibility(View.VISIBLE);
                updateTitleState();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates each fragment lazily and reuses it on later switches, so switching back keeps its
     * state. Types 2 and 3 share festivalFragment and tell it apart through setType or the
     * data_sub_catid intent extra.
     */
    private void switchFragment(int type) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        Fragment fragment = null;
        String tag = "";
        if (type == 1) {
            if (recordFragment == null) {
                recordFragment = AddRecordFragment.newInstance();
                recordFragment.setMediaListener(fragmentListener);
            } else {
                recordFragment.focusContent();
            }
            fragment = recordFragment;
            tag = "addRecordFragment";
        } else if (type == 0) {
            if (noteFragment == null) {
                noteFragment = NoteEditFragment.newInstance();
                noteFragment.setAddListener(fragmentListener);
            } else {
                noteFragment.focusTitle();
            }
            fragment = noteFragment;
            tag = "addNoteFragment";
        }
        else if(type == 6) {
            if (todoFragment == null) {
                todoFragment = TodoEditFragment.newInstance();
            } else {
                todoFragment.focusTitle();
            }
            fragment = todoFragment;
            tag = "addTodoFragment";
        }
        else if (type == 2) {
            // In edit mode, sub-categories 1003, 1004 and 1005 map to setType 1, 2 and 3 on reuse.
            // On first creation, they write the sub-category, plus isEdit for 1004 and 1005, into
            // the activity intent before newInstance. Any other sub-category creates the fragment
            // once with no extras.
            if (editMode) {
                if (dataSubCatId == 1003) {
                    if (festivalFragment == null) {
                        getIntent().putExtra("data_sub_catid", 1003);
                        festivalFragment = AddEventFragment.newInstance();
                    } else {
                        festivalFragment.setType(1);
                        festivalFragment.refreshFragment();
                    }
                } else if (dataSubCatId == 1004) {
                    if (festivalFragment == null) {
                        getIntent().putExtra("isEdit", true);
                        getIntent().putExtra("data_sub_catid", 1004);
                        festivalFragment = AddEventFragment.newInstance();
                    } else {
                        festivalFragment.setType(2);
                        festivalFragment.refreshFragment();
                    }
                } else if (dataSubCatId == 1005) {
                    if (festivalFragment == null) {
                        getIntent().putExtra("isEdit", true);
                        getIntent().putExtra("data_sub_catid", 1005);
                        festivalFragment = AddEventFragment.newInstance();
                    } else {
                        festivalFragment.setType(3);
                        festivalFragment.refreshFragment();
                    }
                } else if (festivalFragment == null) {
                    festivalFragment = AddEventFragment.newInstance();
                }
            } else {
                // For a new type-2 entry without a sub-category, 1003 is written before the
                // fragment is created; type 3 uses 1004 the same way.
                if (festivalFragment== null){
                    if (getIntent()==null || (getIntent().getIntExtra("data_sub_catid", 0) == 0)){
                        getIntent().putExtra("data_sub_catid",1003);
                    }
                    festivalFragment= AddEventFragment.newInstance();
                }else{
                    festivalFragment.setType(1);
                    festivalFragment.refreshFragment();
                }
            }
            fragment= festivalFragment;
            tag="addFestivalFragment";
        } else if (type == 3) {
            if (festivalFragment == null) {
                if ((getIntent() == null) || (getIntent().getIntExtra("data_sub_catid", 0) == 0)) {
                    getIntent().putExtra("data_sub_catid", 1004);
                }
                festivalFragment = AddEventFragment.newInstance();
            }
            else {
                festivalFragment.setType(2);
                festivalFragment.refreshFragment();
            }

            fragment = festivalFragment;
            tag = "addFestivalFragment";
        } else if (type == 5) {
            if (alarmFragment == null) {
                alarmFragment = TabFragment.newInstance();
            }
            fragment = alarmFragment;
            tag = "addAlarmFragment";
        }
        else if (type == 4) {
            if (articleFragment == null) {
                articleFragment = new AddArticleFragment();
            }
            // The arguments are rebuilt on every switch to the article tab with the current dataId
            // and adjustMode.
            Bundle bundle = new Bundle();
            bundle.putInt("data_id", dataId);
            bundle.putBoolean("is_adjust_mode", adjustMode);
            articleFragment.setArguments(bundle);
            fragment = articleFragment;
            tag = "addArticleFragment";
        } else if (type == 7) {
            // The time album maker: picking photos or a module, then its edit pages.
            if (albumFragment == null) {
                albumFragment = new AddAlbumFragment();
            }
            fragment = albumFragment;
            tag = "addAlbumFragment";
        }

        // Each switch adds a back-stack entry, and commitAllowingStateLoss lets the switch go
        // through even after state has been saved.
        ft.replace(R.id.ll_contains, fragment, tag);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();

        reportPageView(type);
    }

    /**
     * Reports only for new entries (dataId -1). A type-2 entry with sub-category 1004 or 1005 uses
     * the same event code as type 3. Type 4 sends empty parameters, and type 7 sends nothing.
     */
    private void reportPageView(int type) {
        if (dataId == -1) {
            if (type == 0) {
                StatisticsUtils.reportEvent("page_view", -1104L, 22, 0, "", pageParams.toString());
            } else if (type == 1) {
                StatisticsUtils.reportEvent("page_view", -1103L, 22, 0, "", pageParams.toString());
            } else if (type == 5) {
                StatisticsUtils.reportEvent("page_view", -1107L, 22, 0, "", pageParams.toString());
            }
            else if (type == 2) {
                if (dataSubCatId == 1005
                        || dataSubCatId == 1004) {
                    StatisticsUtils.reportEvent("page_view", -1302L, 22, 0, "", pageParams.toString());
                } else {
                    StatisticsUtils.reportEvent("page_view", -1203L, 22, 0, "", pageParams.toString());
                }
            }
            else if (type == 6) {
                StatisticsUtils.reportEvent("page_view", -1105L, 22, 0, "", pageParams.toString());
            } else if (type == 3) {
                StatisticsUtils.reportEvent("page_view", -1302L, 22, 0, "", pageParams.toString());
            }
            else if (type == 4) {
                StatisticsUtils.reportEvent("page_view", -2101L, 22, 0, "", "");
            }
        }
    }

    /**
     * Sends a click event without page parameters; type 7 and unknown types send nothing.
     */
    private void reportTabClick(int type) {
        switch (type) {
        case 0:
            StatisticsUtils.reportEvent("click", -1104L, 22, 0, "", ""); // 记事
            break;
        case 1:
            StatisticsUtils.reportEvent("click", -1103L, 22, 0, "", ""); // 日程
            break;
        case 2:
            StatisticsUtils.reportEvent("click", -1203L, 22, 0, "", "");
            break;
        case 3:
            StatisticsUtils.reportEvent("click", -1302L, 22, 0, "", "");
            break;
        case 5:
            StatisticsUtils.reportEvent("click", -1107L, 22, 0, "", "");
            break;
        case 4:
            StatisticsUtils.reportEvent("click", -2101L, 22, 0, "", "");
            break;
        case 6:
            StatisticsUtils.reportEvent("click", -1105L, 22, 0, "", "");
            break;
        default:
            break;
        }
    }

    private TextView titleText;

    /**
     * Scrolls so the tab's center meets the screen center. Example: left 600, item width 200,
     * screen width 1000 gives 600 + 100 - 500 = 200 pixels right.
     */
    private void scrollTabToCenter(int currentPos) {
        // Child views are indexed from the first visible item: position 5 with first visible 3 is
        // child 2. An off-screen tab gives null and no scroll.
        View viewByPosition = mUgcTabRecyclerView.getChildAt(currentPos - tabLayoutManager.findFirstVisibleItemPosition());
        if (null != viewByPosition) {
            int itemWidth = tabAdapter.getItemWidth();
            int x = viewByPosition.getLeft() + itemWidth / 2 - AppConstants.screenWidth / 2;
            mUgcTabRecyclerView.smoothScrollBy(x, 0);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
        // Message 14 refreshes the note recorder view and message 13 starts the tapped recording;
        // both then update the title state.
        case 14:
            if (noteRecordFragment != null) {
                noteRecordFragment.refreshView();
            }
            updateTitleState();
            break;
        case 13:
            if (audioRecordFragment != null) {
                audioRecordFragment.togglePlay();
            }
            updateTitleState();
            break;
        }
    }

    /**
     * Given to the record and note fragments through fragmentListener; the UGCDataAddCallback
     * instance built in the field initializer implements it.
     */
    public interface FragmentCallback {

        void onFinish();

        void onPathSelected(String path);

        void onPathRemoved(String path);
    }

    /**
     * When not editing, stores the type so the next launch without a selectType extra reopens it.
     * It then pauses the current fragment, closes the guide popup, and removes every pending
     * delayed task, including an unsaved tab order.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!editMode) {
            UgcTypeStore.setLastSelectType(selectType);
        }
        pauseCurrentFragment();

        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }

        if (null != delayedExecutor) {
            delayedExecutor.removeCallbacksAndMessages(null);
        }
    }
}
