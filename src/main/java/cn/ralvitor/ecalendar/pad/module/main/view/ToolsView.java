package cn.ralvitor.ecalendar.pad.module.main.view;

/**
 * Screen side of ShareViewPresenter, which holds it without calling it.
 */
public interface ToolsView {
}
