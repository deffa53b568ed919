/*
 * Coordinates the search screen. initSearch loads the collection panel, the saved keyword history
 * and the hot words. A keyword search runs as a chain of callbacks: first local matches, then the
 * user's albums when logged in, then a result link. Each callback keeps a reference to this
 * presenter and calls its package-private steps and mView directly. isLogin is read when each
 * callback arrives, not when the request starts, and mSearchLocalList is the in-memory history
 * passed in full to saveHistory.
 */
package cn.ralvitor.ecalendar.pad.tools.find.presenter;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.search.SearchHotBean;
import cn.ralvitor.ecalendar.pad.bean.net.search.SearchLocalBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.tools.album2.AlbumApi;
import cn.ralvitor.ecalendar.pad.tools.find.search.SearchRepository;
import cn.ralvitor.ecalendar.pad.tools.find.item.FindItem;
import cn.ralvitor.ecalendar.pad.tools.find.view.FindSearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <pre>
 *     desc : 搜索界面Presenter
 * </pre>
 */
public class SearchPresenter implements Cache {

    private SearchRepository mModel;
    FindSearchView mView;
    private AlbumApi mAlbumModel;
    //当前用户登录状态
    private boolean isLogin;
    /**
     * Holds the history newest first; it is never null, because handleLocalList replaces a missing
     * history with an empty list.
     */
    private List<SearchLocalBean> mSearchLocalList;

    public SearchPresenter(FindSearchView view) {
        mView = view;
        mModel = new SearchRepository();
        mAlbumModel = new AlbumApi();
        mSearchLocalList = new ArrayList<>();
    }

    @Override
    public void clear() {
        mModel.cancelHotRequests();
        mModel.cancelUrlRequests();
        //清理获取UGC数据的请求
        mAlbumModel.cancelAlbumList();
    }

    /**
     * 清空本地搜索记录
     */
    public void handleDeleteLocalSearch() {
        if (mSearchLocalList != null) {
            mSearchLocalList.clear();
        }
        mView.hideLoading();
        handleSaveLocalList();
    }

    /**
     * 关键字搜索处理
     *
     * @param keyword
     */
    public void handleKeywordSearch(String keyword) {
        // A blank keyword only shows the loading state and sends no request.
        if (StringUtils.isBlank(keyword)) {
            mView.showLoading();
        } else {
            //优先展示UGC结果，然后以结构化的官方链接形式给出结果
            queryKeywordUgcData(keyword);
        }
    }

    /**
     * 记录登录状态并重新加载UGC数据
     */
    public void handleLocalUgcDataList(boolean isLogin) {
        this.isLogin = isLogin;
        //请求生命集
        mModel.loadRecentRecords(new AlbumCallback(this));
    }

    final void handleAlbumData(List<FindItem> data) {
        if (isLogin) {
            // The count of 5 matches the cap sortData applies when isSort is true, and the long
            // sum cannot overflow for current times.
            mAlbumModel.fetchMineAlbumList(System.currentTimeMillis() + Integer.MAX_VALUE, 5, new MineAlbumCallback(this, data));
        } else {
            mView.showCollectTools(sortData(data, true));
        }
    }

    public void handleSearchUgcClick(FindItem item) {
        //256为生命集类型
        if (item.getType() == 256) {
            //UGC回忆集
            mView.showItemById(item.getId());
        } else {
            //将搜索结果实体类转化为EcalendarTableDataBean
            EcalendarTableDataBean data = new EcalendarTableDataBean();
            // The cast keeps only the low 32 bits of the id, so a value above Integer.MAX_VALUE
            // wraps around.
            data.id = (int) item.getId();
            data.lineType = item.getType();
            data.subCatId = item.getStatus();
            mView.showCalendarData(data);
        }
    }

    public void initSearch(boolean isLogin) {
        //加载用户行为数据/用户历史记录
        handleLocalUgcDataList(isLogin);
        handleLocalList();
        requestHotList();
    }

    final void handleHotSearch(List<SearchHotBean> data) {
        if (data == null || data.isEmpty()) {
            mView.clearSearch();
        } else {
            //存在且有数据则获取
            mView.showHotSearch(data);
        }
    }

    private void handleLocalList() {
        mSearchLocalList = mModel.loadHistory();
        // A null or empty history is replaced with a fresh list, so saveLocalSearch can always add
        // to it.
        if (mSearchLocalList == null || mSearchLocalList.isEmpty()) {
            mSearchLocalList = new ArrayList<>();
            mView.hideLoading();
        } else {
            mView.showLocalSearch(mSearchLocalList);
        }
    }

    private void handleSaveLocalList() {
        // No scheduler is given, so saveHistory runs on the calling thread during subscribe(), and
        // the subscriber is never signalled.
        rx.Observable.create(subscriber -> {
            mModel.saveHistory(mSearchLocalList);
        }).subscribe();
    }

    /**
     * 关键字搜索UGC数据
     */
    public void queryKeywordUgcData(String keyword) {
        mModel.searchLocal(keyword, new SearchAlbumCallback(this, keyword));
    }

    final void requestInputSearchResult(String keyword) {
        // Uses code 1 and hot id 0, while requestHotSearchResult uses code 2 with a real hot id
        // and a different callback.
        mModel.fetchSearchUrl(1, keyword, 0, new SearchUrlCallback(this, keyword));
    }

    /**
     * 请求热词列表
     */
    public void requestHotList() {
        mModel.fetchHotWords(new HotSearchCallback(this));
    }

    /**
     * 热词搜索
     *
     * @param keyword 搜索关键字
     */
    public void requestHotSearchResult(String keyword, long hotId) {
        mModel.fetchSearchUrl(2, keyword, hotId, new UrlCallback(this));
    }

    final void requestSearchAlbum(String keyword, List<FindItem> results) {
        // When logged out, the remote album search is skipped, but the same three steps that
        // SearchAlbumResultCallback runs are done here, so both branches end the same way.
        if (isLogin) {
            mAlbumModel.searchAlbum(keyword, new SearchAlbumResultCallback(this, results, keyword));
        } else {
            mView.showHistoryTools(sortData(results, false));
            requestInputSearchResult(keyword);
            mView.dismissProgressDialog();
        }
    }

    public void saveLocalSearch(String keyword) {
        //已存在相同关键字则不重复保存，新记录排在最前
        for (SearchLocalBean bean : mSearchLocalList) {
            if (StringUtils.isEqual(keyword, bean.getKeyword())) {
                return;
            }
        }
        SearchLocalBean searchLocalBean = new SearchLocalBean();
        searchLocalBean.setKeyword(keyword);
        mSearchLocalList.add(0, searchLocalBean);
        mView.showLocalSearch(mSearchLocalList);
        handleSaveLocalList();
    }

    //登录状态回调
    public void setLogin(boolean login) {
        isLogin = login;
    }

    final List<FindItem> sortData(List<FindItem> items, boolean isSort) {
        // Null or empty input is returned as it is, so callers can pass the result straight to the
        // view.
        if (items == null || items.isEmpty()) {
            return items;
        }
        // Truncation happens before sorting: with seven items, the first five in list order are
        // kept and only those are reordered. The returned list is then a subList view of the
        // caller's list.
        if (isSort && items.size() > 5) {
            items = items.subList(0, 5);
        }
        Collections.sort(items, new Comparator<FindItem>() {
            @Override
            public int compare(FindItem lhs, FindItem rhs) {
                //按时间倒序
                return Long.compare(rhs.getSortTime(), lhs.getSortTime());
            }
        });
        return items;
    }

}
