package cn.ralvitor.ecalendar.pad.tools.weather;

/** Posted by WeatherHandler after the cached weather is bound: sends the finish message (15). */
class RefreshRunnable implements Runnable {
    final WeatherHandler handler;

    RefreshRunnable(WeatherHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(15);
    }
}
