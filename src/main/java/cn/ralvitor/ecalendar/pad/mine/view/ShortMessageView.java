/*
 * Callbacks for a message screen: show or hide loading, end a refresh, show one ShortMessageData
 * result, or show empty, network-error or general error states.
 */
package cn.ralvitor.ecalendar.pad.mine.view;

import cn.ralvitor.ecalendar.pad.bean.net.mine.ShortMessageBean;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;

public interface ShortMessageView extends BaseView {

    void showMessageLoading();

    void hideMessageLoading();

    void showMessageEmpty();

    void finishMessageRefresh();

    void showMessageData(ShortMessageBean.ShortMessageData messageData);

    void showMessageNetError();

    void showMessageError();

}
