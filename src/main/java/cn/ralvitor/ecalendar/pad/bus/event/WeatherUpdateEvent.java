package cn.ralvitor.ecalendar.pad.bus.event;

/** New weather was loaded. */
public class WeatherUpdateEvent {
    public boolean updated;
}
