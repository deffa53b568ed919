package cn.ralvitor.ecalendar.pad.manager;

/** A screen or view that takes the messages of its {@link UiHandler}. */
public interface ActivityCallback extends MessageHandlerCallback {
}
