/*
 * Lets a presenter show a loading state, an empty state, or a list of praise entries passed with
 * two boolean flags.
 */
package cn.ralvitor.ecalendar.pad.mine.view;

import cn.ralvitor.ecalendar.pad.bean.net.PraiseListBean;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;

import java.util.List;

public interface PraiseListView extends BaseView {

    void showPraiseLoading();

    void showPraiseList(List<PraiseListBean.PraiseListData.ListBean> list, boolean bottom, boolean clear);

    void showPraiseEmpty();
}
