/*
 * Handles the album edit and submit screen by checking the entered title, story, producer and
 * picture subtitles against the sensitive-content hits held by AlbumDataManager, and by building
 * an AlbumBean from the entered data. checkErrorData runs the check off the main thread and hands
 * flags to AlbumEventSubscriber. hasAdjustData runs the same check synchronously for
 * handleSubmitInfo, which either calls onEditStart or passes the built album to showAlbumInfo.
 * handleDeleteAdjustAlbum posts a delete event and asks AlbumApi to delete the album whose id
 * AlbumDataManager holds.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bus.event.AlbumChangeEvent;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveContent;
import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveInfo.SensitiveDetail;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album.model.event.AlbumStateFlags;
import cn.ralvitor.ecalendar.pad.tools.album2.AlbumApi;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumInfoView;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册提交相关处理器
 */
public class AlbumSubmitPresenter implements Cache {
    private AlbumApi mModel;
    AlbumInfoView mView;

    public AlbumSubmitPresenter(AlbumInfoView view) {
        mView = view;
        mModel = new AlbumApi();
    }

    /**
     * 是否含有命中敏感信息、需要调整的数据
     */
    private boolean hasAdjustData(List<PictureBean> pictures, String postTitle, String postStory, String postProduce) {
        // Returns true at the first hit, checking title, story, producer and then pictures. A text
        // field counts only if it is not blank, its hits exist and containsAny finds one of them.
        // A picture counts if it has any image hit, or if its subtitle contains one of its text
        // hits. Missing sensitive info or detail means nothing needs adjusting.
        AlbumDetailResponseBean.DataBean.SensitiveInfo sensitiveInfo = AlbumDataManager.getInstance()
                .getSensitiveInfo();
        if (sensitiveInfo == null) {
            return false;
        }
        SensitiveDetail detail = sensitiveInfo.sensitive_detail;
        if (detail == null) {
            return false;
        }
        SensitiveContent title = detail.title;
        SensitiveContent story = detail.story;
        SensitiveContent produce = detail.producer;

        if (!StringUtils.isBlank(postTitle)) {
            if (title != null) {
                if (title.txt != null && StringUtils.containsAny(postTitle, title.txt.hits)) {
                    return true;
                }
            }
        }
        if (!StringUtils.isBlank(postStory)) {
            if (story != null) {
                if (story.txt != null && StringUtils.containsAny(postStory, story.txt.hits)) {
                    return true;
                }
            }
        }
        if (!StringUtils.isBlank(postProduce)) {
            if (produce != null) {
                if (produce.txt != null && StringUtils.containsAny(postProduce, produce.txt.hits)) {
                    return true;
                }
            }
        }

        if (pictures != null && !pictures.isEmpty()) {
            for (PictureBean bean : pictures) {
                if (bean.sensitiveContent != null) {
                    if (bean.sensitiveContent.img != null) {
                        return true;
                    }
                    if (bean.sensitiveContent.txt != null && StringUtils.containsAny(bean.getSubTitle(), bean
                            .sensitiveContent.txt.hits)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * @param isEdit 仅在编辑时检查敏感数据
     */
    public void checkErrorData(boolean isEdit, List<PictureBean> pictures, String postTitle, String
            postStory, String postProduce) {
        // Outside edit mode no check runs, and the subscriber receives no flags at all.
        if (!isEdit) {
            return;
        }
        // The check runs on the io scheduler and its flags arrive on the Android main thread.
        // Exactly one AlbumStateFlags is emitted, including the early exits with default flags
        // when the sensitive info or its detail is missing.
        Observable.create((Observable.OnSubscribe<AlbumStateFlags>) subscriber -> {
            AlbumStateFlags states = new AlbumStateFlags();
            AlbumDetailResponseBean.DataBean.SensitiveInfo sensitiveInfo = AlbumDataManager.getInstance()
                    .getSensitiveInfo();
            if (sensitiveInfo == null) {
                subscriber.onNext(states);
                return;
            }
            SensitiveDetail detail = sensitiveInfo.sensitive_detail;
            if (detail == null) {
                subscriber.onNext(states);
                return;
            }
            SensitiveContent title = detail.title;
            SensitiveContent story = detail.story;
            SensitiveContent produce = detail.producer;

            if (!StringUtils.isBlank(postTitle)) {
                if (title != null) {
                    if (title.txt != null && StringUtils.containsAny(postTitle, title.txt.hits)) {
                        // Text hits in the title, story, producer or a picture subtitle all set
                        // visible and never clear it, so a single hit is enough.
                        states.visible = true;
                    }
                }
            }
            if (!StringUtils.isBlank(postStory)) {
                if (story != null) {
                    if (story.txt != null && StringUtils.containsAny(postStory, story.txt.hits)) {
                        states.visible = true;
                    }
                }
            }
            if (!StringUtils.isBlank(postProduce)) {
                if (produce != null) {
                    if (produce.txt != null && StringUtils.containsAny(postProduce, produce
                            .txt.hits)) {
                        states.visible = true;
                    }
                }
            }
            if (pictures != null && !pictures.isEmpty()) {
                for (PictureBean bean : pictures) {
                    if (bean.sensitiveContent != null) {
                        // An image hit sets enabled and, through the else, skips that picture's
                        // subtitle check; the other pictures are still checked. Example: picture A
                        // with an image hit and picture B with a subtitle hit give both enabled
                        // and visible true.
                        if (bean.sensitiveContent.img != null) {
                            states.enabled = true;
                        } else if (bean.sensitiveContent.txt != null && StringUtils
                                .containsAny(bean
                                        .getSubTitle(), bean
                                        .sensitiveContent.txt.hits)) {
                            states.visible = true;
                        }
                    }
                }
            }
            subscriber.onNext(states);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AlbumEventSubscriber(this));
    }



    public void handleDeleteAdjustAlbum() {
        // The value from getLastUpdateTime is used as the album id; a negative value means there
        // is nothing to delete, so nothing is posted or sent.
        long albumId = AlbumDataManager.getInstance().getLastUpdateTime();
        if (albumId < 0) {
            return;
        }
        // The type 3 change event is posted before the delete request is sent, without waiting for
        // the request's result.
        AlbumChangeEvent event = new AlbumChangeEvent();
        event.type = 3;
        event.albumId = (int) albumId;
        EventBus.getDefault().post(event);
        mModel.deleteAlbum(String.valueOf(albumId), new DeleteAlbumCallback(this, albumId));
    }

    public void handleSubmitInfo(boolean isEdit, List<PictureBean> pictures, MusicBean music, ModuleBean module,
                                 String postTitle, String postStory, String postProduce,
                                 String defaultMusicName, String defaultTplName) {
        // A hit in edit mode stops the submit and only calls onEditStart; new albums are never
        // checked.
        if (isEdit && hasAdjustData(pictures, postTitle, postStory, postProduce)) {
            mView.onEditStart();
        } else {
            AlbumBean album = new AlbumBean();
            // An edited album keeps the id from AlbumDataManager when that id is 0 or more; new
            // albums, and edits without a stored id, use -1.
            if (isEdit && AlbumDataManager.getInstance().getLastUpdateTime() >= 0L) {
                album.setId(AlbumDataManager.getInstance().getLastUpdateTime());
            } else {
                album.setId(-1L);
            }
            List<AlbumBean.PhotosBean> photos = new ArrayList<>();
            // pictures must be non-null here, and so must module and music below, since none of
            // them is checked. If several pictures are marked as cover the last one wins; if none
            // is, setCover is not called.
            for (PictureBean picture : pictures) {
                if (picture.isCover()) {
                    album.setCover(picture.getNetPath());
                }
                AlbumBean.PhotosBean photo = new AlbumBean.PhotosBean();
                photo.setText(picture.getSubTitle());
                photo.setUrl(picture.getNetPath());
                photos.add(photo);
            }
            album.setPhotos(photos);
            // A template id of -1 stores -1 with the given default template name. The music
            // handling is the same in both branches: id -1 keeps that id with an empty URL and the
            // default music name, while any other id copies the id, URL and name from music.
            // Example: module id -1 and music id 5 give tplId -1, the default template name, and
            // music 5's URL and name.
            if (module.getId() == -1) {
                album.setTplId(-1L);
                album.setTplName(defaultTplName);
                if (music.getId() == -1) {
                    album.setMusicId(music.getId());
                    album.setMusicUrl("");
                    album.setMusicName(defaultMusicName);
                } else {
                    album.setMusicId(music.getId());
                    album.setMusicUrl(music.getMusicUrl());
                    album.setMusicName(music.getName());
                }
            } else {
                album.setTplId(module.getId());
                album.setTplName(module.getName());
                if (music.getId() == -1) {
                    album.setMusicId(music.getId());
                    album.setMusicUrl("");
                    album.setMusicName(defaultMusicName);
                } else {
                    album.setMusicId(music.getId());
                    album.setMusicUrl(music.getMusicUrl());
                    album.setMusicName(music.getName());
                }
            }
            album.setTitle(postTitle);
            album.setStory(postStory);
            album.setProducer(postProduce);
            mView.showAlbumInfo(album);
        }
    }

    @Override
    public void clear() {
    }
}
