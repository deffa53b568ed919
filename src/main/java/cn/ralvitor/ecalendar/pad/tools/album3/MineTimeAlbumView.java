package cn.ralvitor.ecalendar.pad.tools.album3;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

/** MineTimeAlbumView - 时间相册列表 */
public interface MineTimeAlbumView extends Controller {

    /** 显示按时间相册列表数据 */
    void showAlbumsByTime(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.MineTimeAlbumBean> timeAlbumList);

    /** 显示相册总数 */
    void showAlbumCount(int albumCount);

    /** 显示加载下一页的按时间相册列表数据 */
    void appendAlbumsByTime(java.util.List<cn.ralvitor.ecalendar.pad.bean.net.album.MineTimeAlbumBean> timeAlbumList);

    /** 显示等待刷新的状态 */
    void showRefreshing();

    /** 选中指定Tab */
    void selectTab(int position);

    /** 显示下拉加载已经没有更多 */
    void showLoadMoreEnd();

    /** 显示下拉刷新完成 */
    void showPullRefreshDone();

    /** 显示网络请求错误 */
    void showNetworkError();

    /** 显示空状态 */
    void showEmptyState();
}
