/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.ralvitor.ecalendar.pad.module.weather.component.widget;

class WeatherWidgetMarker {
}
