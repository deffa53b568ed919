/*
 * Screen contract for the mine list: it shows the tool groups, ad banners and tool-entry comments,
 * and toggles a list-level loading indicator.
 */
package cn.ralvitor.ecalendar.pad.mine.view;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;
import cn.ralvitor.ecalendar.pad.calendar.cache.bean.ToolEnterItem;
import cn.ralvitor.ecalendar.pad.tools.find.ToolGroup;

import java.util.ArrayList;
import java.util.List;

public interface MineListView extends Controller {

    void showFindList(ArrayList<ToolGroup> beans);

    void showBanners(ArrayList<AdDexBean> list);

    void showComments(List<ToolEnterItem> items);

    /**
     * These loading calls belong to the list, separate from the page-level indicator in MineView.
     */
    void showListLoading();

    void hideListLoading();
}
