/*
 * Issues the wish feature's HTTP requests and turns each JSON reply into a parsed result for a
 * ResultCallback, and also supplies local helpers for the current date, the share dialog and the
 * flower artwork. Each request builds a Hashtable of parameters, lets HttpManager.addCommonParams
 * add the shared ones, calls HttpManager get or post, then parses the string and reports onSuccess
 * or onFailure; with a null callback the request is still sent but nothing is reported. On a
 * first, non-load-more call, the recommend and banner loads replay a cached reply from
 * CacheManager before the network one, so one call can reach the callback twice. The SyncPrefs
 * account supplies the access token to every request except waterWish.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.remind.ResultCallback;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Wraps the wish endpoints. Each request method waits for HttpManager to return the response
 * string before it goes on, so it is run off the UI thread, as LoadWishDetailThread and runWithCallback
 * do. A status of 1000 in the response means success.
 */
public class WishingRecommendManager {
    /**
     * Supplies the access token sent as acctk; set in the constructor, and fetched again by a
     * request method if it is null.
     */
    private SyncPrefs account;
    /**
     * Passed to SyncPrefs, CacheManager and HttpManager.addCommonParams.
     */
    private Context context;

    public WishingRecommendManager(Context context) {
        this.context = context;
        account = SyncPrefs.getInstance(context);
    }

    /**
     * 加载推荐备愿列表
     */
    public void loadRecommend(ResultCallback callback, boolean isLoadMore, int page, long timestamp) {
        // 初始化时先读缓存：
        if (!isLoadMore) {
            // On a first load, the reply cached under this key is read and, if it parses, given to
            // onSuccess before the network request, with no status check; the network result below
            // then reaches the callback as well.
            String key = "wish_recm_cache";
            Cursor cursor = CacheManager.getInstance(context).query(key);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Column 2 of the cache row is read as the stored JSON string.
                    String json = cursor.getString(2);
                    if (callback != null) {
                        if (!TextUtils.isEmpty(json)) {
                            WishPageResponse response = WishPageResponse.parse(json);
                            if (response != null) {
                                callback.onSuccess(response);
                            }
                        }
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
        // If the constructor's SyncPrefs.getInstance call left account null, it is fetched again
        // before getAccessToken is called on it.
        if (account == null) {
            account = SyncPrefs.getInstance(context);
        }
        //具体发起网络请求
        String url = ApiConfig.wishRecommendUrl;
        Hashtable<String, String> ht = new Hashtable<String, String>();
        // Hashtable.put throws NullPointerException on a null value, so the access token must be
        // non-null here; the same holds in each request method that sends acctk.
        ht.put("acctk", account.getAccessToken());
        ht.put("up", "ANDROID");
        ht.put("page", page + "");
        // timestamp is sent only when positive; 0 or a negative value leaves it out of the query.
        if (timestamp > 0) {
            ht.put("timestamp", String.valueOf(timestamp));
        }
        HttpManager.addCommonParams(context, ht);
        String json = HttpManager.getInstance().get(url, ht);
        ViewUtils.log("result-->" + json);
        if (callback != null) {
            WishPageResponse response = WishPageResponse.parse(json);
            // Only a parsed reply with status 1000 counts as success; a null parse or any other
            // status gives onFailure with an empty message.
            if (response != null && response.status == 1000) {
                if (page == 1) {
                    // Only page 1 replies are written to the cache, so what this method caches is
                    // the first page.
                    CacheManager.getInstance(context).save("wish_recm_cache", json, System.currentTimeMillis());
                }
                callback.onSuccess(response);
            } else {
                callback.onFailure("");
            }
        }
    }

    /**
     * 获取愿望详情
     */
    public void loadWish(ResultCallback callback, long wishId) {
        if (account == null) {
            account = SyncPrefs.getInstance(context);
        }
        //具体发起网络请求
        String url = ApiConfig.wishDetailUrl;
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("acctk", account.getAccessToken());
        ht.put("up", "ANDROID");
        ht.put("id", wishId + "");
        HttpManager.addCommonParams(context, ht);
        String json = HttpManager.getInstance().get(url, ht);
        if (callback != null) {
            // A parsed WishResult with status 1000 goes to onSuccess; a null parse or any other
            // status gives onFailure("").
            WishResult result = WishResult.parse(json);
            if (result != null && result.status == 1000) {
                callback.onSuccess(result);
            } else {
                callback.onFailure("");
            }
        }
    }

    /**
     * 给推荐备愿点赞
     */
    public void praiseWish(ResultCallback callback, long wishId) {
        if (account == null) {
            account = SyncPrefs.getInstance(context);
        }
        //具体发起网络请求
        String url = ApiConfig.wishPraiseUrl;
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("acctk", account.getAccessToken());
        ht.put("up", "ANDROID");
        ht.put("id", wishId + "");
        HttpManager.addCommonParams(context, ht);
        // Sent as a POST, while the load methods use GET.
        String json = HttpManager.getInstance().post(url, ht);
        ViewUtils.log("result-->" + json);
        if (callback != null) {
            try {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject obj = new JSONObject(json);
                    // Success needs status 1000, a data object and data.success true together;
                    // then onSuccess receives a WishData built from that data object. Each other
                    // branch, and any JSON parse exception, ends in onFailure with an empty
                    // message.
                    if (obj.optInt("status") == 1000) {
                        JSONObject object = obj.optJSONObject("data");
                        if (object != null) {
                            boolean success = object.optBoolean("success", false);
                            if (success) {
                                WishData data = WishData.fromJson(object);
                                callback.onSuccess(data);
                            } else {
                                callback.onFailure("");
                            }
                        } else {
                            callback.onFailure("");
                        }
                    } else {
                        callback.onFailure("");
                    }
                } else {
                    callback.onFailure("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure("");
            }
        }
    }

    /**
     * 请求banner
     */
    public void loadBanner(ResultCallback callback, boolean isLoadMore) {
        // 初始化时先读缓存：
        if (!isLoadMore) {
            // Same cache-first replay as loadRecommend, but the cached reply is parsed with true
            // as the second argument while the network reply below uses false.
            String key = "wish_banner_cache";
            Cursor cursor = CacheManager.getInstance(context).query(key);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String json = cursor.getString(2);
                    if (callback != null) {
                        if (!TextUtils.isEmpty(json)) {
                            WishListResponse response = WishListResponse.parse(json, true);
                            if (response != null) {
                                callback.onSuccess(response);
                            }
                        }
                    }
                }
                cursor.close();
            }
        }
        if (account == null) {
            account = SyncPrefs.getInstance(context);
        }
        //具体发起网络请求
        String url = ApiConfig.wishBannerUrl;
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("acctk", account.getAccessToken());
        ht.put("up", "ANDROID");
        HttpManager.addCommonParams(context, ht);
        String json = HttpManager.getInstance().get(url, ht);
        if (callback != null) {
            WishListResponse response = WishListResponse.parse(json, false);
            if (response != null && response.status == 1000) {
                String key = "wish_banner_cache";
                // Every status-1000 banner reply replaces the cache, since this request has no
                // page parameter.
                CacheManager.getInstance(context).save(key, json, System.currentTimeMillis());
                callback.onSuccess(response);
            } else {
                callback.onFailure("");
            }
        }
    }

    /**
     * 获取备愿列表
     */
    public void loadWishList(ResultCallback callback, int page, String user_key) {
        if (account == null) {
            account = SyncPrefs.getInstance(context);
        }
        //具体发起网络请求
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("acctk", account.getAccessToken());
        ht.put("up", "ANDROID");
        ht.put("page", page + "");
        //获取我自己的备愿列表
        if(!TextUtils.isEmpty(user_key)){
            // A non-empty user_key is sent as userKey and also switches the URL below to
            // userWishListUrl; null or empty uses wishListUrl with no userKey.
            ht.put("userKey", user_key);
        }
        HttpManager.addCommonParams(context, ht);
        String url= !TextUtils.isEmpty(user_key)?ApiConfig.userWishListUrl:ApiConfig.wishListUrl;
        String json = HttpManager.getInstance().get(url, ht);
        if (callback != null) {
            WishListResult result = WishListResult.parse(json);
            // Success here only needs WishListResult.parse to return non-null, so a reply with any
            // status value reaches onSuccess; only an empty or unparsable reply fails.
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onFailure("");
            }
        }
    }

    /**
     * 提交心愿
     */
    public void submitWish(ResultCallback callback, String wishText) {
        if (account == null) {
            account = SyncPrefs.getInstance(context);
        }
        //具体发起网络请求
        String url = ApiConfig.submitWishUrl;
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("acctk", account.getAccessToken());
        ht.put("up", "ANDROID");
        // Hashtable rejects null values, so a null wishText throws NullPointerException here
        // before any request is sent.
        ht.put("desc", wishText);
        HttpManager.addCommonParams(context, ht);
        String json = HttpManager.getInstance().post(url, ht);
        if (callback != null) {
            try {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject obj = new JSONObject(json);
                    if (obj.optInt("status") == 1000) {
                        // On status 1000, the data object, null when the reply has none, is passed
                        // to WishData.fromJson and the result given to onSuccess.
                        WishData data = WishData.fromJson(obj.optJSONObject("data"));
                        callback.onSuccess(data);
                    } else {
                        // For status 1202 the reply's desc text is passed to onFailure; every
                        // other non-1000 status gives an empty message.
                        if (obj.optInt("status") == 1202) {
                            String desc = obj.optString("desc");
                            callback.onFailure(desc);
                        } else {
                            callback.onFailure("");
                        }
                    }
                } else {
                    callback.onFailure("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure("");
            }
        }
    }

    /**
     * 释放心愿
     */
    public void releaseWish(ResultCallback callback, long wishId) {
        if (account == null) {
            account = SyncPrefs.getInstance(context);
        }
        //具体发起网络请求
        String url = ApiConfig.releaseWishUrl;
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("acctk", account.getAccessToken());
        ht.put("up", "ANDROID");
        ht.put("id", wishId + "");
        HttpManager.addCommonParams(context, ht);
        String json = HttpManager.getInstance().post(url, ht);
        if (callback != null) {
            try {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject obj = new JSONObject(json);
                    if (obj.optInt("status") == 1000) {
                        // onSuccess receives the status as an Integer, which is 1000 on this path.
                        callback.onSuccess(obj.optInt("status"));
                    } else {
                        callback.onFailure("");
                    }
                } else {
                    callback.onFailure("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure("");
            }
        }
    }

    /**
     * 在新线程中执行请求
     */
    public void runWithCallback(ProgressCallback progressCallback, long wishId) {
        // Returns at once after starting a new DelayedRequestThread that is given this manager,
        // the progress callback and the wish id.
        new DelayedRequestThread(this, progressCallback, wishId).start();
    }

    /**
     * 加载详情列表
     */
    public void loadWishRecords(ResultCallback callback, long last_time, long id) {
        if (account == null) {
            account = SyncPrefs.getInstance(context);
        }
        //具体发起网络请求
        String url = ApiConfig.wishRecordUrl;
        Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("acctk", account.getAccessToken());
        ht.put("up", "ANDROID");
        ht.put("id", id + "");
        // last_time and id are sent as decimal strings under lastTime and id.
        ht.put("lastTime", last_time + "");
        HttpManager.addCommonParams(context, ht);
        String json = HttpManager.getInstance().get(url, ht);
        if (callback != null) {
            WishRecordResult result = WishRecordResult.parse(json);
            // As in loadWishList, any non-null parse counts as success, whatever its status value.
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onFailure("");
            }
        }
    }

    /**
     * 获取当前日期
     *
     * @return 年月日（YYYYMMDD）
     */
    public int todayDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1 above; year Y, month 3, day 7 becomes Y *
        // 10000 + 300 + 7, read as Y0307.
        return year * 10000 + month * 100 + day;
    }

    /**
     * 弹出分享弹窗
     */
    public void showShareDialog(Activity activity, WishData data, int type) {
        // With null data nothing is shown.
        if (null != data) {
            SharePopupDialog dialog = new SharePopupDialog(activity);
            dialog.shareWithType(activity.getResources().getString(R.string.wish_share_title),
                    (data.desc),
                    R.drawable.wish_share_icon, (data.shareUrl));
            dialog.setShareSource(activity.getResources().getString(R.string.wish_share_title));
            if (type == 1) {
                // Type 1 adds share statistics parameters before showing; other types show the
                // same dialog without them.
                dialog.setStatParams("share", -701L, 5);
            }
            dialog.show();
        }
    }

    /**
     * 获取当前花各个组件图标id
     *
     * @return 背景, 花, 土, 花盆
     */
    public int[] getFlowerImages(WishData data) {
        // data must be non-null; the four slots are filled below.
        int[] res = new int[4];
        // 根据状态选择资源
        // 背景
        if (data.colorType == 1) {
            // colorType 1 and 2 pick their own background; any other value falls to background 3.
            res[0] = R.drawable.wish_flower_background_1;
        } else if (data.colorType == 2) {
            res[0] = R.drawable.wish_flower_background_2;
        } else {
            res[0] = R.drawable.wish_flower_background_3;
        }

        // 设置土和花盆
        if (data.currentLevel >= 8) {
            // From level 8 up the soil and pot are the _2 variants whatever healthState is; below
            // level 8, healthState 2, 0 and any other value map to the _3, _2 and _1 variants.
            res[2] = R.drawable.wish_terra_2;
            res[3] = R.drawable.wish_flowerpot_2;
        } else {
            if (data.healthState == 2) {
                res[2] = R.drawable.wish_terra_3;
                res[3] = R.drawable.wish_flowerpot_3;
            } else if (data.healthState == 0) {
                res[2] = R.drawable.wish_terra_2;
                res[3] = R.drawable.wish_flowerpot_2;
            } else {
                res[2] = R.drawable.wish_terra_1;
                res[3] = R.drawable.wish_flowerpot_1;
            }
        }

        // At level 1 or below with no praise, res[1] holds -1, which is not a drawable id, so
        // callers must treat -1 as no flower image; with at least one praise it is the seed image.
        if (data.currentLevel <= 1) {
            if (data.praiseNum <= 0) {
                // 设置全透明,不显示
                res[1] = -1;
            } else {
                res[1] = R.drawable.wish_level_seed;
            }
        } else {
            // Levels 2 to 5 choose by healthState alone with the same 2, 0, other to _3, _2, _1
            // mapping; levels 6 and 7 also choose by colorType, with 1, 2 and other giving the p,
            // r and y images.
            if (data.currentLevel == 2) {
                // 发芽
                if (data.healthState == 2) {
                    res[1] = R.drawable.wish_level_germination_3;
                } else if (data.healthState == 0) {
                    res[1] = R.drawable.wish_level_germination_2;
                } else {
                    res[1] = R.drawable.wish_level_germination_1;
                }

            } else if (data.currentLevel == 3) {
                // 1片叶子
                if (data.healthState == 2) {
                    res[1] = R.drawable.wish_level_one_leaf_3;
                } else if (data.healthState == 0) {
                    res[1] = R.drawable.wish_level_one_leaf_2;
                } else {
                    res[1] = R.drawable.wish_level_one_leaf_1;
                }
            } else if (data.currentLevel == 4) {
                // 2片叶子
                if (data.healthState == 2) {
                    res[1] = R.drawable.wish_level_two_leaf_3;
                } else if (data.healthState == 0) {
                    res[1] = R.drawable.wish_level_two_leaf_2;
                } else {
                    res[1] = R.drawable.wish_level_two_leaf_1;
                }

            } else if (data.currentLevel == 5) {
                // 花骨朵
                if (data.healthState == 2) {
                    res[1] = R.drawable.wish_level_bud_3;
                } else if (data.healthState == 0) {
                    res[1] = R.drawable.wish_level_bud_2;
                } else {
                    res[1] = R.drawable.wish_level_bud_1;
                }
            } else if (data.currentLevel == 6) {
                // 8成开
                if (data.healthState == 2) {
                    if (data.colorType == 1) {
                        res[1] = R.drawable.wish_level_budding_p_3;
                    } else if (data.colorType == 2) {
                        res[1] = R.drawable.wish_level_budding_r_3;
                    } else {
                        res[1] = R.drawable.wish_level_budding_y_3;
                    }
                } else if (data.healthState == 0) {
                    if (data.colorType == 1) {
                        res[1] = R.drawable.wish_level_budding_p_2;
                    } else if (data.colorType == 2) {
                        res[1] = R.drawable.wish_level_budding_r_2;
                    } else {
                        res[1] = R.drawable.wish_level_budding_y_2;
                    }
                } else {
                    if (data.colorType == 1) {
                        res[1] = R.drawable.wish_level_budding_p_1;
                    } else if (data.colorType == 2) {
                        res[1] = R.drawable.wish_level_budding_r_1;
                    } else {
                        res[1] = R.drawable.wish_level_budding_y_1;
                    }
                }
            } else if (data.currentLevel == 7) { // 全开正常状态
                if (data.healthState == 2) {
                    if (data.colorType == 1) {
                        res[1] = R.drawable.wish_level_bloom_p_3;
                    } else if (data.colorType == 2) {
                        res[1] = R.drawable.wish_level_bloom_r_3;
                    } else {
                        res[1] = R.drawable.wish_level_bloom_y_3;
                    }
                } else if (data.healthState == 0) {
                    if (data.colorType == 1) {
                        res[1] = R.drawable.wish_level_bloom_p_2;
                    } else if (data.colorType == 2) {
                        res[1] = R.drawable.wish_level_bloom_r_2;
                    } else {
                        res[1] = R.drawable.wish_level_bloom_y_2;
                    }
                } else {
                    if (data.colorType == 1) {
                        res[1] = R.drawable.wish_level_bloom_p_1;
                    } else if (data.colorType == 2) {
                        res[1] = R.drawable.wish_level_bloom_r_1;
                    } else {
                        res[1] = R.drawable.wish_level_bloom_y_1;
                    }
                }
            } else { // 全开满开
                // Level 8 and above ignore healthState and choose only by colorType.
                if (data.colorType == 1) {
                    res[1] = R.drawable.wish_level_flower_p;
                } else if (data.colorType == 2) {
                    res[1] = R.drawable.wish_level_flower_r;
                } else {
                    res[1] = R.drawable.wish_level_flower_y;
                }
            }
        }
        // Example: level 6, healthState 0, colorType 2 gives background_2, budding_r_2, terra_2
        // and flowerpot_2.
        return res;
    }

    /**
     * 在线程池中执行备愿任务
     */
    public void runWishTask(TaskCallback callback, WishData data) {
        // Each call creates a new cached thread pool and hands it one ExecuteRequestRunnable built
        // from this manager, the callback and the data.
        Executors.newCachedThreadPool().execute(
                new ExecuteRequestRunnable(this, callback, data));
    }

    /**
     * 给备愿提交任务
     */
    public void waterWish(ResultCallback callback, WishData data) {
        //具体发起网络请求
        String url = ApiConfig.waterWishUrl;
        Hashtable<String, String> ht = new Hashtable<String, String>();
        // Only the wish id plus the common params are sent; no acctk or up entries are added here.
        ht.put("id", data.wishId + "");
        HttpManager.addCommonParams(context, ht);
        String json = HttpManager.getInstance().get(url, ht);
        ViewUtils.log("result-->" + json);
        if (callback != null) {
            try {
                if (!TextUtils.isEmpty(json)) {
                    JSONObject obj = new JSONObject(json);
                    if (obj.optInt("status") == 1000) {
                        // On status 1000 the passed WishData is changed in place, with manureState
                        // set to 1, and that same object is given to onSuccess.
                        data.manureState = 1;
                        callback.onSuccess(data);
                    } else {
                        String msg = obj.optString("desc");
                        // A blank desc becomes an empty message, so callers get either the
                        // server's text or "".
                        if (StringUtils.isBlank(msg)) {
                            callback.onFailure("");
                        } else {
                            callback.onFailure(msg);
                        }
                    }
                } else {
                    callback.onFailure("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure("");
            }
        }
    }

    /***************************************
     * 接口定义区域
     ***************************************/

    /**
     * 任务执行回调
     */
    public interface TaskCallback {
        /**
         * Listener for runWishTask; onFail carries a message string.
         */
        public void onSuccess();

        public void onFail(String msg);
    }

    /**
     * 进度回调
     */
    public interface ProgressCallback {
        /**
         * Listener handed to runWithCallback, which passes it on to DelayedRequestThread.
         */
        public void onStart();

        public void onSuccess();

        public void onEnd();
    }
}
