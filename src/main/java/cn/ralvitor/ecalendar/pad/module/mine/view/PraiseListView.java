package cn.ralvitor.ecalendar.pad.module.mine.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import cn.ralvitor.ecalendar.pad.bean.net.PraiseListBean;

import java.util.List;

/**
 * Screen side of PraiseListPresenter: the users who praised one post, page by page.
 */
public interface PraiseListView extends Controller {
    void showPraiseList(List<PraiseListBean.PraiseListData.ListBean> list, boolean isReset, boolean hasMore);

    void showNoData();

    void showLoadFailed();
}
