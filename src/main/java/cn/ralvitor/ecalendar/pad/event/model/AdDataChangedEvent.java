package cn.ralvitor.ecalendar.pad.event.model;

/** The ad data of the life tabs changed. */
public class AdDataChangedEvent {
}
