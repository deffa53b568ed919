package cn.ralvitor.ecalendar.pad.widget.data;

/**
 * City state of the 4x2 weather widget: the key of the weather cache entry it last showed; an
 * empty key makes the next load read the city afresh.
 */
public class WidgetCityState {
    public String cacheKey = "";
}
