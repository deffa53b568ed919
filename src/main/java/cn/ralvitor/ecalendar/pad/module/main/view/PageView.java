package cn.ralvitor.ecalendar.pad.module.main.view;

/**
 * Screen side of PagePresenter, told when its page is shown or hidden.
 */
public interface PageView {
    void onPageShow();

    void onPageHide();
}
