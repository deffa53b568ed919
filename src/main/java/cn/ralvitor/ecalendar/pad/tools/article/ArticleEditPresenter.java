/*
 * Backs the article edit page. It turns pictures and text into img and txt blocks and inserts them
 * in place into the List<ArticleBean> the caller passes on each call, then tells the view which
 * page to show. It also decides whether closing asks to save, and loads an existing article for
 * editing. Loading runs on the io scheduler and, in adjust mode, merges sensitive-content markers
 * from ArticleShareCacheStub, which ArticleDetailPresenter.handleArticleAdjust filled. The result
 * reaches the view through ArticleDetailSubscriber. mId is -1 for a new article.
 */
package cn.ralvitor.ecalendar.pad.tools.article;

import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.tools.article.ArticleShareCacheStub;
import cn.ralvitor.ecalendar.pad.tools.article.callback.ArticlePageListener;
import cn.ralvitor.ecalendar.pad.tools.share.request.ArticleRepository;

import java.util.ArrayList;
import java.util.List;

public class ArticleEditPresenter implements Cache {
    private ArticleRepository mModel;
    ArticlePageListener mView;
    /**
     * -1 means a new article. initArticleEdit overwrites it, and handleClose uses it to choose
     * between asking to save and closing.
     */
    private long mId = -1;
    private boolean isAdjustMode;// 是否是调整模式

    public ArticleEditPresenter(ArticlePageListener view) {
        mView = view;
        mModel = new ArticleRepository();
    }

    @Override
    public void clear() {
    }

    // 处理从相册添加的图片
    public void dealAddPicItem(List<PictureBean> galleryList, int position, List<ArticleBean>
            mArticleBeanList) {
        if (mArticleBeanList == null) {
            mArticleBeanList = new ArrayList<>();
        }
        if (galleryList == null || galleryList.isEmpty()) {
            return;
        }
        List<ArticleBean> articleBeanList = new ArrayList<>();
        ArticleBean articleBean;
        // A from value of 0 takes the local path and 1 takes the network path; any other value
        // leaves data unset.
        for (PictureBean bean : galleryList) {
            articleBean = new ArticleBean();
            articleBean.type = "img";
            if (bean.getFrom() == 0) {
                articleBean.data = bean.getLocalPath();
            } else if (bean.getFrom() == 1) {
                articleBean.data = bean.getNetPath();
            }
            articleBeanList.add(articleBean);
        }
        // A position at or past the end appends and reports page 0. Otherwise the blocks are
        // inserted in order from position: two pictures at position 1 in a list of three land at
        // indices 1 and 2, and the view gets 1.
        if (position >= mArticleBeanList.size()) {
            mArticleBeanList.addAll(articleBeanList);
            mView.onPageChanged(0);
        } else {
            mArticleBeanList.addAll(position, articleBeanList);
            mView.onPageChanged(position);
        }
    }

    // 处理文本编辑
    public void dealTxtEdit(int position, List<ArticleBean> mArticleBeanList) {
        if (mArticleBeanList == null || mArticleBeanList.isEmpty()) return;
        if (position >= mArticleBeanList.size()) {
            return;
        }
        ArticleBean articleBean = mArticleBeanList.get(position);
        if (articleBean == null || !"txt".equals(articleBean.type)) {
            return;
        }
        // Sensitive hits are passed only when sensitiveInfo, its txt and its hits are all
        // non-null; otherwise null is passed.
        if (articleBean.sensitiveInfo != null && articleBean.sensitiveInfo.txt != null
                && articleBean.sensitiveInfo.txt.hits != null) {
            mView.onArticlesLoaded(position, articleBean.data, true,
                    articleBean.sensitiveInfo.txt.hits);
        } else {
            mView.onArticlesLoaded(position, articleBean.data, true, null);
        }
    }

    public void dealTxtItem(String txtMsg, int position, boolean isEditMode, List<ArticleBean> mArticleBeanList) {
        if (mArticleBeanList == null) {
            mArticleBeanList = new ArrayList<>();
        }
        // Edit mode overwrites the existing txt block even with blank text. An index past the end,
        // or a block that is not txt, changes nothing.
        if (isEditMode) {
            if (position >= mArticleBeanList.size()) {
                return;
            }
            ArticleBean articleBean = mArticleBeanList.get(position);
            if (articleBean != null && "txt".equals(articleBean.type)) {
                articleBean.data = txtMsg;
                // 调整模式下，编辑文本时，不再展示敏感文本
                articleBean.sensitiveInfo = null;
                mView.onPositionChanged(position);
            }
            return;
        }
        // Blank text never creates a new block.
        if (StringUtils.isBlank(txtMsg)) {
            return;
        }
        ArticleBean articleBean = new ArticleBean();
        articleBean.type = "txt";
        articleBean.data = txtMsg;
        // At or past the end the block is appended and page 0 is reported; otherwise it is
        // inserted at position and that index is reported.
        if (position >= mArticleBeanList.size()) {
            mArticleBeanList.add(articleBean);
            mView.onPageChanged(0);
        } else {
            mArticleBeanList.add(position, articleBean);
            mView.onPageChanged(position);
        }
    }

    public void handleClose(List<ArticleBean> mArticleBeanList, String title) {
        // && binds tighter than ||, so a null or empty list with a non-blank title still counts as
        // edited.
        boolean isEdit = mArticleBeanList != null && !mArticleBeanList.isEmpty() || !StringUtils.isBlank(title);
        if (mId == -1) {// 新建日程
            if (isEdit) {// 新建则询问是否保存
                mView.showChangeConfirmDialog();
            } else {// 没有编辑就直接退出
                mView.closeView();
            }
        } else {// 编辑日程
            mView.closeView();
        }
    }

    /**
     * Wraps each local path as a PictureBean with from 0 and status 0. mList must not be null.
     * When mIndexList is present, it gives each path its setLocalOrg value by index: with three
     * paths and two indices, the third path gets none.
     */
    public void handlePicAdd(List<String> mList, List<Integer> mIndexList) {
        List<PictureBean> mDatas = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            PictureBean updataPictureBean = new PictureBean();
            updataPictureBean.setLocalPath(mList.get(i));
            if (mIndexList != null && i < mIndexList.size()) {
                updataPictureBean.setLocalOrg(mIndexList.get(i));
            }
            updataPictureBean.setFrom(0);
            updataPictureBean.setStatus(0);
            mDatas.add(updataPictureBean);
        }
        mView.onPicturesLoaded(mDatas);
    }

    public void initArticleEdit(final int id, boolean isAdjust) {
        // The id is stored before the -1 check so handleClose sees it even when nothing is loaded.
        // isAdjustMode is left unchanged for -1.
        mId = id;
        if (mId == -1) {
            return;
        }
        isAdjustMode = isAdjust;
        rx.Observable.<ECalendarTableArticleBean>create(subscriber -> {
            ECalendarTableArticleBean bean = mModel.queryArticle(id);
            // Runs on the io thread before onNext, so the bean reaches the view already marked.
            handleAdjustInfo(bean);
            subscriber.onNext(bean);
            subscriber.onCompleted();
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ArticleDetailSubscriber(this));
    }

    /**
     * 调整模式下数据展示，填充敏感文本信息
     */
    private ECalendarTableArticleBean handleAdjustInfo(ECalendarTableArticleBean bean) {
        // 非调整模式，直接返回
        if (!isAdjustMode) {
            return bean;
        }
        // Without cached share info, or without its sensitive detail, the bean is returned
        // unchanged.
        ArticleShareResultBean.ArticleShareInfo shareInfo = ArticleShareCacheStub.getInstance().getShareInfo();
        if (shareInfo == null || shareInfo.sensitive_info == null
                || shareInfo.sensitive_info.sensitive_detail == null) {
            return bean;
        }
        ArticleShareResultBean.ArticleShareInfo.SensitiveDetail sensitiveDetail = shareInfo.sensitive_info.sensitive_detail;
        if (sensitiveDetail.title != null) {
            bean.sensitiveContent = sensitiveDetail.title;
        }
        if (sensitiveDetail.producer != null) {
            bean.sensitiveProducer = sensitiveDetail.producer;
        }
        if (sensitiveDetail.content == null || sensitiveDetail.content.isEmpty()) {
            return bean;
        }
        for (ArticleShareResultBean.ArticleShareInfo.SensitiveContent info : sensitiveDetail.content) {
            // locate is an index into bean.articles, and entries outside 0 to size-1 are skipped:
            // with four blocks, locate 4 is ignored. articles must be non-null when content is
            // present.
            if (info.locate < bean.articles.size() && info.locate >= 0) {
                bean.articles.get(info.locate).sensitiveInfo = info;
            }
        }
        return bean;
    }

}
