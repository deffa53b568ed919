/*
 * Runnable that reruns the activity's city search, passing false to searchCity.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

class ChooseCityRefreshTask implements Runnable {
    final ChooseCityActivity activity;

    ChooseCityRefreshTask(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.searchCity(false);
    }
}
