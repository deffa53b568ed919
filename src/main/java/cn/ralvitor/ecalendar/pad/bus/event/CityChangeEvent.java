package cn.ralvitor.ecalendar.pad.bus.event;

/** The weather city changed: type 0 chosen, 1 located, 2 handled; cityKey and cityName name it. */
public class CityChangeEvent {
    public int type;
    public String cityKey = "";
    public String cityName = "";
    public boolean isFromGps;
}
