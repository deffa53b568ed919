package cn.ralvitor.ecalendar.pad.bus.event;

/** Weather of a city changed: type tells whether it was added, removed or reloaded. */
public class WeatherChangeEvent {
    public int type;
}
