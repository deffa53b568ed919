/*
 * Callbacks a screen implements to show EcalendarTableDataBean rows and a floating AdDexBean ad,
 * to switch among loading, empty and error states, and to end a refresh.
 */
package cn.ralvitor.ecalendar.pad.mine.view;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;

import java.util.List;

public interface CalendarTableView extends BaseView {

    void showTableLoading();

    void hideTableLoading();

    void showFloatAd(AdDexBean ad);

    void showTableError(int response);

    void showTableEmpty();

    void finishTableRefresh();

    void showTableData(List<EcalendarTableDataBean> beanList);
}
