package cn.ralvitor.ecalendar.pad.common;

import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.RecordGuideNetBean;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent;

/**
 * Data one screen leaves for the next: the preloaded guide record of a "guided add", and the
 * system-calendar event a details page opens. The receiving page clears what it took.
 */
public class SharedState {
    public static RecordGuideNetBean.PreloadData guidePreload;
    public static RecordGuideNetBean.PreloadData preloadData;
    public static RecordGuideNetBean.PreloadData guideData;
    public static RecordGuideNetBean.PreloadData cachedData;
    public static CalendarEvent sysCalendarHelper;
    public static CalendarEvent selectedEvent;
}
