/*
 * Lists what a birthday detail screen can be told to show: the date, lunar date, name and wish,
 * share data, images, and loading or progress state. showShare has two overloads that differ only
 * in the type of the share type argument.
 */
package cn.ralvitor.ecalendar.pad.ugc.recovery.view;

import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;

public interface BirthDayView extends BaseView {
    void showBirthDay(AdConfig adConfig,boolean onClickBack);
    void updateDate(int year, int month, boolean isLunar);
    void showToast(String msg);
    void showMessage(String msg);
    void showError(String messgae);
    void showShare(String url, String desc, String shareDate, int shareType);
    void showShare(String url, String desc, String shareDate, String shareType);
    void showImage(String type,boolean isDialog);
    void pauseAnimation();
    void setTitle(String title);
    void showDate(String date);
    void showWish(String wish);
    void setLoading(boolean show);
    void showLunar(String lunar);
    void showName(String name);
    void setPic(String url, boolean downVideo);
    void showProgress(int progress);
}
