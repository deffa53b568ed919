package cn.ralvitor.ecalendar.pad.module.mine.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import cn.ralvitor.ecalendar.pad.bean.net.mine.AttentionBean;

import java.util.List;

/**
 * Screen side of AttentionPresenter: the paged list of fans or followed users.
 */
public interface AttentionView extends Controller {
    void onAttentionChanged(boolean isAttention);

    void showList(List<AttentionBean> results);

    void addItems(List<AttentionBean> results);

    void refreshItem(int pos);

    void showEmptyView();

    void finishLoadingMore();

    void showLoading();

    void hideLoading();

    void showError();
}
