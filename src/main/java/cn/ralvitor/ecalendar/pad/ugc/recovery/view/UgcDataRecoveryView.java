package cn.ralvitor.ecalendar.pad.ugc.recovery.view;

import cn.ralvitor.ecalendar.pad.bean.net.ugc.RecoveryUgcDataBean;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;

import java.util.ArrayList;

public interface UgcDataRecoveryView extends BaseView {
    /**
     * isFirstPage is true when the list came from page 1.
     */
    void showList(boolean isFirstPage, ArrayList<RecoveryUgcDataBean.RecoveryUgcItemData> list);
    void showEmpty(boolean isFirstPage);
    void showRecoveryFailed();
    /**
     * position is the one passed when the restore was requested, not looked up again.
     */
    void onRecovered(int position);
    void onDeleted(int position);
    void showDeleteFailed();
    /** The list could not be loaded: network error toast and the error page with its retry. */
    void showNetError();
    /** Ends the loading state of a first-page load. */
    void dismissProgressDialog();
}
