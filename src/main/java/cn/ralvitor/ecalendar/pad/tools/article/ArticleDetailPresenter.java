/*
 * Runs the article detail screen. It loads an article from ArticleRepository on the io scheduler
 * and keeps it in mArticleBean. It writes author, time, category and music edits back through the
 * repository and reports each change to the ArticleDetailListener view. ArticleInfoSubscriber,
 * ArticleUpdateSubscriber, ShareInfoCallback and WxInfoCallback write straight into the
 * package-visible fields mArticleBean, mArticleShareInfo, mQueryTime and hasMore, so their results
 * go to the presenter rather than being returned. Most handlers return early while mArticleBean is
 * null. dealShareInfo, handleArticleAuthorChange and handleShareInfo read it without that check,
 * so they need a loaded article.
 */
package cn.ralvitor.ecalendar.pad.tools.article;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.util2.DateUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.article.ArticleShareCacheStub;
import cn.ralvitor.ecalendar.pad.tools.article.callback.ArticleDetailListener;
import cn.ralvitor.ecalendar.pad.tools.share.request.ArticleRepository;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ArticleDetailPresenter implements Cache {
    /**
     * Paging flag for the watcher list. It starts true, initArticle(int, boolean) sets it back to
     * true, and each non-empty WxInfoCallback page overwrites it. requestWxInfo stops requesting
     * once it is false.
     */
    boolean hasMore = true;
    ArticleDetailListener mView;
    /**
     * Paging cursor passed to loadWatchers. A reset request sets it to 0, and each non-empty page
     * replaces it with that page's start_time.
     */
    long mQueryTime;
    /**
     * The article on screen. It is null until a load's onNext or the table-data initArticle sets
     * it, and ArticleUpdateSubscriber replaces it as a whole.
     */
    ECalendarTableArticleBean mArticleBean;
    // 分享数据
    ArticleShareResultBean.ArticleShareInfo mArticleShareInfo;
    private ArticleRepository mModel;

    public ArticleDetailPresenter(ArticleDetailListener view) {
        mView = view;
        mModel = new ArticleRepository();
    }


    /**
     * ShareInfoCallback stores the result in mArticleShareInfo and updates the view only when
     * isSilent is false.
     */
    private void requestShareInfo(boolean isSilent, String shareType) {
        mModel.shareArticle(mArticleBean.sid, new ShareInfoCallback(this, isSilent, shareType));
    }

    @Override
    public void clear() {
        mModel.cancelRequests();
    }

    /**
     * With no sid or a creatorId of 0, nothing is fetched: a silent call just returns, and a user
     * call sends a logged-in user to onSyncIncomplete. Otherwise a user call reuses cached share
     * info when there is some, while a silent call, or a user call with nothing cached, goes to
     * the network.
     */
    public void dealShareInfo(boolean isSilent, String shareType) {
        // 如果没有sid和创建者id，则不走分享流程
        if (StringUtils.isBlank(mArticleBean.sid) || mArticleBean.creatorId == 0) {
            if (!isSilent) {
                // 未登录展示登录界面
                if (!AccountUtil.isLoggedIn(ApplicationManager.context)) {
                    // When not logged in, onTopReached runs before the login screen opens.
                    mView.onTopReached();
                    mView.startLogin();
                } else {
                    mView.onSyncIncomplete();
                }
            }
            return;
        }
        if (mArticleShareInfo != null && !isSilent) {
            // With a non-blank link the view gets the share type through onTitleChanged; otherwise
            // the whole info goes to onShareInfoLoaded. ShareInfoCallback.onSuccess makes the same
            // choice.
            if (!StringUtils.isBlank(mArticleShareInfo.link)) {
                mView.onTitleChanged(shareType);
            } else {
                mView.onShareInfoLoaded(mArticleShareInfo);
            }
        } else {
            requestShareInfo(isSilent, shareType);
        }
    }

    /**
     * Stashes share info in ArticleShareCacheStub before asking the view to edit with isAdjust
     * true, because ArticleEditPresenter.handleAdjustInfo reads it from there to mark sensitive
     * text. With no share info the stash is not touched.
     */
    public void handleArticleAdjust() {
        if (mArticleShareInfo != null) {
            ArticleShareCacheStub.getInstance().setShareInfo(mArticleShareInfo);
        }
        handleArticleEdit(true);
    }

    /**
     * Deleting only hides the author by setting showFlag to 0 and keeps the old name. Otherwise
     * the name is set and showFlag becomes 1. The view is told before the article is saved.
     */
    public void handleArticleAuthorChange(String name, boolean isDelete) {
        if (mArticleBean.authorInfo == null) {
            mArticleBean.authorInfo = new ECalendarTableArticleBean.ArticleAuthorInfo();
        }
        if (isDelete) {
            mArticleBean.authorInfo.showFlag = 0;
        } else {
            mArticleBean.authorInfo.name = name;
            mArticleBean.authorInfo.showFlag = 1;
        }
        mView.onCommentRemoved(mArticleBean.authorInfo);
        mModel.updateArticle(mArticleBean);
    }

    /**
     * A missing authorInfo is created in memory with showFlag 1 but is not saved through the
     * repository here.
     */
    public void handleArticleAuthorClick() {
        if (mArticleBean == null) {
            return;
        }
        if (mArticleBean.authorInfo != null) {
            mView.onLikeChanged(mArticleBean.authorInfo.name, mArticleBean.authorInfo.isShow());
        } else {
            mArticleBean.authorInfo = new ECalendarTableArticleBean.ArticleAuthorInfo();
            mArticleBean.authorInfo.showFlag = 1;
            mView.onLikeChanged(mArticleBean.authorInfo.name, mArticleBean.authorInfo.isShow());
        }
    }

    public void handleArticleEdit(boolean isAdjust) {
        if (mArticleBean == null) {
            return;
        }
        mView.onStateChanged(mArticleBean.id, isAdjust);
    }

    public void handleArticleTimeChange(int year, int month, int day, int hour, int minute) {
        if (mArticleBean == null) return;
        mArticleBean.year = year;
        mArticleBean.month = month;
        mArticleBean.date = day;
        mArticleBean.hour = hour;
        mArticleBean.minute = minute;
        // Fields are joined without zero padding, so month 3 and minute 7 appear as "-3-" and
        // ":7". SimpleDateFormat still parses this, because it ignores the count of numeric
        // pattern letters when fields are separated. month is used as given, so it must be 1-based
        // to match MM.
        String date_time = year + "-" + month + "-"
                + day + " " + hour + ":" + minute;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // time is worked out from the five fields just stored, which keeps them in step. The
        // article is saved before the view gets the new time.
        mArticleBean.time = DateUtils.parseTimeWith(date_time, dateFormat);
        mModel.updateArticle(mArticleBean);
        mView.onArticleIdLoaded(mArticleBean.time);
    }

    public void handleArticleTimeSelect() {
        mView.onArticleDeleted(mArticleBean);
    }

    public void handleCategorySelect(int mType) {
        int type = mType;
        // Category 0 is stored as -1: choosing 0 saves catId -1, dismisses notice -1 and reports
        // -1, while choosing 3 passes through as 3.
        if (mType == 0) {
            type = -1;
        }
        if (mArticleBean != null) {
            mArticleBean.catId = type;
            mModel.dismissNotice(type);
            mModel.updateArticle(mArticleBean);
            mView.onCountLoaded(type);
        }
    }

    /**
     * deleteArticle takes no callback, so the view closes straight after the call.
     */
    public void handleDeleteArticle() {
        mModel.deleteArticle(mArticleBean);
        mView.closeView();
    }

    public void handleDeleteMusic() {
        if (mArticleBean != null) {
            // Passing null to onCommentAdded removes the music from the view as well as from the
            // article before it is saved.
            mArticleBean.musicInfo = null;
            mView.onCommentAdded(null);
            mModel.updateArticle(mArticleBean);
        }
    }

    public void handleMusicLongClick() {
        if (mArticleBean == null || mArticleBean.musicInfo == null) {
            return;
        }
        mView.onHideLoading();
    }

    public void handleMusicSelected(String title, String url) {
        if (mArticleBean != null) {
            // An existing musicInfo is reused, so only its title and url change. The same object
            // then goes to the view and is saved.
            if (mArticleBean.musicInfo == null) {
                mArticleBean.musicInfo = new ECalendarTableArticleBean.ArticleMusicInfo();
            }

            mArticleBean.musicInfo.title = title;
            mArticleBean.musicInfo.url = url;
            mView.onCommentAdded(mArticleBean.musicInfo);
            mModel.updateArticle(mArticleBean);
        }
    }

    /**
     * With isNeedLogin false the user is sent to login. With isShareWx true the view's onLoadMore
     * is called. Any other share needs mArticleShareInfo already loaded, and it needs a non-blank
     * link.
     */
    public void handleShareInfo(String type, boolean isShareWx, boolean isNeedLogin) {
        if (!isNeedLogin) {
            mView.startLogin();
            return;
        }
        if (isShareWx) {
            mView.onLoadMore();
        } else if (!StringUtils.isBlank(mArticleShareInfo.link)) {
            String defaultData = "";
            int height = AppConfig.screenWidth;
            // filePath is copied from defaultData before the txt scan, so it stays empty when
            // there is no img block, even if text was found.
            String filePath = defaultData;
            if (mArticleBean.articles != null) {
                // The first txt block supplies the text. The first img block supplies the path and
                // its w value, which replaces the screen-width default in height.
                for (ArticleBean bean : mArticleBean.articles) {
                    if (TextUtils.equals("txt", bean.type)) {
                        defaultData = bean.data;
                        break;
                    }
                }
                for (ArticleBean bean : mArticleBean.articles) {
                    if (TextUtils.equals("img", bean.type)) {
                        filePath = bean.data;
                        height = bean.w;
                        break;
                    }
                }
            }

            mView.onShareRequested(type, defaultData, filePath, height, mArticleShareInfo.link);
        }
    }

    /**
     * An id of zero or less closes the screen at once. isAdjust becomes ArticleInfoSubscriber's
     * shouldShare flag: when it is false, a silent share fetch follows the load.
     */
    public void initArticle(final int id, final boolean isAdjust) {
        if (id <= 0) {
            base.util.log.Logger.error("Article detail id is illegal, so close");
            mView.closeView();
            return;
        }
        // hasMore is reset so the requestWxInfo(true) made after loading is not blocked by an
        // earlier list that ran out.
        hasMore = true;
        mView.showProgressDialog();
        // The query runs inside the Observable so it happens on the io thread, and the result is
        // handled on the main thread.
        rx.Observable.<ECalendarTableArticleBean>create(subscriber -> {
            ECalendarTableArticleBean article = mModel.queryArticle(id);
            subscriber.onNext(article);
            subscriber.onCompleted();
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ArticleInfoSubscriber(this, isAdjust));
    }

    public void refreshArticle() {
        if (mArticleBean == null) {
            return;
        }
        // Clearing the cached share info makes the next user share refetch it. Reloading with
        // isAdjust true means no silent share fetch follows.
        mArticleShareInfo = null;
        initArticle(mArticleBean.id, true);
    }

    public void requestWxInfo(boolean isResetTime) {
        // hasMore is checked before the cursor is reset, so a refresh after the list ran out does
        // nothing until initArticle(int, boolean) sets hasMore back to true.
        if (!hasMore) {
            return;
        }
        if (mArticleBean == null || StringUtils.isBlank(mArticleBean.sid)) {
            return;
        }
        // Setting isResetTime starts again from cursor 0 and tells WxInfoCallback to treat the
        // page as a refresh.
        if (isResetTime) {
            mQueryTime = 0;
        }
        mModel.loadWatchers(mArticleBean.sid, mQueryTime, new WxInfoCallback(this, isResetTime));
    }

    /**
     * Re-reads the stored article by id. ArticleUpdateSubscriber replaces mArticleBean and
     * silently refetches share info without updating the view.
     */
    public void updateSyncAfterData() {
        if (mArticleBean != null) {
            rx.Observable.<ECalendarTableArticleBean>create(subscriber -> {
                // mArticleBean.id is read inside the lambda on the io thread, not when this method
                // is called.
                ECalendarTableArticleBean bean = mModel.queryArticle(mArticleBean.id);
                subscriber.onNext(bean);
                subscriber.onCompleted();
            }).subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ArticleUpdateSubscriber(this));
        }
    }

    /**
     * Builds the article from table data with no database read and no progress dialog, then starts
     * the watcher list from cursor 0. hasMore is not reset here, and no share fetch is made.
     */
    public void initArticle(EcalendarTableDataBean mECalendarTableDataBean) {
        if (mECalendarTableDataBean == null) {
            mView.closeView();
            return;
        }
        mArticleBean = mModel.copyFromTableData(mECalendarTableDataBean);
        mView.onRecoverArticleLoaded(mArticleBean);
        requestWxInfo(true);
    }
}
