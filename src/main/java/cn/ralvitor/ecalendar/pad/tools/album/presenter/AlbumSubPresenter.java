/*
 * Prepares the album text page (title, story and author) for a SensitiveContentView. It uses the
 * pictures, the saved sub-module and the sensitive-content info held by the AlbumDataManager
 * singleton. handleSubInit caches the title, producer and story hits in fields that the click and
 * text-change handlers read later. Until it runs, those handlers behave as if there were no hits.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleSubBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album2.AlbumApi;
import cn.ralvitor.ecalendar.pad.tools.album3.SensitiveContentView;

public class AlbumSubPresenter implements Cache {
    /**
     * These three fields are set only by handleSubInit and stay null when no sensitive detail is
     * stored.
     */
    private AlbumDetailResponseBean.DataBean.SensitiveContent mSensitiveProducer;
    private AlbumDetailResponseBean.DataBean.SensitiveContent mSensitiveStory;
    private AlbumDetailResponseBean.DataBean.SensitiveContent mSensitiveTitle;
    private SensitiveContentView mView;

    @Override
    public void clear() {
    }

    public AlbumSubPresenter(SensitiveContentView view) {
        this.mView = view;
    }

    public void handleSubPicture() {
        this.mView.showSensitivePictures(AlbumDataManager.getInstance().getPictures());
    }

    /**
     * Both strings pass through unchanged; only the third argument depends on whether the story
     * has txt hits.
     */
    public void handleStoryClick(String editorString, String originString) {
        if (this.mSensitiveStory == null || this.mSensitiveStory.txt == null) {
            this.mView.showSensitiveResult(editorString, originString, null);
        } else {
            this.mView.showSensitiveResult(editorString, originString, this.mSensitiveStory.txt);
        }
    }

    public void handleAuthorClick() {
        if (this.mSensitiveProducer == null || this.mSensitiveProducer.txt == null) {
            this.mView.showSensitiveText((AlbumDetailResponseBean.DataBean.SensitiveContent.TxtBean) null);
        } else {
            this.mView.showSensitiveText(this.mSensitiveProducer.txt);
        }
    }

    /**
     * The author is chosen in order: saved author, then AlbumApi.getAuthor(), then defaultAuthor.
     * For example, a saved blank author with a blank api author yields defaultAuthor.
     */
    public void handleSubInit(String defaultAuthor) {
        handleSubPicture();
        AlbumDetailResponseBean.DataBean.SensitiveInfo.SensitiveDetail sensitiveDetail = null;
        ModuleSubBean subModule = AlbumDataManager.getInstance().loadSubModule();
        AlbumDetailResponseBean.DataBean.SensitiveInfo sensitiveinfo = AlbumDataManager.getInstance().getSensitiveInfo();
        // sensitiveDetail stays null, and reaches the view as null, when the info or its detail is
        // missing. In that case the cached fields keep any values from an earlier call.
        if (!(sensitiveinfo == null || sensitiveinfo.sensitive_detail == null)) {
            sensitiveDetail = sensitiveinfo.sensitive_detail;
            this.mSensitiveTitle = sensitiveDetail.title;
            this.mSensitiveProducer = sensitiveDetail.producer;
            this.mSensitiveStory = sensitiveDetail.story;
        }
        // A saved sub-module keeps its title and story; only a blank author is filled in.
        if (subModule != null) {
            if (StringUtils.isBlank(subModule.getAuthor())) {
                String apiAuthor = AlbumApi.getAuthor();
                subModule.setAuthor(StringUtils.isBlank(apiAuthor) ? defaultAuthor : apiAuthor);
            }
            this.mView.showSensitiveDetail(subModule, sensitiveDetail);
            return;
        }
        // Without a saved sub-module, a fresh one carrying only the author is shown.
        String name = AlbumApi.getAuthor();
        if (StringUtils.isBlank(name)) {
            subModule = new ModuleSubBean();
            subModule.setAuthor(defaultAuthor);
            this.mView.showSensitiveDetail(subModule, sensitiveDetail);
            return;
        }
        subModule = new ModuleSubBean();
        subModule.setAuthor(name);
        this.mView.showSensitiveDetail(subModule, sensitiveDetail);
    }

    public void handleSubTitleTextChanged(String text, int start, int count) {
        // Tags are shown only when the title has hits; start and count pass straight through to
        // the view.
        if (!(this.mSensitiveTitle == null || this.mSensitiveTitle.txt == null || this.mSensitiveTitle.txt.hits == null)) {
            this.mView.showSensitiveTags(text, this.mSensitiveTitle.txt.hits, start, count);
        }
    }
}
