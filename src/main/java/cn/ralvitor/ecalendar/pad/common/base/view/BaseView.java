package cn.ralvitor.ecalendar.pad.common.base.view;

/**
 * The view side of an MVP pair. BaseActivity and BaseFragment hand themselves to their presenter
 * as this type; the screen contracts extend it with their own methods.
 */
public interface BaseView {
}
