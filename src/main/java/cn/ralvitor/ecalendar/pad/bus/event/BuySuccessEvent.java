package cn.ralvitor.ecalendar.pad.bus.event;

/** An item was bought. */
public class BuySuccessEvent {
    public long itemId;

    public BuySuccessEvent(long itemId) {
        this.itemId = itemId;
    }
}
