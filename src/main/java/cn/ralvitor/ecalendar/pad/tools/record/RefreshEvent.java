package cn.ralvitor.ecalendar.pad.tools.record;

/**
 * Posted by RecordDataManager.setCurrentData with type left at 0.
 */
public class RefreshEvent {
    public int type = 0;
}
