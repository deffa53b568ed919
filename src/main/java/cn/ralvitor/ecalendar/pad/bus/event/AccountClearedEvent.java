package cn.ralvitor.ecalendar.pad.bus.event;

/** The signed-in account was removed. */
public class AccountClearedEvent {
}
