/*
 * Holds process-wide state for album editing: the chosen module, module and album-type lists,
 * sensitive-word info, selected paths and ids, and the working picture list. The last pictures,
 * module, music and sub-module choice are saved as JSON strings in AppSettings under keys 119 to
 * 122. Each save method uses the same field names that its load method reads back. uploadPictures
 * sends each pending local picture to a two-thread pool. Each PictureUploadTask reports through a
 * PictureListenerAdapter, which posts messages to handler, and PictureHandlerCallback then updates
 * the picture's status and calls every registered listener. The getters return the live lists
 * themselves, so callers that change them change the manager's state.
 */
package cn.ralvitor.ecalendar.pad.tools.album;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumTypeBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.CheckPhotoBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleSubBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.util2.DelayHandler;
import cn.ralvitor.ecalendar.pad.tools.album.data.task.media.PictureUploadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 相册数据管理
 */

public class AlbumDataManager {
    private ModuleBean selectedModule;
    private List<ModuleBean> subModules;
    private long lastUpdateTime;
    private List<AlbumTypeBean> categoryTypes ;
    private AlbumDetailResponseBean.DataBean.SensitiveInfo sensitiveInfo;
    /**
     * This flag is only stored here. Callers set it and read it back through setRunning and
     * isRunning.
     */
    private boolean running ;
    /**
     * Starts as an empty list. setSelectedPaths may replace it with any list, including null,
     * which is why clearSelectedPaths checks for null.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * loadPictures clears and refills this same list object, so a reference obtained earlier sees
     * the reloaded pictures. setPictures replaces the list object instead.
     */
    private List<PictureBean> pictures = new ArrayList<>();
    private List<ModuleBean> modules ;
    /**
     * PhotoQueryHelper.resetNewPhotoState empties this list in place through getCheckPhotos.
     */
    private List<CheckPhotoBean> checkPhotos = new ArrayList<>();
    private List<AlbumTypeBean> albumTypes;
    private static AlbumDataManager instance;
    /**
     * The pool is created on the first upload that actually queues a task and is reused after
     * that.
     */
    private ExecutorService executor;
    /**
     * Package-private so that PictureHandlerCallback can go through the listeners directly when a
     * status message arrives.
     */
    List<PictureStatusListener> listeners = new ArrayList<>();
    /**
     * PictureListenerAdapter posts upload events here from the upload tasks, and this handler
     * passes each message to PictureHandlerCallback for this manager.
     */
    DelayHandler handler = new DelayHandler(new PictureHandlerCallback(this));


    /**
     * The second null check inside the lock keeps two threads that both saw null from creating two
     * managers.
     */
    public static AlbumDataManager getInstance() {
        if (instance == null) {
            synchronized (AlbumDataManager.class) {
                if (instance == null) {
                    instance = new AlbumDataManager();
                }
            }
        }
        return instance;
    }

    public List<PictureBean> getPictures() {
        return pictures;
    }

    public void setPictures(List<PictureBean> pictures) {
        this.pictures = pictures;
    }

    public List<AlbumTypeBean> getAlbumTypes() {
        return albumTypes;
    }

    public List<ModuleBean> getSubModules() {
        return subModules;
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setSelectedPaths(List<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }

    public void clearSelectedPaths() {
        // The list is cleared in place, so a list the caller passed to setSelectedPaths is emptied
        // as well.
        List<String> selectedPaths = this.selectedPaths;
        if (selectedPaths != null) {
            selectedPaths.clear();
        }
    }

    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public ModuleBean getSelectedModule() {
        return selectedModule;
    }

    public void setSubModules(List<ModuleBean> subModules) {
        this.subModules = subModules;
    }

    public void setCategoryTypes(List<AlbumTypeBean> categoryTypes) {
        this.categoryTypes = categoryTypes;
    }

    public List<ModuleBean> getModules() {
        return modules;
    }

    /**
     * 获取最后更新时间
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * 加载最后一次记录
     */
    public List<PictureBean> loadPictures() {
        try {
            // The list is cleared first. A blank setting therefore returns an empty list, and a
            // parse error part-way through returns the pictures added before the error.
            pictures.clear();
            String last_pic_data = AppSettings.getInstance(ApplicationManager.context).getTextByKeyString(119);
            if (!StringUtils.isBlank(last_pic_data)) {
                JSONArray jsonArray = new JSONArray(last_pic_data);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        PictureBean pictureBean = new PictureBean();
                        // These keys mirror the ones savePictures writes. A missing key leaves the
                        // opt default: 0 for numbers, an empty string for text, false for flags.
                        pictureBean.setSubTitle(jsonObject.optString("subTitle"));
                        pictureBean.setStatus(jsonObject.optInt("status"));
                        pictureBean.setLocalOrg(jsonObject.optInt("localOrg"));
                        pictureBean.setLocalPath(jsonObject.optString("localPath"));
                        pictureBean.setFrom(jsonObject.optInt("from"));
                        pictureBean.setType(jsonObject.optInt("type"));
                        pictureBean.setNetPath(jsonObject.optString("netPath"));
                        pictureBean.setCover(jsonObject.optBoolean("isCover"));
                        pictures.add(pictureBean);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return pictures;
    }

    /**
     * 加载最后一次记录
     */
    public ModuleBean loadModule() {
        ModuleBean moduleBean = null;
        try {
            String last_module_data = AppSettings.getInstance(ApplicationManager.context).getTextByKeyString(120);
            // A blank setting means nothing was saved or clearCache ran, and it returns null.
            if (StringUtils.isBlank(last_module_data)) {
                return null;
            }
            // The bean is created before the JSON is parsed. Malformed saved data therefore
            // returns an empty ModuleBean rather than null; loadMusic and loadSubModule behave the
            // same way.
            moduleBean = new ModuleBean();
            JSONObject jsonObject = new JSONObject(last_module_data);
            moduleBean.setCategory_id(jsonObject.optInt("category_id"));
            moduleBean.setCategory_name(jsonObject.optString("category_name"));
            moduleBean.setCover(jsonObject.optString("cover"));
            moduleBean.setDesc(jsonObject.optString("desc"));
            moduleBean.setFirst_char(jsonObject.optString("first_char"));
            moduleBean.setId(jsonObject.optInt("id"));
            moduleBean.setMusic_id(jsonObject.optInt("music_id"));
            moduleBean.setMusic_name(jsonObject.optString("music_name"));
            moduleBean.setMusic_url(jsonObject.optString("music_url"));
            moduleBean.setName(jsonObject.optString("name"));
            moduleBean.setPre_video_url(jsonObject.optString("pre_video_url"));
            moduleBean.setTag(jsonObject.optString("tag"));
            moduleBean.setMatch(jsonObject.optBoolean("isMatch"));
            moduleBean.setSelected(jsonObject.optBoolean("selected"));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return moduleBean;
    }

    /**
     * 加载最后一次记录
     */
    public MusicBean loadMusic() {
        MusicBean musicBean = null;
        try {
            String last_music_data = AppSettings.getInstance(ApplicationManager.context).getTextByKeyString(121);
            if (StringUtils.isBlank(last_music_data)) {
                return null;
            }
            musicBean = new MusicBean();
            JSONObject jsonObject = new JSONObject(last_music_data);
            musicBean.setCategoryId(jsonObject.optInt("category_id"));
            musicBean.setCategoryName(jsonObject.optString("category_name"));
            musicBean.setFirstChar(jsonObject.optString("first_char"));
            // The id is read as a long, matching the long put by saveMusic through getId.
            musicBean.setId(jsonObject.optLong("id"));
            musicBean.setMusicUrl(jsonObject.optString("music_url"));
            musicBean.setName(jsonObject.optString("name"));
            musicBean.setSinger(jsonObject.optString("singer"));
            musicBean.setMatch(jsonObject.optBoolean("isMatch"));
            musicBean.setSelected(jsonObject.optBoolean("selected"));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return musicBean;
    }

    /**
     * 加载最后一次记录
     */
    public ModuleSubBean loadSubModule() {
        ModuleSubBean subBean = null;
        try {
            String last_sub_data = AppSettings.getInstance(ApplicationManager.context).getTextByKeyString(122);
            if (StringUtils.isBlank(last_sub_data)) {
                return null;
            }
            subBean = new ModuleSubBean();
            JSONObject jsonObject = new JSONObject(last_sub_data);
            subBean.setTitle(jsonObject.optString("title"));
            subBean.setStory(jsonObject.optString("story"));
            subBean.setAuthor(jsonObject.optString("author"));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return subBean;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * 清空整个相册数据的缓存
     */
    public void clearCache() {
        // Only the picture list and the four saved records are reset. The selected module, type
        // lists, selections and listeners stay as they are.
        pictures.clear();
        AppSettings.getInstance(ApplicationManager.context).setStringByKey(119, "");
        AppSettings.getInstance(ApplicationManager.context).setStringByKey(120, "");
        AppSettings.getInstance(ApplicationManager.context).setStringByKey(121, "");
        AppSettings.getInstance(ApplicationManager.context).setStringByKey(122, "");
    }

    /**
     * 保存模板选中记录及显示记录
     */
    public void saveModule(ModuleBean moduleListBean) {
        try {
            // 保存选中记录
            JSONObject jsonObject = new JSONObject();
            // These key names, including isMatch and selected, must stay identical to the ones
            // loadModule reads, or the restored fields fall back to opt defaults.
            jsonObject.put("category_id", moduleListBean.getCategory_id());
            jsonObject.put("category_name", moduleListBean.getCategory_name());
            jsonObject.put("cover", moduleListBean.getCover());
            jsonObject.put("desc", moduleListBean.getDesc());
            jsonObject.put("first_char", moduleListBean.getFirst_char());
            jsonObject.put("id", moduleListBean.getId());
            jsonObject.put("music_id", moduleListBean.getMusic_id());
            jsonObject.put("music_name", moduleListBean.getMusic_name());
            jsonObject.put("music_url", moduleListBean.getMusic_url());
            jsonObject.put("name", moduleListBean.getName());
            jsonObject.put("pre_video_url", moduleListBean.getPre_video_url());
            jsonObject.put("tag", moduleListBean.getTag());
            jsonObject.put("isMatch", moduleListBean.isMatch());
            jsonObject.put("selected", moduleListBean.isSelected());
            Logger.debug("Save last module data is [" + jsonObject.toString() + "]");
            AppSettings.getInstance(ApplicationManager.context).setStringByKey(120, jsonObject.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * 保存音乐选中记录及显示记录
     */
    public void saveMusic(MusicBean musicBean) {
        try {
            // 保存选中记录
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category_id", musicBean.getCategoryId());
            jsonObject.put("category_name", musicBean.getCategoryName());
            jsonObject.put("first_char", musicBean.getFirstChar());
            jsonObject.put("id", musicBean.getId());
            jsonObject.put("music_url", musicBean.getMusicUrl());
            jsonObject.put("name", musicBean.getName());
            jsonObject.put("singer", musicBean.getSinger());
            jsonObject.put("isMatch", musicBean.isMatch());
            jsonObject.put("selected", musicBean.isSelected());
            Logger.debug("Save last music data is [" + jsonObject.toString() + "]");
            // Key 121 is the record that loadMusic reads and clearCache blanks.
            AppSettings.getInstance(ApplicationManager.context).setStringByKey(121, jsonObject.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * 保存副模板选中记录及显示记录
     */
    public void saveSubModule(ModuleSubBean bean) {
        try {
            // 保存选中记录
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", bean.getTitle());
            jsonObject.put("story", bean.getStory());
            jsonObject.put("author", bean.getAuthor());
            Logger.debug("Save last sub data is [" + jsonObject.toString() + "]");
            // Only title, story and author are kept, which are the same three fields loadSubModule
            // restores.
            AppSettings.getInstance(ApplicationManager.context).setStringByKey(122, jsonObject.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * 保存图片
     */
    public void savePictures() {
        try {
            JSONArray pics = new JSONArray();
            for (PictureBean pictureBean : pictures) {
                // 有一张照片还在本地的直接退出
                if (pictureBean.getFrom() == 0 && 2 != pictureBean.getStatus()) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("subTitle", pictureBean.getSubTitle());
                jsonObject.put("status", pictureBean.getStatus());
                jsonObject.put("localOrg", pictureBean.getLocalOrg());
                jsonObject.put("localPath", pictureBean.getLocalPath());
                jsonObject.put("from", pictureBean.getFrom());
                jsonObject.put("type", pictureBean.getType());
                jsonObject.put("netPath", pictureBean.getNetPath());
                jsonObject.put("isCover", pictureBean.isCover());
                pics.put(jsonObject);
            }
            Logger.debug("Save last pic data is [" + pics.toString() + "]");
            // Key 119 is read back by loadPictures and blanked by clearCache.
            AppSettings.getInstance(ApplicationManager.context).setStringByKey(119, pics.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * 设置相册模式
     */
    public void setAlbumTypes(List<AlbumTypeBean> result) {
        albumTypes = result;
    }

    /**
     * 设置相册模板分类
     */

    public void setModules(List<ModuleBean> result) {
        modules = result;
    }

    public List<AlbumTypeBean> getCategoryTypes() {
        return categoryTypes;
    }

    /**
     * 设置敏感词
     */
    public void setSensitiveInfo(AlbumDetailResponseBean.DataBean.SensitiveInfo sensitive_info) {
        this.sensitiveInfo = sensitive_info;
    }

    public List<CheckPhotoBean> getCheckPhotos() {
        return checkPhotos;
    }

    /**
     * 设置选中模板
     */
    public void setSelectedModule(ModuleBean data) {
        this.selectedModule = data;
    }


    public AlbumDetailResponseBean.DataBean.SensitiveInfo getSensitiveInfo() {
        return sensitiveInfo;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * 上传图片
     */
    public void uploadPictures(List<PictureBean> pictureBeans) {
        for (PictureBean bean : pictureBeans) {
            // Pictures with from 1, type 1, or status 2 are skipped; status 2 is what
            // PictureHandlerCallback sets on message 258. If nothing is left, no pool is created.
            if (1 == bean.getFrom()) {
                continue;
            }
            if (1 == bean.getType()) {
                continue;
            }
            if (2 == bean.getStatus()) {
                continue;
            }
            if (executor == null) {
                executor = Executors.newFixedThreadPool(2);
            }
            // Each task gets its own adapter bound to this manager. Start, success and failure
            // come back as handler messages 257, 258 and 259.
            executor.execute(new PictureUploadTask(bean, new PictureListenerAdapter(this)));
        }
    }

    public void addListener(PictureStatusListener listener) {
        // The same listener can be added more than once and is then called once per entry.
        listeners.add(listener);
    }

    public List<PictureStatusListener> getListeners() {
        return listeners;
    }

    /**
     * Called by PictureHandlerCallback after a picture's status is changed, with the same bean
     * that was sent through the handler message.
     */
    public interface PictureStatusListener {
        void onPictureStatusChanged(PictureBean pictureBean);
    }
}
