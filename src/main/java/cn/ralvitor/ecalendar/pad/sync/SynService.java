/*
 * Runs an Android background service that syncs the signed-in user's calendar data with a sync
 * server and reports progress to a bound client through a Messenger. The static requestSync
 * helpers start the service only when an account is logged in. showUploadDialog checks network and
 * login, tells the client, and calls startSync, which resets all per-run state and starts a worker
 * thread. uploadPending first calls syncData to download and gather pending records, then uploads
 * each record's media, rewrites its row, queues its fresh JSON and pushes it in a second syncData
 * pass. It finally strips "action" keys from the notes touched in this run.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.SyncDeleteBean;
import cn.ralvitor.ecalendar.pad.bean.SyncExtraBean;
import cn.ralvitor.ecalendar.pad.bean.SyncResponseBean;
import cn.ralvitor.ecalendar.pad.bean.SyncTaskBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.config.ApiConstants;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.MediaUploader;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataAlarmBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestival4BirBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.MediaItem;

import com.qq.e.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields hold one sync run's state (pending queues, media counters, progress numbers,
 * noteIds); they are shared between the handler thread and the worker threads that startSync and
 * DialogReceiver launch.
 */
public class SynService extends Service {
    private Context appContext;
    private DialogReceiver dialogReceiver;
    
    /**
     * showUploadDialog starts a new run only while this is false; startSync sets it to true.
     */
    boolean syncing = false;
    /**
     * JSON records waiting to be sent; syncData sends them from the front in pages of pageSize and
     * removes a page only after its server reply has been committed.
     */
    ArrayList<JSONObject> pendingJson = new ArrayList<JSONObject>();
    /**
     * Records whose media still has to be uploaded; collectPendingData refills this list, and
     * uploadPending drops each entry whose upload returns true.
     */
    ArrayList<EcalendarTableDataBean> pendingBeans = new ArrayList<EcalendarTableDataBean>();
    /**
     * These media counters are decremented once per upload attempt and are part of the total that
     * progressScale is derived from.
     */
    int pendingImageCount = 0;
    int pendingVideoCount = 0;
    int pendingFileCount = 0;

    /**
     * Incremented by scheduleRetry and reset to 0 only when showUploadDialog starts a fresh run.
     */
    int attemptCount;
    int spareCount;
    /**
     * Static, so the value outlives a single run; "1000" is the status the code treats as success,
     * and uploadPending replaces it with "2002" only while it still holds "1000", keeping any more
     * specific code.
     */
    static String resultCode = "1000";
    int floatWindowId = 0;
    int totalCount = 10000;
    int totalProgress = 0;
    int progress = 0;
    int lastSyncTime = 1;
    /**
     * Progress units per item; for example 32 outstanding items give 6400 / 32 = 200 units each,
     * so finishing all of them adds 6400.
     */
    float progressScale = 1F;
    int uploadedCount = 0;
    int failedCount = 0;
    /**
     * Maximum number of records sent per request; the download loop keeps paging while a reply
     * carries more than pageSize / 4 = 5 tasks.
     */
    private final int pageSize = 20;
    
    String exceptClassName;

    // 传输对话框参数
    boolean progressSent = false;
    
    /**
     * Reply channel of a bound client; when it is null, the 1001 and 1002 status messages are
     * simply not sent.
     */
    Messenger clientMessenger = null;
    
    /**
     * Comma-separated local ids of NOTE tasks applied during the current run, such as "12,15";
     * trimMediaActions reads it, and startSync resets it to null.
     */
    private StringBuffer noteIds = null;

    /**
     * Message codes for ServiceHandler; the sync code only sends msgFailed and msgProgress.
     */
    private final int msgStart = 1, msgFailed = 2, msgProgress = 3, msgPrepare = 41, msgUpload = 51, msgDownload = 52,
            msgDone = 53;

    // 发送和接收消息
    Handler handler = new ServiceHandler(this);
    /**
     * Clients that bind get this Messenger's binder, so their messages are delivered to
     * ServiceHandler on the handler's thread.
     */
    private final Messenger messenger = new Messenger(handler); // 用于与客户端通信

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes to the foreground before any other setup work runs.
        startForegroundNotice();
        MLog.w("SynService", "onCreate");
        ApiConstants.init(false);
        CalendarCardCache.getInstance().refreshLocalCache();
        appContext = getApplicationContext();

        // 注册广播
        dialogReceiver = new DialogReceiver();
        IntentFilter dialogFilter = new IntentFilter("cn.ralvitor.ecalendar.pad.sync.dialog");
        // Listens for the dialog answer broadcast; onDestroy removes the registration.
        registerReceiver(dialogReceiver, dialogFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.w("SynService", "onDestroy");
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped.
        try {
            unregisterReceiver(dialogReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
    	MLog.w("SynService", "onStart");
        // Each start posts SyncStartRunnable on the handler after a 500 ms delay.
        handler.postDelayed(new SyncStartRunnable(this), 500L);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	MLog.w("SynService", "onStartCommand");
    	// getStringExtra returns null when the extra is absent, so a start from requestSync clears
    	// any name left by an earlier requestSyncExcept.
    	if(intent != null)
    		exceptClassName = intent.getStringExtra("exceptClassName");
    	
    	return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Clears every per-run queue, counter and noteIds before the worker starts, so counts and note
     * ids from an earlier run cannot leak into this one.
     */
    void startSync(boolean isNeedDownload) {
        syncing = true;
		pendingJson.clear();
		pendingBeans.clear();
		pendingImageCount = 0;
		pendingVideoCount = 0;
		pendingFileCount = 0;
		this.noteIds = null;
		// 传输对话框参数
		totalCount = 10000;
		totalProgress = 0;
		progress = 0;
		lastSyncTime = 1;
		progressScale = 1F;
		uploadedCount = 0;
		failedCount = 0;
        ViewUtils.log("同步startOneSynTask_step1");
        new SyncStepThread(this).start();
    }

    /**
     * Counts the attempt before starting the retry thread, so SyncRetryThread sees the new value.
     */
    final void scheduleRetry() {
        attemptCount++;
        new SyncRetryThread(this).start();
    }

    /**
     * Runs on a worker thread: a first syncData pass pulls changes and fills pendingBeans, then
     * each bean's media is uploaded and saved, and its fresh JSON is pushed in a second pass.
     */
    final void uploadPending() {
        try {
            // 传输对话框参数
            CalendarDatabase db = CalendarDatabase.getInstance(this);
            syncData(this, true);
            if (pendingBeans.size() > 0) {
                ViewUtils.log("步骤2:上传资源" + pendingBeans.size() + "条");
                MediaUploader uploader = new MediaUploader(appContext);
                int j = pendingBeans.size();
                EcalendarTableDataBean temp;
                EcalendarTableDataRecordBean mediaBean;
                for (int i = 0; i < j; i++) {
                    temp = pendingBeans.get(i);
                    // The cast requires every bean in pendingBeans to be an
                    // EcalendarTableDataRecordBean; any other type throws, and the outer catch
                    // reports a failure.
                    mediaBean = (EcalendarTableDataRecordBean) temp;
                    boolean isUpload = uploadMedia(uploader, mediaBean);
                    // For lineType 1 the note text carries media tags rewritten by
                    // replaceMediaTag, so title and note are written along with data.
                    if(mediaBean.lineType == 1) {
                        // The row is saved even when the upload failed, so any media URLs that did
                        // succeed are kept.
                        db.updateEventTitleAndData(mediaBean.id + "", mediaBean.data, mediaBean.note);
                    } else {
                        db.updateEventData(mediaBean.id + "", mediaBean.data);
                    }

                    if (isUpload) {
                        try {
                            // The JSON is re-read from the database so that it contains the remote
                            // URLs just written.
                            JSONObject json = SyncDataManager.getInstance(SynService.this).getItemJson(temp.id);
                            if (json != null) {
                                pendingJson.add(json);
                            }
                            // Removing index i and stepping i and j back keeps the loop on the
                            // next bean; with three beans and a success at index 0, index 0 is
                            // visited again and now holds the former second bean.
                            pendingBeans.remove(i);
                            i--;
                            j--;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Second pass with the download flag false: it pages the newly queued JSON up to the
            // server.
            if (pendingJson.size() > 0)
                syncData(this, false);
            trimMediaActions(getApplicationContext());
            
            ViewUtils.saveSyncUserId(getApplication(), SyncManager.getInstance(getApplicationContext()).getUid());
            
            // 传输对话框参数
            handler.removeMessages(msgProgress);
            // Sets totalProgress to totalCount and zeroes progress before the last progress
            // message.
            totalProgress = totalCount;
            progress = 0;
            handler.sendEmptyMessage(msgProgress);
        } catch (Exception e) {
            e.printStackTrace();
            if (resultCode.equals("1000"))
                resultCode = "2002";
            // The "action" keys are stripped on failure too, covering notes that were already
            // applied before the exception.
            trimMediaActions(getApplicationContext());
            handler.sendEmptyMessage(msgFailed);
        }
    }

    /**
     * Does nothing when no account is logged in; the name passed here is read back in
     * onStartCommand.
     */
    public static void requestSyncExcept(Context context, String exceptClassName) {
        if (!cn.ralvitor.ecalendar.pad.sync.account.AccountHelper.isLoggedIn(context))
            return;
        
        ViewUtils.log("数据改变-->我要同步..................................begin");
        try {
            Intent intent = new Intent(context, SynService.class);
            intent.putExtra("exceptClassName", exceptClassName);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start and startSync(Context) both just forward to requestSync.
     */
    public static void start(Context context) {
        requestSync(context);
    }

    public static void startSync(Context context) {
        requestSync(context);
    }

    public static void requestSync(Context context) {
        if (!cn.ralvitor.ecalendar.pad.sync.account.AccountHelper.isLoggedIn(context))
            return;
        
        ViewUtils.log("数据改变-->我要同步..................................begin");
        try {
            Intent intent = new Intent(context, SynService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without network it sends code 1002 to the client with zero counts and resultCode "2001" and
     * stops; when not logged in it returns silently; otherwise it sends 1001 and starts a run
     * unless one is already marked active.
     */
    void showUploadDialog(boolean isNeedDownload) {
        ViewUtils.log("显示上传对话框:" + isNeedDownload);
        
        if (!HttpManager.isNetworkAvailable(appContext)) {
            if(clientMessenger != null) {
                // arg1 and arg2 carry totalProgress and totalCount.
                Message msg = Message.obtain(null, 1002, totalProgress, totalCount);
                Bundle bundle = new Bundle();
                bundle.putInt("fail", 0);
                bundle.putInt("upload", 0);
                bundle.putInt("download", 0);
                bundle.putString("resultCode", "2001");
                msg.setData(bundle);
                
                try {
                    clientMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            
            ViewUtils.log("同步没有网络");
            return;
        }

        if (!cn.ralvitor.ecalendar.pad.sync.account.AccountHelper.isLoggedIn(appContext)) {
            return;
        }

        if(clientMessenger != null) {
            Message msg = Message.obtain(null, 1001, totalProgress, totalCount);
            try {
                clientMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        
        if (!syncing) {
            attemptCount = 0;
            startSync(isNeedDownload);
        }
    }

    // 写完数据后，去掉 medias 中的 action 字段
    private void trimMediaActions(Context context) {
        // Nothing to clean unless NOTE tasks were applied in this run.
        if (noteIds == null || noteIds.toString().equals("")) {
            return;
        }

        CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(context);
        // Cursor column 0 is the row id and column 1 its data JSON; rows without a "medias" array
        // throw and are skipped by the empty catch.
        Cursor c = calendarDatabase.getEventDataById(noteIds.toString());
        if (c != null && c.moveToFirst()) {
            do {
                try {
                    JSONObject json = new JSONObject(c.getString(1));
                    JSONArray array = json.getJSONArray("medias");
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jo = array.getJSONObject(i);
                        if (jo.has("action")) {
                            jo.remove("action");
                        }
                    }
                    // Writes each row back after every media entry has lost its "action" key.
                    calendarDatabase.updateEventData(c.getInt(0) + "", json.toString());
                } catch (Exception e) {
                }
            } while (c.moveToNext());
        }
        // The cursor is closed even when it held no rows.
        if(c != null) {
            c.close();
        }
    }

    // 广播
    class DialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Status 1 runs DialogConfirmTask on a new thread pool; any other value, including a
            // missing extra (default 0), ends the run with resultCode "2003".
            int yesNo = intent.getIntExtra("status", 0);
            if (yesNo == 1) {
                ExecutorService executor = Executors.newCachedThreadPool();
                executor.execute(new DialogConfirmTask(SynService.this));
            } else {
                resultCode = "2003";
                handler.sendEmptyMessage(msgFailed);
            }
        }
    }

    // 以前台服务运行
    private void startForegroundNotice() {
        try {
            // Any failure while building or posting the notification is printed, and the service
            // keeps running without foreground status.
            Notification notice = NotificationHelper.createBuilder(this, "channel_min")
                            .setSmallIcon(cn.ralvitor.padcalendar.R.drawable.icon)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText("用户数据同步中")
                            .build();
            startForeground(256, notice);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * With isNeedDownload true, the first request sends the category array and no records (full =
     * "1"), then pending data is re-collected; every later request pages pendingJson with full =
     * "0"; with false, it pages pendingJson from the start.
     */
    private void syncData(Context context, boolean isNeedDownload) throws Exception {
        JSONArray category = null;
        SyncResponseBean incomingObject = new SyncResponseBean();

        SyncManager syncManager = SyncManager.getInstance(context);
        if(isNeedDownload) {
            category = SyncDataManager.getInstance(SynService.this).buildUploadArray();
            progress = progress + 400;
            progress = progress + 1600;
            isNeedDownload = false;
        } else {
            isNeedDownload = true;
        }

        // The stored sync mark is sent as stop_tx on every page and is replaced at the end only by
        // a larger transaction time.
        long syncTime = syncManager.getSyncTime();
        int size = 0;

        cn.ralvitor.ecalendar.pad.net.SyncRequester requestor = new cn.ralvitor.ecalendar.pad.net.SyncRequester(getApplicationContext());

        long lastTransactionTime = 0;
        long startTime = 0;
        // 传输对话框参数
        do {
            incomingObject.tasks.clear();
            JSONArray data = new JSONArray();
            String dataJson = "";

            if (!isNeedDownload && category != null && category.length() > 0) {
                dataJson = "";
                size = 0;
            } else {
                // Takes up to pageSize records from the front; size remembers how many to drop
                // after the commit, so 45 records go out as 20, 20 and 5.
                for (size = 0; size < pageSize && size < pendingJson.size(); size++) {
                    data.put(pendingJson.get(size));
                }
                dataJson = data.toString();
            }

            // startTime is 0 on the first page, which requestServer sends as an empty start_tx.
            incomingObject = requestServer(requestor, isNeedDownload, startTime, syncTime, category, dataJson);

            // Runs once, after the category request; the flag is set to true here so that later
            // iterations send record pages.
            if (!isNeedDownload) {
                // 分类请求完成后，重新收集待上传的数据
                if (category != null && category.length() != 0) {
                    pendingJson.clear();
                    pendingBeans.clear();
                    SyncDataManager.getInstance(this).collectPendingData(pendingJson, pendingBeans);
                }
                category = null;
                isNeedDownload = true;
            }

            // A status other than "1000" is stored in the static resultCode and thrown;
            // uploadPending's catch then keeps it, since it is no longer "1000".
            if (!"1000".equals(incomingObject.status)) {
                resultCode = incomingObject.status;
                throw new Exception("sync Exception resultCode:" + resultCode);
            }

            // Extras are applied inside their own begin/end pair, separate from the task
            // transaction below.
            if (incomingObject.extras != null) {
                CalendarDatabase extraDb = CalendarDatabase.getInstance(context);
                extraDb.beginExtraUpdate();
                for (SyncExtraBean extra : incomingObject.extras) {
                    extraDb.applySyncExtra(extra);
                }
                extraDb.endExtraUpdate();
                incomingObject.extras.clear();
                incomingObject.extras = null;
            }

            long transactionTime = incomingObject.getLastTx();
            if (transactionTime > lastTransactionTime) {
                lastTransactionTime = transactionTime;
            }

            // The reply's next transaction becomes start_tx of the following page.
            startTime = incomingObject.getNextTx();

            // 更新数据库
            CalendarDatabase db = CalendarDatabase.getInstance(context);
            try {
                // Tasks and deletes from one reply go into a single transaction; it is only marked
                // successful if no exception occurs, and endDatabaseTransaction always runs.
                db.beginTransaction();
                for (SyncTaskBean task : incomingObject.tasks) {
                    // NOTE tasks with a local id are recorded so that trimMediaActions can clean
                    // their media later, building "12", then "12,15".
                    if (!task.localId.equals("")) {
                        if (task.type.equals("NOTE")) {
                            if (noteIds == null) {
                                noteIds = new StringBuffer();
                                noteIds.append(task.localId);
                            } else {
                                noteIds.append("," + task.localId);
                            }
                        }
                    }

                    db.applySyncTask(task);
                }

                if (incomingObject.deletes != null) {
                    for (SyncDeleteBean rec : incomingObject.deletes) {
                        // Only delete records with flag "40" and a non-empty sid remove a local
                        // event.
                        if (rec.flag.equals("40") && !rec.sid.equals("")) {
                            db.deleteEventBySid(rec.sid);
                        }
                    }
                    incomingObject.deletes.clear();
                    incomingObject.deletes = null;
                }

                // 处理完毕后完成我们的事务
                db.markTransactionSuccessful();
            } catch (Exception e) {
                throw e;
            } finally {
                db.endDatabaseTransaction();
            }

            // The sent page is dropped only after the commit, so an exception leaves it queued.
            for (int i = 0; i < size; i++) {
                pendingJson.remove(0);
            }

            // 传输对话框参数
            handler.removeMessages(msgProgress);

            // progressScale is computed on the first page while progressSent is false; startSync
            // does not clear this flag. For example, 10 remaining + 6 tasks + 10 JSON + 4 beans +
            // 2 images = 32, so the scale is 200.
            if (!progressSent) {
                progressSent = true;
                incomingObject.remainCount += incomingObject.tasks.size();
                float total = incomingObject.remainCount + pendingJson.size() + pendingBeans.size()
                        + pendingImageCount + pendingFileCount + pendingVideoCount;

                if (total > 0) {
                    progressScale = (100 * 64F) / total;
                }

                handler.sendEmptyMessage(msgProgress);
            }

            uploadedCount = uploadedCount + data.length();
            // Counts returned tasks beyond the records sent in this page, clamped at zero.
            int failedSize = incomingObject.tasks.size() - data.length();
            failedCount = failedCount + (failedSize > 0 ? failedSize : 0);

            resultCode = incomingObject.status;
            
            // The compound assignment truncates to int; 6 tasks at scale 200 add 1200. The loop
            // repeats only while this reply held more than 5 tasks.
            progress += (incomingObject.tasks.size() * progressScale);
            handler.sendEmptyMessage(msgProgress);
            // 传输对话框参数
        } while (incomingObject.tasks.size() > pageSize / 4);

        // Only a later transaction time advances the stored sync mark.
        if (lastTransactionTime > syncTime) {
            syncManager.setSyncTime(lastTransactionTime);
        }
    }

    /**
     * Hashtable.put throws NullPointerException on a null value, so each syncManager getter must
     * return non-null or the request fails before it is sent.
     */
    private SyncResponseBean requestServer(cn.ralvitor.ecalendar.pad.net.SyncRequester requestor, boolean isNeedDownload, long startTime, long syncTime, JSONArray category, String dataJson) throws Exception {
        Hashtable<String, String> params = new Hashtable<String, String>();

        SyncManager syncManager = SyncManager.getInstance(appContext);
        params.put("app_key", "YOUR_APP_KEY");
        params.put("uid", syncManager.getUid());
        params.put("acctk", syncManager.getAccessToken());
        params.put("up", "ANDROID");
        params.put("device", syncManager.getDevice());

        // full is "1" only for the category pass, when the local download flag is false.
        params.put("full", isNeedDownload ? "0" : "1");
        params.put("category", category == null ? "" : category.toString());
        params.put("start_tx", startTime == 0 ? "" : "" + startTime);
        params.put("stop_tx", "" + syncTime);
        params.put("requires", "NOTE,EVENT,FESTIVAL,TODO,ALERT,REC,ARTICLE");
        params.put("client", syncManager.getClient());
        params.put("data", dataJson);

        return requestor.request(params);
    }

    /**
     * Uploads three kinds of local media: record medias, article images (lineType 10) and a cover
     * for alarms (subCatId 5001) or festivals (lineType 2, birthday when subCatId is 1003). It
     * returns false when an upload fails for a file that still exists.
     */
    private boolean uploadMedia(MediaUploader uploader, EcalendarTableDataRecordBean mediaBean) {
        boolean status = true;
        if(mediaBean != null && mediaBean.recordBean != null) {
            ArrayList<MediaItem> array = mediaBean.recordBean.medias;
            if(array != null) {
                for(MediaItem mediaItem : array) {
                    // Empty paths and paths that already start with "http" are not uploaded.
                    if (!mediaItem.path.equals("") && !mediaItem.path.startsWith("http")) {
                        try {
                            JSONObject rc = null;
                            // Type 1 is uploaded as an image, 2 as voice and 3 as a file; other
                            // types give a null result and fall through to the file check.
                            if(mediaItem.type == 1) {
                                rc = uploader.uploadImage(mediaItem.path);
                            } else if(mediaItem.type == 2) {
                                rc = uploader.uploadVoice(mediaItem.path);
                            } else if(mediaItem.type == 3) {
                                rc = uploader.uploadFile(mediaItem.path);
                            }

                            if (rc != null && rc.has("status") && rc.getString("status").equals("1000")) {
                                String media_url = rc.getString("url");
                                String media_id = rc.getString("media_id");

                                if (mediaBean.lineType == 1) {
                                    mediaBean.note = replaceMediaTag(mediaBean.note, "file://" + mediaItem.path,
                                            media_url + (mediaItem.type == 1 ? "!w320.jpg" : ""), media_id, mediaItem.type,
                                            mediaItem.name, mediaItem.length);
                                }

                                mediaItem.media_id = media_id;
                                // Overwriting path puts the remote URL into
                                // recordBean.getDataStr() when the data is serialised below.
                                mediaItem.path = media_url;
                            } else {
                                // A failed upload whose local file no longer exists leaves status
                                // true, so the bean is not kept for another try; an existing file
                                // sets false.
                                if (!new File(mediaItem.path).exists()) {
                                    status = true;
                                } else {
                                    status = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!new File(mediaItem.path).exists()) {
                                status = true;
                            } else {
                                status = false;
                            }
                        }

                        if (mediaItem.type == 1) {
                            pendingImageCount--;
                        } else if (mediaItem.type == 2) {
                            pendingVideoCount--;
                        } else if (mediaItem.type == 3) {
                            pendingFileCount--;
                        }

                        // A progress message is queued only if none is pending, so uploads do not
                        // flood the handler.
                        progress = (int) (progress + progressScale);
                        if (!handler.hasMessages(msgProgress)) {
                            handler.sendEmptyMessage(msgProgress);
                        }
                    }
                }
            }
        }

        if (mediaBean != null && mediaBean.lineType == 10) {
            ECalendarTableArticleBean articleData = new ECalendarTableArticleBean();
            articleData.parseData(mediaBean.data);
            if (articleData.articles != null && !articleData.articles.isEmpty()) {
                for (ArticleBean content : articleData.articles) {
                    if (StringUtils.isEqual(content.type, "img")
                            && !StringUtils.isEmpty(content.data) && !content.data.startsWith("http:")) {
                        try {
                            JSONObject rc = uploader.uploadImage(content.data);
                            if (rc != null && rc.has("status") && rc.getString("status").equals("1000")) {
                                String media_url = rc.getString("url");
                                content.data = media_url + "!w320.jpg";
                                // mediaBean.data is re-serialised after each successful image, so
                                // partial success is kept.
                                mediaBean.data = articleData.toDataStr();
                                Logger.debug("upload pic result=" + content.data);
                            } else {
                                if (!new File(content.data).exists()) {
                                    status = true;
                                } else {
                                    status = false;
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(e.getMessage());
                            if (!new File(content.data).exists()) {
                                status = true;
                            } else {
                                status = false;
                            }
                        }

                        pendingImageCount--;
                        progress = (int) (progress + progressScale);
                        if (!handler.hasMessages(msgProgress)) {
                            handler.sendEmptyMessage(msgProgress);
                        }
                    }
                }
            }
        }

        String cover = null;
        if(mediaBean != null) {
            // The cover of an alarm is chosen by subCatId, and the cover of a festival or birthday
            // by lineType.
            if(5001 == mediaBean.subCatId) {
                DataAlarmBean alarmBean = mediaBean.alarmBean;
                if(alarmBean != null) {
                    cover = alarmBean.cover;
                }
            } else if(2 == mediaBean.lineType) {
                if(1003 == mediaBean.subCatId) {
                    DataFestival4BirBean bean = mediaBean.birthdayBean;
                    if(bean != null) {
                        cover = bean.cover;
                    }
                } else {
                    DataFestivalBean bean = mediaBean.festivalBean;
                    if(bean != null) {
                        cover = bean.cover;
                    }
                }
            }

        }

        if(!TextUtils.isEmpty(cover)) {
            String cloudCover = null;
            try {
                JSONObject jsonObject = uploader.uploadImage(cover);
                if (jsonObject.has("status") && jsonObject.getString("status").equals("1000")) {
                    cloudCover = jsonObject.getString("url");
                } else {
                    if (!new File(cover).exists()) {
                        status = true;
                    } else {
                        status = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!new File(cover).exists()) {
                    status = true;
                } else {
                    status = false;
                }
            }

            pendingImageCount--;
            progress = (int) (progress + progressScale);
            if (!handler.hasMessages(msgProgress)) {
                handler.sendEmptyMessage(msgProgress);
            }

            // Without a returned URL, status becomes false, whatever the earlier file check set.
            if(!TextUtils.isEmpty(cloudCover)) {
                if(2 == mediaBean.lineType) {
                    if(1003 == mediaBean.subCatId) {
                        DataFestival4BirBean bean = mediaBean.birthdayBean;
                        if(bean != null) {
                            bean.cover = cloudCover;
                            mediaBean.data = bean.getDataStr();
                        }
                    } else {
                        DataFestivalBean bean = mediaBean.festivalBean;
                        if(bean != null) {
                            bean.cover = cloudCover;
                            mediaBean.data = bean.getDataStr();
                        }
                    }
                } else if(5001 == mediaBean.subCatId) {
                    DataAlarmBean alarmBean = mediaBean.alarmBean;
                    if(alarmBean != null) {
                        alarmBean.cover = cloudCover;
                        mediaBean.data = alarmBean.getDataStr();
                    }
                }
            } else {
                status = false;
            }
        } else {
            // Without a cover, the record bean is serialised into data unless the row is an
            // article, whose data was already set above.
            if(mediaBean != null && mediaBean.recordBean != null && mediaBean.lineType != 10) {
                mediaBean.data = mediaBean.recordBean.getDataStr();
            }
        }

        return status;
    }

    public String replaceMediaTag(String text, String oldSrc, String newSrc, String mediaId, int type, String mediaName,
            int mediaLength) {
        if (type == 2) {
            String replaceStr = "<source src=\"" + newSrc + "\" media_id=\"" + mediaId + "\" media_name=\"" + mediaName
                    + "\" length=\"" + mediaLength + "\" type=\"video/mp3\"/>";
            // Pattern.quote makes dots or other regex characters in the path match literally.
            Pattern pattern = Pattern.compile("<source\\ssrc=\"" + Pattern.quote(oldSrc) + "\".*?>");
            text = text.replaceAll(pattern.pattern(), Matcher.quoteReplacement(replaceStr));
        } else if (type == 1) {
            String replaceStr = "<img src=\"" + newSrc + "\" media_id=\"" + mediaId + "\"/>";
            Pattern pattern = Pattern.compile("<img\\ssrc=\"" + Pattern.quote(oldSrc) + "\".*?>");
            text = text.replaceAll(pattern.pattern(), Matcher.quoteReplacement(replaceStr));
        } else if (type == 3) {
            String replaceStr = "< file src=\"" + newSrc + "\" media_id=\"" + mediaId + "\"/>";
            Pattern pattern = Pattern.compile("<file\\ssrc=\"" + Pattern.quote(oldSrc) + "\".*?>");
            text = text.replaceAll(pattern.pattern(), Matcher.quoteReplacement(replaceStr));
        }
        return text;
    }
}
