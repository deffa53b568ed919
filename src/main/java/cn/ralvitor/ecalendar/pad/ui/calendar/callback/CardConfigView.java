/*
 * Callbacks a card-configuration screen implements so a controller can hand it loaded configs,
 * errors, page changes, edit mode and refreshing state.
 */
package cn.ralvitor.ecalendar.pad.ui.calendar.callback;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CardConfigBean;
import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

import java.util.List;

public interface CardConfigView extends Controller {
    void onError();

    void showCardConfigs(List<CardConfigBean> cardConfigs);

    void onPageChanged(int position);

    void setEditMode(boolean isEditMode);

    void setRefreshing(boolean isRefreshing);

}
