/*
 * Sends the weather-has-updated broadcast through BroadcastUtils, using the context of the
 * ResultHandler's owner.
 */
package cn.ralvitor.ecalendar.pad.common;

class WeatherBroadcastRunnable implements Runnable {
	final ResultHandler task;

	WeatherBroadcastRunnable(ResultHandler task) {
		this.task = task;
	}

	@Override
	public void run() {
		BroadcastUtils.sendBroadcast(this.task.owner.context, "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
	}
}
