package cn.ralvitor.ecalendar.pad.tools.weather;

import android.graphics.Point;

/** One hour on the 24-hour curve: its label, temperature, place, icon (-1 continues the previous) and text. */
class HourPoint {
    String label;
    int temp;
    Point point;
    int icon;
    String description;
}
