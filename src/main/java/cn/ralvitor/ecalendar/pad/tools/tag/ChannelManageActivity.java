/*
 * Shows followed and unfollowed channels in a four-column grid that supports dragging, and saves
 * the followed order when the screen closes. onCreate reads the intent extras before initViews.
 * initViews parses the cached response and then starts a network fetch; both paths end in
 * parseChannels, whose MSG_REFRESH_LIST message refills the lists and resets lastSnapshot. Adding
 * or removing a channel sends its own request at once. The order is compared with lastSnapshot on
 * close and submitted only when it differs. Worker threads report back through handler messages,
 * which handlerMessage drops once the activity is finishing.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.bean.ChannelBean;
import cn.ralvitor.ecalendar.pad.bus.event.ChannelSortEvent;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.ecalendar.pad.tools.tag.helper.CustomGridLayoutManager;
import cn.ralvitor.ecalendar.pad.tools.tag.helper.ItemDragCallback;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelManageActivity extends EFragmentActivity implements View.OnClickListener, ChannelAdapter.OnChannelChangeListener, MessageHandlerCallback {
    /**
     * Application context, assigned in onCreate and used for the cache and for toasts.
     */
    Context context;

    private RelativeLayout rootLayout;

    private ImageView closeButton;

    private LoadingView loadingView;

    private RecyclerView recyclerView;

    /**
     * Followed channels in display order. The adapter holds this same instance, and
     * serializeChannelIds reads it for the order snapshot.
     */
    List<ChannelBean> channels;

    /**
     * Unfollowed channels handed to the adapter; like channels, this list is refilled in place
     * rather than replaced.
     */
    private List<ChannelBean> otherChannels;

    ChannelAdapter adapter;

    /**
     * Read from the tag_id extra, 0 when absent. A channel tap overwrites it, and the sort events
     * carry it.
     */
    int tagId;

    /**
     * Read from the from extra, -1 when absent, and copied into each ChannelSortEvent posted here.
     */
    int fromSource;

    /**
     * Cache key under which the raw channel list response is stored and read back.
     */
    String tabKey = "tab_channel";

    /**
     * Id string from the last refresh or successful save, against which handleCloseRequest
     * compares. It starts empty, so a close before any refresh, with no channels loaded, compares
     * equal and submits nothing.
     */
    private String lastSnapshot = "";

    /**
     * Takes this activity, which implements MessageHandlerCallback; worker threads send their
     * MSG_* codes through it.
     */
    WeakHandler handler = new WeakHandler(this);

    /**
     * Set when a channel is added or removed and cleared after a successful save. While it is set,
     * a channel tap goes through the save path instead of closing at once.
     */
    boolean channelsChanged = false;

    /**
     * From the hidenTools extra. When true, parseChannels drops channel 32 from both lists.
     */
    private boolean hideTools = false;

    /**
     * Builds the comma-separated followed ids used as the order snapshot. For ids [32, 5, 8], the
     * loop appends "5,8,", the 32 step makes it "5,8,32,", and dropping the last comma gives
     * "5,8,32". An empty or null list gives an empty string.
     */
    final String serializeChannelIds() {
        StringBuffer idBuilder = new StringBuffer();
        boolean toolsIncluded = false;
        for (int i = 0; channels != null && i < channels.size(); i++) {
            int channelId = channels.get(i).id;
            if (channelId == 32) {
                toolsIncluded = true;
            } else {
                idBuilder.append(channelId).append(",");
            }
        }
        // channel 32 is always placed last
        if (toolsIncluded) {
            idBuilder.append("32").append(",");
        }
        if (idBuilder.length() > 0) {
            // Removes only the trailing comma left by the last append.
            idBuilder.deleteCharAt(idBuilder.lastIndexOf(","));
        }
        return idBuilder.toString();
    }

    /**
     * Reads the cached response from column 2 of the first row stored for tabKey and parses it, so
     * a list can show before the fetch returns. The cursor is closed whether or not a row exists,
     * and a missing or empty value skips parsing.
     */
    private void loadCachedChannels() {
        Cursor c = CacheManager.getInstance(context).query(tabKey);
        String cached = null;
        if (c != null) {
            if (c.moveToFirst()) {
                cached = c.getString(2);
            }
            c.close();
        }
        if (!TextUtils.isEmpty(cached)) {
            parseChannels(cached);
        }
    }

    /**
     * Message codes run from 1 to 5 in declaration order; the worker tasks read them through the
     * activity instance.
     */
    final int MSG_REFRESH_LIST = 1;

    final int MSG_SHOW_LOADING = MSG_REFRESH_LIST + 1;

    final int MSG_HIDE_LOADING = MSG_SHOW_LOADING + 1;

    final int MSG_SORT_FAILED = MSG_HIDE_LOADING + 1;

    final int MSG_SORT_DONE = MSG_SORT_FAILED + 1;

    @Override
    public boolean useGestureView() {
        return false;
    }

    /**
     * Starts a new FetchChannelsThread on each call; that thread hands a non-empty response to
     * parseChannels.
     */
    private void fetchChannels() {
        FetchChannelsThread fc = new FetchChannelsThread(this);
        fc.start();
    }

    /**
     * The lists are created before the adapter because the adapter keeps these very instances, and
     * the refresh message clears and refills them in place instead of replacing them.
     */
    private void initViews() {
        channels = new ArrayList<>();
        otherChannels = new ArrayList<>();
        rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
        applyWindowStyle(rootLayout);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        closeButton.setOnClickListener(this);

        // Four columns; ChannelSpanSizeLookup gives view types 1 and 3 one column and every other
        // view type the full row.
        CustomGridLayoutManager gm = new CustomGridLayoutManager(this, 4);
        gm.setSpanSizeLookup(new ChannelSpanSizeLookup(this));

        ItemDragCallback cb = new ItemDragCallback();
        ItemTouchHelper ith = new ItemTouchHelper(cb);
        ith.attachToRecyclerView(recyclerView);
        // The adapter receives tagId here, so onCreate must read the extra before calling
        // initViews.
        adapter = new ChannelAdapter(this, ith, channels, otherChannels, tagId);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gm);
        adapter.setItemClickListener(new ChannelItemClickListener(this));

        // The cache parse runs on this thread before the fetch thread starts, so its refresh
        // message is queued ahead of anything the fetch sends, and a fetched response replaces the
        // cached lists.
        loadCachedChannels();

        fetchChannels();
    }

    /**
     * On API 21 and above, this clears the translucent flag, lays content out behind the status
     * bar and paints the bar gray3. Older versions only add the translucent status flag. onCreate
     * calls it before setContentView.
     */
    private void setupStatusBar() {
        int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            flag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            window.addFlags(flag);
            window.setStatusBarColor(getResources().getColor(R.color.gray3));
        } else {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= flag;
            window.setAttributes(winParams);
        }
    }

    /**
     * Flag 1 means close afterwards; flag 0 means save only. When the ids differ from lastSnapshot
     * the order is submitted, and for flag 1 the MSG_SORT_DONE branch closes the screen once the
     * response arrives. When they match, flag 1 closes now and flag 0 does nothing.
     */
    final void handleCloseRequest(int resultFlag) {
        String newSnapshot = serializeChannelIds();
        if (!lastSnapshot.equals(newSnapshot)) {
            submitChannelOrder(resultFlag);
        } else if (resultFlag == 1) {
            closeWithAnimation();
        }
    }

    /**
     * Synchronized because it runs on the UI thread for the cache and on the fetch thread. The
     * refresh message swaps in the new lists on the UI thread, so a bad response or a status other
     * than 1000 leaves them empty.
     */
    synchronized void parseChannels(String jsonResp) {
        List<ChannelBean> newChannels = new ArrayList<>();
        List<ChannelBean> newOtherChannels = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonResp);
            // A missing status reads as 0 and is handled like any other value that is not 1000.
            int status = json.optInt("status", 0);
            if (status == 1000) {
                JSONObject dataObj = json.getJSONObject("data");
                JSONArray followTabs = dataObj.optJSONArray("follow_tabs");
                int followTabsLength = followTabs != null ? followTabs.length() : 0;
                for (int i = 0; i < followTabsLength; i++) {
                    JSONObject tagJson = followTabs.getJSONObject(i);
                    ChannelBean tagObj = new ChannelBean();
                    tagObj.fromJson(tagJson);
                    // A followed channel is dropped when its name matches one of three string
                    // resources or its id is 99, 70 or 72. Id 101 is kept only while VideoCache
                    // reports video as open.
                    if (!(StringUtils.isEqual((CharSequence) tagObj.name, (CharSequence) getString(R.string.icon3))
                            || StringUtils.isEqual((CharSequence) tagObj.name, (CharSequence) getString(R.string.fortune))
                            || StringUtils.isEqual((CharSequence) tagObj.name, (CharSequence) getString(R.string.note_5)))
                            && tagObj.id != 99
                            && tagObj.id != 70
                            && tagObj.id != 72
                            && (VideoCache.getInstance().videoOpen || tagObj.id != 101)) {
                        // Under hideTools channel 32 is skipped. Otherwise it goes to index 0
                        // while the rest keep response order: [5, 32, 8] becomes [32, 5, 8].
                        if (!hideTools || tagObj.id != 32) {
                            if (tagObj.id == 32) {
                                newChannels.add(0, tagObj);
                            } else {
                                newChannels.add(tagObj);
                            }
                        }
                    }
                }
                JSONArray otherTabs = dataObj.optJSONArray("un_follow_tabs");
                int otherTabsLength = otherTabs != null ? otherTabs.length() : 0;
                for (int i = 0; i < otherTabsLength; i++) {
                    JSONObject tagJson = otherTabs.getJSONObject(i);
                    ChannelBean tagObj = new ChannelBean();
                    tagObj.fromJson(tagJson);
                    // Unfollowed id 70 is listed only when SyncManager has a non-empty uid, and
                    // channel 32 is dropped under hideTools.
                    if ((tagObj.id != 70 || !TextUtils.isEmpty(SyncManager.getInstance(this).getUid())) && (!hideTools || tagObj.id != 32)) {
                        newOtherChannels.add(tagObj);
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Sent from finally, so an exception midway still delivers whatever was collected
            // before it.
            Message msg = handler.obtainMessage();
            msg.what = MSG_REFRESH_LIST;
            msg.obj = new Object[]{newChannels, newOtherChannels};
            handler.sendMessage(msg);
        }
    }

    public void closeWithAnimation() {
        exitActivity();
        overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
    }

    /**
     * Every message is ignored once the activity is finishing, so no view is touched after the
     * exit starts.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (isFinishing()) {
            return;
        }
        if (msg.what == MSG_REFRESH_LIST) {
            if (msg.obj instanceof Object[]) {
                Object[] lists = (Object[]) msg.obj;
                channels.clear();
                // The unchecked casts rely on parseChannels putting exactly two List<ChannelBean>
                // into the array.
                channels.addAll((List<ChannelBean>) lists[0]);
                otherChannels.clear();
                otherChannels.addAll((List<ChannelBean>) lists[1]);
            }
            loadingView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            // The loaded order becomes the baseline, so closing without edits submits nothing.
            lastSnapshot = serializeChannelIds();
        } else if (msg.what == MSG_SHOW_LOADING) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (msg.what == MSG_HIDE_LOADING) {
            loadingView.setVisibility(View.GONE);
        } else if (msg.what == MSG_SORT_FAILED) {
            ViewUtils.showToast(context, R.string.life_manage_sort_failed);
        } else if (msg.what == MSG_SORT_DONE) {
            loadingView.setVisibility(View.GONE);
            // arg1 is read as the close flag and obj as the raw save response; an empty or
            // non-JSON response counts as failure.
            int resultFlag = msg.arg1;
            String jsonResp = (String) msg.obj;
            boolean success = false;
            if (!TextUtils.isEmpty(jsonResp)) {
                try {
                    JSONObject resultJson = new JSONObject(jsonResp);
                    // On status 1000, a type-0 ChannelSortEvent is posted and the current order
                    // becomes the new baseline, so a later close does not resubmit it.
                    if (resultJson.optInt("status") == 1000) {
                        ChannelSortEvent evt = new ChannelSortEvent();
                        evt.type = 0;
                        evt.tagId = tagId;
                        evt.fromSource = fromSource;
                        de.greenrobot.event.EventBus.getDefault().post(evt);
                        success = true;
                        lastSnapshot = serializeChannelIds();
                        channelsChanged = false;
                        success = true;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // With flag 1 the screen closes whether or not the save succeeded, with a toast first
            // on failure. With flag 0 it stays open.
            if (resultFlag == 1) {
                if (!success) {
                    ViewUtils.showToast(context, R.string.channel_sort_failed);
                }
                closeWithAnimation();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // The close button goes through the snapshot check instead of closing directly.
            handleCloseRequest(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        context = getApplicationContext();
        setContentView(R.layout.activity_channel_manager);
        // With no extra, tagId keeps its field default of 0.
        tagId = getIntent().getIntExtra("tag_id", tagId);
        hideTools = getIntent().getBooleanExtra("hidenTools", false);
        fromSource = getIntent().getIntExtra("from", -1);
        // Runs after the extras are read, because the adapter receives tagId and the cached parse
        // reads hideTools.
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleCloseRequest(1);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onEditExit() {
        handleCloseRequest(0);
    }

    private void addChannelRemote(ChannelBean channelObj) {
        // Each call creates a new cached thread pool for one AddChannelTask, so the follow request
        // goes out as soon as the adapter reports the change.
        Executors.newCachedThreadPool().execute(new AddChannelTask(this, channelObj));
    }

    private void removeChannelRemote(ChannelBean channelObj) {
        Executors.newCachedThreadPool().execute(new RemoveChannelTask(this, channelObj));
    }

    @Override
    public void onChannelRemoved(ChannelBean channelObj) {
        // Marking the change makes a later channel tap take the save path.
        channelsChanged = true;
        removeChannelRemote(channelObj);
    }

    @Override
    public void onChannelAdded(ChannelBean channelObj) {
        channelsChanged = true;
        addChannelRemote(channelObj);
    }

    /**
     * The loading view is shown only when the screen is going to close; ChannelSaveTask receives
     * the same flag.
     */
    private void submitChannelOrder(int resultFlag) {
        if (resultFlag == 1) {
            handler.sendEmptyMessage(MSG_SHOW_LOADING);
        }
        Executors.newCachedThreadPool().execute(new ChannelSaveTask(this, resultFlag));
    }
}
