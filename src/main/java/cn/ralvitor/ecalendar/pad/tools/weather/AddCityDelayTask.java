/*
 * Runnable that, when run, starts the loading view of the weather page it was built with.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

class AddCityDelayTask implements Runnable {

    final WeatherPageView owner;

    AddCityDelayTask(WeatherPageView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadingView.start();
    }
}
