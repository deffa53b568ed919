/*
 * Callback that takes an event name plus any number of int values.
 */
package cn.ralvitor.ecalendar.pad.account.callback;

/**
 * 报告事件的回调
 */
public interface EventReportSink {

    void report(String eventName, int... shouldToast);

}
