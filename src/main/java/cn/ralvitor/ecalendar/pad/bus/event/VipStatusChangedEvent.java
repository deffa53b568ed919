package cn.ralvitor.ecalendar.pad.bus.event;

/** The VIP or expert status of the user changed. */
public class VipStatusChangedEvent {
    public int vipStatus;
    public int expertStatus;
    public long vipExpireDate;
}
