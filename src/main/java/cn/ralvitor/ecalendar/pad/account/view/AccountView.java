/*
 * View contract driven by AccountPresenter: login note, three formatted count strings, loading
 * dismissal and data-cleared notice.
 */
package cn.ralvitor.ecalendar.pad.account.view;

import cn.ralvitor.ecalendar.pad.common.core.control.Controller;

public interface AccountView extends Controller {

    void showLoginNote(String loginNote, int nMode);

    void showUgcCounts(String monthUgc, String festivalUgc, String weatherUgc);

    void dismissLoading();

    void onDataCleared();
}
