/*
 * Drives the album edit screen by sending every request through its own AlbumApi, each with a
 * callback object bound to this presenter. The callbacks report back through the package-visible
 * view field. handleAdjustPic copies a fetched album's photos, music, template, text fields and
 * sensitive-content info into the shared AlbumDataManager singleton, where the other album
 * presenters read them. clear cancels the five request kinds the model tracks.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import android.annotation.SuppressLint;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleSubBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album2.AlbumApi;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumEditPresenter implements Cache {
    private AlbumApi mModel;
    /**
     * Package-private so the callback classes in this package can update the view directly.
     */
    AlbumDetailView mView;

    @SuppressLint("UseSparseArrays")
    public AlbumEditPresenter(AlbumDetailView view) {
        this.mView = view;
        this.mModel = new AlbumApi();
    }

    @Override
    public void clear() {
        this.mModel.cancelUpdateAlbum();
        this.mModel.cancelDeletePost();
        this.mModel.cancelUpdatePost();
        this.mModel.cancelSubmitPost();
        this.mModel.cancelAccessRecords();
    }

    public void doAlbumUpload(AlbumBean bean) {
        this.mModel.submitAlbum(bean, new AlbumSaveCallback(this, bean));
    }

    public void requestAlbumDetail(String postId) {
        this.mModel.fetchAlbumDetail(postId, new AlbumDetailCallback(this));
    }

    /**
     * Wraps freshly picked local files as pictures. list2 supplies an optional per-path value
     * matched by index, so a null or shorter list2 leaves the later pictures without it. For
     * example, three paths with a one-element list2 set the value only on picture 0.
     */
    public void handlePicAdd(List<String> list, List<Integer> list2) {
        List<PictureBean> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PictureBean picture = new PictureBean();
            picture.setLocalPath(list.get(i));
            if (list2 != null && i < list2.size()) {
                picture.setLocalOrg(list2.get(i).intValue());
            }
            // Local picks get from 0 and status 0, while pictures built from server data in
            // handleAdjustPic get from 1 and status 2.
            picture.setFrom(0);
            picture.setStatus(0);
            arrayList.add(picture);
        }
        this.mView.showPictures(arrayList);
    }

    /**
     * A null response does nothing. Otherwise every part of the fetched album overwrites the
     * matching stored value in the manager.
     */
    public void handleAdjustPic(AlbumDetailResponseBean.DataBean response) {
        if (response != null) {
            AlbumDataManager.getInstance().setLastUpdateTime(response.getId());
            String cover = response.getCover();
            List<AlbumDetailResponseBean.DataBean.PhotoInfo> pictures = response.photos;
            // With no photos, the stored picture list is left as it was, but the music, template
            // and text fields below are still overwritten.
            if (pictures != null && !pictures.isEmpty()) {
                List<PictureBean> list = new ArrayList<>();
                for (AlbumDetailResponseBean.DataBean.PhotoInfo info : response.photos) {
                    PictureBean picture = new PictureBean();
                    picture.setFrom(1);
                    picture.setType(0);
                    picture.setStatus(2);
                    picture.setNetPath(info.url);
                    picture.setSubTitle(info.text);
                    // Each photo whose url equals the album cover url is flagged as cover. If none
                    // match, no picture is marked.
                    picture.setCover(StringUtils.isEqual(cover, info.url));
                    list.add(picture);
                }
                AlbumDataManager.getInstance().setPictures(list);
                AlbumDataManager.getInstance().savePictures();
            }
            MusicBean music = new MusicBean();
            music.setId(response.getMusic_id());
            music.setName(response.getMusic_name());
            music.setMusicUrl(response.getMusic_url());
            AlbumDataManager.getInstance().saveMusic(music);
            ModuleBean module = new ModuleBean();
            module.setId(response.getTpl_id());
            module.setName(response.getTpl_name());
            AlbumDataManager.getInstance().saveModule(module);
            ModuleSubBean _subModule = new ModuleSubBean();
            _subModule.setTitle(response.getTitle());
            _subModule.setStory(response.getStory());
            _subModule.setAuthor(response.getProducer());
            AlbumDataManager.getInstance().saveSubModule(_subModule);
            // A missing sensitive_info does not clear the value already held by the manager.
            if (response.sensitive_info != null) {
                AlbumDataManager.getInstance().setSensitiveInfo(response.sensitive_info);
            }
        }
    }

    public void accessRecord(String postId, String type) {
        this.mModel.fetchAccessRecords(postId, type, new AccessRecordCallback(this));
    }

    public void deleteAlbum(String postId) {
        this.mModel.deleteAlbum(postId, new AlbumDeleteCallback(this));
    }

    /**
     * rq_type and postId reach only the callback; the request itself is built from params alone.
     */
    public void upDateAlbum(HashMap params, String postId, int rq_type) {
        this.mModel.updateAlbum(params, new AlbumUpdateCallback(this, rq_type, postId));
    }
}
