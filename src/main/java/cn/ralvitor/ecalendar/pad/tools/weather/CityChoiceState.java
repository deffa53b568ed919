package cn.ralvitor.ecalendar.pad.tools.weather;

/** Whether a city choice is still open; the chooser clears it once a city is picked. */
class CityChoiceState {
    private static boolean pending;

    static void setPending(boolean value) {
        pending = value;
    }
}
