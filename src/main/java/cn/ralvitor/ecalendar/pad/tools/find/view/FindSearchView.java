/*
 * Display contract for a search screen, extending Controller. It receives hot and local search
 * lists, collected and history tools, a single item, a title with content or a calendar entry, and
 * it shows loading state and messages.
 */
package cn.ralvitor.ecalendar.pad.tools.find.view;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.search.SearchHotBean;
import cn.ralvitor.ecalendar.pad.bean.net.search.SearchLocalBean;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;
import cn.ralvitor.ecalendar.pad.tools.find.item.FindItem;

import java.util.List;

public interface FindSearchView extends Controller {
    void showTitleAndContent(String title, String content);
    void showItemById(long itemId);
    void showCalendarData(EcalendarTableDataBean cAd);

    void showKeyword(String keyword);

    void showLocalSearch(List<SearchLocalBean> localList);

    /**
     * Called to empty the shown search results.
     */
    void clearSearch();

    void showCollectTools(List<FindItem> collectList);

    void showHistoryTools(List<FindItem> localList);

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void showHotSearch(List<SearchHotBean> searchHotList);


}
