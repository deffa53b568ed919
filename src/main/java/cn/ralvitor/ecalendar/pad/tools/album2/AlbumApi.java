/*
 * Wraps the album feature's server calls and its local music lookup. Each fetch or submit method
 * builds a parameter map, adds the shared common parameters through HttpManager, and hands the
 * request to NetRequest with a tag and a callback object. That callback turns the parsed response
 * into onProgress, onSuccess or onFail on the caller's CallbackHolder.BaseCallback. The cancel
 * methods reuse the same tags to stop the matching request. Calls that carry a body serialize
 * their fields to JSON with Gson and send only the common parameters as the map. Two query methods
 * read audio files from the media store or the calendar database into MusicBean lists, and static
 * helpers keep album settings in AppSettings.
 */
package cn.ralvitor.ecalendar.pad.tools.album2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.UpdateAlbumBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailIdResponseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumSearchResultBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumTypeResponseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumWatchersBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MineAlbumListBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleResponseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MusicResponseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.UploadPhotoResponseBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

public class AlbumApi {
    /**
     * Every tag ends with this instance's toString(), so two AlbumApi objects normally get
     * different tags for the same kind of request, and a cancel call on one does not reach the
     * other's requests.
     */
    private final String moduleHotTag = "module_hot" + toString();
    private final String musicTypeTag = "music_type" + toString();
    private final String musicListTag = "music_list" + toString();
    private final String historyPhotosListTag = "history_photos_list" + toString();
    private final String albumDetailTag = "album_detail" + toString();
    private final String submitAlbumPostTag = "submit_album_post" + toString();
    private final String updateAlbumPostTag = "update_album_post" + toString();
    private final String deleteAlbumPostTag = "delete_album_post" + toString();
    private final String moduleTypeTag = "module_type" + toString();
    private final String moduleListTag = "module_list" + toString();
    private final String albumListTag = "album_list" + toString();
    private final String requestSearchAlbumTag = "request_search_album" + toString();
    private final String accessRecordTag = "access_record" + toString();

    /**
     * Static and not tied to an instance: the request uses the fixed tag "upload_photos", and no
     * method here cancels it. The URLs go out as a JSON body of the form {"urls":[...]}, and a
     * null list sends an empty array.
     */
    public static void uploadPhotos(ArrayList<String> urlList, final CallbackHolder.BaseCallback callback){
        HashMap<String, String> params = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.context, params);

        JSONObject urlObj = new JSONObject();
        JSONArray urlArray = new JSONArray();
        if (urlList != null) {
            for (int i = 0; i < urlList.size(); ++i) {
                urlArray.put(urlList.get(i));
            }
        }
        try {
            urlObj.put("urls", urlArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequest.requestWithBody("upload_photos", ApplicationManager.context, 1, AppConfig.CALENDAR_ALBUM_UPLOAD_PHOTOS, params, urlObj.toString(), false, BaseResponse.class, new MusicIdCallback(callback));
    }



    public void searchAlbum(String keyword, final CallbackHolder.BaseCallback callback) {
        // The map first holds only the keyword so that Gson turns it into the body, e.g.
        // {"keyword":"trip"}. It is then cleared and reused for the common query parameters, which
        // keeps the keyword out of them.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("keyword", keyword);
        String json = new Gson().toJson(params);
        params.clear();
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.requestWithBody(requestSearchAlbumTag, ApplicationManager.context, 1, AppConfig.CALENDAR_ALBUM_SEARCH, params, json, false, AlbumSearchResultBean.class, new AlbumSearchCallback(this, callback));
    }

    public void fetchAccessRecords(String id, String start, final CallbackHolder.BaseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("start_time", start);
        // The album id is spliced into the path, so id "7" requests CALENDAR_ALBUM_ACCESS +
        // "7/access_record". start_time is the only parameter, because no common parameters are
        // added here.
        NetRequest.getJson(accessRecordTag, ApplicationManager.context, AppConfig.CALENDAR_ALBUM_ACCESS + id + "/access_record", params, AlbumWatchersBean.class, new AlbumWatchersCallback(this, callback));
    }

    public void cancelAccessRecords() {
        NetRequest.cancelRequest(accessRecordTag, ApplicationManager.context);
    }

    // 获取专辑背景音乐分类
    public void fetchMusicTypes(final CallbackHolder.BaseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.getJson(musicTypeTag, ApplicationManager.context, AppConfig.CALENDAR_ALBUM_MUSIC_TYPE, params, AlbumTypeResponseBean.class, new AlbumTypeCallback(this, callback));
    }

    // 获取分类音乐列表
    public void fetchMusic(long type, final CallbackHolder.BaseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.context, params);
        // The type goes straight onto the URL instead of into the parameters, so type 3 requests
        // CALENDAR_ALBUM_MUSIC + "3".
        NetRequest.getJson(musicListTag, ApplicationManager.context, AppConfig.CALENDAR_ALBUM_MUSIC + type, params, MusicResponseBean.class, new MusicCallback(this, callback));
    }

    // 取消获取分类音乐列表
    public void cancelMusicList() {
        NetRequest.cancelRequest(musicListTag, ApplicationManager.context);
    }

    // 取消获取专辑背景音乐分类
    public void cancelMusicType() {
        NetRequest.cancelRequest(musicTypeTag, ApplicationManager.context);
    }

    public void cancelDeletePost(){
        NetRequest.cancelRequest(deleteAlbumPostTag, ApplicationManager.context);
    }

    public static void setAuthor(String author) {
        // The value is kept in AppSettings under "author", and getAuthor returns "" until this has
        // been called.
        AppSettings.getInstance(ApplicationManager.context).setString("author", author);
    }

    public static String getAuthor() {
        return AppSettings.getInstance(ApplicationManager.context).getString("author", "");
    }

    public static void setLastAlbumSubmitTime(long lastModifyTime) {
        // Stores the given time under "lastAlbumSubmitTime".
        AppSettings.getInstance(ApplicationManager.context).setLong("lastAlbumSubmitTime", lastModifyTime);
    }

    // 获取分类模板列表
    public void fetchModuleTypes(final CallbackHolder.BaseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.getJson(moduleTypeTag, ApplicationManager.context, AppConfig.CALENDAR_CARD_MODULE_TYPE, params, AlbumTypeResponseBean.class, new AlbumTypeListCallback(this, callback));
    }

    // 取消获取分类模板列表
    public void cancelModuleType() {
        NetRequest.cancelRequest(moduleTypeTag, ApplicationManager.context);
    }

    // 获取热门模版
    public void fetchModuleHot(final CallbackHolder.BaseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.getJson(moduleHotTag, ApplicationManager.context, AppConfig.CALENDAR_CARD_MODULE_HOT, params, ModuleResponseBean.class, new ModuleListCallback(this, callback));
    }

    // 取消获取热门模版
    public void cancelModuleHot() {
        NetRequest.cancelRequest(moduleHotTag, ApplicationManager.context);
    }

    // 获取我的相册列表
    public void fetchMineAlbumList(long time, int pageSize, final CallbackHolder.BaseCallback callback) {
        HashMap<String, String> params = new HashMap<>(16);
        // Paging uses start_time and page_size, both sent as decimal text, and the caller chooses
        // the start time of each page.
        params.put("start_time", String.valueOf(time));
        params.put("page_size", String.valueOf(pageSize));
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.getJson(albumListTag, ApplicationManager.context, AppConfig.CALENDAR_ALBUM_LIST, params, MineAlbumListBean.class, new MineAlbumListCallback(this, callback));
    }

    // 获取分类模板列表
    public void fetchModule(long type, final CallbackHolder.BaseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.context, params);
        // As in fetchMusic, the type is appended to the URL rather than sent as a parameter.
        NetRequest.getJson(moduleListTag, ApplicationManager.context, AppConfig.CALENDAR_CARD_MODULE_LIST + type, params, ModuleResponseBean.class, new ModuleCallback(this, callback));
    }

    public void cancelModuleList() {
        NetRequest.cancelRequest(moduleListTag, ApplicationManager.context);
    }

    // 提交相册
    public void submitAlbum(AlbumBean albumBean, final CallbackHolder.BaseCallback callback) {
        // A raw HashMap lets values of any type, such as getPhotos() and the numeric id, sit
        // beside the strings, and Gson writes each one as its own JSON type.
        HashMap params = new HashMap<>();
        params.put("cover", albumBean.getCover());
        // Music ids below -1 are sent as the marker "-2" together with music_url. For example, -5
        // is sent as music_id "-2" plus the URL, while -1 or any larger id is sent as its own text
        // with no URL.
        if (albumBean.getMusicId() < -1) {
            params.put("music_id", "-2");
            params.put("music_url", albumBean.getMusicUrl());
        } else {
            params.put("music_id", "" + albumBean.getMusicId());
        }
        // The "" + concatenation turns each value into text, so a null producer, story or title is
        // sent as the string "null".
        params.put("producer", "" + albumBean.getProducer()); // 制作人
        params.put("story", "" + albumBean.getStory());
        params.put("title", "" + albumBean.getTitle());
        params.put("tpl_id", "" + albumBean.getTplId());
        // tpl_url is always sent as an empty string.
        params.put("tpl_url", "");
        params.put("photos", albumBean.getPhotos());

        // The id key is added only for a positive id, so for 0 or a negative id the body has no id
        // key.
        if (albumBean.getId() > 0) {
            params.put("id", albumBean.getId());
        }
        String json = new Gson().toJson(params);
        // After the body is built, the map is cleared and refilled with common parameters, so the
        // album fields are not repeated in the query.
        params.clear();
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.requestWithBody(submitAlbumPostTag, ApplicationManager.context, 1, AppConfig.CALENDAR_ALBUM_SUBMIT, params, json, false, AlbumDetailIdResponseBean.class, new AlbumDetailIdCallback(this, callback));

    }

    public void cancelSubmitPost() {
        NetRequest.cancelRequest(submitAlbumPostTag, ApplicationManager.context);
    }

    // 更新专辑
    public void updateAlbum(HashMap params, final CallbackHolder.BaseCallback callback) {
        // The caller's map becomes the JSON body and is then cleared and refilled with common
        // parameters. After the call it no longer holds the update fields, so it must not be
        // reused for another update.
        String json = new Gson().toJson(params);
        params.clear();
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.requestWithBody(updateAlbumPostTag, ApplicationManager.context, 1, AppConfig.CALENDAR_ALBUM_UPDATE, params, json, false, UpdateAlbumBean.class, new UpdateAlbumCallback(this, callback));
    }

    public void cancelUpdatePost() {
        // cancelUpdatePost and cancelUpdateAlbum cancel the same tag, so either one stops an
        // updateAlbum request.
        NetRequest.cancelRequest(updateAlbumPostTag, ApplicationManager.context);
    }

    public void cancelUpdateAlbum() {
        NetRequest.cancelRequest(updateAlbumPostTag, ApplicationManager.context);
    }

    // 删除专辑
    public void deleteAlbum(String id, final CallbackHolder.BaseCallback callback){
        HashMap params = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.context, params);
        // No body is sent. The album id is appended after a slash, so id "12" requests
        // CALENDAR_ALBUM_DELETE + "/12", and the map holds only the common parameters.
        NetRequest.requestWithBody(deleteAlbumPostTag, ApplicationManager.context, 1, AppConfig.CALENDAR_ALBUM_DELETE + "/" + id,
                params, null, false, UpdateAlbumBean.class, new DeleteAlbumCallback(this, callback));

    }

    // 专辑详情
    public void fetchAlbumDetail(String albumId, final CallbackHolder.BaseCallback callback) {
        HashMap params = new HashMap<>();
        HttpManager.addCommonParams(ApplicationManager.context, params);
        // Unlike the delete path, the album id is appended to CALENDAR_ALBUM_GET with no added
        // slash.
        NetRequest.getJson(albumDetailTag, ApplicationManager.context, AppConfig.CALENDAR_ALBUM_GET + albumId, params, AlbumDetailResponseBean.class, new AlbumDetailCallback(this, callback));
    }

    // 取消专辑列表
    public void cancelAlbumList() {
        // albumListTag belongs to fetchMineAlbumList, so this cancels that request.
        NetRequest.cancelRequest(albumListTag, ApplicationManager.context);
    }

    // 最近上传图片
    public void fetchHistoryPhotos(long time, int size, final CallbackHolder.BaseCallback callback) {
        HashMap params = new HashMap<>();
        // Uses the same paging scheme as fetchMineAlbumList, with start_time and page_size sent as
        // text.
        params.put("start_time", "" + time);
        params.put("page_size", "" + size);
        HttpManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.getJson(historyPhotosListTag, ApplicationManager.context, AppConfig.CALENDAR_ALBUM_CACHE_PHOTOS, params, UploadPhotoResponseBean.class, new UploadPhotoCallback(this, callback));
    }

    // 取消最近上传图片
    public void cancelHistoryPhotos() {
        NetRequest.cancelRequest(historyPhotosListTag, ApplicationManager.context);
    }

    /**
     * Runs on the calling thread. It returns an empty list if the query gives no cursor or fails
     * on its first row; a failure on a later row stops the scan and returns the songs gathered so
     * far.
     */
    public List<MusicBean> queryLocalMusic() {
        List<MusicBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver cr = ApplicationManager.context.getContentResolver();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // 查询所有音乐文件，之后只保留 .mp3/.aac 后缀的
            cursor = cr.query(uri, null, MediaStore.Audio.Media.IS_MUSIC + " " + "= 1", null, MediaStore.Audio.Media.TITLE_KEY);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    // A row is dropped when its path is empty, the file no longer exists, or the
                    // path does not end in mp3 or aac. The check looks only at the last characters
                    // of the path, not at the MIME type read below.
                    if (TextUtils.isEmpty(data) || !new File(data).exists() || !(data.endsWith("mp3") || data.endsWith("aac"))) {
                        continue;
                    }
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                    String mime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                    // 跳过 xxxx.apk.mp3 这类多后缀的文件名
                    String[] names = displayName.split("\\.");
                    // Splitting on dots gives "song.mp3" two parts, so it is kept, while
                    // "a.apk.mp3" gives three and is skipped. A name with no dot gives one part
                    // and is kept. A null display name throws here and ends the scan through the
                    // catch.
                    if (names.length > 2) {
                        continue;
                    }

                    String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                    String isAlarm = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_ALARM));
                    String isNotification = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_NOTIFICATION));
                    String isPodcast = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_PODCAST));
                    String isRingtone = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE));
                    MusicBean music = new MusicBean();
                    // The media store id is stored negated, e.g. _ID 42 becomes -42, so ids like
                    // this fall into submitAlbum's below -1 branch and are sent with their music
                    // URL.
                    music.setId(-id);
                    music.setLocalPath(data);
                    music.setName(displayName);
                    music.setSinger(artist);

                    list.add(music);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads songs cached in the calendar database rather than the media store. Unlike
     * queryLocalMusic, it keeps the stored music_id as it is, copies the neturl column, and tags
     * every bean with the caller's localType through setFrom.
     */
    public List<MusicBean> loadCachedMusic(int localType) {
        List<MusicBean> list = new ArrayList<>();
        Cursor cursor = CalendarDbManager.getInstance(ApplicationManager.context).queryCachedMusic();
        try {
            // The same path filter as queryLocalMusic applies, but there is no dot-count check, so
            // names with several suffixes are kept. An exception on any row ends the loop and
            // returns the rows collected so far.
            while (cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                if (TextUtils.isEmpty(data) || !new File(data).exists() || !(data.endsWith("mp3") || data.endsWith("aac"))) {
                    continue;
                }
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("music_id"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String netUrl = cursor.getString(cursor.getColumnIndexOrThrow("neturl"));
                MusicBean music = new MusicBean();
                music.setId(id);
                music.setLocalPath(data);
                music.setName(name);
                music.setMusicUrl(netUrl);
                music.setFrom(localType);

                list.add(music);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

}
