package cn.ralvitor.ecalendar.pad.module.main.view;

/**
 * Screen side of ToolPresenter, which holds it without calling it.
 */
public interface MineView {
}
