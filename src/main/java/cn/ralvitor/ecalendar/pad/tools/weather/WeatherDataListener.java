/*
 * Empty public interface: it declares no methods, only a type.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

public interface WeatherDataListener {
}
