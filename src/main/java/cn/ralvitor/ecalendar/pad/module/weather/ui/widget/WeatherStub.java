/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui.widget;

public class WeatherStub {
}
