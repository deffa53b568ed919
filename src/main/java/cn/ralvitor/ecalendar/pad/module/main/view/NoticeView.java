package cn.ralvitor.ecalendar.pad.module.main.view;

/**
 * Screen side of NoticePresenter, which holds it without calling it.
 */
public interface NoticeView {
}
