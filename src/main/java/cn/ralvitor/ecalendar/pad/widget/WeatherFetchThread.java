/*
 * Background thread that loads weather for the province code and name held in the widget's
 * settingsStore, read at the moment the thread runs.
 */
package cn.ralvitor.ecalendar.pad.widget;

// 请求天气数据线程
class WeatherFetchThread extends Thread {
	
	final WeatherTrendWidget4x4 widget4x4;
	
	WeatherFetchThread(WeatherTrendWidget4x4 co) {
		widget4x4 = co;
	}
	
	@Override
	public void run() {
		widget4x4.loadWeatherData(widget4x4.settingsStore.getProvinceCode(), widget4x4.settingsStore.getProvinceName());
	}
}
