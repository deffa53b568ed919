package cn.ralvitor.ecalendar.pad.module.main.view;

/**
 * Screen side of WeatherPresenter, which holds it without calling it.
 */
public interface WeatherView {
}
