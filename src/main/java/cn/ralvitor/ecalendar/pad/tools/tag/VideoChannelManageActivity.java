/*
 * Manages followed and unfollowed video channels in the same four-column drag grid and saves the
 * followed order on close. The flow matches ChannelManageActivity, but this class has its own
 * cache key and helper classes and posts a ChannelEvent. The cached response is parsed first, then
 * ChannelFetchTask is queued on the application's cachedExecutor. MSG_REFRESH_LIST refills the
 * lists and resets lastSnapshot. Closing submits VideoChannelSaveTask only when the serialized ids
 * differ from lastSnapshot, and handlerMessage drops every message once the activity is finishing.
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
import cn.ralvitor.ecalendar.pad.bus.event.ChannelEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.tools.tag.helper.CustomGridLayoutManager;
import cn.ralvitor.ecalendar.pad.tools.tag.helper.ItemDragCallback;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoChannelManageActivity extends EFragmentActivity implements View.OnClickListener, ChannelAdapter.OnChannelChangeListener, MessageHandlerCallback {

    /**
     * Application context, assigned in onCreate and used for the cache and for toasts.
     */
    Context context;

    private RelativeLayout rootLayout;

    private ImageView closeButton;

    private LoadingView loadingView;

    private RecyclerView recyclerView;

    /**
     * Followed video channels in display order; the adapter holds this same instance, and it is
     * refilled in place.
     */
    List<ChannelBean> channels;

    private List<ChannelBean> otherChannels;

    ChannelAdapter adapter;

    /**
     * Read from the tag_id extra, 0 when absent, and carried in the ChannelEvent after a
     * successful save.
     */
    int tagId;

    /**
     * Cache key for the raw video channel response, separate from the key ChannelManageActivity
     * uses.
     */
    String tabKey = "video_tab_channel";

    /**
     * Id string from the last refresh or successful save; an order is submitted on close only when
     * the current string differs.
     */
    private String lastSnapshot = "";

    /**
     * Takes this activity as its MessageHandlerCallback; worker tasks send their MSG_* codes
     * through it.
     */
    WeakHandler handler = new WeakHandler(this);

    /**
     * Set when a channel is added or removed and cleared after a successful save.
     */
    boolean channelsChanged = false;

    /**
     * Joins the followed ids in display order with no reordering: [32, 5, 8] gives "32,5,8", and
     * an empty or null list gives an empty string.
     */
    final String serializeChannelIds() {
        StringBuffer idBuilder = new StringBuffer();
        for (int i = 0; channels != null && i < channels.size(); i++) {
            idBuilder.append(channels.get(i).id).append(",");
        }
        if (idBuilder.length() > 0) {
            idBuilder.deleteCharAt(idBuilder.lastIndexOf(","));
        }
        return idBuilder.toString();
    }

    /**
     * Parses the value in column 2 of the first cached row for tabKey, closing the cursor either
     * way; a missing or empty value skips parsing.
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


    private void fetchChannels() {
        // The fetch goes onto the application's shared cachedExecutor rather than a dedicated
        // thread.
        ApplicationManager.getInstance().cachedExecutor.execute(new ChannelFetchTask(this));
    }

    /**
     * The adapter keeps these list instances, and the refresh message refills them in place, so
     * they must not be reassigned.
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

        CustomGridLayoutManager gm = new CustomGridLayoutManager(this, 4);
        gm.setSpanSizeLookup(new VideoChannelSpanSizeLookup(this));

        ItemDragCallback cb = new ItemDragCallback();
        ItemTouchHelper ith = new ItemTouchHelper(cb);
        ith.attachToRecyclerView(recyclerView);
        // The adapter receives tagId here, so onCreate reads the extra before initViews.
        adapter = new ChannelAdapter(this, ith, channels, otherChannels, tagId);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gm);
        adapter.setItemClickListener(new VideoChannelItemClickListener(this));

        // The cache is parsed on this thread before the fetch is queued, so its refresh message
        // comes first and a later fetched result replaces it.
        loadCachedChannels();

        fetchChannels();
    }

    /**
     * On API 21 and above, this clears the translucent flag, lays content out behind the status
     * bar and paints the bar gray3. Older versions only add the translucent status flag.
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
     * Flag 1 closes after saving and flag 0 only saves. A differing order is submitted, and for
     * flag 1 the MSG_SORT_DONE branch closes. An unchanged order closes at once for flag 1 and
     * does nothing for flag 0.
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
     * Called from the UI thread and a pool thread, hence synchronized. The refresh message swaps
     * in the new lists on the UI thread, so failures and statuses other than 1000 leave them empty.
     */
    synchronized void parseChannels(String jsonResp) {
        List<ChannelBean> newChannels = new ArrayList<>();
        List<ChannelBean> newOtherChannels = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonResp);
            // A missing status reads as 0 and leaves both lists empty.
            int status = json.optInt("status", 0);
            if (status == 1000) {
                JSONObject dataObj = json.getJSONObject("data");
                JSONArray followTabs = dataObj.optJSONArray("follow_tabs");
                int followTabsLength = followTabs != null ? followTabs.length() : 0;
                for (int i = 0; i < followTabsLength; i++) {
                    JSONObject tagJson = followTabs.getJSONObject(i);
                    ChannelBean tagObj = new ChannelBean();
                    tagObj.fromJson(tagJson);
                    // Only channels with an empty extra field are kept. There is no name or id
                    // filter here, and channel 32 is not moved.
                    if (TextUtils.isEmpty(tagObj.extra)) {
                        newChannels.add(tagObj);
                    }
                }
                JSONArray otherTabs = dataObj.optJSONArray("un_follow_tabs");
                int otherTabsLength = otherTabs != null ? otherTabs.length() : 0;
                for (int i = 0; i < otherTabsLength; i++) {
                    JSONObject tagJson = otherTabs.getJSONObject(i);
                    ChannelBean tagObj = new ChannelBean();
                    tagObj.fromJson(tagJson);
                    // Unfollowed channels also need an empty extra, and id 70 is listed only when
                    // SyncManager has a non-empty uid.
                    if (TextUtils.isEmpty(tagObj.extra)
                            && (tagObj.id != 70 || !TextUtils.isEmpty(SyncManager.getInstance(this).getUid()))) {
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

    @Override
    public void handlerMessage(Message msg) {
        // Every message is ignored once the activity is finishing, so no view is touched after the
        // exit starts.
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
                    // On status 1000, a type-0 ChannelEvent with tagId is posted and the current
                    // order becomes the baseline, so a later close does not resubmit it.
                    if (resultJson.optInt("status") == 1000) {
                        ChannelEvent evt = new ChannelEvent();
                        evt.type = 0;
                        evt.tagId = tagId;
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
            // on failure.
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
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and routed through the snapshot check, so a changed order is
            // submitted before closing.
            handleCloseRequest(1);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onEditExit() {
        // Flag 0 submits a changed order without closing and without showing the loading view.
        handleCloseRequest(0);
    }

    private void addChannelRemote(ChannelBean channelObj) {
        Executors.newCachedThreadPool().execute(new ChannelRemoveTask(this, channelObj));
    }

    private void removeChannelRemote(ChannelBean channelObj) {
        Executors.newCachedThreadPool().execute(new ChannelCollectTask(this, channelObj));
    }

    @Override
    public void onChannelRemoved(ChannelBean channelObj) {
        // The change flag is set before the remote request is queued.
        channelsChanged = true;
        removeChannelRemote(channelObj);
    }

    @Override
    public void onChannelAdded(ChannelBean channelObj) {
        channelsChanged = true;
        addChannelRemote(channelObj);
    }

    private void submitChannelOrder(int resultFlag) {
        // The loading view is shown only when the screen is going to close; VideoChannelSaveTask
        // receives the same flag.
        if (resultFlag == 1) {
            handler.sendEmptyMessage(MSG_SHOW_LOADING);
        }
        Executors.newCachedThreadPool().execute(new VideoChannelSaveTask(this, resultFlag));
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

}
